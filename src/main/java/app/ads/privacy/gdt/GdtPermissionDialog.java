package app.ads.privacy.gdt;

import app.ads.privacy.PrivacyPolicyDialog;

/**
 * GDT's own permission-list dialog: the page GDT serves for its ad, without a title of ours.
 */
public class GdtPermissionDialog extends PrivacyPolicyDialog {

    public static GdtPermissionDialog newInstance(String url) {
        GdtPermissionDialog dialog = new GdtPermissionDialog();
        dialog.setArguments(arguments(url, null));
        return dialog;
    }
}
