package com.milalor.tigoshop.ui.payment.editor;

/**
 * The payment editor and its presenter.
 */
public interface PaymentEditorContract {

    interface PaymentEditorCallback {
        void onEditorDone();

        void onEditorError(String message);

        void setLifecycle(EditorLifecycle lifecycle);
    }

    interface EditorLifecycle {
        void start();

        void stop();

        /**
         * Checks that the number can be topped up; the editor hears back through onEditorDone or
         * onEditorError.
         */
        void submitPhone(String phoneNumber);
    }
}
