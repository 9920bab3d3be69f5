package com.milalor.tigostore.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.milalor.juvomobilecore.util.Logger;

import java.util.Set;

/**
 * AppDeepLink keeps deep link information parsed from a Uri
 * It can include a feature and its potencial parameters
 */
public class AppDeepLink implements Parcelable {


	public static final Creator<AppDeepLink> CREATOR = new Creator<AppDeepLink>() {
		public AppDeepLink createFromParcel(Parcel source) {
			return new AppDeepLink(source);
		}

		public AppDeepLink[] newArray(int size) {
			return new AppDeepLink[size];
		}
	};

	private static final String TIGO_MONEY_PURCHASE_TRX_STATUS_PARAM_NAME = "transactionStatus";
	private static final String TIGO_MONEY_PURCHASE_MERCHANT_TRX_ID_PARAM_NAME = "merchantTransactionId";
	/**
	 * Deep Link feature
	 */
	private final AppDeepLinkFeature mFeature;
	/**
	 * Parameters existing in a feature, They depend of the feature
	 */
	private String transactionStatus;
	private String merchantTransactionId;
	/**
	 * Do not use this constructor, Use parse() instead
	 * @param feature Feature of the deep link
	 */
	private AppDeepLink(final AppDeepLinkFeature feature) {
		// feature must be non-null, or toString throws here. The only caller passes a matched
		// feature.
		Logger.debug("AppLink: ", feature.toString());
		this.mFeature = feature;
	}

	public AppDeepLinkFeature getFeature() {
		return mFeature;
	}

	public String getTransactionStatus() {
		return transactionStatus;
	}

	public String getMerchantTransactionId() {
		return merchantTransactionId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Method to write the object into a Parcel
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The feature is stored as its ordinal and read back through values()[ordinal]. Reordering
		// or inserting enum constants therefore changes which feature a written value maps to.
		dest.writeInt(mFeature.ordinal());
		dest.writeString(transactionStatus);
		dest.writeString(merchantTransactionId);
	}

	/**
	 * Method that returns a new object
	 * from a Parcel
	 * @param source Parcel object
	 */
	public AppDeepLink(Parcel source) {
		// Reads must follow the write order exactly: ordinal, transactionStatus,
		// merchantTransactionId.
		this.mFeature = AppDeepLinkFeature.values()[source.readInt()];
		this.transactionStatus = source.readString();
		this.merchantTransactionId = source.readString();
	}

	@Override
	public String toString() {
		return "Feature: " + mFeature + " - transactionStatus:" +
			transactionStatus + " - merchantTransactionId:" + merchantTransactionId;
	}

	public enum AppDeepLinkFeature {

		TIGO_MONEY_PURCHASE("tigomoney-purchase");

		private final String rawValue;

		AppDeepLinkFeature(final String feature) {
			this.rawValue = feature;
		}

		/**
		 * Case-insensitive match on the raw value. An unknown name logs a warning and returns
		 * null.
		 */
		protected static AppDeepLinkFeature match(final String feature) {
			for (AppDeepLinkFeature f : AppDeepLinkFeature.values()) {
				if (f.rawValue.equalsIgnoreCase(feature)) {
					return f;
				}
			}
			Logger.warn("AppDeepLinkFeature.match unknown mFeature", feature);
			return null;
		}

		/**
		 * The first constant in declaration order that matches any entry wins. If nothing matches,
		 * it returns null without logging.
		 */
		protected static AppDeepLinkFeature match(final Set<String> features) {
			for (AppDeepLinkFeature feature : AppDeepLinkFeature.values()) {
				for (String f : features) {
					if (f.equalsIgnoreCase(feature.rawValue)) {
						return feature;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Method to parse a Uri into an AppDeepLink object
	 *
	 * @param uri Uri to parse
	 * @return AppDeepLink object or null
	 */
	public static AppDeepLink parse(final Uri uri) {

		AppDeepLink appDeepLink = null;
		try {
			// The scheme comparison ignores case, and any other scheme yields null. A null uri
			// also throws inside the try and so yields null.
			if ("com.tigo.shop".equalsIgnoreCase(uri.getScheme())) {
				appDeepLink = parseCustomScheme(uri);
			}
		} catch (Exception e) {
			// malformed links are ignored and yield null
		}
		return appDeepLink;
	}

	/**
	 * Method to parse Uri with custom scheme(com.tigo.shop) into an object
	 *
	 * @param uri Uri to parse
	 * @return AppDeepLink object or null
	 */
	private static AppDeepLink parseCustomScheme(final Uri uri) {

		final String uriSchemeSpecificPart = uri.getSchemeSpecificPart().replace("//", "");
		final String featureName = uriSchemeSpecificPart.substring(0, uriSchemeSpecificPart
			.indexOf("?"));
		Logger.debug("AppDeepLink.parse feature: ", featureName);

		final AppDeepLink appDeepLink = parseUsingDeepLinkFeature(featureName);
		// Only this feature reads query parameters. A parameter missing from the link stays null.
		if (appDeepLink != null && appDeepLink.mFeature.equals(AppDeepLinkFeature.TIGO_MONEY_PURCHASE)) {
			appDeepLink.transactionStatus = uri.getQueryParameter
				(TIGO_MONEY_PURCHASE_TRX_STATUS_PARAM_NAME);
			appDeepLink.merchantTransactionId = uri.getQueryParameter
				(TIGO_MONEY_PURCHASE_MERCHANT_TRX_ID_PARAM_NAME);
			Logger.debug("Parsed valid link", "appDeepLink: " + appDeepLink);
		}
		return appDeepLink;
	}

	/**
	 * When parsing Uri into an object
	 * First we should make sure, if we
	 * have a valid feature contained in the Uri
	 *
	 * @param featureName Feature contained in the Uri
	 * @return AppDeepLink object or null if no known feature is found
	 */
	private static AppDeepLink parseUsingDeepLinkFeature(final String featureName) {

		// An empty name, such as a link starting with "?", returns null.
		if (!TextUtils.isEmpty(featureName)) {
			final AppDeepLinkFeature feature = AppDeepLinkFeature.match(featureName);

			if (feature == null) {

				Logger.warn("AppDeepLink.parse no feature included: ", featureName);

			} else {

				Logger.debug("AppDeepLink.parse feature: ", feature.toString());
				return new AppDeepLink(feature);
			}
		}
		return null;
	}
}
