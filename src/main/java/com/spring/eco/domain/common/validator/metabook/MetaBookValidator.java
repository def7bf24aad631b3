package com.spring.eco.domain.common.validator.metabook;

import com.spring.eco.domain.common.model.cybermetabooks.CyberMetaBookDto;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.BindingErrorUtil;

import lombok.NonNull;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * program: metaBook.
 * description: 메타북 validation 확인용 클래스.
 */
@Component
public class MetaBookValidator implements Validator {

    /**
     * 지원되는 검증 수단확인.
     * 여기서는 CyberMetaBookDto 모델만 검증.
     *
     * @param clazz the {@link Class} that this {@link Validator} is
     * being asked if it can {@link #validate(Object, Errors) validate}
     * @return {@code boolean}
     */
    @Override
    public boolean supports(@NonNull Class<?> clazz) {
        return CyberMetaBookDto.class.isAssignableFrom(clazz);
    }

    /**
     * 검증 수행.
     *
     * @param target   검증할 메타북 dto모델.
     * @param errors   검증 에러.
     * @see BindingResult
     */
    @Override
    public void validate(@NonNull final Object target, @NonNull Errors errors) {
        // Throws ClassCastException unless the Errors passed in is a BindingResult, because
        // BindingErrorUtil is handed the cast value.
        BindingResult bindingResult = (BindingResult) errors;
        // The cast relies on supports() having accepted the type. Any other target throws
        // ClassCastException here.
        CyberMetaBookDto params = (CyberMetaBookDto) target;

        String isbn = params.getIsbn();
        if (isbn == null || isbn.isEmpty()) {
            BindingErrorUtil.addError(bindingResult, "isbn", "isbn은 필수 입력값입니다.");
        } else {
            // The format check runs only for a non-empty isbn, so a missing isbn records the
            // required-field error alone, not both.
            if (!EcoStringUtil.isIsbn(isbn)) {
                BindingErrorUtil.addError(bindingResult, "isbn", "isbn 형식이 잘못되었습니다.");
            }
        }

        // The isbn and metaTitle checks are independent, so one call can record errors on both
        // fields.
        String metaTitle = params.getMetaTitle();
        if (EcoStringUtil.isEmpty(metaTitle)) {
            BindingErrorUtil.addError(bindingResult, "metaTitle", "metaTitle is empty"); // 책 제목이 없습니다.
        }
    }
}
