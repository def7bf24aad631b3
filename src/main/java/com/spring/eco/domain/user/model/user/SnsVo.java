/*
 * Plain mutable value holding an SNS code, a name and a link flag string. There is no validation,
 * and callers set and read it field by field.
 */
package com.spring.eco.domain.user.model.user;

public class SnsVo {
    private String snsCode;
    private String snsName;
    private String snsLinkYn;

    public String getSnsCode() {
        return snsCode;
    }

    public String getSnsName() {
        return snsName;
    }

    public String getSnsLinkYn() {
        return snsLinkYn;
    }

    public void setSnsCode(final String snsCode) {
        this.snsCode = snsCode;
    }

    public void setSnsName(final String snsName) {
        this.snsName = snsName;
    }

    public void setSnsLinkYn(final String snsLinkYn) {
        this.snsLinkYn = snsLinkYn;
    }
}
