// Stands in for part of the app's PHP back end (not shipped with the app): date handling of the
// test server in BackendServer. Not app code.
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Reads every date format the app sends into a LocalDate. */
final class Dates {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MMM dd,yyyy", Locale.US);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.US);

    // "MMM dd,yyyy" (US and device locale), "dd/MM/yyyy" and "d/MM/yyyy", "dd/MM/yy".
    private static final List<DateTimeFormatter> DAY_FIRST = Arrays.asList(
            format("MMM d,yyyy", Locale.US), format("MMM d,yyyy", Locale.getDefault()),
            format("d/M/yyyy", Locale.US), format("d/M/yy", Locale.US));
    // "MM/dd/yyyy" (Reports).
    private static final DateTimeFormatter MONTH_FIRST = format("M/d/yyyy", Locale.US);

    private Dates() {
    }

    private static DateTimeFormatter format(String pattern, Locale locale) {
        return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern).toFormatter(locale);
    }

    /** Day-first reading of a numeric date; null if empty or unreadable. */
    static LocalDate parse(String text) {
        return parse(text, false);
    }

    static LocalDate parse(String text, boolean monthFirst) {
        String s = text == null ? "" : text.trim();
        if (s.isEmpty()) {
            return null;
        }
        if (monthFirst) {
            LocalDate d = tryParse(s, MONTH_FIRST);
            if (d != null) {
                return d;
            }
        }
        for (DateTimeFormatter f : DAY_FIRST) {
            LocalDate d = tryParse(s, f);
            if (d != null) {
                return d;
            }
        }
        return tryParse(s, MONTH_FIRST);
    }

    private static LocalDate tryParse(String s, DateTimeFormatter f) {
        try {
            return LocalDate.parse(s, f);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** True when both texts name the same day (an empty filter matches nothing here). */
    static boolean sameDay(String a, String b) {
        LocalDate d = parse(a);
        return d != null && d.equals(parse(b));
    }

    /** True when the text's day lies in [from, to]; a null bound is open. */
    static boolean inRange(String text, LocalDate from, LocalDate to) {
        LocalDate d = parse(text);
        return d != null && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    static String now() {
        return LocalTime.now().format(TIME);
    }

    static LocalDateTime at(String day, String time) {
        return LocalDateTime.of(parse(day), LocalTime.parse(time.trim().toUpperCase(Locale.US), TIME));
    }
}
