package app.account.login;

import app.data.conf.UserBean;

/**
 * Holds the fields of one login outcome; all of them are final once built.
 */
public class LoginResult {
    public final boolean success;
    public final String message;
    public final UserBean data;

    public LoginResult(boolean ok, String message, UserBean data) {
        this.success = ok;
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public UserBean getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}
