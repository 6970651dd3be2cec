/*
 * Mutable result holder with a status code, message, ip, an untyped data payload and originalData
 * as a raw string. Its getters and setters do no validation.
 */
package app.net.api;

public class ApiResult {
    private String message;
    /**
     * The no-argument constructor leaves code at 1; ApiResult(int) replaces it. The object-typed
     * fields start as null.
     */
    private int code = 1;
    private String ip;
    private Object data;
    private String originalData;

    public ApiResult() {
    }

    public ApiResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getIp() {
        return ip;
    }

    public String getMessage() {
        return message;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }
}
