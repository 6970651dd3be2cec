package app.util.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Turns a composed id (install id, request id, trace id) into one opaque URL-safe token.
 */
public final class IdEncryptor {

    private IdEncryptor() {
    }

    /** The token for text; "" for null. */
    public static String encrypt(String text) {
        if (text == null) return "";
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
