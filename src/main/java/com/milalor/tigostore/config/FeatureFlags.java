package com.milalor.tigostore.config;

import com.milalor.PackConfig;
import com.milalor.juvomobilecore.config.Country;
import com.milalor.juvomobilecore.model.SystemFlags;
import com.milalor.juvomobilecore.service.AppSession;

/**
 * The store's features. The fields are this build's settings; the methods read the system flags
 * the backend last sent.
 */
public final class FeatureFlags {
    public static boolean loansEnabled = true;
    public static boolean EMERGENCY_LOANS_ENABLED = true;
    public static boolean loanRequestSource = false;
    public static boolean SHOW_LOAN_PRICE_WITHOUT_FEE = false;
    public static boolean LOAN_APP_LINK_ENABLED = false;
    public static boolean externalLinkEnabled = false;
    public static boolean SUBCATEGORIES_ENABLED = true;
    public static boolean favoritePlanEnabled = true;
    public static boolean subscriberScoreEnabled = true;
    public static boolean subscriptionActivityEnabled = true;
    public static boolean productResourcesEnabled = true;
    public static boolean upsellProductsEnabled = true;
    public static boolean tigoErrorCodesEnabled = true;
    public static boolean tigoMoneyEnabled = !PackConfig.TIGO_MONEY_APP_PACKAGE_ID.isEmpty();
    public static boolean mfsEnabled = !PackConfig.TIGO_MONEY_DEEP_LINK.isEmpty();

    private FeatureFlags() {
    }

    public static boolean isSubscriptionsEnabled() {
        return Country.isCurrent(Country.PARAGUAY, Country.GUATEMALA);
    }

    public static boolean isCompactBalance() {
        return flags().getDisplayAvailableCredit();
    }

    /**
     * Credit-card top-up, opened in a custom tab.
     */
    public static boolean isCustomTabsEnabled() {
        return flags().getCreditCardEnabled();
    }

    public static boolean isCardManagementEnabled() {
        return flags().getCreditCardEnabled();
    }

    /**
     * Warn before a card top-up when the mobile data balance is used up.
     */
    public static boolean isDataBalanceCheckEnabled() {
        return flags().getCreditCardMobileDataCheck();
    }

    /**
     * App passes.
     */
    public static boolean isDataEyeEnabled() {
        return flags().getDataeyeEnabled();
    }

    /**
     * Buying app passes.
     */
    public static boolean isPurchaseEnabled() {
        return flags().getDataeyePurchaseEnabled();
    }

    /**
     * Signs the user out, so the next start asks for a number again.
     */
    public static void logout() {
        AppSession.getInstance().clear();
    }

    private static SystemFlags flags() {
        return AppSession.getInstance().getUserConfig();
    }
}
