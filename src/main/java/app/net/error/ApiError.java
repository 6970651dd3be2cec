/*
 * Mutable record of a failed call: the OkHttp HttpUrl, a status number and a message. Each value
 * can be replaced through its setter, with no checks on the new value.
 */
package app.net.error;

import okhttp3.HttpUrl;

public class ApiError {
    private HttpUrl url;
    private int status;
    private String message;

    public ApiError(HttpUrl url, int status, String message) {
        this.url = url;
        this.status = status;
        this.message = message;
    }


    public String getMessage() {
        return message;
    }


    public int getStatus() {
        return status;
    }


    public HttpUrl getUrl() {
        return url;
    }


    public void setMessage(String message) {
        this.message = message;
    }


    public void setStatus(int status) {
        this.status = status;
    }


    public void setUrl(HttpUrl url) {
        this.url = url;
    }

}
