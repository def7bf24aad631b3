/*
 * Builds a verification request. The Builder fixes the client id, the combined URL code, a
 * generated request number, the current time and the method code, then build joins them with the
 * optional fields into the slash-separated trCert and creates the request. encrypt must be called
 * afterwards to fill securityRequest; until then getSecurityRequest returns null. Encryption runs
 * twice: a fixed-layout request string is encrypted and digested, then ciphertext, digest and
 * extendVar are joined with slashes and encrypted and digested again.
 */
package com.spring.eco.global.infra.authme.kmc.model;

import com.spring.eco.global.infra.authme.kmc.consts.KmcAuthType;
import com.spring.eco.global.infra.authme.kmc.consts.KmcURLCode;
import com.spring.eco.global.infra.authme.kmc.encrypt.KmcEncrypt;
import com.spring.eco.global.infra.authme.kmc.utils.KmcUtil;
import com.spring.eco.global.utils.object.EcoDateUtil;
import com.spring.eco.global.utils.object.EcoStringUtil;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KmcRequest {
    private static final Logger log = LoggerFactory.getLogger(KmcRequest.class);

    private final String cpId;           // CP 아이디
    private final String urlCode;        // 사용 서비스 URL
    private final String certNum;        // 요청 번호
    private final String requestDate;    // 요청 일시
    private final String certMet;        // 인증수단코드
    // isdn, hashvalue 라고도 불림
    // 메시지 타입 + 단말기 전화번호 + 요청고유번호 의 조합(위변조방지)
    private final String plusInfo;
    private final String extendVar;      // 결과파라미터 암호화여부 및 리턴을 위한 파라미터
    
    /**
     * Plain slash-joined string made by Builder.setTrCert; it is not the string that encrypt
     * encrypts.
     */
    private final String trCert;
    private final String trUrl;
    private final String trAdd; //iframe yn
    
    private final String trVer;

    /**
     * Becomes true only when trVer is exactly "V2"; any other version leaves it false.
     */
    private boolean isTokenVersion = false;

    /**
     * Remains null until encrypt runs; each later call replaces it.
     */
    private SecurityRequest securityRequest;

    private KmcRequest(Builder builder) {
        cpId = builder.cpId;
        urlCode = builder.urlCode;
        certNum = builder.certNum;
        requestDate = builder.requestDate;
        certMet = builder.certMet;
        plusInfo = builder.plusInfo;
        extendVar = builder.extendVar;
        trCert = builder.trCert;
        trUrl = builder.trUrl;
        trAdd = builder.trAdd;
        
        // When EcoStringUtil.isEmpty reports the version empty, trVer is stored as null instead of
        // the given value.
        if(!EcoStringUtil.isEmpty(builder.trVer)) {
        	trVer = builder.trVer;
        	if("V2".equals(trVer)){isTokenVersion = true;}
        }else {
        	trVer = null;
        }
    }

    public void encrypt() {

        // combineRequestString leaves out plusInfo, extendVar and trAdd, so this differs from
        // trCert whenever those are set.
        final String encTargetString = combineRequestString();

        KmcEncrypt kmcEncrypt = new KmcEncrypt();

        KmcEncrypt.KMCEncryptResult result = kmcEncrypt.encrypt(encTargetString, "");

        String encData = result.getResultData();
        String hmacData = result.getHmacData();

        // If extendVar was never set, an empty value is appended here.
        String realRequestData = encData + "/" + hmacData + "/" + (extendVar == null ? "" : extendVar);

        // Second pass: the outer ciphertext and its digest are what SecurityRequest carries.
        result = kmcEncrypt.encrypt(realRequestData, "");

        securityRequest = new SecurityRequest(result.getResultData(), result.getHmacData());
    }

    /**
     * Joins the five base fields, then eight slashes for empty middle fields and a sixteen-zero
     * field; id "C1", URL code "AB001", number "N", date "D" and method "M" give
     * "C1/AB001/N/D/M////////0000000000000000".
     */
    private String combineRequestString() {
        final String baseInfo = cpId + "/" + urlCode + "/" + certNum + "/" + requestDate + "/" + certMet;

        final String defaultExtendVar = "0000000000000000";

        return baseInfo + "////////" + defaultExtendVar;
    }

    public String getCpId() {
        return cpId;
    }

    public String getUrlCode() {
        return urlCode;
    }

    public String getCertNum() {
        return certNum;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getCertMet() {
        return certMet;
    }

    public String getPlusInfo() {
        return plusInfo;
    }

    public String getExtendVar() {
        return extendVar;
    }

    public String getTrCert() {
        return trCert;
    }

    public String getTrUrl() {
        return trUrl;
    }

    public String getTrAdd() {
        return trAdd;
    }

    public String getTrVer() {
        return trVer;
    }

    public boolean isTokenVersion() {
        return isTokenVersion;
    }

    public SecurityRequest getSecurityRequest() {
        return securityRequest;
    }

    public static class Builder {

        private final String cpId;           // CP 아이디
        private final String urlCode;        // 사용 서비스 URL
        private final String certNum;        // 요청 번호
        private final String requestDate;    // 요청 일시
        private final String certMet;        // 인증수단코드
        private final String trUrl;
        private final boolean isLocal;

        // optional parameter
        private String plusInfo;
        private String extendVar;
        private String trCert;
        
        private String trAdd;
        
        private String trVer;

        /**
         * Lombok rejects null for each annotated argument; the request number and timestamp are
         * taken when the builder is created, not when build is called.
         */
        public Builder(
                @NonNull String cpId,
                @NonNull String domainCode,
                @NonNull KmcURLCode urlCode,
                @NonNull KmcAuthType authType,
                @NonNull String resultURL,
                boolean isLocal
        ) {
            final String currentTimeStr = EcoDateUtil.getCurrentTimeStr();
            final String requestNum = KmcUtil.createRequestSuffixNum();

            this.cpId = cpId;
            final String subUrlCode = urlCode.getUrlCode();
            // Domain code followed by the service's URL code, e.g. "AB" and FIND_ID give "AB002".
            this.urlCode = domainCode + subUrlCode;
            this.certNum = requestNum;
            this.requestDate = currentTimeStr;
            this.certMet = authType.getCode();
            this.trUrl = resultURL;
            this.isLocal = isLocal;
        }

        // 단말기 전화번호
        public Builder plusInfo(String plusInfo) {
            this.plusInfo = plusInfo;
            return this;
        }

        // 결과 파라미터 암호화 등
        public Builder extendVar(String extendVar) {
            this.extendVar = extendVar;
            return this;
        }

        // iframe yn
        public Builder iframeYn(String trAdd) {
            this.trAdd = trAdd;
            return this;
        }
        
        // token version
        public Builder trVer(String versionValue) {
        	this.trVer = versionValue;
        	return this;
        }

        /**
         * Adds each of the five required fields with a trailing slash, then plusInfo, extendVar
         * and trAdd only when not null; with only trAdd "Y" set the string ends "M/Y/". Unset
         * fields leave no empty slot, so later fields shift position.
         */
        private void setTrCert() {
            final String divider = "/";

            String temp = cpId + divider;
            temp = temp + urlCode + divider;
            temp = temp + certNum + divider;
            temp = temp + requestDate + divider;
            temp = temp + certMet + divider;
            if (plusInfo != null) {
                temp = temp + plusInfo + divider;
            }

            if (extendVar != null) {
                temp = temp + extendVar + divider;
            }

            if (trAdd != null) {
                temp = temp + trAdd + divider;
            }

            trCert = temp;
        }

        /**
         * setTrCert must run before the constructor, which copies trCert; setters called after
         * build do not change the built request.
         */
        public KmcRequest build() {
            setTrCert();

            return new KmcRequest(this);
        }
    }

    /**
     * Holds the outer ciphertext and digest from encrypt's second pass.
     */
    public static class SecurityRequest {
        private final String encCert;
        private final String hmac;

        public SecurityRequest(String encCert, String hmac) {
            this.encCert = encCert;
            this.hmac = hmac;
        }

        public String getEncCert() {
            return encCert;
        }

        public String getHmac() {
            return hmac;
        }
    }
}
