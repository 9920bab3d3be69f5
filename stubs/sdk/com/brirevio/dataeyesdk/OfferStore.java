package com.brirevio.dataeyesdk;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for the app-pass SDK's offer store: the offers come from offers.json beside this
 * class, and a purchase is checked against the offer's availability and purchase limit, then
 * recorded with its expiry and data limit and reported through the callback as the SDK's JSON:
 * {"id": purchase id} on success, {"er": error code} on failure (209: limit reached, 219: offer
 * not on sale). A priced offer is billed to the subscriber through OperatorBilling, which
 * refuses it unless a test has let paid purchases through: then "er" is 213, the operator's error,
 * with the operator's answer in "extra" (code 40, platform code 5: not enough balance).
 */
class OfferStore {
    private static final String MAXED_OUT_PURCHASE_LIMIT = "209";
    private static final String INVALID_PURCHASE = "219";
    private static final String OPERATOR_ERROR = "213";
    private static final String NO_BALANCE = "{\"error\":{\"code\":\"40\",\"platformCode\":\"5\",\"message\":\"Saldo insuficiente\"}}";
    private final UsageService.Store usage;
    private final HashMap<String, OfferRecord> offers = new HashMap<>();
    private final HashMap<String, PurchaseEntry> purchases = new HashMap<>();
    private final ArrayList<PurchaseEntry> history = new ArrayList<>();
    private String msisdn;

    OfferStore(UsageService.Store usage) {
        this.usage = usage;
        refresh();
    }

    synchronized void refresh() {
        try (Reader reader = new InputStreamReader(OfferStore.class.getResourceAsStream("offers.json"),
                StandardCharsets.UTF_8)) {
            offers.clear();
            for (OfferRecord offer : new Gson().fromJson(reader, OfferRecord[].class)) {
                offers.put(offer.getId(), offer);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Can't read the offers", e);
        }
    }

    synchronized HashMap<String, OfferRecord> getOffers() {
        return new HashMap<>(offers);
    }

    synchronized OfferRecord getOffer(String offerId) {
        return offers.get(offerId);
    }

    synchronized HashMap<String, PurchaseEntry> getPurchases() {
        return new HashMap<>(purchases);
    }

    synchronized ArrayList<PurchaseEntry> getPurchaseHistory() {
        return new ArrayList<>(history);
    }

    synchronized PurchaseEntry getPurchase(String purchaseId) {
        return purchases.get(purchaseId);
    }

    void purchase(String offerId, String purchaseMsisdn, DataEyeAPI.CompletionCallback callback) {
        String failure = null;
        String purchaseId = null;
        synchronized (this) {
            OfferRecord offer = offers.get(offerId);
            long now = NtpClock.getTime();
            if (offer == null || offer.getStatus() == 3 || offer.getStatus() == -1 || offer.getStart() > now
                    || (offer.getExpiry() > 0 && offer.getExpiry() <= now)) {
                failure = INVALID_PURCHASE;
            } else if (countPurchases(offerId) >= offer.getMaxPurchase()) {
                failure = MAXED_OUT_PURCHASE_LIMIT;
            } else if (OperatorBilling.refuses(offer)) {
                failure = OPERATOR_ERROR;
            } else {
                purchaseId = UUID.randomUUID().toString();
                long expiry = now + offer.getTimeLimit() * 60000L;
                PurchaseRecord record = new PurchaseRecord(purchaseId, expiry, offer.getDataLimit());
                usage.addPurchaseRecord(record);
                String[] apps = new String[offer.getApps().size()];
                for (int i = 0; i < apps.length; i++) {
                    apps[i] = offer.getApps().get(i).packageName;
                }
                PurchaseEntry entry = new PurchaseEntry(purchaseId, offerId, now, expiry, record, apps);
                purchases.put(purchaseId, entry);
                history.add(entry);
            }
        }
        if (failure == null) {
            callback.onComplete(DataEyeAPI.COMPLETION_OK, "{\"id\":\"" + purchaseId + "\"}");
        } else {
            callback.onComplete(DataEyeAPI.COMPLETION_FAILED, "{\"er\":\"" + failure + "\""
                    + (failure.equals(OPERATOR_ERROR) ? ",\"extra\":" + NO_BALANCE : "") + "}");
        }
    }

    private int countPurchases(String offerId) {
        int count = 0;
        for (PurchaseEntry entry : history) {
            if (entry.getOfferId().equals(offerId)) {
                count++;
            }
        }
        return count;
    }

    synchronized int setMsisdn(String currentMsisdn, String newMsisdn) {
        msisdn = newMsisdn;
        return DataEyeAPI.COMPLETION_OK;
    }

    int endScanner(String scanId) {
        return DataEyeAPI.COMPLETION_OK;
    }
}
