/*
 * Maps numeric classification codes to ten fixed Korean subject names. find turns the incoming
 * string into an int and pads it to three digits before comparing it with each constant's code.
 */
package com.spring.eco.domain.user.model.code.publicLib;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum KdcType {
    KDC00("000", "총류"),
    KDC01("001", "철학"),
    KDC02("002", "종교"),
    KDC03("003", "사회과학"),
    KDC04("004", "자연과학"),
    KDC05("005", "기술과학"),
    KDC06("006", "예술"),
    KDC07("007", "언어"),
    KDC08("008", "문학"),
    KDC09("009", "역사"),
    ;

    private static final Logger log = LoggerFactory.getLogger(KdcType.class);

    private final String code;
    private final String name;

    KdcType(final String code, final String name) {
        this.code = code;
        this.name = name;
    }

    public static KdcType find(final String code) {
        // Because of the parse and pad, "5", "05" and "005" all match KDC05. "12" becomes "012"
        // and returns null, and a null or non-numeric code throws NumberFormatException.
        String formatCode = String.format("%03d", Integer.parseInt(code));
        for (KdcType kdc : KdcType.values()) {
            if (kdc.getCode().equals(formatCode)) {
                return kdc;
            }
        }

        return null;
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }
}
