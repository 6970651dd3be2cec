package app.event;

/**
 * The user signed in (isLogin) or the account was replaced.
 */
public class LoginEvent {
    public boolean isLogin;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
