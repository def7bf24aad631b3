/*
 * Holds the identity data of a finished verification together with the encrypted trCert it came
 * from. Only encTrCert is required, through the Builder constructor; every other field is optional
 * and stays null unless its setter is called. build copies each builder field into a new immutable
 * response, so later setter calls on the same builder leave responses already built unchanged, and
 * one builder can produce several responses. The class does no parsing, decryption or checking
 * itself, so callers decide what each field holds.
 */
package com.spring.eco.global.infra.authme.kmc.model;

import lombok.NonNull;

public class KmcResponse {

    /**
     * The only field required at construction; the other fields are filled separately by the
     * caller.
     */
    private final String encTrCert;

    private final String certNum;        // 요청 시 보낸 인증번호
    private final String requestDate;    // 요청 시 보낸 일시
    private final String ci;             // CI(Connection value)
    private final String phoneNo;        // 전화번호
    private final String phoneCorp;      // 이통사 코드
    private final String birthDay;       // 생년월일 YYYYMMDD
    private final String gender;         // 성별
    private final String nation;         // 내/외국인 구분
    private final String name;           // 성명
    private final String result;         // 인증 결과
    private final String certMet;        // 인증수단코드
    private final String ip;             // IP
    private final String reserve1;       // 예비필드1
    private final String reserve2;       // 예비필드2
    private final String reserve3;       // 예비필드3
    private final String reserve4;       // 예비필드4
    private final String plusInfo;       // 결과전달 시 단말정보 전달
    private final String di;             // DI (Duplicate info)
    private final String extendVar;      // 결과데이터 해쉬값 검증 필드

    /**
     * Copies each builder field one for one with no checks, so any combination of set and unset
     * fields is accepted.
     */
    private KmcResponse(Builder builder) {
        encTrCert = builder.encTrCert;
        certNum = builder.certNum;
        requestDate = builder.requestDate;
        ci = builder.ci;
        phoneNo = builder.phoneNo;
        phoneCorp = builder.phoneCorp;
        birthDay = builder.birthDay;
        gender = builder.gender;
        nation = builder.nation;
        name = builder.name;
        result = builder.result;
        certMet = builder.certMet;
        ip = builder.ip;
        reserve1 = builder.reserve1;
        reserve2 = builder.reserve2;
        reserve3 = builder.reserve3;
        reserve4 = builder.reserve4;
        plusInfo = builder.plusInfo;
        di = builder.di;
        extendVar = builder.extendVar;
    }

    public String getEncTrCert() {
        return encTrCert;
    }

    public String getCertNum() {
        return certNum;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getCi() {
        return ci;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPhoneCorp() {
        return phoneCorp;
    }

    /**
     * Returned exactly as the builder received it; nothing here enforces the YYYYMMDD form noted
     * on the field.
     */
    public String getBirthDay() {
        return birthDay;
    }

    public String getGender() {
        return gender;
    }

    public String getNation() {
        return nation;
    }

    public String getName() {
        return name;
    }

    /**
     * Raw result string as set on the builder; nothing in this class reads it as success or
     * failure.
     */
    public String getResult() {
        return result;
    }

    /**
     * Raw method code; KmcAuthType.find can map it back to a constant and yields null for an
     * unknown code.
     */
    public String getCertMet() {
        return certMet;
    }

    public String getIp() {
        return ip;
    }

    public String getReserve1() {
        return reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public String getReserve4() {
        return reserve4;
    }

    public String getPlusInfo() {
        return plusInfo;
    }

    public String getDi() {
        return di;
    }

    /**
     * Returned as set; no hash comparison against the other fields takes place in this class.
     */
    public String getExtendVar() {
        return extendVar;
    }

    /**
     * Each setter returns the same builder, so calls chain, and a second call for the same field
     * overwrites the first.
     */
    public static class Builder {

        private final String encTrCert;
        private String certNum;        // 요청 시 보낸 인증번호
        private String requestDate;    // 요청 시 보낸 일시
        private String ci;             // CI(Connection value)
        private String phoneNo;        // 전화번호
        private String phoneCorp;      // 이동통신사
        private String birthDay;       // 생년월일 YYYYMMDD
        private String gender;         // 성별
        private String nation;         // 내/외국인 구분
        private String name;           // 성명
        private String result;         // 인증 결과
        private String certMet;        // 인증수단 (M:휴대폰, P:공동인증서, C:PASS)
        private String ip;             // ip
        private String reserve1;       // 예비필드1
        private String reserve2;       // 예비필드2
        private String reserve3;       // 예비필드3
        private String reserve4;       // 예비필드4
        private String plusInfo;       // 결과전달 시 단말정보 전달
        private String di;             // DI (Duplicate info)
        private String extendVar;      // 결과데이터 해쉬값 검증 필드

        /**
         * Lombok rejects a null encTrCert with a NullPointerException before the field is set.
         */
        public Builder(@NonNull String encTrCert) {
            this.encTrCert = encTrCert;
        }

        public Builder certNum(String certNum) {
            this.certNum = certNum;
            return this;
        }

        public Builder requestDate(String requestDate) {
            this.requestDate = requestDate;
            return this;
        }

        public Builder ci(String ci) {
            this.ci = ci;
            return this;
        }

        public Builder phoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
            return this;
        }

        public Builder phoneCorp(String phoneCorp) {
            this.phoneCorp = phoneCorp;
            return this;
        }

        public Builder birthDay(String birthDay) {
            this.birthDay = birthDay;
            return this;
        }

        public Builder gender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder nation(String nation) {
            this.nation = nation;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder result(String result) {
            this.result = result;
            return this;
        }

        /**
         * No check is made that the code is one of those defined in KmcAuthType.
         */
        public Builder certMet(String certMet) {
            this.certMet = certMet;
            return this;
        }

        public Builder ip(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder reserve1(String reserve1) {
            this.reserve1 = reserve1;
            return this;
        }

        public Builder reserve2(String reserve2) {
            this.reserve2 = reserve2;
            return this;
        }

        public Builder reserve3(String reserve3) {
            this.reserve3 = reserve3;
            return this;
        }

        public Builder reserve4(String reserve4) {
            this.reserve4 = reserve4;
            return this;
        }

        public Builder plusInfo(String plusInfo) {
            this.plusInfo = plusInfo;
            return this;
        }

        public Builder di(String di) {
            this.di = di;
            return this;
        }

        public Builder extendVar(String extendVar) {
            this.extendVar = extendVar;
            return this;
        }

        /**
         * May be called more than once; each call makes a new response from the builder's current
         * values.
         */
        public KmcResponse build() {
            return new KmcResponse(this);
        }
    }
}
