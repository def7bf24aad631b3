/*
 * Pass-through layer between PrivacyController and PrivacyMapper. Each method forwards the BaseDto
 * unchanged to the mapper query of the same name and returns its result as is. Any filtering,
 * ordering or null handling therefore comes from the queries.
 */
package com.spring.eco.domain.guide.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.guide.mapper.PrivacyMapper;
import com.spring.eco.domain.guide.model.privacy.PrivacyDto;
import com.spring.eco.domain.guide.model.privacy.PrivacyVo;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class PrivacyService {
    /**
     * Constructor-injected by Lombok, and the only dependency.
     */
    private final PrivacyMapper privacyMapper;

    public List<PrivacyVo> pastHistoryList(BaseDto<PrivacyDto> baseDto) {
        // No rows normally yields an empty list from MyBatis, which passes straight back to the
        // controller.
        List<PrivacyVo> pastHistoryList = privacyMapper.pastHistoryList(baseDto);
        return pastHistoryList;
    }

    /**
     * This returns null when no row matches.
     */
    public PrivacyVo pastHistoryDetail(BaseDto<PrivacyDto> param) {
        return privacyMapper.pastHistoryDetail(param);
    }

    public List<PrivacyVo> pastCctvHistoryList(BaseDto<PrivacyDto> baseDto) {
        List<PrivacyVo> pastHistoryList = privacyMapper.pastCctvHistoryList(baseDto);
        return pastHistoryList;
    }

    /**
     * Like the privacy detail, this looks up by the boardKey that the controller copied from the
     * path.
     */
    public PrivacyVo pastCctvHistoryDetail(BaseDto<PrivacyDto> param) {
        return privacyMapper.pastCctvHistoryDetail(param);
    }

    public List<PrivacyVo> pastTermsHistoryList(BaseDto<PrivacyDto> baseDto) {
        List<PrivacyVo> pastHistoryList = privacyMapper.pastTermsHistoryList(baseDto);
        return pastHistoryList;
    }

    /**
     * Like the privacy detail, this looks up by the boardKey that the controller copied from the
     * path.
     */
    public PrivacyVo pastTermsHistoryDetail(BaseDto<PrivacyDto> param) {
        return privacyMapper.pastTermsHistoryDetail(param);
    }
}
