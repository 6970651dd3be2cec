/*
 * Mutable result carrier that holds a success flag and two strings, extra and message. The
 * constructor's isSuccess argument fills the success field, which is read back through
 * isSuccess().
 */
package app.bean;

public class ResultInfo {
    private boolean success;
    private String extra;
    private String message;

    public ResultInfo(boolean isSuccess, String extra, String message){
        this.success = isSuccess;
        this.extra = extra;
        this.message = message;
    }

    public String getExtra() {
        return extra;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
