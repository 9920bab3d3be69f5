package com.milalor.tigostore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.milalor.tigostore.JuvoApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the store keeps between screens: the deep link being handled and the ids it carries, the
 * recent favourite numbers, and the times of the last pause and the last balance update, each
 * under one key in shared preferences. It also holds the payloads the DAO layer has fetched;
 * clear() drops them, so the next fetch goes to the backend.
 */
public final class CacheManager {
    private static final String PREFS = "cache_manager";
    private static final String KEY_DEEP_LINK = "deep_link";
    private static final String KEY_DEEP_LINK_PRODUCT_ID = "deep_link_product_id";
    private static final String KEY_PENDING_PROMOTION_ID = "pending_promotion_id";
    private static final String KEY_PENDING_OFFER_ID = "pending_offer_id";
    private static final String KEY_RECENT_NUMBERS = "recent_numbers";
    private static final String KEY_LAST_PAUSE_TIME = "last_pause_time";
    private static final String KEY_LAST_UPDATED = "last_updated";

    private static final Map<Class<?>, Object> payloads = new HashMap<>();

    private CacheManager() {
    }

    public static String getDeepLink() {
        return prefs().getString(KEY_DEEP_LINK, "");
    }

    public static void setDeepLink(String deepLink) {
        prefs().edit().putString(KEY_DEEP_LINK, deepLink).apply();
    }

    public static void clearDeepLink() {
        prefs().edit().remove(KEY_DEEP_LINK).apply();
    }

    public static String getDeepLinkProductId() {
        return prefs().getString(KEY_DEEP_LINK_PRODUCT_ID, "");
    }

    public static void setDeepLinkProductId(String productId) {
        prefs().edit().putString(KEY_DEEP_LINK_PRODUCT_ID, productId).apply();
    }

    public static void clearDeepLinkProductId() {
        prefs().edit().remove(KEY_DEEP_LINK_PRODUCT_ID).apply();
    }

    public static String getPendingPromotionId() {
        return prefs().getString(KEY_PENDING_PROMOTION_ID, "");
    }

    public static void setPendingPromotionId(String promotionId) {
        prefs().edit().putString(KEY_PENDING_PROMOTION_ID, promotionId).apply();
    }

    public static void clearPendingPromotionId() {
        prefs().edit().remove(KEY_PENDING_PROMOTION_ID).apply();
    }

    public static String getPendingOfferId() {
        return prefs().getString(KEY_PENDING_OFFER_ID, "");
    }

    public static void setPendingOfferId(String offerId) {
        prefs().edit().putString(KEY_PENDING_OFFER_ID, offerId).apply();
    }

    /**
     * The recent favourite numbers, oldest first, in a list the caller may change.
     */
    public static List<String> getRecentNumbers() {
        String numbers = prefs().getString(KEY_RECENT_NUMBERS, "");
        return TextUtils.isEmpty(numbers) ? new ArrayList<String>()
                : new ArrayList<>(Arrays.asList(numbers.split(",")));
    }

    public static void setRecentNumbers(List<String> numbers) {
        prefs().edit().putString(KEY_RECENT_NUMBERS, TextUtils.join(",", numbers)).apply();
    }

    public static void recordPauseTime() {
        prefs().edit().putLong(KEY_LAST_PAUSE_TIME, System.currentTimeMillis()).apply();
    }

    public static long getLastPauseTime() {
        return prefs().getLong(KEY_LAST_PAUSE_TIME, 0L);
    }

    /**
     * When the balances were last fetched from the backend; 0 before the first time.
     */
    public static long getLastUpdatedMillis() {
        return prefs().getLong(KEY_LAST_UPDATED, 0L);
    }

    public static void setLastUpdatedMillis(long millis) {
        prefs().edit().putLong(KEY_LAST_UPDATED, millis).apply();
    }

    /**
     * The payload the DAO layer last fetched for a kind of request, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPayload(Class<?> request) {
        return (T) payloads.get(request);
    }

    public static void putPayload(Class<?> request, Object payload) {
        payloads.put(request, payload);
    }

    /**
     * Writes the kept values to storage now.
     */
    public static void persist() {
        prefs().edit().commit();
    }

    public static void clear() {
        payloads.clear();
    }

    private static SharedPreferences prefs() {
        return JuvoApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
