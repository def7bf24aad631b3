/*
 * MyBatis mapper with one list query and one single-row query per board, all taking the same
 * BaseDto wrapper. MyBatis generates the implementation at runtime.
 */
package com.spring.eco.domain.guide.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.guide.model.privacy.PrivacyDto;
import com.spring.eco.domain.guide.model.privacy.PrivacyVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PrivacyMapper {

    List<PrivacyVo> pastHistoryList(BaseDto<PrivacyDto> params);

    /**
     * A single-row MyBatis select yields null on zero rows and throws if more than one row comes
     * back.
     */
    PrivacyVo pastHistoryDetail(BaseDto<PrivacyDto> param);

    List<PrivacyVo> pastCctvHistoryList(BaseDto<PrivacyDto> params);

    PrivacyVo pastCctvHistoryDetail(BaseDto<PrivacyDto> param);

    List<PrivacyVo> pastTermsHistoryList(BaseDto<PrivacyDto> params);

    PrivacyVo pastTermsHistoryDetail(BaseDto<PrivacyDto> param);
}
