/*
 * Serves four GET search endpoints under /api/schol/search for articles, patents, reports and
 * trend items, and forwards each one to the external scholarship open API. Every endpoint first
 * gets a usable access token through getDatabaseToken, which reads the stored token through
 * commonService, or issues or refreshes one through scholarshipAPI and stores the result. Each
 * endpoint then maps its search type code to a search field, fills in paging defaults and builds
 * an OpenApiRequest. It parses the XML reply into an ApiResponse and turns it into a map of
 * summary, echoed parameters, flattened rows and a Pagination. The token step must finish before
 * the search, because every search request carries the access token.
 */
package com.spring.eco.domain.search.controller;

import com.spring.eco.domain.common.model.ApiTokenDto;
import com.spring.eco.domain.common.model.ApiTokenVo;
import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.common.service.CommonService;
import com.spring.eco.domain.search.api.ScholarshipAPI;
import com.spring.eco.domain.search.model.ScholarshipDto;
import com.spring.eco.domain.search.model.ScholarshipVo;
import com.spring.eco.domain.search.service.ScholarshipsService;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.scholarship.model.JsonErrorCode;
import com.spring.eco.global.infra.scholarship.model.ScienceTargetType;
import com.spring.eco.global.infra.scholarship.model.request.OpenApiRequest;
import com.spring.eco.global.infra.scholarship.model.request.TokenRequest;
import com.spring.eco.global.infra.scholarship.model.response.ApiResponse;
import com.spring.eco.global.infra.scholarship.model.response.TokenResponse;
import com.spring.eco.global.infra.scholarship.model.search.ArtiSearchFiled;
import com.spring.eco.global.infra.scholarship.model.search.PatentSearchFiled;
import com.spring.eco.global.infra.scholarship.util.ScholarshipUtil;
import com.spring.eco.global.model.ExtAPI;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.utils.object.EcoStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/schol/search")
public class ScholarshipController {

	private static final Logger log = LoggerFactory.getLogger(ScholarshipController.class);
	
	/**
	 * Client for the external API: issues tokens, refreshes them and returns search replies as raw
	 * XML text.
	 */
	private final ScholarshipAPI scholarshipAPI;
	/**
	 * Loads and saves the token record kept under ExtAPI.SCIENCE_ON, so all endpoints share one
	 * stored token.
	 */
	private final CommonService commonService;
	private final ScholarshipsService scholarshipsService;
	
	final String mac = "YOUR_MAC_ADDRESS";
    final String clientId = "YOUR_CLIENT_ID";
    final String secretKey = "YOUR_SECRET_KEY";
    final String api_version = "1.0";	

    @GetMapping(value = "/arti")
	public RestResponse arti(HttpServletRequest hrequest, HttpServletResponse response, @ModelAttribute ScholarshipDto dto) throws Exception {

    	// The MAC, client id and secret key are needed only when a token has to be issued from
    	// scratch; the client id and version also go into every search request.
    	String mac = "YOUR_MAC_ADDRESS";
    	String clientId = "YOUR_CLIENT_ID";
    	String secretKey = "YOUR_SECRET_KEY";
    	String api_version = "1.0";  
    	
    	// The result is null-checked and then checked for an empty access token, because a stored
    	// record can exist without a usable token.
    	ApiTokenVo tokenInfo = getDatabaseToken(mac, clientId, secretKey);
    	if (tokenInfo == null) {
    		throw new Exception("API 정보구성에 실패하였습니다.");
    	}
    	
		String accessToken = tokenInfo.getAccessToken();
		if(EcoStringUtil.isEmpty(accessToken)){
			throw new Exception("API 토큰 발급 실패 ACCESS_TOKEN_IS_EMPTY");
		}   
		
		// Only one field is put in the query: TI searches the title, AU the author, PB the
		// publisher, and any other code falls back to ALL. For example searchType "AU" with
		// keyword "kim" sends just the AUTHOR code with "kim". equals is called on the search type
		// itself, so the request must supply it.
		Map<String,String> searchQuery = new HashMap<String,String>();
		if(dto.getSearchType().equals("TI")) {
		    searchQuery.put(ArtiSearchFiled.TITLE.getCode(), dto.getKeyword());
			
		}else if(dto.getSearchType().equals("AU")) {
		    searchQuery.put(ArtiSearchFiled.AUTHOR.getCode(), dto.getKeyword());
			
		}else if(dto.getSearchType().equals("PB")) {	
		    searchQuery.put(ArtiSearchFiled.PUBLISHER.getCode(), dto.getKeyword());
			
		}else {
			searchQuery.put(ArtiSearchFiled.ALL.getCode(), dto.getKeyword());
		}
		
		// An empty sort type leaves sortField null, and no default sort is chosen here. isEmpty is
		// called directly, so the bound value must not be null.
		String sortType = null;
		if(!dto.getSortType().isEmpty()) {
			sortType = dto.getSortType();
		}
		
		// Paging values stay strings and are passed through unparsed. An empty curPage becomes "1"
		// and an empty rowCount becomes "10", so a bare request asks for the first ten rows.
		String curPage = null;
		if(!dto.getCurPage().isEmpty()) {
			curPage = dto.getCurPage();
		}else {
			curPage = "1";
		}
		
		String rowCount = null;
		if(!dto.getRowCount().isEmpty()) {
			rowCount = dto.getRowCount();
		}else {
			rowCount = "10";
		}
		
		// The "search" action and the ARTI target pick the article collection. The same builder
		// call with a different target type serves the other endpoints.
		final OpenApiRequest request = new OpenApiRequest.Builder(clientId, accessToken, api_version, "search", ScienceTargetType.ARTI)
				.searchQuery(searchQuery)
				.sortField(sortType)
				.curPage(curPage)
				.rowCount(rowCount).build();
				
		// The reply comes back as raw XML text. ScholarshipUtil turns it into an ApiResponse, and
		// a null result is sent to the client as the plain string "NO_RESULT" rather than as an
		// error.
		String result = scholarshipAPI.requestOpenAPIToXmlString(request);
        
		ApiResponse apiResponse = ScholarshipUtil.parsingResponse(result);
		
        // 조회건없음
		if(apiResponse == null) return new RestResponse("NO_RESULT");
        // 조회건있음
        // 리스트
		List<ScholarshipVo> scholarshipVoList = apiResponse.getScholarshipVoList();
        
        // 요약
        ScholarshipVo resultSummary = apiResponse.getResultSummary();
        
        // 패러미터
         ScholarshipVo parameterData = apiResponse.getParameterData();
         
         Pagination pagination = new Pagination();
         // The pagination values come from the parameter data echoed in the reply, not from the
         // request. When the echoed page is missing or empty, only the echoed data is set to "1"
         // and the pagination's current page is left unset.
         if(parameterData.getCurPage() != null && !parameterData.getCurPage().equals("")) {
        	 pagination.setCurrentPageNo(Integer.parseInt(String.valueOf(parameterData.getCurPage())));
        	 
         }else {
        	 parameterData.setCurPage("1");
         }
         
         // The row count and total count are parsed with Integer.parseInt, so a non-numeric value
         // throws NumberFormatException. For example rowCount "10" and totalCount "35" give size
         // 10 and page info built from 35.
         pagination.setSizePerPage(Integer.parseInt(String.valueOf(parameterData.getRowCount())));
         pagination.setPageInfo(Integer.parseInt(apiResponse.getResultSummary().getTotalCount()));

         List<Map<String, Object>> listData = new ArrayList<>();
        
         // Each result is flattened into a map with fixed keys for the client, and only article
         // fields are copied. The row order follows the list order in the reply.
         for (ScholarshipVo scholarshipVo : scholarshipVoList) {
        	 Map<String, Object> data = new HashMap<>();
        	 data.put("ContentURL", scholarshipVo.getContentURL());
        	 data.put("MobileURL", scholarshipVo.getMobileURL());
        	 data.put("Title", scholarshipVo.getTitle());
        	 data.put("JournalName", scholarshipVo.getJournalName());
        	 
        	 data.put("Author", scholarshipVo.getAuthor());
        	 data.put("Publisher", scholarshipVo.getPublisher());
        	 data.put("Pubyear", scholarshipVo.getPubyear());
        	 listData.add(data);
		 }

		 // The response always has the same four keys, resultSummary, parameterData, listData and
		 // pagination, so the client can read every endpoint the same way.
		 Map<String, Object> resultInfo = new HashMap<>();
		 resultInfo.put("resultSummary", resultSummary);
		 resultInfo.put("parameterData", parameterData);
		 resultInfo.put("listData", listData);
		 resultInfo.put("pagination", pagination);

		 return new RestResponse(resultInfo);
	}
    
    @GetMapping(value = "/patent")
	public RestResponse patent(HttpServletRequest hrequest, HttpServletResponse response, @ModelAttribute ScholarshipDto dto) throws Exception {

    	String mac = "YOUR_MAC_ADDRESS";
    	String clientId = "YOUR_CLIENT_ID";
    	String secretKey = "YOUR_SECRET_KEY";
    	String api_version = "1.0";  
    	
		// 토큰 정보 조회(발급)
    	ApiTokenVo tokenInfo = getDatabaseToken(mac, clientId, secretKey);
    	if (tokenInfo == null) {
    		throw new Exception("API 정보구성에 실패하였습니다.");
    	}
    	
		String accessToken = tokenInfo.getAccessToken();
		if(EcoStringUtil.isEmpty(accessToken)){
			throw new Exception("API 토큰 발급 실패 ACCESS_TOKEN_IS_EMPTY");
		}
		
		// Patents take different codes: TI searches the title, PA maps to the AUTHOR field of
		// PatentSearchFiled, and everything else, including AU and PB, falls back to ALL.
		Map<String,String> searchQuery = new HashMap<String,String>();
		if(dto.getSearchType().equals("TI")) {
			searchQuery.put(PatentSearchFiled.TITLE.getCode(), dto.getKeyword());
			
		}else if(dto.getSearchType().equals("PA")) {
			searchQuery.put(PatentSearchFiled.AUTHOR.getCode(), dto.getKeyword());
			
		}else {
			searchQuery.put(PatentSearchFiled.ALL.getCode(), dto.getKeyword());
		}
		
		String sortType = null;
		if(!dto.getSortType().isEmpty()) {
			sortType = dto.getSortType();
		}
		
		String curPage = null;
		if(!dto.getCurPage().isEmpty()) {
			curPage = dto.getCurPage();
		}else {
			curPage = "1";
		}
		
		String rowCount = null;
		if(!dto.getRowCount().isEmpty()) {
			rowCount = dto.getRowCount();
		}else {
			rowCount = "10";
		}
		
		// Uses the PATENT target. Query, sort and paging are prepared the same way as for
		// articles.
		final OpenApiRequest request = new OpenApiRequest.Builder(clientId, accessToken, api_version, "search", ScienceTargetType.PATENT)
				.searchQuery(searchQuery)
				.sortField(sortType)
				.curPage(curPage)
				.rowCount(rowCount).build();
				
		String result = scholarshipAPI.requestOpenAPIToXmlString(request);
        
		ApiResponse apiResponse = ScholarshipUtil.parsingResponse(result);
		
        // 조회건없음
		if(apiResponse == null) return new RestResponse("NO_RESULT");
        // 조회건있음
        // 리스트
		List<ScholarshipVo> scholarshipVoList = apiResponse.getScholarshipVoList();
        
        // 요약
        ScholarshipVo resultSummary = apiResponse.getResultSummary();
        
        // 패러미터
         ScholarshipVo parameterData = apiResponse.getParameterData();

         Pagination pagination = new Pagination();
         // Unlike the article endpoint, the echoed current page is parsed with no empty check. An
         // empty or missing page in the reply therefore makes parseInt throw
         // NumberFormatException.
         pagination.setCurrentPageNo(Integer.parseInt(String.valueOf(parameterData.getCurPage())));
         pagination.setSizePerPage(Integer.parseInt(String.valueOf(parameterData.getRowCount())));
         pagination.setPageInfo(Integer.parseInt(apiResponse.getResultSummary().getTotalCount()));

         List<Map<String, Object>> listData = new ArrayList<>();
        
         // Patent rows carry nation, applicant and application fields in place of the journal,
         // author and publisher fields.
         for (ScholarshipVo scholarshipVo : scholarshipVoList) {
        	 Map<String, Object> data = new HashMap<>();
        	 data.put("ContentURL", scholarshipVo.getContentURL());
        	 data.put("MobileURL", scholarshipVo.getMobileURL());
        	 data.put("Title", scholarshipVo.getTitle());
        	 data.put("Nation", scholarshipVo.getNation());
        	 
        	 data.put("Applicants", scholarshipVo.getApplicants());
        	 data.put("ApplNum", scholarshipVo.getApplNum());
        	 data.put("ApplDate", scholarshipVo.getApplDate());
        	 data.put("NationCode", scholarshipVo.getNationCode());
        	 
        	 listData.add(data);
		 }

		 Map<String, Object> resultInfo = new HashMap<>();
		 resultInfo.put("resultSummary", resultSummary);
		 resultInfo.put("parameterData", parameterData);
		 resultInfo.put("listData", listData);
		 resultInfo.put("pagination", pagination);

		 return new RestResponse(resultInfo);
	}
    
    @GetMapping(value = "/report")
	public RestResponse report(HttpServletRequest hrequest, HttpServletResponse response, @ModelAttribute ScholarshipDto dto) throws Exception {

    	String mac = "YOUR_MAC_ADDRESS";
    	String clientId = "YOUR_CLIENT_ID";
    	String secretKey = "YOUR_SECRET_KEY";
    	String api_version = "1.0";  
    	
		// 토큰 정보 조회(발급)
    	ApiTokenVo tokenInfo = getDatabaseToken(mac, clientId, secretKey);
    	if (tokenInfo == null) {
    		throw new Exception("API 정보구성에 실패하였습니다.");
    	}
    	
		String accessToken = tokenInfo.getAccessToken();
		if(EcoStringUtil.isEmpty(accessToken)){
			throw new Exception("API 토큰 발급 실패 ACCESS_TOKEN_IS_EMPTY");
		}
		
		// Reports reuse the article search field codes TI, AU and PB, and only the target type
		// sent below differs.
		Map<String,String> searchQuery = new HashMap<String,String>();
		if(dto.getSearchType().equals("TI")) {
		    searchQuery.put(ArtiSearchFiled.TITLE.getCode(), dto.getKeyword());
			
		}else if(dto.getSearchType().equals("AU")) {
		    searchQuery.put(ArtiSearchFiled.AUTHOR.getCode(), dto.getKeyword());
			
		}else if(dto.getSearchType().equals("PB")) {	
		    searchQuery.put(ArtiSearchFiled.PUBLISHER.getCode(), dto.getKeyword());
			
		}else {
			searchQuery.put(ArtiSearchFiled.ALL.getCode(), dto.getKeyword());
		}
		
		String sortType = null;
		if(!dto.getSortType().isEmpty()) {
			sortType = dto.getSortType();
		}
		
		String curPage = null;
		if(!dto.getCurPage().isEmpty()) {
			curPage = dto.getCurPage();
		}else {
			curPage = "1";
		}
		
		String rowCount = null;
		if(!dto.getRowCount().isEmpty()) {
			rowCount = dto.getRowCount();
		}else {
			rowCount = "10";
		}
		
		// The REPORT target sends the same article-style query to the report collection.
		final OpenApiRequest request = new OpenApiRequest.Builder(clientId, accessToken, api_version, "search", ScienceTargetType.REPORT)
				.searchQuery(searchQuery)
				.sortField(sortType)
				.curPage(curPage)
				.rowCount(rowCount).build();
				
		String result = scholarshipAPI.requestOpenAPIToXmlString(request);
        
		ApiResponse apiResponse = ScholarshipUtil.parsingResponse(result);
		
        // 조회건없음
		if(apiResponse == null) return new RestResponse("NO_RESULT");
        // 조회건있음
        // 리스트
		List<ScholarshipVo> scholarshipVoList = apiResponse.getScholarshipVoList();
        
        // 요약
        ScholarshipVo resultSummary = apiResponse.getResultSummary();
        
        // 패러미터
         ScholarshipVo parameterData = apiResponse.getParameterData();

         // As with patents, all three paging values from the reply are parsed with no empty
         // checks.
         Pagination pagination = new Pagination();
         pagination.setCurrentPageNo(Integer.parseInt(String.valueOf(parameterData.getCurPage())));
         pagination.setSizePerPage(Integer.parseInt(String.valueOf(parameterData.getRowCount())));
         pagination.setPageInfo(Integer.parseInt(apiResponse.getResultSummary().getTotalCount()));

         List<Map<String, Object>> listData = new ArrayList<>();
        
         // Report rows hold the same keys as article rows, except that JournalName is left out.
         for (ScholarshipVo scholarshipVo : scholarshipVoList) {
        	 Map<String, Object> data = new HashMap<>();
        	 data.put("ContentURL", scholarshipVo.getContentURL());
        	 data.put("MobileURL", scholarshipVo.getMobileURL());
        	 data.put("Title", scholarshipVo.getTitle());
        	 
        	 data.put("Author", scholarshipVo.getAuthor());
        	 data.put("Publisher", scholarshipVo.getPublisher());
        	 data.put("Pubyear", scholarshipVo.getPubyear());
        	 listData.add(data);
		 }

		 Map<String, Object> resultInfo = new HashMap<>();
		 resultInfo.put("resultSummary", resultSummary);
		 resultInfo.put("parameterData", parameterData);
		 resultInfo.put("listData", listData);
		 resultInfo.put("pagination", pagination);

		 return new RestResponse(resultInfo);
	}
    
    @GetMapping(value = "/att")
	public RestResponse att(HttpServletRequest hrequest, HttpServletResponse response, @ModelAttribute ScholarshipDto dto) throws Exception {

    	String mac = "YOUR_MAC_ADDRESS";
    	String clientId = "YOUR_CLIENT_ID";
    	String secretKey = "YOUR_SECRET_KEY";
    	String api_version = "1.0";  
    	
		// 토큰 정보 조회(발급)
    	ApiTokenVo tokenInfo = getDatabaseToken(mac, clientId, secretKey);
    	if (tokenInfo == null) {
    		throw new Exception("API 정보구성에 실패하였습니다.");
    	}
    	
		String accessToken = tokenInfo.getAccessToken();
		if(EcoStringUtil.isEmpty(accessToken)){
			throw new Exception("API 토큰 발급 실패 ACCESS_TOKEN_IS_EMPTY");
		}
		
		// Only TI and AU are recognised here. PB and any other code search all fields.
		Map<String,String> searchQuery = new HashMap<String,String>();
		if(dto.getSearchType().equals("TI")) {
		    searchQuery.put(ArtiSearchFiled.TITLE.getCode(), dto.getKeyword());
			
		}else if(dto.getSearchType().equals("AU")) {
		    searchQuery.put(ArtiSearchFiled.AUTHOR.getCode(), dto.getKeyword());
			
		}else {
			searchQuery.put(ArtiSearchFiled.ALL.getCode(), dto.getKeyword());
		}
		
		String sortType = null;
		if(!dto.getSortType().isEmpty()) {
			sortType = dto.getSortType();
		}
		
		String curPage = null;
		if(!dto.getCurPage().isEmpty()) {
			curPage = dto.getCurPage();
		}else {
			curPage = "1";
		}
		
		String rowCount = null;
		if(!dto.getRowCount().isEmpty()) {
			rowCount = dto.getRowCount();
		}else {
			rowCount = "10";
		}
		
		// This endpoint, mapped at /att, sends its query with the TREND target type.
		final OpenApiRequest request = new OpenApiRequest.Builder(clientId, accessToken, api_version, "search", ScienceTargetType.TREND)
				.searchQuery(searchQuery)
				.sortField(sortType)
				.curPage(curPage)
				.rowCount(rowCount).build();
				
		String result = scholarshipAPI.requestOpenAPIToXmlString(request);
        
		ApiResponse apiResponse = ScholarshipUtil.parsingResponse(result);
		
        // 조회건없음
		if(apiResponse == null) return new RestResponse("NO_RESULT");
        // 조회건있음
        // 리스트
		List<ScholarshipVo> scholarshipVoList = apiResponse.getScholarshipVoList();
        
        // 요약
        ScholarshipVo resultSummary = apiResponse.getResultSummary();
        
        // 패러미터
         ScholarshipVo parameterData = apiResponse.getParameterData();

         Pagination pagination = new Pagination();
         pagination.setCurrentPageNo(Integer.parseInt(String.valueOf(parameterData.getCurPage())));
         pagination.setSizePerPage(Integer.parseInt(String.valueOf(parameterData.getRowCount())));
         pagination.setPageInfo(Integer.parseInt(apiResponse.getResultSummary().getTotalCount()));

         List<Map<String, Object>> listData = new ArrayList<>();
        
         // Trend rows expose a subject and a registration date in place of publisher and year.
         for (ScholarshipVo scholarshipVo : scholarshipVoList) {
        	 Map<String, Object> data = new HashMap<>();
        	 data.put("ContentURL", scholarshipVo.getContentURL());
        	 data.put("MobileURL", scholarshipVo.getMobileURL());
        	 data.put("Title", scholarshipVo.getTitle());
        	 
        	 data.put("Author", scholarshipVo.getAuthor());
        	 data.put("Subject", scholarshipVo.getSubject());
        	 data.put("RegDate", scholarshipVo.getRegDate());
        	 listData.add(data);
		 }

		 Map<String, Object> resultInfo = new HashMap<>();
		 resultInfo.put("resultSummary", resultSummary);
		 resultInfo.put("parameterData", parameterData);
		 resultInfo.put("listData", listData);
		 resultInfo.put("pagination", pagination);

		 return new RestResponse(resultInfo);
	}

	/**
	 * DB 저장된 토큰 정보 조회.
	 * 없는 경우 발급.
	 *
	 * @return API 토큰 정보
	 * @throws Exception 토큰 발급 실패
	 */
	private ApiTokenVo getDatabaseToken(String mac, String clientId, String secretKey) throws Exception {
		// The branches are checked in this order. A missing record or an expired refresh token
		// calls for a full issue with the MAC, client id and secret key. Otherwise an expired
		// access token is renewed with the stored refresh token, and if neither has expired the
		// stored record is returned unchanged. The refresh expiry is checked first because an
		// expired refresh token cannot be used to renew anything.
		ApiTokenVo tokenInfo = commonService.selectApiToken(ExtAPI.SCIENCE_ON);
		boolean isRequireNewToken = tokenInfo == null || ScholarshipUtil.isExpire(tokenInfo.getRefreshExpire());
		if (isRequireNewToken) {
			log.info("API 토큰 재발급 요청");
			final TokenRequest requestToken = new TokenRequest(mac, clientId, secretKey);
			TokenResponse tokenIssueResult = scholarshipAPI.getToken(requestToken);
			tokenInfo = handleTokenResponse(tokenIssueResult);
		} else if (ScholarshipUtil.isExpire(tokenInfo.getAccessExpire())) { 
			// A renewal needs the refresh token, so an empty one throws before any call to the API
			// is made.
			if (EcoStringUtil.isEmpty(tokenInfo.getRefreshToken())) {
    			throw new Exception("API 토큰 발급 실패 REFRESH_TOKEN_IS_EMPTY");
			}
			tokenInfo = requestRefreshToken(tokenInfo.getRefreshToken(), clientId);
		}
		return tokenInfo;
	}

	/**
	 * REFRESH TOKEN으로 신규 토큰 생성.
	 *
	 * @return 신규토큰 Access/Refresh 토큰
	 * @throws Exception 토큰 발급 실패
	 */
	private ApiTokenVo requestRefreshToken(String refreshToken, String clientId) throws Exception {
		// The refresh reply goes through the same handler as a full issue, so it is stored and
		// validated the same way.
		TokenResponse tokenIssueResult = scholarshipAPI.requestRefreshToken(refreshToken, clientId);
		return handleTokenResponse(tokenIssueResult);
	}

	/**
	 * 토큰 발급 결과 처리
	 * @param tokenIssueResult 토큰 요청 결과
	 * @return ApiTokenVO 토큰 정보
	 * @throws Exception 토큰 발급 실패
	 */
	private ApiTokenVo handleTokenResponse(TokenResponse tokenIssueResult) throws Exception {
		// A non-empty access token counts as success. Its five values are copied into a DTO, and
		// the record that commonService.insertApiToken returns becomes the token used by the
		// caller.
		if (!EcoStringUtil.isEmpty(tokenIssueResult.getAccess_token())) {
			ApiTokenDto token = new ApiTokenDto(ExtAPI.SCIENCE_ON);
			token.setAccessToken(tokenIssueResult.getAccess_token());
			token.setAccessExpire(tokenIssueResult.getAccess_token_expire());
			token.setRefreshToken(tokenIssueResult.getRefresh_token());
			token.setRefreshExpire(tokenIssueResult.getRefresh_token_expire());
			token.setIssueDate(tokenIssueResult.getIssued_at());
			return commonService.insertApiToken(ExtAPI.SCIENCE_ON, token);
			
		} else {
			// On failure the error code is looked up in JsonErrorCode. A known code is included in
			// the exception message and an unknown one becomes NOT_VALID, so this branch always
			// throws.
			log.error("API 토큰 발급 실패 : {}", tokenIssueResult.getErrorMessage());
			JsonErrorCode jsonErrorCode = JsonErrorCode.find(tokenIssueResult.getErrorCode());
			if (jsonErrorCode != null) {
				log.error("jsonErrorCode : {}", jsonErrorCode.getErrorCode());
				log.error("jsonErrorCode : {}", jsonErrorCode.name());
    			throw new Exception("API 토큰 발급 실패 " + jsonErrorCode.getErrorCode());
			} else {
    			throw new Exception("API 토큰 발급 실패 NOT_VALID");
			}
		}
	}

	/**
	 * Common Code Error Handling
	 * @param apiResponse OpenAPI 호출 단순 오류
	 * @throws Exception 화면오류
	 */
	private void handleCommonError(ApiResponse apiResponse) throws Exception {
		// 상태(HTTP 상태 코드)
		int statusCode = apiResponse.getStatusCode();
		// 상태 메시지
		String statusMessage = apiResponse.getStatusMessage();
		// 오류코드
		String errorCode = apiResponse.getErrorCode();
		// 오류 메시지
		String errorMessage = apiResponse.getErrorMessage();
				
		// 오류 출력
		log.error("statusCode : {}", statusCode);
		// Every path below throws, so this method never returns normally. An error code unknown to
		// JsonErrorCode gives a generic search failure. EXPIRE_ACCESS_TOKEN gives a retry message,
		// a server error gives a server-waiting message, and any other known code is reported with
		// its code in brackets.
		log.error("statusMessage : {}", statusMessage);
		// Open API 공통 에러코드
		JsonErrorCode jsonErrorCode = JsonErrorCode.find(errorCode);
		if (jsonErrorCode != null) {
			log.error("jsonErrorCode : {}", jsonErrorCode.getErrorCode());
			log.error("jsonErrorCode : {}", jsonErrorCode.name());
		}else {
			throw new Exception("학술지 검색 중 오류가 발생했습니다.");
		}
		
		log.error("errorMessage : {}", errorMessage);
		// The known-code checks run only after the unknown-code case has thrown, so jsonErrorCode
		// is non-null here.
		if (JsonErrorCode.EXPIRE_ACCESS_TOKEN == jsonErrorCode) {
			throw new BusinessException("요청이 만료 되었습니다. 잠시 후 다시 시도해 주세요.");
		} else if (jsonErrorCode.isServerError()) {
			throw new BusinessException("ScienceOn API 서버가 대기 중 입니다. 잠시 후 다시 시도해 주세요.");
		}else {		
			throw new BusinessException("API 통신 중 오류가 발생했습니다. [" + jsonErrorCode.getErrorCode() + "]");
		}
		
	}    

	/**
	 * All three collaborators are passed in through the constructor and kept in final fields.
	 */
	public ScholarshipController(final ScholarshipAPI scholarshipAPI, final CommonService commonService,
			final ScholarshipsService scholarshipsService) {
		this.scholarshipAPI = scholarshipAPI;
		this.commonService = commonService;
		this.scholarshipsService = scholarshipsService;
	}
}
