package com.brirevio.dataeyesdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

/**
 * Stand-in for the app-pass SDK's purchase accounts: the device's accounts, and the one chosen.
 */
class PurchaseAccountManager {
    private Account account;

    Account[] getAccounts(Activity activity) {
        return AccountManager.get(activity).getAccounts();
    }

    void setAccount(Activity activity, Account chosen, DataEyeAPI.CompletionCallback callback) {
        account = chosen;
        callback.onComplete(DataEyeAPI.COMPLETION_OK, chosen.name);
    }
}
