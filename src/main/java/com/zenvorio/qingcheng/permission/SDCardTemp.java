package com.zenvorio.qingcheng.permission;

import android.Manifest;

/** The storage permission (the dialog's default), with no extra work on the user's choices. */
public class SDCardTemp implements IPermissionTemp {

    @Override
    public String permissionDes() {
        return "存储权限使用说明：用于缓存视频和图片，减少流量消耗";
    }

    @Override
    public String permissionContent() {
        return "存储权限已被拒绝，请前往设置开启";
    }

    @Override
    public String[] permissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onSetClick() {
    }

    @Override
    public void onConfirmShow() {
    }

    @Override
    public void onPermissionResult(boolean granted) {
    }
}
