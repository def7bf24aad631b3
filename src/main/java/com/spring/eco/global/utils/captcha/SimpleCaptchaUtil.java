package com.spring.eco.global.utils.captcha;

import java.security.SecureRandom;

import javax.servlet.http.HttpSession;

/**
 * The session side of the 자동입력 방지문자: a new answer is kept in the session when the image is
 * drawn, and each answer can be checked once only.
 */
public final class SimpleCaptchaUtil {

    /**
     * The session attribute holding the answer of the last image drawn.
     */
    public static final String CAPTCHA_SESSION_KEY = "CB_CAPTCHA_ANSWER";

    // 혼동되는 문자(0/O, 1/I/L)는 뺀다.
    private static final char[] ANSWER_CHARS = "ABCDEFGHJKMNPQRSTUVWXYZ23456789".toCharArray();
    private static final int ANSWER_LENGTH = 5;
    private static final SecureRandom RANDOM = new SecureRandom();

    private SimpleCaptchaUtil() {
    }

    /**
     * A new random answer, stored in the session in place of any earlier one.
     */
    public static String createAnswer(HttpSession session) {
        StringBuilder sb = new StringBuilder(ANSWER_LENGTH);
        for (int i = 0; i < ANSWER_LENGTH; i++) {
            sb.append(ANSWER_CHARS[RANDOM.nextInt(ANSWER_CHARS.length)]);
        }
        String answer = sb.toString();
        session.setAttribute(CAPTCHA_SESSION_KEY, answer);
        return answer;
    }

    /**
     * True when the answer matches the one in the session, ignoring case and surrounding spaces.
     * The stored answer is removed whatever the result, so every try needs a new image; false when
     * no image was drawn for this session.
     */
    public static boolean isValidCaptcha(HttpSession session, String answer) {
        if (session == null) {
            return false;
        }
        Object stored = session.getAttribute(CAPTCHA_SESSION_KEY);
        session.removeAttribute(CAPTCHA_SESSION_KEY);

        if (!(stored instanceof String) || answer == null) {
            return false;
        }
        return ((String) stored).equalsIgnoreCase(answer.trim());
    }
}
