/*
 * Checks a phone number with the data manager and reports the answer to the editor callback, but
 * only while the presenter is started. The constructor registers itself with the callback through
 * setLifecycle, so the editor drives start, stop and submitPhone. An answer that arrives after
 * stop, or before start, is discarded and never delivered.
 */
package com.milalor.tigoshop.ui.payment.editor;

import com.milalor.tigoshop.data.source.DataManager;

/**
 * Checks a typed number with the payment service before the editor returns it. Answers that come
 * after the editor stopped are dropped.
 */
public class PaymentEditorPresenter implements PaymentEditorContract.EditorLifecycle {
    private final PaymentEditorContract.PaymentEditorCallback callback;
    private final DataManager dataManager;
    /**
     * Set by start and cleared by stop; it is false until start is first called, so a check
     * submitted before start never reports back.
     */
    private boolean started;

    public PaymentEditorPresenter(PaymentEditorContract.PaymentEditorCallback callback, DataManager dataManager) {
        this.callback = callback;
        this.dataManager = dataManager;
        callback.setLifecycle(this);
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void stop() {
        started = false;
    }

    @Override
    public void submitPhone(String phoneNumber) {
        dataManager.checkAccount(phoneNumber, new DataManager.Callback<String>() {
            @Override
            public void onSuccess(String account) {
                if (started) {
                    callback.onEditorDone();
                }
            }

            @Override
            public void onError(String message, boolean networkError) {
                if (started) {
                    callback.onEditorError(message);
                }
            }
        });
    }
}
