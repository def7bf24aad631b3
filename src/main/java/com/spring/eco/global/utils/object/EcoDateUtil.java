package com.spring.eco.global.utils.object;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.Year;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * Date helpers shared by the whole program.
 */
public class EcoDateUtil {

    private static final DateTimeFormatter CURRENT_TIME_FORMAT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter BIRTH_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd");

    private EcoDateUtil() {
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * @throws DateTimeParseException when the text does not fit the pattern
     */
    public static LocalDateTime getDateTimeFromString(String dateTime, String pattern) {
        return LocalDateTime.parse(dateTime, DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * Now, as yyyyMMddHHmmss.
     */
    public static String getCurrentTimeStr() {
        return LocalDateTime.now().format(CURRENT_TIME_FORMAT);
    }

    /**
     * Full years of age today for a birth date in yyyyMMdd; -1 when it is not such a date.
     */
    public static int getAge(String birth) {
        try {
            return Period.between(LocalDate.parse(birth, BIRTH_FORMAT), LocalDate.now()).getYears();
        } catch (DateTimeParseException | NullPointerException e) {
            return -1;
        }
    }

    public static boolean isLeapYear(int year) {
        return Year.isLeap(year);
    }
}
