/*
 * Decrypts a returned rec_cert in the Builder constructor and reduces it to a status, a message,
 * the decrypted parameter and one result field. When the HMAC check passes, the decrypted text is
 * decrypted again and its tenth slash-separated field becomes certResultYn with message "OK";
 * otherwise certResultYn is "NOT_VALID" with a fixed message. resultMessage can be overridden
 * before build.
 */
package com.spring.eco.global.infra.authme.kmc.model;

import com.spring.eco.global.infra.authme.kmc.encrypt.KmcEncrypt;
import com.spring.eco.global.infra.authme.kmc.utils.KmcUtil;
import com.spring.eco.global.utils.object.EcoStringUtil;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KmcSimpleResponse {
    private static final Logger log = LoggerFactory.getLogger(KmcSimpleResponse.class);

    private final String resultMessage;

    private final KmcEncrypt.ValidStatus validStatus;

    private final String encParam;
    private final String kCertNum;
    private final String certResultYn;

    private KmcSimpleResponse(Builder builder) {
        resultMessage = builder.resultMessage;
        validStatus = builder.validStatus;
        encParam = builder.encParam;
        kCertNum = builder.kCertNum;
        certResultYn = builder.certResultYn;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public KmcEncrypt.ValidStatus getValidStatus() {
        return validStatus;
    }

    public String getEncParam() {
        return encParam;
    }

    public String getKCertNum() {
        return kCertNum;
    }

    public String getCertResultYn() {
        return certResultYn;
    }

    public static class Builder {

        private String resultMessage;
        KmcEncrypt.ValidStatus validStatus;
        private final String encParam;
        private final String kCertNum;
        private final String certResultYn;

        /**
         * Passes on whatever KmcUtil.decryptKmcResult throws; k_certNum is stored as given and not
         * compared with the decrypted data.
         */
        public Builder(String rec_cert, final String k_certNum) throws Exception {
            final KmcEncrypt.KmcDescryptResult kmcDescryptResult = KmcUtil.decryptKmcResult(rec_cert);

            final String encParam = kmcDescryptResult.getResultData();
            final KmcEncrypt.ValidStatus validStatus = kmcDescryptResult.getValidStatus();

            if (KmcEncrypt.ValidStatus.VALID == validStatus) {
                // Runs only after the digest matched, so a second decryption is never attempted on
                // data that failed the check.
                certResultYn = getOnlyResult(encParam);
                resultMessage = "OK";
            } else {
                certResultYn = "NOT_VALID";
                resultMessage = "비 정상 적인 접근 입니다.";
            }

            this.encParam = encParam;
            this.kCertNum = k_certNum;
            this.validStatus = validStatus;
        }

        public Builder resultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
            return this;
        }

        // 복호화한 결과 문자열에서 열 번째 필드만 꺼낸다
        private String getOnlyResult(@NonNull String encParam) {
            KmcEncrypt kmcEncrypt = new KmcEncrypt();
            final String tempDescrypt = kmcEncrypt.decryptString(encParam);

            // An empty second decryption returns null, so certResultYn can be null even when
            // validStatus is VALID.
            if (EcoStringUtil.isEmpty(tempDescrypt)) {
                return null;
            }

            // Each search starts one past the previous slash; for "a/b/c/d/e/f/g/h/i/Y/z" info9 is
            // 17 and info10 is 19, so the result is "Y".
            int info1 = tempDescrypt.indexOf("/");
            int info2 = tempDescrypt.indexOf("/", info1 + 1);
            int info3 = tempDescrypt.indexOf("/", info2 + 1);
            int info4 = tempDescrypt.indexOf("/", info3 + 1);
            int info5 = tempDescrypt.indexOf("/", info4 + 1);
            int info6 = tempDescrypt.indexOf("/", info5 + 1);
            int info7 = tempDescrypt.indexOf("/", info6 + 1);
            int info8 = tempDescrypt.indexOf("/", info7 + 1);
            int info9 = tempDescrypt.indexOf("/", info8 + 1);
            int info10 = tempDescrypt.indexOf("/", info9 + 1);

            // With exactly nine slashes info10 is -1 and substring throws
            // StringIndexOutOfBoundsException.
            return tempDescrypt.substring(info9 + 1, info10);
        }

        public KmcSimpleResponse build() {
            return new KmcSimpleResponse(this);
        }
    }
}
