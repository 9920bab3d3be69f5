/*
 * Holds an immutable set of backend switches and settings for the app. Service and sales flags are
 * kept as strings and reported as booleans. Alongside them sit minimum and current versions, a
 * cache refresh date, URLs, an update frequency and several feature toggles. A shared default
 * instance is built once at class load and handed out by getDefaultSystemFlags, so every caller
 * gets the same object.
 */
package com.milalor.juvomobilecore.model;

import java.math.BigDecimal;
import java.util.Date;

public class SystemFlags {
	/**
	 * The default turns service and sales on and sets both versions to one. It stamps
	 * refreshCacheDate with the moment the class is loaded, not the moment the default is
	 * requested. Of the five trailing toggles, only gaTracking is true.
	 */
	private static final SystemFlags mDefault = new SystemFlags("Y", "Y", BigDecimal.ONE, BigDecimal.ONE, new Date(), "", 604_800_000L, true, "", false, false, false, false, true);

	private final String serviceOnFlag;
	private final String salesOnFlag;
	private final BigDecimal minimumVersion;
	private final BigDecimal currentVersion;
	private final Date refreshCacheDate;
	private final String appURL;
	private final Long updateAppFrequency;
	private final boolean displayAvailableCredit;
	private final String creditCardTopUpURL;
	private final boolean creditCardEnabled;
	private final boolean creditCardMobileDataCheck;
	private final boolean dataeyeEnabled;
	private final boolean dataeyePurchaseEnabled;
	private final boolean gaTracking;

	/**
	 * displayAvailableCredit arrives as a Boolean and is unboxed into the primitive field, so
	 * passing null throws NullPointerException here.
	 */
	public SystemFlags(String serviceOnFlag, String salesOnFlag, BigDecimal minimumVersion,
					   BigDecimal currentVersion, Date refreshCacheDate, String appURL,
					   Long updateAppFrequency, Boolean displayAvailableCredit, String creditCardTopUpURL,
					   boolean creditCardEnabled, boolean creditCardMobileDataCheck,
					   boolean dataeyeEnabled, boolean dataeyePurchaseEnabled,
					   boolean gaTracking) {
		this.serviceOnFlag = serviceOnFlag;
		this.salesOnFlag = salesOnFlag;
		this.minimumVersion = minimumVersion;
		this.currentVersion = currentVersion;
		this.refreshCacheDate = refreshCacheDate;
		this.appURL = appURL;
		this.updateAppFrequency = updateAppFrequency;
		this.displayAvailableCredit = displayAvailableCredit;
		this.creditCardTopUpURL = creditCardTopUpURL;
		this.creditCardEnabled = creditCardEnabled;
		this.creditCardMobileDataCheck = creditCardMobileDataCheck;
		this.dataeyeEnabled = dataeyeEnabled;
		this.dataeyePurchaseEnabled = dataeyePurchaseEnabled;
		this.gaTracking = gaTracking;
	}

	public static SystemFlags getDefaultSystemFlags() {
		return mDefault;
	}

	/**
	 * Only the exact string "Y" counts as on: "y", "yes" or "N" give false, and a null flag throws
	 * NullPointerException.
	 */
	public boolean getServiceOnFlag() {
		return serviceOnFlag.equals("Y");
	}

	public boolean getSalesOnFlag() {
		return salesOnFlag.equals("Y");
	}

	public BigDecimal getMinimumVersion() {
		return minimumVersion;
	}

	public BigDecimal getCurrentVersion() {
		return currentVersion;
	}

	public Date getRefreshCacheDate() {
		return refreshCacheDate;
	}

	public String getAppURL() {
		return appURL;
	}

	public Long getUpdateAppFrequency() {
		return updateAppFrequency;
	}

	public boolean getDisplayAvailableCredit() {
		return displayAvailableCredit;
	}

	public String getCreditCardTopUpURL() {
		return creditCardTopUpURL;
	}

	public boolean getCreditCardEnabled() {
		return creditCardEnabled;
	}

	public boolean getCreditCardMobileDataCheck() {
		return creditCardMobileDataCheck;
	}

    public boolean getDataeyeEnabled() {
        return dataeyeEnabled;
    }

	public boolean getDataeyePurchaseEnabled() {
		return dataeyePurchaseEnabled;
	}

	public boolean getGATracking() {
		return gaTracking;
	}
}
