/*
 * Two-choice dialog callback: confirm for the accepting button, onCancel for the declining one.
 */
package app.listener;

public interface ConfirmListener {
    void confirm();

    void onCancel();
}
