package com.spring.eco.domain.common.service.email;

import com.spring.eco.domain.common.model.email.CyberEmail;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.mail.model.EmailMessage;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;
import org.thymeleaf.context.Context;
import org.thymeleaf.exceptions.TemplateEngineException;
import org.thymeleaf.spring5.ISpringTemplateEngine;

/**
 * Sends the portal's HTML mail: the body is the mail type's Thymeleaf template rendered with the
 * message's template data, sent through the SMTP server of spring.mail.*.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class EmailSendService {

    // 발신 주소. spring.mail.username is not set for the local SMTP server, so the sender is fixed here.
    private static final String FROM_ADDRESS = "noreply@portal.example";

    private final JavaMailSender mailSender;

    private final ISpringTemplateEngine templateEngine;

    /**
     * Sends at once. Failures (template, address or SMTP) are thrown as BusinessException, so the
     * caller's request fails with a message instead of reporting success.
     */
    public void sendEmail(CyberEmail cyberEmail) {
        EmailMessage message = cyberEmail.getEmailMessage();

        Context context = new Context(Locale.KOREA);
        if (message.getTemplateData() != null) {
            context.setVariables(message.getTemplateData());
        }

        try {
            String html = templateEngine.process(cyberEmail.getType().getTemplateName(), context);

            MimeMessage mimeMessage = mailSender.createMimeMessage();
            // A text, when given, goes along as the plain-text alternative of the HTML body.
            boolean hasText = message.getText() != null;
            MimeMessageHelper helper = new MimeMessageHelper(mimeMessage, hasText, StandardCharsets.UTF_8.name());
            helper.setFrom(FROM_ADDRESS);
            helper.setTo(message.getTo());
            helper.setSubject(message.getSubject());
            if (hasText) {
                helper.setText(message.getText(), html);
            } else {
                helper.setText(html, true);
            }

            mailSender.send(mimeMessage);
        } catch (MessagingException | MailException | TemplateEngineException e) {
            log.error("email send error : type={}", cyberEmail.getType(), e);
            throw new BusinessException("메일 발송에 실패하였습니다. 잠시 후 다시 시도해 주세요.", e);
        }
    }
}
