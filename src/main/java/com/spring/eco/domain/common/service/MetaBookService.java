/*
 * Creates, updates and reads meta books keyed by ISBN, and resolves a publisher code along the
 * way. The data object inside params is changed in place: the ISBN is normalized and pubCode is
 * set. That same object is then passed to every later mapper call, so each step relies on the
 * values set by earlier steps. A publisher is found by code, found by name, or created with a code
 * from getPubNextCode. The book is then inserted or updated and read back. Input problems raise
 * BindException, and failed writes raise SqlCRUDException.
 */
package com.spring.eco.domain.common.service;

import com.spring.eco.domain.common.mapper.MetaBookMapper;
import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.MybatisString;
import com.spring.eco.domain.common.model.cybermetabooks.CyberMetaBookDto;
import com.spring.eco.domain.common.model.cybermetabooks.CyberMetaBookVo;
import com.spring.eco.domain.common.model.cybermetabooks.PublisherVo;
import com.spring.eco.domain.common.validator.metabook.MetaBookValidator;
import com.spring.eco.global.error.exception.SqlCRUDException;
import com.spring.eco.global.utils.object.EcoStringUtil;

import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;

import static com.spring.eco.global.utils.spring.BindingErrorUtil.addError;
import static lombok.AccessLevel.PRIVATE;

@Service
@FieldDefaults(level = PRIVATE, makeFinal = true)
@RequiredArgsConstructor
@Slf4j
public class MetaBookService {
    /**
     * Every mapper call receives the same params wrapper, so fields set earlier in a method are
     * what later queries and inserts read.
     */
    MetaBookMapper metaBookMapper;
    /**
     * Runs only in createMetaBook, and only after the duplicate ISBN check has found no existing
     * book.
     */
    MetaBookValidator cyberMetaBookValidator;

    /**
     * ================================================================================================================ 메타 도서 등록
     */
    @Transactional
    public CyberMetaBookVo createMetaBook(BaseDto<CyberMetaBookDto> params, BindingResult bindingResult) throws BindException {
        // 입력값 체크
        if(EcoStringUtil.isEmpty(params.getData().getIsbn())) {
            // addError records a field error, and the BindException carries the whole
            // bindingResult to the caller. Every BindException in this class is thrown before any
            // write, so none depends on rollback.
            addError(bindingResult, "isbn", "isbn is empty");
            throw new BindException(bindingResult);
        }
        // isbn에 - 또는 공백이 있다면 제거
        String isbn = params.getData().getIsbn();
        // replaceAll treats "-" and " " as literal characters. For example, "978-89 1234 567"
        // becomes "97889 1234 567" and then "978891234567". Tabs and other whitespace are not
        // removed.
        isbn = isbn.replaceAll("-", "");
        isbn = isbn.replaceAll(" ", "");
        // Writing the ISBN back makes the duplicate lookup and the insert both use the normalized
        // value.
        params.getData().setIsbn(isbn);

        //isbn으로 metaBook이 있는지 조회
        CyberMetaBookVo metaBook = metaBookMapper.getMetaBookByIsbn(params);
        // isbn이 있다면 기존 메타 도서 리턴
        if(metaBook != null) {
            // An existing book is returned unchanged: no validation, publisher resolution or
            // update happens. The caller cannot tell a found book from a newly created one.
            return metaBook;
        }

        //메타도서 검증
        cyberMetaBookValidator.validate(params.getData(), bindingResult);
        // hasErrors counts every error in bindingResult, including any added before this method
        // was called.
        if (bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }

        //출판사 코드가 없다면 출판사명으로 출판사 정보 조회하고 없다면 출판사 정보 등록
        String pubCode = params.getData().getPubCode();
        // An empty code means the publisher must be resolved from pubName. A non-empty code must
        // already exist.
        if (EcoStringUtil.isEmpty(pubCode)) {
            //출판사 정보 필수값 검증
            String pubName = params.getData().getPubName();
            if (EcoStringUtil.isEmpty(pubName)) {
                addError(bindingResult, "pubName", "pubName is empty");
                throw new BindException(bindingResult);
            }

            //출판사 정보 조회
            PublisherVo pubInfo = metaBookMapper.getPubInfoByName(params);
            if(pubInfo == null) {
                //출판사 NextCode 조회
                MybatisString queryResult = metaBookMapper.getPubNextCode();
                // A null result means the query returned no row, so no code can be assigned.
                if(queryResult == null) {
                    throw new SqlCRUDException("출판사 코드 생성 실패,SQL");
                }

                //출판사 코드 세팅
                params.getData().setPubCode(queryResult.getValue());

                //출판사 정보 등록
                int pubCreate = metaBookMapper.createPubInfo(params);
                // Zero affected rows counts as failure. The unchecked exception rolls back the
                // transaction.
                if(pubCreate <= 0) {
                    throw new SqlCRUDException("출판사 등록 실패,SQL");
                }
            } else {
                //출판사 코드 세팅
                params.getData().setPubCode(pubInfo.getPubCode());
            }

        } else {
            //출판사 코드로 출판사 정보 조회
            PublisherVo pubInfo = metaBookMapper.getPubInfoByCode(params);
            // An unknown code is reported as a field error rather than creating a publisher. Only
            // the name path creates publishers.
            if(pubInfo == null) {
                addError(bindingResult, "pubCode", "존재 하지 않는 출판사 코드입니다.");
                throw new BindException(bindingResult);
            }

            //출판사 코드 세팅
            params.getData().setPubCode(pubInfo.getPubCode());
        }

        // 메타 도서 등록
        int result = metaBookMapper.createMetaBook(params);
        // If this fails, the rollback also undoes a publisher created earlier in the same call.
        if (result <= 0) {
            throw new SqlCRUDException("메타 도서 등록 실패,SQL");
        }

        // 메타 도서 조회
        return metaBookMapper.getMetaBookByMetaBook(params);
    }

    /**
     * ================================================================================================================ 메타 도서 표지 이미지 수정
     */
    @Transactional
    public int updateMetaBookImage(BaseDto<CyberMetaBookDto> params) {
        // A null or non-positive index is rejected before the mapper runs. For example, 0 and -1
        // both throw IllegalArgumentException.
        if(params.getData().getMetaBookIdx() == null || params.getData().getMetaBookIdx() <= 0) {
            throw new IllegalArgumentException("metaBookIdx is empty");
        }

        // Returns the mapper's affected row count unchanged.
        return metaBookMapper.updateMetaBookImage(params);
    }

    /**
     * ================================================================================================================ 메타 도서 표지 이미지 삭제
     */
    @Transactional
    public int deleteMetaBookImage(BaseDto<CyberMetaBookDto> params) {
        if(params.getData().getMetaBookIdx() == null || params.getData().getMetaBookIdx() <= 0) {
            throw new IllegalArgumentException("metaBookIdx is empty");
        }

        // Uses the same index check as the image update, then returns the mapper's row count.
        return metaBookMapper.deleteMetaBookImage(params);
    }

    /**
     * ================================================================================================================ 메타 도서 수정
     */
    @Transactional
    public CyberMetaBookVo updateMetaBook(BaseDto<CyberMetaBookDto> params, BindingResult bindingResult)
            throws BindException {
        // Update repeats the create path's ISBN normalization and publisher resolution, but has no
        // duplicate lookup and does not run the validator.
        if(EcoStringUtil.isEmpty(params.getData().getIsbn())) {
            addError(bindingResult, "isbn", "isbn is empty");
            throw new BindException(bindingResult);
        }
        // isbn에 - 또는 공백이 있다면 제거
        String isbn = params.getData().getIsbn();
        isbn = isbn.replaceAll("-", "");
        isbn = isbn.replaceAll(" ", "");
        params.getData().setIsbn(isbn);

        //출판사 코드 확인 및 출판사 등록
        String pubCode = params.getData().getPubCode();
        if (EcoStringUtil.isEmpty(pubCode)) {
            //출판사 정보 필수값 검증
            String pubName = params.getData().getPubName();
            if (EcoStringUtil.isEmpty(pubName)) {
                addError(bindingResult, "pubName", "출판명은 필수 입니다.");
                throw new BindException(bindingResult);
            }

            //출판사 정보 조회
            PublisherVo pubInfo = metaBookMapper.getPubInfoByName(params);
            if(pubInfo == null) {
                //출판사 NextCode 조회
                MybatisString queryResult = metaBookMapper.getPubNextCode();
                if(queryResult == null) {
                    throw new SqlCRUDException("출판사 코드 생성 실패,SQL");
                }

                //출판사 코드 세팅
                params.getData().setPubCode(queryResult.getValue());

                //출판사 정보 등록
                int pubCreate = metaBookMapper.createPubInfo(params);
                if(pubCreate <= 0) {
                    throw new SqlCRUDException("출판사 등록 실패,SQL");
                }
            } else {
                //출판사 코드 세팅
                params.getData().setPubCode(pubInfo.getPubCode());
            }

        } else {
            //출판사 코드로 출판사 정보 조회
            PublisherVo pubInfo = metaBookMapper.getPubInfoByCode(params);
            if(pubInfo == null) {
                addError(bindingResult, "pubCode", "존재 하지 않는 출판사 코드입니다.");
                throw new BindException(bindingResult);
            }

            //출판사 코드 세팅
            params.getData().setPubCode(pubInfo.getPubCode());
        }

        // 메타 도서 수정
        int result = metaBookMapper.updateMetaBookInfo(params);
        // Only a negative count throws here. A count of 0 passes, and the book is still read back.
        if (result < 0) {
            throw new SqlCRUDException("메타 도서 수정 실패");
        }

        // 메타 도서 조회
        return metaBookMapper.getMetaBookByMetaBook(params);
    }

    /**
     * ================================================================================================================ 메타 도서 조회
     */
    @Transactional
    public CyberMetaBookVo getMetaBookByMetaBook(BaseDto<CyberMetaBookDto> params) throws BindException {
        // isbn에 - 또는 공백이 있다면 제거
        String isbn = params.getData().getIsbn();
        // The ISBN must be non-null, because replaceAll is called on it directly. It is normalized
        // the same way as in create and update, so lookups match stored values.
        isbn = isbn.replaceAll("-", "");
        isbn = isbn.replaceAll(" ", "");
        params.getData().setIsbn(isbn);
        return metaBookMapper.getMetaBookByMetaBook(params);
    }
}
