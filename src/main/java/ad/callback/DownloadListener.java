/*
 * Callbacks following a download through prepare, start, resume, progress with speed, and
 * completion or error.
 */
package ad.callback;

public interface DownloadListener {
    void onDownloadPrepare();

    void onDownloadResume();

    void onProgress(int progress, long speed);

    void onCompleted();

    void onError(int error, String msg);

    void onStartDownload();
}
