/*
 * Converts a MemoryResource into a flat record of text fields for memory search results. The
 * static of method reads each source field and passes most of them through getPureValue, which
 * strips HTML tags and folds line breaks into spaces. It joins the description list through
 * removeHtmlTagsAndConcatenate and then copies the cleaned values in through the setters.
 * MemorySearchVo carries a list of these records.
 */
package com.spring.eco.domain.search.model.memory;

import com.spring.eco.domain.search.model.memory.response.MemoryResource;

import java.util.List;

import lombok.NonNull;

public class MemoryData {

    /**
     * The only field copied from the resource without any cleaning.
     */
    private Long dcIdentifier;

    /**
     * 유물 코드
     */
    private String ggmId;
    /**
     * 유물 명
     */
    private String title;
    private String subTitle;
    private String dcDescription;
    private String dcCreator;
    private String dctermsCreatedDate;
    private String memoryPageUrl;
    private String memoryDocUrl;
    private String edmObject;

    /**
     * Title, subject, creator, created date, ggmId, edmIsshownat and edmObject all pass through
     * getPureValue. Its Lombok null check throws NullPointerException if any of them is null; only
     * the description list and edmIsshownby get null handling here.
     */
    public static MemoryData of(MemoryResource memoryResource) {

         MemoryData memoryData = new MemoryData();
         memoryData.setDcIdentifier(memoryResource.getDcIdentifier());

         String ggmid           = getPureValue(memoryResource.getGgmId());
         String title           = getPureValue(memoryResource.getDcTitle());
         String subTitle        = getPureValue(memoryResource.getDcSubject());
         String creator         = getPureValue(memoryResource.getDcCreator());
         String createdDate     = getPureValue(memoryResource.getDctermsCreated());
         String memoryPageUrl   = getPureValue(memoryResource.getEdmIsshownat());
         // A null description list becomes a one-element list holding an empty string, so the
         // joined description is "" rather than an exception.
         List<String> listDescriptions = memoryResource.getDcDescription() == null ? List.of("") : memoryResource.getDcDescription();
         String formattedDescription = removeHtmlTagsAndConcatenate(listDescriptions);

         String memoryDocUrl;
         // Only the first shown-by entry is used and later entries are dropped. A null or empty
         // list gives an empty string.
         if(memoryResource.getEdmIsshownby() != null && !memoryResource.getEdmIsshownby().isEmpty()) {
             memoryDocUrl = getPureValue(memoryResource.getEdmIsshownby().get(0));
         } else memoryDocUrl = "";

         String edmObject = getPureValue(memoryResource.getEdmObject());

         memoryData.setGgmId(ggmid);
         memoryData.setTitle(title);
         memoryData.setSubTitle(subTitle);
         memoryData.setDcDescription(formattedDescription);
         memoryData.setDcCreator(creator);
         memoryData.setDctermsCreatedDate(createdDate);
         memoryData.setMemoryPageUrl(memoryPageUrl);
         memoryData.setMemoryDocUrl(memoryDocUrl);
         memoryData.setEdmObject(edmObject);

        return memoryData;
    }

    @SuppressWarnings("checkstyle:RegexpSinglelineCheck")
    private static String getPureValue(@NonNull String original) {
        // Line breaks are replaced before tags are removed. Because \r\n is tried first, that pair
        // becomes one space, so "A\r\n<b>B</b>" becomes "A B".
        return original.replaceAll("(\r\n|\r|\n|\n\r)", " ")
                       .replaceAll("<[^>]*>", "");
    }

    @SuppressWarnings("checkstyle:RegexpSinglelineCheck")
    public static String removeHtmlTagsAndConcatenate(List<String> descriptions) {
        // Each element is stripped of tags and appended with no separator, so ["<p>A</p>", "B"]
        // yields "AB". Unlike getPureValue, line breaks are kept. An empty list yields "", and a
        // null element throws NullPointerException.
        StringBuilder sb = new StringBuilder();
        for (String description : descriptions) {
            String withoutHtml = description.replaceAll("<[^>]*>", "");
            sb.append(withoutHtml);
        }
        return sb.toString();
    }

    public Long getDcIdentifier() {
        return this.dcIdentifier;
    }

    public String getGgmId() {
        return this.ggmId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getDcDescription() {
        return this.dcDescription;
    }

    public String getDcCreator() {
        return this.dcCreator;
    }

    public String getDctermsCreatedDate() {
        return this.dctermsCreatedDate;
    }

    public String getMemoryPageUrl() {
        return this.memoryPageUrl;
    }

    public String getMemoryDocUrl() {
        return this.memoryDocUrl;
    }

    public String getEdmObject() {
        return this.edmObject;
    }

    public void setDcIdentifier(final Long dcIdentifier) {
        this.dcIdentifier = dcIdentifier;
    }

    public void setGgmId(final String ggmId) {
        this.ggmId = ggmId;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setSubTitle(final String subTitle) {
        this.subTitle = subTitle;
    }

    public void setDcDescription(final String dcDescription) {
        this.dcDescription = dcDescription;
    }

    public void setDcCreator(final String dcCreator) {
        this.dcCreator = dcCreator;
    }

    public void setDctermsCreatedDate(final String dctermsCreatedDate) {
        this.dctermsCreatedDate = dctermsCreatedDate;
    }

    public void setMemoryPageUrl(final String memoryPageUrl) {
        this.memoryPageUrl = memoryPageUrl;
    }

    public void setMemoryDocUrl(final String memoryDocUrl) {
        this.memoryDocUrl = memoryDocUrl;
    }

    public void setEdmObject(final String edmObject) {
        this.edmObject = edmObject;
    }

}
