package app.util;

/**
 * Joins a text and a number, for log lines.
 */
public class StringConcat {

    public static String concat(String text, int number) {
        return text + number;
    }
}
