package com.evveza.adreader.util;

import android.content.Context;

/** Encodes the JSON payload of an analytics report the way the private request blocks are. */
public class JsonCodec {

    public static String decode(Context context, String json) {
        return J.encode(json);
    }
}
