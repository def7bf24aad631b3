package com.spring.eco.global.infra.mail.model;

/**
 * The kinds of mail the portal sends: each fixes the subject and the Thymeleaf view that renders
 * the body.
 */
public enum MailType {

    FIND_ID("[예시온라인서재] 아이디 찾기 안내", "thymeleaf/email-template/find-id"),     // template data: id
    FIND_PW("[예시온라인서재] 임시 비밀번호 안내", "thymeleaf/email-template/find-pw");   // template data: code

    private final String subject;
    private final String templateName;

    MailType(String subject, String templateName) {
        this.subject = subject;
        this.templateName = templateName;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * The view name of the body, resolved like a controller's view (templates/NAME.html).
     */
    public String getTemplateName() {
        return templateName;
    }
}
