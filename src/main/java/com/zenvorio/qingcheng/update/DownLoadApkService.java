package com.zenvorio.qingcheng.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import shared.kit.base.net.request.NetConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the update APK in the background and hands it to the system installer; one download
 * at a time, the service stops itself when done or failed.
 */
public class DownLoadApkService extends Service {

    private static final String EXTRA_URL = "url";
    private volatile boolean downloading;

    public static void start(Context context, String url) {
        context.startService(new Intent(context, DownLoadApkService.class).putExtra(EXTRA_URL, url));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url == null || downloading) return START_NOT_STICKY;
        downloading = true;
        new Thread(() -> {
            File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "update.apk");
            if (download(url, apk)) install(apk);
            downloading = false;
            stopSelf();
        }, "apk-download").start();
        return START_NOT_STICKY;
    }

    private boolean download(String url, File target) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(NetConfig.local(url)).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) return false;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void install(File apk) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
