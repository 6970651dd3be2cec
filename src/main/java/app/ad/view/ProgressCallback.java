package app.ad.view;

public interface ProgressCallback {
    /**
     * Single abstract method, so a lambda can implement this interface.
     */
    void onProgress(int type, String source, float progress);
}
