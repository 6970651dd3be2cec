/*
 * Shared keys and codes for the login flow: Bundle argument keys, login-or-bind type values, and
 * the FROM codes stored under KEY_PRIVACY_FROM. The TYPE and FROM values are separate sets, even
 * where their numbers match.
 */
package app.account.login;

public interface LoginConstants {

    String LOGIN_TYPE = "login_type";
    String SHOW_CHANGE_BTN = "show_change_btn";
    String LOGIN_TRACE = "login_trace";
    String KEY_PRIVACY_FROM = "key_privacy_from";

    int TYPE_LOGIN = 0;
    int TYPE_BIND = 1;

    int FROM_LOGIN = 0;
    int FROM_BIND = 1;
    int FROM_AGREEMENT = 2;
    int FROM_GIVE_UP = 3;
    int FROM_SETTINGS = 4;
    int FROM_ACCOUNT = 5;
    int FROM_PAGE_SIX = 6;
    int FROM_PAGE_SEVEN = 7;

    /**
     * So a missing origin reads as 2, the same as FROM_AGREEMENT.
     */
    int FROM_DEFAULT = FROM_AGREEMENT;

    String ACCOUNT_WECHAT_LOGIN = "account_manager_wechat_login";

    String ACCOUNT_WECHAT_BIND = "account_manager_wechat_bind";

    String ACCOUNT_PHONE_LOGIN = "account_manager_phone_login";

    String ACCOUNT_PHONE_BIND = "account_manager_phone_bind";

    String ACCOUNT_QQ_LOGIN = "account_qq_login";

}
