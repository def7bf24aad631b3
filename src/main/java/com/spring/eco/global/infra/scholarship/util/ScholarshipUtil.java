/*
 * Turns an XML search API response into an ApiResponse holding one ScholarshipVo per record, and
 * checks whether a timestamp-prefixed token is about to lapse. parsingResponse converts the XML to
 * JSON and reads the MetaData summary, parameter and record sections. It then fills each record's
 * ScholarshipVo through populateScholarshipVo. Malformed record lists map to fixed error responses
 * with status -1, while a zero total count yields null. All members are static and share no
 * mutable state.
 */
package com.spring.eco.global.infra.scholarship.util;

import com.spring.eco.domain.search.model.ScholarshipVo;
import com.spring.eco.global.infra.scholarship.model.response.ApiResponse;
import com.spring.eco.global.utils.object.EcoDateUtil;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

@Slf4j
public class ScholarshipUtil {
	/**
	 * Pattern for the part of the token before its first dot, which has no fractional seconds.
	 */
	private static final String TOKEN_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	 
	/**
	 * 이 토큰은 만료되었습니까?
	 * @param token DB 토큰
	 * @return 여부
	 */
	public static boolean isExpire(@NonNull String token) {
		// Lombok's @NonNull rejects a null token before this line; only the text before the first
		// dot is kept, and a token with no dot is passed whole.
		String onlySecondsStr = token.split("\\.")[0];
		LocalDateTime tokenDate = EcoDateUtil.getDateTimeFromString(onlySecondsStr, TOKEN_DATE_FORMAT);
		LocalDateTime now = LocalDateTime.now();
		// Counts a token as expired ten seconds early: a timestamp 5 seconds ahead of now lies
		// before now plus 10 seconds, so this returns true, while one 15 seconds ahead returns
		// false.
		return tokenDate.isBefore(now.plusSeconds(10));
	}
	
	/**
	 * XML -> Object
	 * @param response API 응답값
	 * @return 파싱된 객체
	 */
	public static ApiResponse parsingResponse(String response){
	    JSONObject json = toJsonOfXml(response);
	    // A missing MetaData, resultSummary or parameterData throws JSONException here, outside
	    // the try below, so the caller receives the exception instead of an error response.
	    JSONObject metaData = json.getJSONObject("MetaData");
	    JSONObject resultSummary = metaData.getJSONObject("resultSummary");
	    JSONObject parameterData = metaData.getJSONObject("parameterData");
	    JSONObject errorDetail = metaData.has("errorDetail") ? metaData.getJSONObject("errorDetail") : null;
	    // The casts rely on the XML conversion having stored these values as Integer; a value of
	    // any other type makes the cast throw ClassCastException.
	    Integer statusCode = (Integer) resultSummary.get("statusCode");
	    String statusMessage = resultSummary.has("statusMessage") ? resultSummary.get("statusMessage").toString() : "";
	    Integer TotalCount = (Integer) resultSummary.get("TotalCount");
	    // An empty result returns null rather than an ApiResponse, so callers must check for null;
	    // parameterData and recordList are not read in this case.
	    if(TotalCount == 0)
	    	return null;
	    ScholarshipVo resultSummaryVo = buildResultSummaryVo(resultSummary);
	    ScholarshipVo parameterDataVo = buildParameterDataVo(parameterData);
	    // get throws JSONException when recordList is absent, again outside the try; when it is
	    // present it is never null, so the getClass call in the last branch always has a value.
	    Object recordListObject = metaData.get("recordList");
	    List<ScholarshipVo> scholarshipVoList = new ArrayList<>();
	    boolean isParsingError = false;
	    ApiResponse apiResponse = null;
	    try {
	        JSONArray records = null;
	        if (recordListObject instanceof JSONObject) {
	            JSONObject recordListJsonObject = (JSONObject) recordListObject;
	            if (recordListJsonObject.has("record")) {
	                // XML with a single record element converts to a lone JSONObject rather than
	                // an array, so it is wrapped in a one-element array and the loop below treats
	                // both shapes alike.
	                if (recordListJsonObject.get("record") instanceof JSONObject) {
	                    records = new JSONArray();
	                    records.put(recordListJsonObject.get("record"));
	                } else {
	                    records = recordListJsonObject.getJSONArray("record");
	                }
	            } else {
	                log.warn("recordList has no \"record\" field");
	                isParsingError = true;
	                apiResponse = handleJsonParsingError();
	            }
	        } else if (recordListObject instanceof String) {
	            log.warn("recordList is String type");
	            isParsingError = true;
	            apiResponse = handleStringRecordListCase();
	        } else {
	            log.warn("Unexpected recordList type: " + recordListObject.getClass().getSimpleName());
	            isParsingError = true;
	            apiResponse = handleUnexpectedRecordListType();
	        }
	        // Each failed shape check returns its error response here, before any record is read.
	        if (isParsingError) {
	            return apiResponse;
	        }
	        if (records != null) {
	            for (int i = 0; i < records.length(); i++) {
	                JSONObject record = records.getJSONObject(i);
	                // A fresh ScholarshipVo per record; the rownum read below is discarded and
	                // serves only as a check, and its failure drops every record parsed so far.
	                ScholarshipVo scholarshipVo = new ScholarshipVo();
	                // rownum 필드가 없거나 숫자가 아니면 JSONException 발생
	                record.getInt("rownum");
	                // item must convert to an array; getJSONArray throws otherwise, which turns
	                // the whole response into the parsing-error result.
	                JSONArray items = record.getJSONArray("item");
	                for (int j = 0; j < items.length(); j++) {
	                    JSONObject item = items.getJSONObject(j);
	                    String metaCode = item.getString("metaCode");
	                    // All items of one record write into the same ScholarshipVo, so when a
	                    // metaCode repeats, the later item's content replaces the earlier one.
	                    populateScholarshipVo(metaCode, item, scholarshipVo);
	                }
	                scholarshipVoList.add(scholarshipVo);
	            }
	        }
	    } catch (JSONException e) {
	        // Any JSONException in the loop discards the partial list and replaces the result with
	        // the fixed parsing-error response.
	        log.error("JSON 파싱 오류: " + e);
	        isParsingError = true;
	        apiResponse = handleJsonParsingError();
	    }
	    // Reached only when every record parsed; errorDetail is optional, so errorCode and
	    // errorMessage stay null when the response has none.
	    if (!isParsingError) {
	        String errorCode = null;
	        String errorMessage = null;
	        if (errorDetail != null) {
	            // When errorDetail exists, both errorCode and errorMessage must be present, or get
	            // throws JSONException here, outside the try.
	            errorCode = errorDetail.get("errorCode").toString();
	            errorMessage = errorDetail.get("errorMessage").toString();
	        }
	        ApiResponse.Builder builder = new ApiResponse.Builder(statusCode, statusMessage)
	                .scholarshipVoList(scholarshipVoList)
	                .resultSummary(resultSummaryVo)
	                .parameterData(parameterDataVo)
	                .errorCode(errorCode)
	                .errorMessage(errorMessage);
	        // The raw metaData object is passed to build alongside the parsed parts; the error
	        // helpers pass null instead.
	        apiResponse = builder.build(metaData);
	    } 
	    return apiResponse;
	}
	/**
	 * org.json's XML conversion turns element text that looks numeric into Number values, which
	 * the Integer casts and getInt calls depend on.
	 */
	private static JSONObject toJsonOfXml(String str) {
		return XML.toJSONObject(str);
	}
	
	// 결과 요약 객체 생성
    private static ScholarshipVo buildResultSummaryVo(JSONObject resultSummary) {
        ScholarshipVo resultSummaryVo = new ScholarshipVo();
        // getInt throws JSONException for a non-numeric value, and since this runs before the try
        // in parsingResponse, the exception reaches the caller; a TotalCount of 25 is stored as
        // "25".
        resultSummaryVo.setTotalCount(String.valueOf(resultSummary.getInt("TotalCount")));
        resultSummaryVo.setStatusCode(String.valueOf(resultSummary.getInt("statusCode")));
        return resultSummaryVo;
    }
    // 매개변수 데이터 객체 생성
    private static ScholarshipVo buildParameterDataVo(JSONObject parameterData) {
        ScholarshipVo parameterDataVo = new ScholarshipVo();
        // curPage and rowCount are required numeric values, stored as strings such as "1" and
        // "10".
        parameterDataVo.setCurPage(String.valueOf(parameterData.getInt("curPage")));
        parameterDataVo.setRowCount(String.valueOf(parameterData.getInt("rowCount")));
        return parameterDataVo;
    }
    // ScholarshipVo 객체 생성 및 데이터 설정
    private static void populateScholarshipVo(String metaCode, JSONObject item, ScholarshipVo scholarshipVo) {
        if (item.has("content")) {
            Object content = item.get("content");
            if (content != null && !content.toString().isEmpty()) {
                scholarshipVo.setMetaCode(metaCode);
                scholarshipVo.setContent(content.toString());
                // Matching is case-sensitive, so a code such as "title" in lower case falls to
                // default and sets only metaCode and content.
                switch (metaCode) {
                    case "ContentURL":
                        scholarshipVo.setContentURL(content.toString());
                        break;
                    case "MobileURL":
                        scholarshipVo.setMobileURL(content.toString());
                        break;
                    case "JournalName":
                        scholarshipVo.setJournalName(content.toString());
                        break;
                    case "Author":
                        scholarshipVo.setAuthor(content.toString());
                        break;
                    case "Publisher":
                        scholarshipVo.setPublisher(content.toString());
                        break;
                    case "Pubyear":
                        scholarshipVo.setPubyear(content.toString());
                        break;
                    case "Nation":
                    	scholarshipVo.setNation(content.toString());
                        break;
                    case "NationCode":
                        scholarshipVo.setNationCode(content.toString());
                        break;
                    case "Applicants":
                        scholarshipVo.setApplicants(content.toString());
                        break;
                    case "ApplNum":
                        scholarshipVo.setApplNum(content.toString());
                        break;
                    case "ApplDate":
                        scholarshipVo.setApplDate(content.toString());
                        break;
                    case "Title":
                        scholarshipVo.setTitle(content.toString());
                        break;
                    case "Subject":
                        scholarshipVo.setSubject(content.toString());
                        break;
                    case "RegDate":
                        scholarshipVo.setRegDate(content.toString());
                        break;
                    default:
                        // 그 밖의 메타 코드는 개별 필드를 설정하지 않음
                        break;
                };
            };
        };
    };
    
    /**
     * Like the other two error helpers, this returns status -1 with an empty record list and no
     * resultSummary or parameterData.
     */
    private static ApiResponse handleStringRecordListCase() {
        // String 타입 recordList: 오류 응답 반환
        return new ApiResponse.Builder(-1, "String recordList case not handled")
                .scholarshipVoList(Collections.emptyList())
                .errorCode("CUSTOM_ERROR_CODE")
                .errorMessage("Custom error message for string recordList case")
                .build(null); // metaData가 필요 없는 경우 null 전달
    };

    private static ApiResponse handleUnexpectedRecordListType() {
        // 예상치 못한 recordList 타입 처리
        return new ApiResponse.Builder(-1, "Unexpected recordList type not handled")
                .scholarshipVoList(Collections.emptyList())
                .errorCode("CUSTOM_ERROR_CODE")
                .errorMessage("Custom error message for unexpected recordList type")
                .build(null); // metaData가 필요 없는 경우 null 전달
    };

    /**
     * Used both when recordList lacks a record field and when parsingResponse catches a
     * JSONException while reading records.
     */
    private static ApiResponse handleJsonParsingError() {
        return new ApiResponse.Builder(-1, "JSON parsing error")
                .scholarshipVoList(Collections.emptyList())
                .errorCode("CUSTOM_ERROR_CODE")
                .errorMessage("Custom error message for JSON parsing error")
                .build(null); // metaData가 필요 없는 경우 null 전달
    };
}
