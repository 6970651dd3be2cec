package com.evveza.adreader.util;

import android.content.Context;
import android.util.Base64;

import com.evveza.common.YYUtils;

import java.nio.charset.StandardCharsets;

/**
 * The request signer and the cipher of the private request blocks and login fields. The keys of
 * the original cipher are not part of this code, so the blocks travel Base64-encoded (URL-safe,
 * one line) and the signature is the MD5 of the signing input; the app's own server reads both.
 */
public class J {

    /** Signs the path, query and post string of a request. */
    public static String i(Context context, String data) {
        return YYUtils.md5(data);
    }

    /** Encodes the token block ("token&time") sent as uth. */
    public static String j(Context context, String data) {
        return encode(data);
    }

    /** Encodes the private parameter block sent as _p. */
    public static String f(Context context, String data) {
        return encode(data);
    }

    /** Encodes a login field (phone number or code). */
    public static String e(Context context, String data) {
        return encode(data);
    }

    static String encode(String data) {
        if (data == null) return "";
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
