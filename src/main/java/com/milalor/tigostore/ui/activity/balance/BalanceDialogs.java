/*
 * Runs one cancellation as an AsyncTask. execute passes the parameters, doInBackground calls the
 * REST client on a worker thread, and onPostExecute handles the result on the main thread. The
 * progress dialog is read from shared AppSession state, so the code that starts the task is the
 * one expected to have shown it. On success the task clears CacheManager before posting the
 * refresh events, so their handlers run after the cache is emptied.
 */
package com.milalor.tigostore.ui.activity.balance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.dao.events.BalancesRefresh;
import com.milalor.juvomobilecore.model.ProductItem;
import com.milalor.juvomobilecore.model.Response;
import com.milalor.juvomobilecore.model.TransactionReceipt;
import com.milalor.juvomobilecore.network.rest.RestResult;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.dao.events.SubscriptionListRefresh;
import com.milalor.tigostore.remote.model.CancelSubscriptionParams;
import com.milalor.tigostore.service.rest.JuvoRestClient;
import com.milalor.tigostore.util.CacheManager;

/**
 * Cancels a subscription with the backend off the main thread, then closes the progress dialog
 * kept on AppSession and tells the user. Once cancelled, the balances and subscriptions are
 * fetched again, and the callback runs when the user has read the news.
 */
public class BalanceDialogs extends AsyncTask<CancelSubscriptionParams, Void, RestResult<Response<TransactionReceipt>>> {
    private final Context context;
    private final CancelCallback callback;
    private final ProductItem product;

    public interface CancelCallback {
        void onCancelled();
    }

    public BalanceDialogs(Context context, CancelCallback callback, ProductItem product) {
        this.context = context;
        this.callback = callback;
        this.product = product;
    }

    @Override
    protected RestResult<Response<TransactionReceipt>> doInBackground(CancelSubscriptionParams... params) {
        // Only the first parameter is used, so execute must get at least one or params[0] throws.
        return JuvoRestClient.getInstance().cancelSubscription(params[0]);
    }

    @Override
    protected void onPostExecute(RestResult<Response<TransactionReceipt>> result) {
        // The null check lets the task finish even when no dialog was stored on the session.
        if (AppSession.getInstance().progressDialog != null) {
            AppSession.getInstance().progressDialog.dismiss();
        }
        // A null response goes to the error branch and shows the generic error text.
        Response<TransactionReceipt> response = result.getResult();
        if (response != null && response.isSuccess()) {
            CacheManager.clear();
            EventBus.getInstance().post(new BalancesRefresh());
            EventBus.getInstance().post(new SubscriptionListRefresh());
            // The backend's own message wins. The local text is used only when that message is
            // empty, with an empty name if no product was given. The payload is read without a
            // null check.
            String message = TextUtils.isEmpty(response.getPayload().getMessage())
                    ? context.getString(R.string.subscription_cancelled, product != null ? product.getName() : "")
                    : response.getPayload().getMessage();
            // The dialog cannot be cancelled, so OK is the only way out and the callback runs only
            // through it.
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onCancelled();
                        }
                    })
                    .show();
        } else {
            // A failure calls no callback; OK just closes the dialog.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.purchase_error_title)
                    .setMessage(response == null || TextUtils.isEmpty(response.getMessage())
                            ? context.getString(R.string.generic_error) : response.getMessage())
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
