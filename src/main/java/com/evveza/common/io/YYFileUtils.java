package com.evveza.common.io;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Log files of the ad SDK under the app's files folder. */
public class YYFileUtils {

    /** The file at the relative path, its folders made. */
    public static File getFile(Context context, String relativePath) {
        File file = new File(context.getFilesDir(), relativePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /** Appends the text; a failed write is only logged, the log being best effort. */
    public static void writeStrFile(File file, String text) {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
