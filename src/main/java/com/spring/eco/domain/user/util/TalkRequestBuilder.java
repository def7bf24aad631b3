/*
 * Builds TalkRequest messages for user account events: sign-up, found ID, temporary password,
 * password change, Q&A answer, info edit and withdrawal. Each factory fills a template parameter
 * list in a fixed order. It then sets the matching TalkTemplate on a TALK-type builder for the
 * phone number, with LONG_SMS as fail-call type and isRequireFast false. If the caller passes no
 * SMS text (null or empty, as EcoStringUtil.isEmpty decides), a Korean default is built from the
 * user name, the site name constant and the event's values. Overloads without smsMessage pass null
 * to get that default.
 */
package com.spring.eco.domain.user.util;

import com.spring.eco.global.infra.sms.talk.model.TalkFailCallType;
import com.spring.eco.global.infra.sms.talk.model.TalkRequest;
import com.spring.eco.global.infra.sms.talk.model.TalkTemplate;
import com.spring.eco.global.infra.sms.talk.model.TalkType;
import com.spring.eco.global.utils.object.EcoStringUtil;

import java.util.ArrayList;

import lombok.NonNull;

public class TalkRequestBuilder {
    /**
     * Set as the link only by userJoin, findUserPassword and qnaAnswer; the other factories set no
     * link.
     */
    private static final String DEFAULT_SITE_URL = "https://www.portal.example/web";
    /**
     * Used in every default SMS text, so changing it changes all of them but not the template
     * data.
     */
    private static final String DEFAULT_SITE_NAME = "예시온라인서재";

    /**
     * Sign-up notice; the template data is just the user name, which the default SMS text also
     * uses.
     */
    public static TalkRequest userJoin(@NonNull String userName, @NonNull String userPhone, String smsMessage) {
        final ArrayList<String> templateData = new ArrayList<>();
        templateData.add(userName);

        // Holds the message type and recipient phone; the template, data and options are chained
        // onto this builder before build().
        final TalkRequest.Builder requestBuilder = new TalkRequest.Builder(TalkType.TALK, userPhone);

        // Sets the USER_JOIN template, normal priority, LONG_SMS fail-call type and the site link.
        requestBuilder.template(TalkTemplate.USER_JOIN)
            .templateData(templateData)
            .isRequireFast(false)
            .failCallType(TalkFailCallType.LONG_SMS)
            .link(DEFAULT_SITE_URL);

        // A non-empty caller message wins; otherwise, for example, userName "홍길동" gives "홍길동님,
        // 환영합니다. " followed by the site name and the login notice.
        if (!EcoStringUtil.isEmpty(smsMessage)) {
            requestBuilder.smsMessage(smsMessage);
        } else {
            String msg = userName + "님, 환영합니다. " + DEFAULT_SITE_NAME + "에서 로그인 후 이용해주세요.";
            requestBuilder.smsMessage(msg);
        }

        return requestBuilder.build();
    }

    public static TalkRequest userJoin(@NonNull String userName, @NonNull String userPhone) {
        // Passing null selects the default welcome text.
        return userJoin(userName, userPhone, null);
    }

    /**
     * Template data is the name, then the found ID, in that order; the same ID also appears in the
     * default SMS text.
     */
    public static TalkRequest findUserId(@NonNull String userName, @NonNull String findId, @NonNull String userPhone, String smsMessage) {
        final ArrayList<String> templateData = new ArrayList<>();
        templateData.add(userName);
        templateData.add(findId);

        final TalkRequest.Builder requestBuilder = new TalkRequest.Builder(TalkType.TALK, userPhone);

        // No link is set for this template, unlike userJoin.
        requestBuilder.template(TalkTemplate.USER_FIND_ID)
            .templateData(templateData)
            .failCallType(TalkFailCallType.LONG_SMS)
            .isRequireFast(false);

        if (!EcoStringUtil.isEmpty(smsMessage)) {
            requestBuilder.smsMessage(smsMessage);
        } else {
            // Example: userName "홍길동" and findId "hong01" give "홍길동님, " + site name + " 아이디는
            // hong01입니다.".
            String msg = userName + "님, " + DEFAULT_SITE_NAME + " 아이디는 " + findId + "입니다.";
            requestBuilder.smsMessage(msg);
        }

        return requestBuilder.build();
    }

    public static TalkRequest findUserId(@NonNull String userName, @NonNull String findId, @NonNull String userPhone) {
        return findUserId(userName, findId, userPhone, null);
    }


    /**
     * Template data order is name, user ID, temporary password; the default SMS uses the name and
     * temporary password but not userId.
     */
    public static TalkRequest findUserPassword(@NonNull String userName, @NonNull String userId, @NonNull String tempPassword, @NonNull String userPhone, String smsMessage) {
        final ArrayList<String> templateData = new ArrayList<>();
        templateData.add(userName);
        templateData.add(userId);
        templateData.add(tempPassword);

        final TalkRequest.Builder requestBuilder = new TalkRequest.Builder(TalkType.TALK, userPhone);

        requestBuilder.template(TalkTemplate.USER_FIND_PASS)
            .templateData(templateData)
            .isRequireFast(false)
            .failCallType(TalkFailCallType.LONG_SMS)
            .link(DEFAULT_SITE_URL);

        if (!EcoStringUtil.isEmpty(smsMessage)) {
            requestBuilder.smsMessage(smsMessage);
        } else {
            // With no custom message, the temporary password is written into the SMS text itself.
            String msg = userName + "님, " + DEFAULT_SITE_NAME + " 계정 임시 비밀번호는 " + tempPassword + "입니다. 로그인 후 비밀번호를 변경해주세요.";
            requestBuilder.smsMessage(msg);
        }

        return requestBuilder.build();
    }

    public static TalkRequest findUserPassword(@NonNull String userName, @NonNull String userId, @NonNull String tempPassword, @NonNull String userPhone) {
        return findUserPassword(userName, userId, tempPassword, userPhone, null);
    }

    /**
     * USER_CHANGE_PASS notice with only the name as template data and no link.
     */
    public static TalkRequest changeUserPassword(@NonNull String userName, @NonNull String userPhone, String smsMessage) {
        final ArrayList<String> templateData = new ArrayList<>();
        templateData.add(userName);

        final TalkRequest.Builder requestBuilder = new TalkRequest.Builder(TalkType.TALK, userPhone);

        requestBuilder.template(TalkTemplate.USER_CHANGE_PASS)
            .templateData(templateData)
            .failCallType(TalkFailCallType.LONG_SMS)
            .isRequireFast(false);

        if (!EcoStringUtil.isEmpty(smsMessage)) {
            requestBuilder.smsMessage(smsMessage);
        } else {
            String msg = userName + "님의 " + DEFAULT_SITE_NAME + " 회원정보가 수정되었습니다. 본인이 변경한 내용이 아니라면 연락 주시면 확인 후 도움을 드리도록 하겠습니다.";
            requestBuilder.smsMessage(msg);
        }

        return requestBuilder.build();
    }

    public static TalkRequest changeUserPassword(@NonNull String userName, @NonNull String userPhone) {
        return changeUserPassword(userName, userPhone, null);
    }

    /**
     * Q&A answer notice with the name as data and the site link; callers pass null for smsMessage
     * to get the default text.
     */
    public static TalkRequest qnaAnswer(@NonNull String userName, @NonNull String userPhone, String smsMessage) {
        final ArrayList<String> templateData = new ArrayList<>();
        templateData.add(userName);

        final TalkRequest.Builder requestBuilder = new TalkRequest.Builder(TalkType.TALK, userPhone);

        requestBuilder.template(TalkTemplate.USER_QNA_ANSWER)
            .templateData(templateData)
            .failCallType(TalkFailCallType.LONG_SMS)
            .isRequireFast(false)
            .link(DEFAULT_SITE_URL);

        if (!EcoStringUtil.isEmpty(smsMessage)) {
            requestBuilder.smsMessage(smsMessage);
        } else {
            String msg = userName + "님께서 " + DEFAULT_SITE_NAME + " 문의하신 글에 답변이 등록되었습니다. ";
            requestBuilder.smsMessage(msg);
        }

        return requestBuilder.build();
    }

    /**
     * USER_INFO_EDIT notice with only the name as data and no link.
     */
    public static TalkRequest editUserInfo(@NonNull String userName, @NonNull String userPhone, String smsMessage) {
        final ArrayList<String> templateData = new ArrayList<>();
        templateData.add(userName);

        final TalkRequest.Builder requestBuilder = new TalkRequest.Builder(TalkType.TALK, userPhone);

        requestBuilder.template(TalkTemplate.USER_INFO_EDIT)
            .templateData(templateData)
            .failCallType(TalkFailCallType.LONG_SMS)
            .isRequireFast(false);

        if (!EcoStringUtil.isEmpty(smsMessage)) {
            requestBuilder.smsMessage(smsMessage);
        } else {
            String msg = userName + "님의 " + DEFAULT_SITE_NAME + " 회원정보가 수정되었습니다. 본인이 변경한 내용이 아니라면 연락 주시면 확인 후 도움을 드리도록 하겠습니다.";
            requestBuilder.smsMessage(msg);
        }

        return requestBuilder.build();
    }

    public static TalkRequest editUserInfo(@NonNull String userName, @NonNull String userPhone) {
        return editUserInfo(userName, userPhone, null);
    }

    /**
     * Withdrawal notice with only the name as data and no link; the default text thanks the user
     * for using the site.
     */
    public static TalkRequest userWithdraw(@NonNull String userName, @NonNull String userPhone, String smsMessage) {
        final ArrayList<String> templateData = new ArrayList<>();
        templateData.add(userName);

        final TalkRequest.Builder requestBuilder = new TalkRequest.Builder(TalkType.TALK, userPhone);

        requestBuilder.template(TalkTemplate.USER_WITHDRAW)
            .templateData(templateData)
            .failCallType(TalkFailCallType.LONG_SMS)
            .isRequireFast(false);

        if (!EcoStringUtil.isEmpty(smsMessage)) {
            requestBuilder.smsMessage(smsMessage);
        } else {
            String msg = userName + "님의 " + DEFAULT_SITE_NAME + " 회원탈퇴가 처리되었습니다. 이용해 주셔서 감사합니다.";
            requestBuilder.smsMessage(msg);
        }

        return requestBuilder.build();
    }

    /**
     * Null smsMessage selects the withdrawal default text.
     */
    public static TalkRequest userWithdraw(@NonNull String userName, @NonNull String userPhone) {
        return userWithdraw(userName, userPhone, null);
    }
}
