/*
 * Shows a confirm-or-cancel dialog for one app-pass offer and reports the result of buying it.
 * createIntent packs the offer id, app ids and app names as extras, and onCreate looks the offer
 * up by id through DataEyeService to fill the name, apps and price. Confirming starts the
 * purchase, and its callback is moved onto the UI thread before any view is touched. Either
 * outcome ends in an alert whose OK button closes the activity.
 */
package com.milalor.tigostore.ui.activity.dataeye;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.brirevio.dataeyesdk.DataEyeAPI;
import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.model.DataEyePurchaseResponse;
import com.milalor.tigostore.service.DataEyeService;

/**
 * Confirms an app-pass purchase and buys it through DataEyeService: the SDK's answer is read
 * with DataEyePurchaseResponse, and a refusal shows its message.
 */
public class DataEyePurchaseDialogActivity extends AppCompatActivity {
    /**
     * These are the keys of the three extras that createIntent writes. onCreate reads the offer id
     * and app names, and buy reads the app ids.
     */
    private static final String EXTRA_OFFER_ID = "offer_id";
    private static final String EXTRA_APP_IDS = "app_ids";
    private static final String EXTRA_APP_NAMES = "app_names";

    /**
     * Set in onCreate from the offer id extra; buy reads its id and name and hands it to the
     * purchase.
     */
    private DataEyeAPI.OfferInfo offer;

    public static Intent createIntent(Context context, String offerId, String appIds, String appNames) {
        Intent intent = new Intent(context, DataEyePurchaseDialogActivity.class);
        intent.putExtra(EXTRA_OFFER_ID, offerId);
        intent.putExtra(EXTRA_APP_IDS, appIds);
        intent.putExtra(EXTRA_APP_NAMES, appNames);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dataeye_purchase_dialog);
        // The offer is looked up before the views are filled because the name and price come from
        // it. A price equal to OFFER_PRICE_ZERO is shown as the free-of-charge string instead of
        // the raw value.
        offer = DataEyeService.getInstance().getOffer(getIntent().getStringExtra(EXTRA_OFFER_ID));
        ((TextView) findViewById(R.id.purchase_offer_name)).setText(offer.name);
        ((TextView) findViewById(R.id.purchase_offer_apps)).setText(getIntent().getStringExtra(EXTRA_APP_NAMES));
        ((TextView) findViewById(R.id.purchase_offer_price)).setText(DataEyeAPI.OfferInfo.OFFER_PRICE_ZERO.equals(offer.price)
                ? getString(R.string.free_of_charge) : offer.price);
        findViewById(R.id.purchase_cancel_button).setOnClickListener(v -> finish());
        // Cancel only finishes, with no result set, while confirm goes to buy.
        findViewById(R.id.purchase_confirm_button).setOnClickListener(v -> buy());
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreen(this, "ShopAppByAppPurchase");
    }

    private void buy() {
        // Disabled at once so a second tap cannot start a second purchase while the first is
        // pending. It is never re-enabled, because both outcomes end in a dialog that finishes the
        // activity.
        findViewById(R.id.purchase_confirm_button).setEnabled(false);
        // For example, offer id "12" with app ids "a,b" gives "12-a,b". A failure appends the
        // response's error code after another dash.
        final String label = offer.id + "-" + getIntent().getStringExtra(EXTRA_APP_IDS);
        // All handling of the result is posted with runOnUiThread, because it updates analytics
        // and shows a dialog.
        DataEyeService.getInstance().purchase(offer, (status, extra) -> runOnUiThread(() -> {
            // Built for both branches, but only the failure branch reads it, for the analytics
            // action, the error code and the message shown.
            DataEyePurchaseResponse response = new DataEyePurchaseResponse(status, extra, offer);
            if (status == DataEyeAPI.COMPLETION_OK) {
                AnalyticsTracker.trackEvent(this, "AppByApp", "PurchaseSuccess", label);
                showResult(getString(R.string.dataeye_purchase_success, offer.name));
            } else {
                AnalyticsTracker.trackEvent(this, "AppByApp", response.getAnalyticsActionString(),
                        label + "-" + response.getAnalyticsErrorCode());
                showResult(response.getErrorMessage());
            }
        }));
    }

    private void showResult(String message) {
        // Not cancelable, so back or an outside tap cannot dismiss it; only OK does, and OK
        // finishes the activity.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                .show();
    }
}
