/*
 * Wraps AlertDialog.Builder for three shapes of dialog, each shown at once; button actions are
 * Runnables adapted by onClick, so a null action leaves a button that only closes the dialog.
 */
package com.milalor.juvomobilecore.util.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * The app's plain alert dialogs: a message, an error with one button, a confirmation.
 */
public final class Dialogs {

    private Dialogs() {
    }

    public static void showMessage(Context context, int messageId) {
        // Resolves the string resource and delegates to the text version.
        showMessage(context, context.getString(messageId));
    }

    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The single button runs onDismiss; with cancelable false the back key and outside touches
     * cannot close the dialog, so that button is the only way out.
     */
    public static void showErrorDialog(Context context, String message, String buttonText,
                                       final Runnable onDismiss, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText, onClick(onDismiss))
                .show();
    }

    /**
     * A dialog whose confirm button, in the given colour, runs onConfirm; the cancel button runs
     * onCancel. Either action may be null.
     */
    public static void showConfirmation(Context context, String title, String message,
                                        String confirmText, int confirmColor, String cancelText,
                                        boolean cancelable, Runnable onCancel, Runnable onConfirm) {
        // onCancel is tied to the cancel button only; closing the dialog with the back key when
        // cancelable does not run it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, onClick(onConfirm))
                .setNegativeButton(cancelText, onClick(onCancel))
                .show();
        // getButton only returns the button once the dialog is shown, so the colour is set after
        // show().
        Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        confirm.setTextColor(confirmColor);
    }

    private static DialogInterface.OnClickListener onClick(final Runnable action) {
        // A null listener still lets AlertDialog close the dialog on click.
        return action == null ? null : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                action.run();
            }
        };
    }
}
