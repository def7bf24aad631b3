/*
 * Carries the outcome of a scholarship API call: a status code and message, an optional error code
 * and text, the ScholarshipVo list, summary and parameter data, and metadata JSON. It is assembled
 * through Builder, whose constructor requires the status code and message. Callers check isError()
 * before reading results.
 */
package com.spring.eco.global.infra.scholarship.model.response;

import com.spring.eco.domain.search.model.ScholarshipVo;

import java.util.List;

import org.json.JSONObject;

public class ApiResponse {
    Integer statusCode;
    String statusMessage;
    String errorCode;
    String errorMessage;
    /**
     * Left null, not an empty list, when the builder's scholarshipVoList setter is not called, so
     * callers must check for null.
     */
    List<ScholarshipVo> scholarshipVoList;
    ScholarshipVo resultSummary;
    ScholarshipVo parameterData;
    /**
     * Not copied by the constructor. Only Builder.build(JSONObject) sets it, so build() leaves it
     * null.
     */
    JSONObject metaData;

    public ApiResponse(Builder builder){
        this.statusCode = builder.statusCode;
        this.statusMessage = builder.statusMessage;
        this.errorCode = builder.errorCode;
        this.errorMessage = builder.errorMessage;
        this.scholarshipVoList = builder.scholarshipVoList;
        this.resultSummary = builder.resultSummary;
        this.parameterData = builder.parameterData;
    }

    public boolean isError(){
        // Success needs a non-null code equal to 200. For example, 200 gives false, while 500 or a
        // null code gives true.
        boolean success = this.statusCode != null && (this.statusCode == 200 || "200".equals(this.statusCode.toString().trim()));
        return !success;
    }

    public List<ScholarshipVo> getScholarshipVoList(){
        return this.scholarshipVoList;
    }

    public ScholarshipVo getResultSummary(){
        return this.resultSummary;
    }

    public ScholarshipVo getParameterData(){
        return this.parameterData;
    }


    public Integer getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public JSONObject getMetaData() {
        return metaData;
    }


    public static class Builder {
        Integer statusCode;
        String statusMessage;
        String errorCode;
        String errorMessage;

        List<ScholarshipVo> scholarshipVoList;
        ScholarshipVo resultSummary;
        ScholarshipVo parameterData;

        /**
         * The status code and message are the only required values; error fields and result data
         * default to null.
         */
        public Builder(Integer statusCode, String statusMessage){
            this.statusCode = statusCode;
            this.statusMessage = statusMessage;
        }

        public Builder errorCode(String errorCode){
            this.errorCode = errorCode;
            return this;
        }

        public Builder errorMessage(String errorMessage){
            this.errorMessage = errorMessage;
            return this;
        }

        public ApiResponse build(){
            return new ApiResponse(this);
        }

        /**
         * Sets metaData on the built object after construction, because the Builder has no
         * metaData field of its own.
         */
        public ApiResponse build(JSONObject metaData){
            ApiResponse apiResponse = new ApiResponse(this);
            apiResponse.metaData = metaData;
            return apiResponse;
        }

        public Builder scholarshipVoList(List<ScholarshipVo> scholarshipVoList){
            this.scholarshipVoList = scholarshipVoList;
            return this;
        }

        public Builder resultSummary(ScholarshipVo resultSummary){
            this.resultSummary = resultSummary;
            return this;
        }

        public Builder parameterData(ScholarshipVo parameterData){
            this.parameterData = parameterData;
            return this;
        }
    }
}
