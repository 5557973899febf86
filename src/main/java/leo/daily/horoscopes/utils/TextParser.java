package leo.daily.horoscopes.utils;

/**
 * Helpers for the share texts.
 */
public class TextParser {

    /**
     * Returns the text up to its first line break, or all of it when there is none.
     */
    public static String getFirstParagraph(String text) {
        int end = text.indexOf('\n');
        if (end < 0)
            return text;
        return text.substring(0, end);
    }
}
