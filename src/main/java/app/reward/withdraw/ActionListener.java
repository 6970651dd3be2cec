/*
 * Callback pair for a confirm or cancel choice.
 */
package app.reward.withdraw;

public interface ActionListener {
    void onConfirm();
    void onCancel();
}
