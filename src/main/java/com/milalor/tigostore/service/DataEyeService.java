package com.milalor.tigostore.service;

import android.content.Context;
import android.text.format.DateUtils;

import com.brirevio.dataeyesdk.DataEyeAPI;
import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.JuvoApplication;
import com.milalor.tigostore.dao.events.dataeye.DataEyeCredentialsFetch;
import com.milalor.tigostore.dao.events.dataeye.DataEyeCredentialsResponse;
import com.milalor.tigostore.dao.events.dataeye.DataEyeError;
import com.milalor.tigostore.dao.events.dataeye.DataEyeOffersListRefresh;
import com.milalor.tigostore.dao.events.dataeye.DataEyePurchasesListRefresh;
import com.milalor.tigostore.dao.events.dataeye.DataEyeRecordPurchaseTry;
import com.milalor.tigostore.dao.events.dataeye.DataEyeServiceStatusUpdate;
import com.milalor.tigostore.model.DataEyeCredentials;
import com.milalor.tigostore.model.DataEyePurchaseResponse;
import com.milalor.tigostore.ui.activity.dataeye.DataEyeBundleOfferActivity;
import com.milalor.tigostore.ui.activity.dataeye.DataEyePurchaseDialogActivity;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's side of the app-pass SDK. It signs the SDK in with the credentials the backend gives,
 * starts the VPN, serves the offers and the subscriber's passes, buys offers and records the
 * purchases with the backend, and tells the screens on the bus whenever any of that changes.
 */
public class DataEyeService implements DataEyeAPI.DataEyeCallback {
    private static DataEyeService instance;
    private DataEyeAPI api;
    private DataEyeError error;
    private boolean listening;

    private DataEyeService() {
    }

    public static synchronized DataEyeService getInstance() {
        if (instance == null) {
            instance = new DataEyeService();
        }
        return instance;
    }

    /**
     * Signs the SDK in, once.
     */
    public void start() {
        if (!isInitialized()) {
            initialize();
        }
    }

    /**
     * Asks the backend for the SDK's credentials; the SDK is signed in when they arrive.
     */
    public void initialize() {
        if (!listening) {
            EventBus.getInstance().register(this);
            listening = true;
        }
        EventBus.getInstance().post(new DataEyeCredentialsFetch());
    }

    @Subscribe
    public void onDataEyeCredentialsResponse(DataEyeCredentialsResponse response) {
        if (response.success()) {
            DataEyeCredentials credentials = response.payload();
            api = DataEyeAPI.getInstance(JuvoApplication.getAppContext(), credentials.getAppId(),
                    credentials.getEncryptedToken());
            api.setDataEyeCallback(this);
            error = null;
            api.refreshOffers();
            EventBus.getInstance().post(new DataEyeOffersListRefresh());
            EventBus.getInstance().post(new DataEyePurchasesListRefresh());
            EventBus.getInstance().post(new DataEyeServiceStatusUpdate());
        } else {
            setError(new DataEyeError(response.resultCode() == ResultCode.INVALID_ACCESS_TOKEN
                    ? DataEyeError.RELOGIN : DataEyeError.GENERIC, response.getCustMessage()));
        }
    }

    public boolean isInitialized() {
        return api != null;
    }

    /**
     * Signed in, with the SDK's clock in sync.
     */
    public boolean isConnected() {
        return api != null && api.isValid();
    }

    public void startVpn() {
        if (api != null) {
            api.startService();
        }
    }

    public boolean isVpnRunning() {
        return api != null && api.isServiceRunning();
    }

    /**
     * The offers on sale, or null before the SDK is signed in.
     */
    public List<DataEyeAPI.OfferInfo> getOffers() {
        return api == null ? null : new ArrayList<>(api.getOfferList());
    }

    public DataEyeAPI.OfferInfo getOffer(String offerId) {
        return api == null ? null : api.getOffer(offerId);
    }

    /**
     * True when there are passes on sale.
     */
    public boolean hasPasses() {
        List<DataEyeAPI.OfferInfo> offers = getOffers();
        return offers != null && !offers.isEmpty();
    }

    /**
     * The subscriber's passes that have not expired.
     */
    public List<DataEyeAPI.PurchaseInfo> getPurchases() {
        List<DataEyeAPI.PurchaseInfo> passes = new ArrayList<>();
        if (api != null) {
            for (DataEyeAPI.PurchaseInfo purchase : api.getPurchaseList()) {
                if (!purchase.isExpired) {
                    passes.add(purchase);
                }
            }
        }
        return passes;
    }

    public DataEyeError getError() {
        return error;
    }

    public long getCurrentTime() {
        return api.getNtpTime();
    }

    public String formatRolloverTime(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * How long a pass lasts, e.g. "Válido por 24 horas"; empty when the offer has no time limit.
     */
    public static String getValidityText(DataEyeAPI.OfferInfo offer) {
        Context context = JuvoApplication.getAppContext();
        if (offer.timeLimit <= 0) {
            return "";
        } else if (offer.timeLimit % 1440 == 0) {
            return context.getString(R.string.dataeye_validity_days, offer.timeLimit / 1440);
        } else if (offer.timeLimit % 60 == 0) {
            return context.getString(R.string.dataeye_validity_hours, offer.timeLimit / 60);
        }
        return context.getString(R.string.dataeye_validity_minutes, offer.timeLimit);
    }

    /**
     * Opens an offer: a bundle lets the user pick its apps first, any other offer goes straight
     * to the purchase.
     */
    public static void openOffer(Context context, DataEyeAPI.OfferInfo offer) {
        if (offer.type == DataEyeAPI.OfferInfo.OFFER_TYPE_BUNDLE) {
            context.startActivity(DataEyeBundleOfferActivity.createIntent(context, offer.id));
        } else {
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (DataEyeAPI.OfferedAppInfo app : offer.apps) {
                ids.append(ids.length() == 0 ? "" : ",").append(app.id);
                names.append(names.length() == 0 ? "" : ", ").append(app.name);
            }
            context.startActivity(DataEyePurchaseDialogActivity.createIntent(context, offer.id, ids.toString(),
                    names.toString()));
        }
    }

    /**
     * Buys an offer for the signed-in number. A bought pass is recorded with the backend and the
     * screens are told; the callback gets the SDK's answer either way.
     */
    public void purchase(final DataEyeAPI.OfferInfo offer, final DataEyeAPI.CompletionCallback callback) {
        api.purchaseOffer(offer.id, AppSession.getInstance().getMsisdn(), new DataEyeAPI.CompletionCallback() {
            @Override
            public void onComplete(int status, String extra) {
                if (status == DataEyeAPI.COMPLETION_OK) {
                    DataEyeAPI.PurchaseInfo pass = api.getPurchase(
                            new DataEyePurchaseResponse(status, extra, offer).getPurchaseInfoId());
                    EventBus.getInstance().post(new DataEyeRecordPurchaseTry(offer.id, offer.name,
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(pass.purchaseTime)),
                            String.valueOf(offer.timeLimit), pass.id, offer.price));
                    EventBus.getInstance().post(new DataEyePurchasesListRefresh());
                    EventBus.getInstance().post(new DataEyeOffersListRefresh());
                }
                callback.onComplete(status, extra);
            }
        });
    }

    private void setError(DataEyeError dataEyeError) {
        error = dataEyeError;
        EventBus.getInstance().post(dataEyeError);
    }

    @Override
    public void OnServiceStopped() {
        EventBus.getInstance().post(new DataEyeServiceStatusUpdate());
    }

    @Override
    public void OnServiceStarted() {
        EventBus.getInstance().post(new DataEyeServiceStatusUpdate());
    }

    @Override
    public void OnError(Exception ex) {
        setError(new DataEyeError(DataEyeError.GENERIC, ex.getMessage()));
    }

    @Override
    public void OnServiceCanceled() {
        EventBus.getInstance().post(new DataEyeServiceStatusUpdate());
    }

    /**
     * The SDK saw the SIM's number change: the user must sign in with the new one.
     */
    @Override
    public void OnEvent(int eventType) {
        if (eventType == DataEyeAPI.EVENT_TYPE_MSISDN_UPDATED) {
            setError(new DataEyeError(DataEyeError.RELOGIN, null));
        }
    }

    @Override
    public void OnDataListUpdated(int listType, int status) {
        if (status == DataEyeAPI.LIST_UPDATE_STATUS_OK) {
            EventBus.getInstance().post(new DataEyeOffersListRefresh());
            EventBus.getInstance().post(new DataEyePurchasesListRefresh());
        }
    }
}
