/*
 * Immutable outcome of a phone login, handed to a ResultCallback. PhoneLoginApi gives an empty
 * message on success and null data on failure.
 */
package app.account.login;

import app.data.conf.UserInfo2;

public class LoginResult {
    public final boolean success;
    public final String message;
    public final UserInfo2 data;

    public LoginResult(boolean ok, String message, UserInfo2 data) {
        this.success = ok;
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public UserInfo2 getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}
