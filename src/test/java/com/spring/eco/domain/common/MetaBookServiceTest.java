/*
 * Integration tests of MetaBookService against the full Spring context and its database. Each
 * input is a CyberMetaBookDto wrapped in BaseDto, built by book() and paired with an empty
 * BindingResult from errors(). The tests then check either the returned rows or the exception
 * thrown. The first test runs its steps in a fixed order on one book: later steps reuse the key
 * and publisher code the create step returned. Random ISBNs from newIsbn keep the tests from
 * meeting rows stored by earlier runs.
 */
package com.spring.eco.domain.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.cybermetabooks.CyberMetaBookDto;
import com.spring.eco.domain.common.model.cybermetabooks.CyberMetaBookVo;
import com.spring.eco.domain.common.service.MetaBookService;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;

/**
 * MetaBookService has no caller in the program yet: its public calls are started here, against
 * cb_meta_book and cb_publisher.
 */
@SpringBootTest
class MetaBookServiceTest {

    @Autowired
    private MetaBookService metaBookService;

    private static String newIsbn() {
        // Gives "979" plus ten zero-padded digits drawn from [0, 10^10), always thirteen digits; a
        // draw of 42 gives "9790000000042".
        return "979" + String.format("%010d", ThreadLocalRandom.current().nextLong(10_000_000_000L));
    }

    private static BaseDto<CyberMetaBookDto> book(String isbn, String title, String pubName) {
        CyberMetaBookDto dto = new CyberMetaBookDto();
        dto.setIsbn(isbn);
        dto.setMetaTitle(title);
        dto.setPubName(pubName);
        dto.setPubYear("2024");
        dto.setMetaAuthor("저자");
        return BaseDto.<CyberMetaBookDto>builder().data(dto).build();
    }

    private static BindingResult errors(BaseDto<CyberMetaBookDto> params) {
        // The binding target is the DTO itself, so field errors raised by the service are keyed by
        // DTO field names such as "isbn" or "pubCode".
        return new BeanPropertyBindingResult(params.getData(), "cyberMetaBookDto");
    }

    @Test
    void aBookIsCreatedReadUpdatedAndItsCoverSetAndCleared() throws Exception {
        String isbn = newIsbn();
        // Adds a dash and a space to the digits, e.g. "979-00 00000042"; the check below shows the
        // service stores the bare digits.
        String formatted = isbn.substring(0, 3) + "-" + isbn.substring(3, 5) + " " + isbn.substring(5);
        // The publisher name carries the ISBN so it is unique to this run; the stored row is
        // checked for a six-digit publisher code.
        String pubName = "출판사 " + isbn;
        BaseDto<CyberMetaBookDto> create = book(formatted, "메타 도서", pubName);
        CyberMetaBookVo created = metaBookService.createMetaBook(create, errors(create));
        assertThat(created.getMetaBookIdx()).isPositive();
        assertThat(created.getIsbn()).isEqualTo(isbn);
        assertThat(created.getPubName()).isEqualTo(pubName);
        assertThat(created.getPubCode()).matches("\\d{6}");
        assertThat(created.getRegDateStr()).isNotEmpty();

        // the same ISBN again gives the stored book, unchanged
        BaseDto<CyberMetaBookDto> again = book(isbn, "다른 제목", "다른 출판사 " + isbn);
        // A create with an ISBN already stored returns the existing row, so the old title stays
        // and the new title and publisher are ignored.
        assertThat(metaBookService.createMetaBook(again, errors(again)).getMetaTitle()).isEqualTo("메타 도서");

        // The publisher name is null here, and the code copied from the created row is what lets
        // the update through; the second test shows a missing publisher is refused.
        BaseDto<CyberMetaBookDto> update = book(isbn, "고친 제목", null);
        update.getData().setMetaBookIdx(created.getMetaBookIdx());
        update.getData().setPubCode(created.getPubCode());
        CyberMetaBookVo updated = metaBookService.updateMetaBook(update, errors(update));
        assertThat(updated.getMetaTitle()).isEqualTo("고친 제목");
        assertThat(updated.getUpdateDateStr()).isNotEmpty();

        BaseDto<CyberMetaBookDto> image = book(isbn, null, null);
        image.getData().setMetaBookIdx(created.getMetaBookIdx());
        image.getData().setCoverImgUrl("/upload/cover/" + isbn + ".jpg");
        assertThat(metaBookService.updateMetaBookImage(image)).isEqualTo(1);
        // Looking the book up by the formatted ISBN still finds it, so lookups strip the same
        // separators as the create did.
        BaseDto<CyberMetaBookDto> read = book(formatted, null, null);
        assertThat(metaBookService.getMetaBookByMetaBook(read).getCoverImgUrl()).isEqualTo("/upload/cover/" + isbn + ".jpg");

        assertThat(metaBookService.deleteMetaBookImage(image)).isEqualTo(1);
        // Clearing the cover leaves the URL null, not empty.
        assertThat(metaBookService.getMetaBookByMetaBook(book(isbn, null, null)).getCoverImgUrl()).isNull();
    }

    @Test
    void aNewBookNeedsAnIsbnATitleAndAKnownPublisher() {
        // A blank ISBN alone is enough for a BindException.
        BaseDto<CyberMetaBookDto> noIsbn = book(" ", "제목", "출판사");
        assertThatThrownBy(() -> metaBookService.createMetaBook(noIsbn, errors(noIsbn)))
            .isInstanceOf(BindException.class);

        // A five-digit ISBN and an empty title are both reported in one exception, so the service
        // gathers all field errors before it throws.
        BaseDto<CyberMetaBookDto> badBook = book("12345", "", "출판사");
        assertThatThrownBy(() -> metaBookService.createMetaBook(badBook, errors(badBook)))
            .isInstanceOfSatisfying(BindException.class, e -> {
                assertThat(e.getFieldError("isbn")).isNotNull();
                assertThat(e.getFieldError("metaTitle")).isNotNull();
            });

        BaseDto<CyberMetaBookDto> unknownCode = book(newIsbn(), "제목", null);
        // A publisher code with no stored publisher is refused on the pubCode field rather than
        // creating a publisher.
        unknownCode.getData().setPubCode("X-none");
        assertThatThrownBy(() -> metaBookService.createMetaBook(unknownCode, errors(unknownCode)))
            .isInstanceOfSatisfying(BindException.class, e -> assertThat(e.getFieldError("pubCode")).isNotNull());

        // An update with neither a publisher name nor a code fails on pubName.
        BaseDto<CyberMetaBookDto> noPublisher = book(newIsbn(), "제목", null);
        assertThatThrownBy(() -> metaBookService.updateMetaBook(noPublisher, errors(noPublisher)))
            .isInstanceOfSatisfying(BindException.class, e -> assertThat(e.getFieldError("pubName")).isNotNull());

        // The DTO has no metaBookIdx, and the image update rejects that with
        // IllegalArgumentException instead of a BindException.
        assertThatThrownBy(() -> metaBookService.updateMetaBookImage(book(newIsbn(), null, null)))
            .isInstanceOf(IllegalArgumentException.class);
    }
}
