/*
 * Runs the password screen of the teen mode, where the intent's mode extra chooses between
 * setting, confirming, disabling and the two reading locks. Setting a password opens a second
 * instance in confirm mode, which carries the typed password and this screen's hash. When confirm
 * succeeds, it stores the password, sets run mode 3 and posts a HashTag with that hash, so the
 * setting screen closes and passes the event on to the screen that opened it. Disabling checks the
 * stored password and sets run mode 1, while the lock modes hide the back control, ignore the back
 * key and close only on the stored password.
 */
package com.zenvorio.qingcheng.teen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.VideoActivity;
import com.zenvorio.qingcheng.widget.PasswordEdit;

import app.base.ToastUtil;
import app.base.util.BaseActivity;
import app.list.adapter.listener.ClickListener;
import app.data.conf.UserSetting;
import app.event.HashTag;
import app.service.ServiceLocator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeenagerPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 设置密码
     */
    public static final int MODE_SET = 1;
    /**
     * 再次输入密码，确定密码
     */
    public static final int MODE_CONFIRM = 2;
    /**
     * 关闭青少年模式
     */
    public static final int MODE_DISABLE = 3;
    /**
     * 限制阅读时长
     */
    public static final int MODE_READ_LIMIT = 4;
    /**
     * 夜间自动锁定
     */
    public static final int MODE_NIGHT_LOCK = 5;
    /**
     * Intent extra keys: MODEL_KEY holds one of the MODE_ values, PASSWORD_KEY holds the first
     * entry handed to confirm mode, and HASH_KEY holds the hash of the screen to close on success.
     */
    private static final String MODEL_KEY = "MODEL";
    private static final String PASSWORD_KEY = "PASSWORD";
    private static final String HASH_KEY = "HASH";
    private View backView;
    private TextView actionButton;
    private PasswordEdit passwordEdit;
    private TextView titleText;
    private TextView appealText;
    private View appealLayout;
    private TextView contentText;
    /**
     * Read from the intent in onCreate; it defaults to MODE_SET when the extra is missing.
     */
    private int mode = MODE_SET;
    /**
     * The password typed on the setting screen; it is filled only in confirm mode and compared
     * with the second entry.
     */
    private String expectedPassword;
    /**
     * Hash of the screen that launched this one; 0 means no screen is waiting to be closed, so no
     * HashTag is posted.
     */
    private int fromHash = 0;
    /**
     * This instance's hashCode, set in onCreate and passed on as fromHash so that a later screen
     * can close this one by posting it.
     */
    private int selfHash = 0;

    /**
     * Starts the screen in the given mode, and a null context does nothing. Outside an activity
     * Android requires FLAG_ACTIVITY_NEW_TASK. REORDER_TO_FRONT brings an existing instance of
     * this activity forward instead of stacking a new one. No hash is passed, so no other screen
     * gets closed.
     */
    public static void launchForMode(Context context, int mode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TeenagerPasswordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(MODEL_KEY, mode);
        context.startActivity(intent);
    }

    /**
     * Like launchForMode, but it records fromHash so a successful confirm, disable or unlock chain
     * also closes the caller that hash names; it does not reorder an existing instance.
     */
    public static void launchForModeAndHash(Context context, int mode, int fromHash) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TeenagerPasswordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(MODEL_KEY, mode);
        intent.putExtra(HASH_KEY, fromHash);
        context.startActivity(intent);
    }

    /**
     * Always opens confirm mode, carrying the first entry to match and the hash of the setting
     * screen that should close once teen mode is on.
     */
    public static void launchWithPassword(Context context, String password, int fromHash) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TeenagerPasswordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(MODEL_KEY, MODE_CONFIRM);
        intent.putExtra(PASSWORD_KEY, password);
        intent.putExtra(HASH_KEY, fromHash);
        context.startActivity(intent);
    }

    /**
     * Sets the title, hint and button label for the current mode; an unknown mode keeps the
     * layout's texts. The lock modes hide the back control here as well as in initViews.
     */
    public void updateTexts() {
        if (mode == MODE_SET) {
            titleText.setText("输入密码");
            contentText.setText("启动青少年模式，需先设置密码，\n用于关闭青少年模式");
            actionButton.setText("下一步");
        } else if (mode == MODE_CONFIRM) {
            titleText.setText("确认密码");
            contentText.setText("密码确认后开启青少年模式");
            actionButton.setText("开启青少年模式");
        } else if (mode == MODE_DISABLE) {
            titleText.setText("输入密码");
            contentText.setText("确认密码后即可关闭青少年模式");
            actionButton.setText("确定");
        } else if (mode == MODE_READ_LIMIT) {
            titleText.setText("输入密码");
            contentText.setText("阅读超过40分钟，解锁后可继续阅读");
            actionButton.setText("确定");
            backView.setVisibility(View.GONE);
        } else if (mode == MODE_NIGHT_LOCK) {
            titleText.setText("输入密码");
            contentText.setText("夜间会自动锁定，解锁后可继续阅读");
            actionButton.setText("确定");
            backView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView and after mode has been read, because the back visibility and
     * the texts depend on mode.
     */
    public void initViews() {
        appealText = findViewById(R.id.text_appeal);
        appealText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        titleText = findViewById(R.id.text_adolescent);
        contentText = findViewById(R.id.text_content);
        passwordEdit = findViewById(R.id.edit_password);
        actionButton = findViewById(R.id.bt_adolescent);
        // The button has its own listener that forwards to onClick with the button itself, so the
        // shared switch takes the bt_adolescent branch.
        actionButton.setOnClickListener(new ClickListener(1500L) {
            @Override
            public void onClicked(View v) {
                TeenagerPasswordActivity.this.onClick(actionButton);
            }
        });
        appealLayout = findViewById(R.id.ll_appeal);
        appealLayout.setOnClickListener(this);
        backView = findViewById(R.id.image_back);
        backView.setOnClickListener(this);
        if (mode == MODE_READ_LIMIT || mode == MODE_NIGHT_LOCK) {
            backView.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.VISIBLE);
        }
        updateTexts();

        // Starts disabled because the field is empty. The watcher below enables it only at exactly
        // four characters: three digits keep it off, and a fourth turns it on.
        actionButton.setEnabled(false);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                actionButton.setEnabled(s.length() == 4);
            }
        });

        // Hides the keyboard 300 ms after setup rather than at once.
        passwordEdit.postDelayed(() -> hideKeyboardOnStart(), 300);
    }

    private void hideKeyboardOnStart() {
        Util.Keyboard.hide(passwordEdit);
    }

    private void hideKeyboardOnError() {
        Util.Keyboard.hide(passwordEdit);
    }

    /**
     * On a match with the stored teen password, run mode becomes 1, the waiting caller is told to
     * close if fromHash is set, and the screen finishes. A wrong entry clears the field and hides
     * the keyboard on the next frame. An empty entry only shows a toast.
     */
    public void verifyAndDisable(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("密码不能为空");
            return;
        }
        if (password.equals(ServiceLocator.INSTANCE.get(UserSetting.class).getTeenPassword())) {
            ServiceLocator.INSTANCE.get(UserSetting.class).setRunMode(1);
            if (fromHash != 0) {
                EventBus.getDefault().post(new HashTag(fromHash));
            }
            ToastUtil.show("成功关闭青少年模式");
            finish();
        } else {
            passwordEdit.setText("");
            ToastUtil.show("密码输入错误");
            passwordEdit.post(this::hideKeyboardOnError);
        }
    }

    /**
     * Stores run mode 3 and the password, notifies the waiting setting screen through its hash,
     * then opens VideoActivity and finishes. The caller has already checked that both entries
     * match.
     */
    public void enableAdolescentMode(String password) {
        ServiceLocator.INSTANCE.get(UserSetting.class).setRunMode(3);
        ServiceLocator.INSTANCE.get(UserSetting.class).setTeenPassword(password);
        if (fromHash != 0) {
            EventBus.getDefault().post(new HashTag(fromHash));
        }
        ToastUtil.show("成功开启青少年模式");
        VideoActivity.launch(this, 0, 0);
        finish();
    }

    /**
     * Reacts only to events that carry this instance's hash, and forwards the close to its own
     * caller before finishing. Example: if A opens set screen S and S opens confirm screen C, C
     * posts S's hash, then S posts A's hash, and both screens close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdolescent(HashTag closeEvent) {
        if (closeEvent.hash == selfHash) {
            if (fromHash != 0) {
                EventBus.getDefault().post(new HashTag(fromHash));
            }
            finish();
        }
    }

    /**
     * The lock modes swallow the back key, so reading cannot resume without the password.
     */
    @Override
    public void onBackPressed() {
        if (mode == MODE_READ_LIMIT || mode == MODE_NIGHT_LOCK) {
            return;
        }
        super.onBackPressed();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Every button action needs a network connection first; without one, only a toast is shown
        // and the entry is kept.
        switch (v.getId()) {
            case R.id.bt_adolescent:
                if (!Util.Network.isAvailable()) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                // Trimmed, so leading and trailing spaces do not count toward a match.
                String password = passwordEdit.getText().toString().trim();
                if (mode == MODE_SET) {
                    // The setting screen stays open underneath and closes only when the confirm
                    // screen posts selfHash.
                    TeenagerPasswordActivity.launchWithPassword(this, password, selfHash);
                } else if (mode == MODE_CONFIRM) {
                    // A mismatch clears the field and keeps the screen in confirm mode for another
                    // try.
                    if (!password.equals(expectedPassword)) {
                        ToastUtil.show("密码不一致，请重新输入");
                        passwordEdit.setText("");
                        return;
                    }
                    enableAdolescentMode(password);
                } else if (mode == MODE_DISABLE) {
                    verifyAndDisable(password);
                } else if (password.equals(ServiceLocator.INSTANCE.get(UserSetting.class).getTeenPassword())) {
                    // The lock modes unlock with the teen password and leave teen mode on.
                    finish();
                } else {
                    passwordEdit.setText("");
                    ToastUtil.show("密码输入错误");
                }
                break;
            case R.id.image_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adolescent_password);
        // Taken before initViews and before registration, so any launch or event from this screen
        // already carries its own hash.
        selfHash = hashCode();
        mode = getIntent().getIntExtra(MODEL_KEY, MODE_SET);
        fromHash = getIntent().getIntExtra(HASH_KEY, 0);
        // Only confirm mode has a first entry to compare; the other modes leave expectedPassword
        // null.
        if (mode == MODE_CONFIRM) {
            expectedPassword = getIntent().getStringExtra(PASSWORD_KEY);
        }
        initViews();
        // Paired with unregister in onDestroy, so a finished screen no longer receives HashTag
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
