/*
 * Serves lookup data (a public library list, regions, a raw test query) and external API token
 * rows by wrapping inputs in a BaseDto and handing them to CommonMapper or ExtApiMapper. Token
 * insertion writes a row, then reads it back inside the same transaction.
 */
package com.spring.eco.domain.common.service;

import com.spring.eco.domain.common.mapper.CommonMapper;
import com.spring.eco.domain.common.mapper.ExtApiMapper;
import com.spring.eco.domain.common.model.ApiTokenDto;
import com.spring.eco.domain.common.model.ApiTokenVo;
import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.codeentity.RegionDto;
import com.spring.eco.domain.common.model.codeentity.RegionVo;
import com.spring.eco.domain.common.model.commonApi.CommonInfoVo;
import com.spring.eco.global.error.exception.SqlCRUDException;
import com.spring.eco.global.model.ExtAPI;

import java.util.HashMap;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static lombok.AccessLevel.PRIVATE;

@Service
@FieldDefaults(level = PRIVATE, makeFinal = true)
@RequiredArgsConstructor
@Slf4j
public class CommonService {
    CommonMapper commonMapper;
    ExtApiMapper extApiMapper;

    public List<HashMap<String, String>> test() {
        return commonMapper.test();
    }

    public List<CommonInfoVo> getPublicLibList() {
        return commonMapper.getPublicLibList();
    }

    /**
     * A null argument is replaced by a wrapper around an empty RegionDto, so the mapper always
     * receives a non-null params object and data.
     */
    public List<RegionVo> getRegionList(BaseDto<RegionDto> params) {
        if(params == null) {
            params = BaseDto.<RegionDto>builder().data(new RegionDto()).build();
        }

        return commonMapper.getRegionList(params);
    }
    public RegionVo getRegionByKey(BaseDto<RegionDto> params) {
        return commonMapper.findByRegionKey(params);
    }

    //API Token 조회
    @Transactional
    public ApiTokenVo selectApiToken(ExtAPI api) {
        // The ExtAPI value is turned into a lookup DTO, so callers pass only the API identifier,
        // not a prepared token DTO.
        ApiTokenDto dto = new ApiTokenDto(api);
        BaseDto<ApiTokenDto> params = BaseDto.<ApiTokenDto>builder().data(dto).build();

        return extApiMapper.selectApiToken(params);
    }

    //API Token 등록
    @Transactional
    public ApiTokenVo insertApiToken(ExtAPI api, ApiTokenDto apiTokenBase) {
        // The same params object is used for the insert and the follow-up select, so the select
        // sees exactly the values just written.
        BaseDto<ApiTokenDto> params = BaseDto.<ApiTokenDto>builder().data(apiTokenBase).build();

        int result = extApiMapper.insertApiToken(params);
        // The row count decides the outcome. Zero rows raises SqlCRUDException, which is unchecked
        // because no throws clause is declared, so the transaction rolls back.
        if (result > 0) {
            // API Token 등록 성공
            return extApiMapper.selectApiToken(params);
        } else {
            // API Token 등록 실패
            throw new SqlCRUDException("API Token 등록 실패");
        }
    }
}
