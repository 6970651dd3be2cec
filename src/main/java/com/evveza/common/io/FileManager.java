package com.evveza.common.io;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The legacy record files (such as screen_click.record) that the KV store replaced. */
public class FileManager {

    /** The file's text, or null when there is none. */
    public static String getFullScreenInfoFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) return null;
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void deleteFileByName(Context context, String name) {
        new File(context.getFilesDir(), name).delete();
    }
}
