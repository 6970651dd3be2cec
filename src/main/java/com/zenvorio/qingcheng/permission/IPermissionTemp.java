package com.zenvorio.qingcheng.permission;

import java.io.Serializable;

/**
 * What the permission dialog asks for and explains, with hooks for the user's choices; passed to
 * the dialog in its arguments.
 */
public interface IPermissionTemp extends Serializable {

    /** Why the app needs the permission (the panel shown while the system asks). */
    String permissionDes();

    /** The text of the "go to settings" panel after a denial. */
    String permissionContent();

    String[] permissions();

    void onCancelClick();

    void onSetClick();

    void onConfirmShow();

    void onPermissionResult(boolean granted);
}
