/*
 * Builds a flat book value from one item of the Aladin API model, and two flags decide how much of
 * the item is copied. The three-argument item factory does all the copying. The single-item
 * overload calls it with both flags off, and the response overload takes the first item of a
 * response and passes it on. Fields are package-private and are filled through the setters, so any
 * field a mode skips stays null.
 */
package com.spring.eco.domain.common.model.aladin;

import com.spring.eco.global.infra.aladin.model.book.AladinBookInfo;
import com.spring.eco.global.infra.aladin.model.book.AladinItem;
import com.spring.eco.global.infra.aladin.model.response.AladinResponse;
import com.spring.eco.global.utils.object.EcoStringUtil;

import lombok.NonNull;

public class AladinBookVo {
    String title;
    String link;
    String author;
    String pubDate;
    String isbn;
    String isbn13;
    String itemId;
    String cover;
    String publisher;

    //기본(상세 페이지 X 일경우 X)
    String description;
    /**
     * subTitle, originalTitle and bookIndex come from the item's book info, while description
     * comes from the item itself; all four are set only in detail mode.
     */
    String subTitle;
    String originalTitle;
    String bookIndex;

    /**
     * imageOnly wins over forDetail: with it on, only cover is set and every other field stays
     * null. Lombok's NonNull makes a null item throw NullPointerException before any work is done.
     */
    public static AladinBookVo of(
        @NonNull AladinItem item, boolean forDetail, boolean imageOnly
    ) {
        AladinBookVo vo = new AladinBookVo();

        String cover = item.getCover();

        if(imageOnly) {
            // A cover that EcoStringUtil.isEmpty flags is replaced by an empty string; on the full
            // path below, the cover is copied as it is.
            cover = EcoStringUtil.isEmpty(cover) ? "" : cover;

            vo.setCover(cover);

            return vo;
        }

        String title = item.getTitle();
        String link = item.getLink();
        String author = item.getAuthor();
        String pubDate = item.getPubDate();
        String isbn = item.getIsbn();
        String isbn13 = item.getIsbn13();
        String itemId = item.getItemId();
        String publisher = item.getPublisher();

        // Example: of(item, true, false) sets all thirteen fields, while of(item, false, false)
        // leaves description, subTitle, originalTitle and bookIndex null.
        if(forDetail) {
            AladinBookInfo bookInfo = item.getBookinfo();
            String description = item.getDescription();

            // These defaults make the three book-info fields empty strings when the item has no
            // book info, whereas outside detail mode they stay null.
            String subTitle = "";
            String originalTitle = "";
            String bookIndex = "";

            if(bookInfo != null) {
                subTitle = bookInfo.getSubTitle();
                originalTitle = bookInfo.getOriginalTitle();
                // bookIndex is filled from getToc, under a different name.
                bookIndex = bookInfo.getToc();
            }

            //properties
            vo.setDescription(description);
            vo.setSubTitle(subTitle);
            vo.setOriginalTitle(originalTitle);
            vo.setBookIndex(bookIndex);
        }

        //properties
        vo.setTitle(title);
        vo.setLink(link);
        vo.setAuthor(author);
        vo.setPubDate(pubDate);
        vo.setIsbn(isbn);
        vo.setIsbn13(isbn13);
        vo.setItemId(itemId);
        vo.setCover(cover);
        vo.setPublisher(publisher);

        return vo;
    }

    /**
     * Copies only the basic fields; a null item still fails at the NonNull check of the method it
     * calls.
     */
    public static AladinBookVo of(AladinItem item) {
        return of(item, false, false);
    }

    public static AladinBookVo of(
        AladinResponse response, boolean forDetail, boolean imageOnly
    ) {
        // Returns null when the response has no items, and a null response throws
        // NullPointerException; only the first item is converted and any others are ignored.
        if(response.getItem() == null || response.getItem().isEmpty()) return null;

        return of(response.getItem().get(0), forDetail, imageOnly);
    }

    public String getTitle() {
        return this.title;
    }

    public String getLink() {
        return this.link;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getPubDate() {
        return this.pubDate;
    }

    public String getIsbn() {
        return this.isbn;
    }

    public String getIsbn13() {
        return this.isbn13;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getCover() {
        return this.cover;
    }

    public String getPublisher() {
        return this.publisher;
    }

    public String getDescription() {
        return this.description;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getOriginalTitle() {
        return this.originalTitle;
    }

    public String getBookIndex() {
        return this.bookIndex;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setLink(final String link) {
        this.link = link;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }

    public void setPubDate(final String pubDate) {
        this.pubDate = pubDate;
    }

    public void setIsbn(final String isbn) {
        this.isbn = isbn;
    }

    public void setIsbn13(final String isbn13) {
        this.isbn13 = isbn13;
    }

    public void setItemId(final String itemId) {
        this.itemId = itemId;
    }

    public void setCover(final String cover) {
        this.cover = cover;
    }

    public void setPublisher(final String publisher) {
        this.publisher = publisher;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setSubTitle(final String subTitle) {
        this.subTitle = subTitle;
    }

    public void setOriginalTitle(final String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public void setBookIndex(final String bookIndex) {
        this.bookIndex = bookIndex;
    }
}
