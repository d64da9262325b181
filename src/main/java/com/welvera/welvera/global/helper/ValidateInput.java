package com.welvera.welvera.global.helper;

import android.util.Patterns;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static checks and small text conversions shared by the screens and the form views.
 */
public class ValidateInput {

    /**
     * Null or blank text.
     */
    public static boolean isEmpty(String text) {
        // trim first, so text of only spaces or tabs counts as empty.
        return text == null || text.trim().length() == 0;
    }

    /**
     * Same rule as isEmpty.
     */
    public static boolean isEmptyText(String text) {
        return isEmpty(text);
    }

    /**
     * Same rule as isEmpty.
     */
    public static boolean isEmptyValue(String text) {
        return isEmpty(text);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * A missing field or one holding blank text.
     */
    public static boolean isFieldEmpty(EditText field) {
        // A null field counts as empty, so callers need no separate null check.
        return field == null || isEmpty(field.getText().toString());
    }

    public static boolean isValidEmail(String text) {
        // Blank text fails here before the pattern is run.
        return !isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isValidPhone(String text) {
        return !isEmpty(text) && Patterns.PHONE.matcher(text).matches();
    }

    public static boolean isValidUrl(String text) {
        return !isEmpty(text) && Patterns.WEB_URL.matcher(text).matches();
    }

    /**
     * The "ids" of a push message as plain comma separated values: brackets and quotes dropped.
     */
    public static String normalize(String text) {
        // Example: ["3","7"] becomes 3,7. Commas stay, so splitValues can take the result. Null
        // stays null.
        return text == null ? null : text.replace("[", "").replace("]", "").replace("\"", "").trim();
    }

    /**
     * "lat,lng" (or any comma separated text) as its trimmed parts.
     */
    public static List<String> splitValues(String text) {
        List<String> values = new ArrayList<>();
        // Null or blank text gives an empty list, never null. String.split drops trailing empty
        // parts, so "a,b," gives [a, b], while "a,,b" keeps an empty middle part.
        if (!isEmpty(text)) for (String part : text.split(",")) values.add(part.trim());
        return values;
    }

    public static String truncate(String text, int length) {
        // The length is counted before the ellipsis: ("abcdef", 3) gives "abc…", four characters.
        // Text no longer than length comes back as it is.
        return text == null || text.length() <= length ? text : text.substring(0, length) + "…";
    }

    public static String formatDate(long millis) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. The device
        // locale sets the month names.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A date of the form data ("yyyy-MM-dd", or epoch milliseconds) in milliseconds; 0 when unreadable.
     */
    public static long parseDate(String text) {
        try {
            // Nine or more digits are read as epoch milliseconds, so "123456789" is used as it is.
            // The date form uses Locale.US so parsing does not depend on the device language.
            return text.matches("\\d{9,}") ? Long.parseLong(text)
                    : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text.trim()).getTime();
        } catch (ParseException | RuntimeException e) {
            // Null text ends here as well, through the RuntimeException branch.
            return 0;
        }
    }

    /**
     * A joined value list " a, b," as "a, b": the leading space and the trailing comma dropped.
     */
    public static String trimValues(String text) {
        String trimmed = text.trim();
        // Only one trailing comma is dropped: "a,," gives "a,".
        return trimmed.endsWith(",") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
    }

    /**
     * The first letter of the second word, else the second character, else "".
     */
    public static String getSecondLetter(String text) {
        if (text == null) return "";
        // Words are split on runs of whitespace after trimming. Example: "ab cd" gives "c".
        String[] words = text.trim().split("\\s+");
        if (words.length > 1 && words[1].length() > 0) return String.valueOf(words[1].charAt(0));
        // This falls back to the untrimmed text, so "abc" gives "b", and a leading space counts as
        // the first character.
        return text.length() > 1 ? String.valueOf(text.charAt(1)) : "";
    }
}
