package com.spring.eco.global.infra.sms.talk.model;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The notice talk templates registered with the messaging agent: the template code and its text.
 * Each #{...} placeholder of the text takes the next value of the request's template data, in
 * order.
 */
public enum TalkTemplate {

    USER_JOIN("TK01", "#{이름}님, 예시온라인서재 회원가입을 환영합니다. 로그인 후 이용해주세요."),
    USER_FIND_PASS("TK02", "#{이름}님(#{아이디}), 예시온라인서재 계정 임시 비밀번호는 #{임시비밀번호}입니다. 로그인 후 비밀번호를 변경해주세요."),
    USER_CHANGE_PASS("TK03", "#{이름}님의 예시온라인서재 비밀번호가 변경되었습니다. 본인이 변경한 내용이 아니라면 연락 주시면 확인 후 도움을 드리도록 하겠습니다."),
    USER_FIND_ID("TK04", "#{이름}님, 예시온라인서재 아이디는 #{아이디}입니다."),
    USER_INFO_EDIT("TK05", "#{이름}님의 예시온라인서재 회원정보가 수정되었습니다. 본인이 변경한 내용이 아니라면 연락 주시면 확인 후 도움을 드리도록 하겠습니다."),
    USER_WITHDRAW("TK06", "#{이름}님의 예시온라인서재 회원탈퇴가 처리되었습니다. 이용해 주셔서 감사합니다."),
    USER_QNA_ANSWER("TK07", "#{이름}님께서 예시온라인서재에 문의하신 글에 답변이 등록되었습니다.");

    private static final Pattern PLACEHOLDER = Pattern.compile("#\\{[^}]*}");

    private final String code;
    private final String text;

    TalkTemplate(String code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    /**
     * How many values the text takes.
     */
    public int getPlaceholderCount() {
        Matcher matcher = PLACEHOLDER.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /**
     * The text with the placeholders replaced by the values in order; the caller checks first that
     * there are exactly getPlaceholderCount() values.
     */
    public String fill(List<String> values) {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuilder sb = new StringBuilder();
        int index = 0;
        while (matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement(values.get(index++)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
