/*
 * Two callbacks that report whether a dialog was not shown or was clicked.
 */
package app.ad.gdt;

public interface DialogListener {

    // 弹窗未展示
    void onDialogNotShown();
    // 弹窗被点击
    void onDialogClicked();
}
