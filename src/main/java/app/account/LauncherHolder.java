/*
 * Pairs an ActivityResultLauncher for Intents with a Function callback. The launcher is fixed when
 * the holder is built, and the callback stays null until setCallback runs.
 */
package app.account;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.zenvorio.common.lambda.Function;

public class LauncherHolder {

    public ActivityResultLauncher<Intent> launcher;
    public Function callback;

    public LauncherHolder(ActivityResultLauncher<Intent> launcher) {
        this.launcher = launcher;
    }

    public ActivityResultLauncher<Intent> getLauncher() {
        return launcher;
    }

    public Function getCallback() {
        return callback;
    }

    public void setCallback(Function launcherFunc) {
        this.callback = launcherFunc;
    }
}
