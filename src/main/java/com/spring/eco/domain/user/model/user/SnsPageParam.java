/*
 * Carries an SNS and page-return values and is built through Lombok's builder. isValidParam needs
 * an SNS and a non-empty pageReturnUri, and ignores snsId and returnReferer.
 */
package com.spring.eco.domain.user.model.user;

import com.spring.eco.domain.user.model.code.SNS;
import com.spring.eco.global.utils.object.EcoStringUtil;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class SnsPageParam {
    SNS sns;
    String snsId;
    String pageReturnUri;
    String returnReferer;

    public boolean isValidParam() {
        return this.getSns() != null &&
                !EcoStringUtil.isEmpty(this.getPageReturnUri());
    }
}
