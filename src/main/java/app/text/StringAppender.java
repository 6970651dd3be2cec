/*
 * Provides one static helper that starts a StringBuilder holding given text.
 */
package app.text;

public class StringAppender {

    public static StringBuilder newBuilder(final String initText) {

        // A null initText yields the text "null", as StringBuilder.append does.
        return new StringBuilder().append(initText);
    }
}
