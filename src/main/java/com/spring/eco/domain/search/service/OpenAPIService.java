/*
 * Manages a user's application for an external open API key. createOpenApi sends the applicant's
 * details to the remote service and, on success, stores the returned op_use_seq against the user
 * key. getOpenApiDetail and isApplied read that stored number, and deleteOpenApi removes the local
 * record. As a result, createOpenApi must succeed before detail lookups work.
 */
package com.spring.eco.domain.search.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.search.api.OpenAPI;
import com.spring.eco.domain.search.mapper.OpenAPIMapper;
import com.spring.eco.domain.search.model.open.request.CreateOpenAPIRequest;
import com.spring.eco.domain.search.model.open.response.CreateOpenApiResponse;
import com.spring.eco.domain.search.model.open.response.GetOpenApiResponse;
import com.spring.eco.domain.search.model.search.request.SearchAPIInfo;
import com.spring.eco.global.config.spring.CustomProperty;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.restapi.model.Scheme;

import java.util.HashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class OpenAPIService
{
    private final CustomProperty customProperty;
    private final OpenAPI openAPI;
    private final OpenAPIMapper openAPIMapper;

    public CreateOpenApiResponse createOpenApi(BaseDto<CreateOpenAPIRequest> request) {
        // Plain HTTP is fixed here, and getOpenApiDetail builds the same address again from
        // CustomProperty.
        SearchAPIInfo searchAPIInfo = new SearchAPIInfo(Scheme.HTTP, customProperty.getSearchPublicLibIP(), customProperty.getSearchPublicLibPort());

        // Null values from the request go into the map as they are, since HashMap accepts null.
        Map<String, String> params = new HashMap<>();
        params.put("appl_er", request.getData().getApplEr());
        params.put("appl_email", request.getData().getApplEmail());
        params.put("appl_cpn_nm", request.getData().getApplCpnNm());
        params.put("desc", request.getData().getDesc());
        params.put("tel1", request.getData().getTel1());
        params.put("tel2", request.getData().getTel2());
        params.put("tel3", request.getData().getTel3());

        ResponseEntity<CreateOpenApiResponse> responseEntity = openAPI.createOpenApi(searchAPIInfo, params);

        // Success needs two checks: the HTTP status must be 2xx, and the body must also report
        // code 200 with status OK in any letter case. A 2xx reply carrying any other code becomes
        // a BusinessException with the remote message, or with a default text when that message is
        // null.
        if (responseEntity.getStatusCode().is2xxSuccessful()) {
            CreateOpenApiResponse response = responseEntity.getBody();
            if (response.getCode() == 200 && "OK".equalsIgnoreCase(response.getStatus())) {
                log.info("request@@@@: {}", request.getUserKey());
                // Only the first data entry's op_use_seq is stored for this user key.
                openAPIMapper.insertUserKeyAndOpenApiKey(request.getUserKey(), response.getData().get(0).getOp_use_seq());
                return response;
            } else {
                throw new BusinessException(response.getMessage() != null ? response.getMessage() : "API 처리 중 오류가 발생했습니다.");
            }
        } else {
            throw new BusinessException("OpenAPI 신청 오류");
        }
    }

    public GetOpenApiResponse getOpenApiDetail(long userKey) {
        SearchAPIInfo searchAPIInfo = new SearchAPIInfo(Scheme.HTTP, customProperty.getSearchPublicLibIP(), customProperty.getSearchPublicLibPort());

        // A null from the mapper means there is no stored application, and this is reported before
        // any remote call is made.
        Integer opUseSeq = openAPIMapper.getOpUseSeq(userKey);
        if (opUseSeq == null) {
            throw new BusinessException("신청한 OpenAPI가 없습니다.");
        }

        ResponseEntity<GetOpenApiResponse> responseEntity = openAPI.getOpenApiDetail(searchAPIInfo, opUseSeq);
        if (responseEntity.getStatusCode().is2xxSuccessful()) {
            return responseEntity.getBody();
        } else {
            throw new BusinessException("OpenAPI 상세 정보를 가져오는 데 실패했습니다.");
        }
    }
    
    /**
     * The lookup only guards existence. The returned count comes from the second mapper call, and
     * the remote service is not contacted.
     */
    public int deleteOpenApi(long userKey) {
    	openAPIMapper.findByUserKey(userKey).orElseThrow(() -> new BusinessException("신청한 OpenAPI가 없습니다."));

        return openAPIMapper.deleteOpenApi(userKey);
    }
    
    /**
     * True when the mapper finds an op_use_seq for the user, which is the same condition
     * getOpenApiDetail requires.
     */
    public boolean isApplied(long userKey) {
    	Integer opUseSeq = openAPIMapper.getOpUseSeq(userKey);
    	if (opUseSeq != null) {
    		return true;
    	}
		return false;
    }
}
