package com.spring.eco.domain.guide.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.guide.mapper.PrivacyMapper;
import com.spring.eco.domain.guide.model.privacy.PrivacyDto;
import com.spring.eco.domain.guide.model.privacy.PrivacyVo;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * Each method forwards its BaseDto to the mapper method of the same name and returns the result as
 * given. No transaction or caching is applied here.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class PrivacyService {
    private final PrivacyMapper smallLibGuidMapper;

    /**
     * This is an empty list when nothing matches.
     */
    public List<PrivacyVo> pastHistoryList(BaseDto<PrivacyDto> baseDto) {
        List<PrivacyVo> pastHistoryList = smallLibGuidMapper.pastHistoryList(baseDto);
        return pastHistoryList;
    }

    /**
     * This returns null when no row matches, because the mapper result replaces the PrivacyVo
     * created first.
     */
    public PrivacyVo pastHistoryDetail(BaseDto<PrivacyDto> param) {
        PrivacyVo pastHistoryDetail = new PrivacyVo();
        pastHistoryDetail = smallLibGuidMapper.pastHistoryDetail(param);
        return pastHistoryDetail;
    }

    public List<PrivacyVo> pastCctvHistoryList(BaseDto<PrivacyDto> baseDto) {
        List<PrivacyVo> pastHistoryList = smallLibGuidMapper.pastCctvHistoryList(baseDto);
        return pastHistoryList;
    }

    public PrivacyVo pastCctvHistoryDetail(BaseDto<PrivacyDto> param) {
        PrivacyVo pastHistoryDetail = new PrivacyVo();
        pastHistoryDetail = smallLibGuidMapper.pastCctvHistoryDetail(param);
        return pastHistoryDetail;
    }

    public List<PrivacyVo> pastTermsHistoryList(BaseDto<PrivacyDto> baseDto) {
        List<PrivacyVo> pastHistoryList = smallLibGuidMapper.pastTermsHistoryList(baseDto);
        return pastHistoryList;
    }

    public PrivacyVo pastTermsHistoryDetail(BaseDto<PrivacyDto> param) {
        PrivacyVo pastHistoryDetail = new PrivacyVo();
        pastHistoryDetail = smallLibGuidMapper.pastTermsHistoryDetail(param);
        return pastHistoryDetail;
    }
}
