package com.spring.eco.global.config.security.consts;

import lombok.NonNull;

public class CSPPolicy {

    private static final String EWHA = "research.campus.example";
    private static final String AUDIEN = "wasp.audien.com";
    private static final String OVERDRIVE = "cyberlibrary.overdrive.com";
    private static final String DEV_ECO = "staging.vendor.example";
    private static final String DAUM = "*.daumcdn.net";
    private static final String DAUM_MAP = "*.map.daum.net";
    private static final String DAUM_CDN_IMAGE = "*.daumcdn.net";
    private static final String SELF = "'self'";
    private static final String CYBER_ALL = "*.portal.example";
    private static final String INICIS = "*.inicis.com";
    private static final String KMC = "*.kmcert.com";
    private static final String GOOGLE_FONT1 = "*.googleapis.com";
    private static final String GOOGLE_FONT2 = "*.gstatic.com";
    private static final String KAKAO_API = "*.kakao.com";
    private static final String NAVER_IMAGE = "*.pstatic.net";
    private static final String ALADIN_IMAGE = "*.aladin.co.kr";
    private static final String KAKAO_IMAGE = "*.kakaocdn.net";
    private static final String KYOBO_IMAGE = "*.kyobobook.co.kr";
    private static final String NAVER = "*.naver.com";
    private static final String KAKAO = "*.kakao.com";
    private static final String FACEBOOK = "*.facebook.com";
    private static final String APPLE = "*.apple.com";
    private static final String YOUTUBE = "*.youtube.com";

    private static final String endCSP = ";";

    /**
     * CSP 의 application 대상
     * connect : XHR
     */
    public static String getPolicy() {
        StringBuilder cspPolicy = new StringBuilder();
        /*
            script-src 'self': allows loading resources from the same origin (same scheme, host and port)
            script-src 자사 도메인
            script-src *.daumcdn.net : 다음 지도
            script-src 'unsafe-inline' : allows use of inline resources, such as inline <script> elements,
            javascript:URLs
        */
        policyAppend(cspPolicy, createPolicy(CSPType.SCRIPT, SELF, CYBER_ALL, DAUM, KAKAO_API, "'unsafe-inline'"));
        /*
            style-src 'self' 자사 도메인
            style-src *.googleapis.com : google font 서비스
            style-src *.gstatic.com: google font 적용 서비스
            style-src data:: 인코딩된 파일 바로 적용 서비스
        */
        policyAppend(cspPolicy, createPolicy(CSPType.STYLE, SELF, CYBER_ALL, GOOGLE_FONT1, "data:", GOOGLE_FONT2));
        /*
            connect-src 'self' : allows to make (XMLHttpRequest, WebSocket and EventSource)
            connect-src 자사 도메인
            connect-src *.daumcdn.net
        */
        policyAppend(cspPolicy, createPolicy(CSPType.CONNECT, SELF, CYBER_ALL, EWHA, DAUM, KAKAO_API, AUDIEN, OVERDRIVE, DEV_ECO));
        /*
            img-src 'self' data:
            img-src *.pstatic.net : naver image
            img-src *.aladin.co.kr
            img-src *.kakaocdn.net : 카카오 이미지 CDN
            img-src *.daumcdn.net : 다음 이미지 CDN
            img-src *.kyobobook.co.kr : 교보문고 이미지
        */
        policyAppend(cspPolicy, createPolicy(CSPType.IMG,SELF, CYBER_ALL, "data:",NAVER_IMAGE, ALADIN_IMAGE
                , KAKAO_IMAGE, DAUM_CDN_IMAGE, KYOBO_IMAGE));
        /*
            font-src 'self' 자사 도메인 *.googleapis.com: google font
            font-src *.gstatic.com: google font 적용 서비스
        */
        policyAppend(cspPolicy, createPolicy(CSPType.FONT, SELF, CYBER_ALL, GOOGLE_FONT1, "data:", GOOGLE_FONT2));
        /*
            object-src 'self': allows loading resources from the same origin (same scheme, host and port)
        */
        policyAppend(cspPolicy, createPolicy(CSPType.OBJECT, SELF, CYBER_ALL, KAKAO_API));
        /*
            media-src
        */
        policyAppend(cspPolicy, createPolicy(CSPType.MEDIA, SELF, CYBER_ALL));
        /*
            frame-src 'self' : allows loading resources from the same origin (same scheme, host and port)
            frame-src domain
            frame-src *.map.daum.net => 다음 지도
         */
        String frame = createPolicy(CSPType.FRAME, SELF, CYBER_ALL, DAUM_MAP, KAKAO_API, EWHA, INICIS, KMC
                , NAVER, KAKAO, FACEBOOK , APPLE, YOUTUBE);

        /*
            form-action 'self'
         */
        String formPolicy = createPolicy(CSPType.FORM, SELF, CYBER_ALL, INICIS, KAKAO_API, KMC
                , NAVER, KAKAO, FACEBOOK, APPLE);

        policyAppend(cspPolicy, frame);
        policyAppend(cspPolicy, formPolicy);
        return cspPolicy.toString();
    }

    private static void policyAppend(StringBuilder cspPolicy, String policy) {
        cspPolicy.append(policy);
        cspPolicy.append(endCSP);
    }

    private static String createPolicy(@NonNull CSPType cspType, final String... values) {
        StringBuilder cspPolicy = new StringBuilder();
        cspPolicy.append(cspType.getType());
        for (final String value : values) {
            cspPolicy.append(" ");
            cspPolicy.append(value);
        }

        return cspPolicy.toString();
    }
}
