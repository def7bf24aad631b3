package com.spring.eco.global.utils.object;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

import org.springframework.web.util.HtmlUtils;

/**
 * String helpers shared by the whole program.
 */
public class EcoStringUtil {

    private static final DateTimeFormatter BIRTH_DAY_FORMAT = DateTimeFormatter.ofPattern("uuuuMMdd")
            .withResolverStyle(ResolverStyle.STRICT);

    private EcoStringUtil() {
    }

    /**
     * null, empty or blank.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Digits only, at least one.
     */
    public static boolean isNumeric(String str) {
        return !isEmpty(str) && str.chars().allMatch(Character::isDigit);
    }

    /**
     * URL-decoded (UTF-8); a value that cannot be decoded comes back as given.
     */
    public static String urlDecode(String str) {
        if (str == null) {
            return null;
        }
        try {
            return URLDecoder.decode(str, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return str;
        }
    }

    /**
     * A message from a request parameter, made safe to show in a page.
     */
    public static String msgEncode(String msg) {
        return msg == null ? null : HtmlUtils.htmlEscape(msg);
    }

    /**
     * At most maxLength characters; a longer text is cut and ends in "...".
     */
    public static String abbreviate(String str, int maxLength) {
        if (str == null || str.length() <= maxLength) {
            return str;
        }
        return str.substring(0, Math.max(0, maxLength - 3)) + "...";
    }

    /**
     * The id with its second half masked, as shown to a user who looks it up.
     */
    public static String blurId(String id) {
        if (isEmpty(id)) {
            return id;
        }
        int shown = (id.length() + 1) / 2;
        return id.substring(0, shown) + "*".repeat(id.length() - shown);
    }

    /**
     * A random state value for OAuth requests.
     */
    public static String createState() {
        return new BigInteger(130, new SecureRandom()).toString(32);
    }

    /**
     * A real date in yyyyMMdd.
     */
    public static boolean isBirthDay(String str) {
        if (str == null || str.length() != 8 || !isNumeric(str)) {
            return false;
        }
        try {
            LocalDate.parse(str, BIRTH_DAY_FORMAT);
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /**
     * True when the password lacks a letter, a digit or a special character.
     */
    public static boolean isInValidCombinePw(String pw) {
        if (pw == null) {
            return true;
        }
        boolean hasLetter = pw.chars().anyMatch(c -> (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));
        boolean hasDigit = pw.chars().anyMatch(c -> c >= '0' && c <= '9');
        boolean hasSpecial = pw.chars().anyMatch(c -> !Character.isLetterOrDigit(c) && !Character.isWhitespace(c));
        return !(hasLetter && hasDigit && hasSpecial);
    }

    /**
     * True when one character comes three or more times in a row.
     */
    public static boolean isSameStrRepeat(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 2; i < str.length(); i++) {
            if (str.charAt(i) == str.charAt(i - 1) && str.charAt(i) == str.charAt(i - 2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An ISBN-10 (the last character may be X) or an ISBN-13.
     */
    public static boolean isIsbn(String str) {
        return str != null && (str.matches("\\d{13}") || str.matches("\\d{9}[\\dXx]"));
    }
}
