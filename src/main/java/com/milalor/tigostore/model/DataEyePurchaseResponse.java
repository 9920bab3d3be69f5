/*
 * Turns a DataEye purchase callback into what the app shows and reports: a purchase info id on
 * success, or a localized error message plus an analytics code and action otherwise. The
 * constructor parses the JSON; for errorCode 1 it reads the id, otherwise setPurchaseError reads
 * the er code and picks a message, passing code 213 to setTigoPurchaseError, which digs into
 * nested JSON under extra and then error. Messages come from the application context's string
 * resources, and the 209 case also queries the DataEyeService singleton. All state is set during
 * construction; the public methods only read it.
 */
package com.milalor.tigostore.model;

import android.text.TextUtils;

import com.milalor.juvomobilecore.util.Logger;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.JuvoApplication;
import com.milalor.tigostore.config.FeatureFlags;
import com.milalor.tigostore.service.DataEyeService;
import com.brirevio.dataeyesdk.DataEyeAPI;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class DataEyePurchaseResponse {

	// JSON parameter names
	private static final String PURCHASE_INFO_ID_JSON_PARAMETER_NAME = "id";
	/**
	 * The error code arrives as a string and is later turned into an int with Integer.parseInt.
	 */
	private static final String ERROR_CODE_JSON_PARAMETER_NAME = "er";
	/**
	 * The values under extra and error are themselves JSON-encoded strings, each parsed again into
	 * an object.
	 */
	private static final String ERROR_CODE_EXTRA_JSON_PARAMETER_NAME = "extra";
	private static final String TIGO_ERROR_PARAMETER_NAME = "error";
	private static final String TIGO_ERROR_CODE_PARAMETER_NAME = "code";
	private static final String TIGO_ERROR_PLATFORM_CODE_PARAMETER_NAME = "platformCode";
	private static final String TIGO_ERROR_MESSAGE_PARAMETER_NAME = "message";

	// DataEye error codes
	private static final int MAXED_OUT_PURCHASE_LIMIT = 209,
			PURCHASE_IN_PROGRESS = 211,
			TIGO_SERVER_ERROR = 213,
			DATAEYE_SERVER_ERROR = 212,
			DATAEYE_BAD_USER_ERROR = 227,
			DATAEYE_USER_ERROR = 217,
			DATAEYE_NOT_REGISTERED_USER_ERROR = 214,
			DATAEYE_INVALID_PURCHASE_ERROR = 219,
			DATAEYE_ALREADY_ACTIVE_PURCHSE_ERROR = 228,
			SUCCESSFUL_PURCHASE = 218;

	/**
	 * Stays null on success, and also on failure when the response has no er key.
	 */
	private String mErrorMessage;
	private String mPurchaseInfoId;
	/**
	 * Stays 0 on success or when er is absent, so getAnalyticsErrorCode then returns "0".
	 */
	private int mErrorCode;
	/**
	 * Filled only for code 213; the platform code below is filled only for Tigo codes 40 and 13
	 * with the flag on.
	 */
	private String mTigoErrorCode;
	private String mTigoPlatformErrorCode;
	private DataEyeAPI.OfferInfo mOfferInfo;

	/**
	 * Parses the DataEye purchase response, keeping the purchase info id on success or the
	 * error message to show otherwise.
	 * @param errorCode The result code provided by DataEye, 1 on success
	 * @param jsonResponse The json encoded response provided by DataEye
	 * @param offerInfo The offer that was purchased
	 */
	public DataEyePurchaseResponse(final int errorCode, final String jsonResponse, final
	DataEyeAPI.OfferInfo offerInfo) {

		// Stored first because the 209 branch looks up the current offer by this offer's id.
		mOfferInfo = offerInfo;
		try {
			// The JSON is parsed before errorCode is checked, so malformed JSON gives the generic
			// failure message even when errorCode is 1.
			final JSONObject jsonObject = JSONObjectInstrumentation.init(jsonResponse);
			if (errorCode == 1) {
				// A success response without an id leaves both the id and the error message null.
				if (jsonObject.has(PURCHASE_INFO_ID_JSON_PARAMETER_NAME)) {
					mPurchaseInfoId = jsonObject.getString(PURCHASE_INFO_ID_JSON_PARAMETER_NAME);
				}
			} else {
				setPurchaseError(jsonObject);
			}
		} catch (JSONException je) {
			Logger.error("DataEyePurchaseResponse", "Error parsing DataEyePurchase callback: " +
				je.getMessage());
			// Any parse failure in the constructor ends with the generic failure message.
			mErrorMessage = JuvoApplication.getAppContext().getString(R.string
				.purchase_dataeye_pass_failure_message);
		}
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	public String getPurchaseInfoId() {
		return mPurchaseInfoId;
	}

	// Analytics-related errors
	private boolean isTigoError() {
		return mErrorCode == TIGO_SERVER_ERROR;
	}

	/**
	 * For 213 with Tigo code "40" and platform code "5" this gives "40-5"; with no platform code
	 * it gives "40"; for 209 it gives "209"; for 213 where the nested JSON failed to parse it
	 * gives null.
	 */
	public String getAnalyticsErrorCode() {
		return isTigoError() ? (TextUtils.isEmpty(mTigoPlatformErrorCode) ? mTigoErrorCode :
			mTigoErrorCode + "-" + mTigoPlatformErrorCode) : String.valueOf(mErrorCode);
	}

	/**
	 * Picks the analytics label by the same 213 test as the error code.
	 */
	public String getAnalyticsActionString() {
		return isTigoError() ? "TigoPurchaseError" : "DateEyePurchaseError";
	}

	/**
	 * @param jsonObject
	 *            Json object that came back on the failed response and parsed to determine the error code and give the correct error message to user
	 */
	private void setPurchaseError(final JSONObject jsonObject) {
		try {
			Logger.debug("getPurchaseErrorMessage jsonString ", (!(jsonObject instanceof
					JSONObject)?jsonObject.toString(): JSONObjectInstrumentation.toString
				(jsonObject)));
			// Without er nothing is set, so the caller gets no error message for the failure.
			if (jsonObject.has(ERROR_CODE_JSON_PARAMETER_NAME)) {
				// A non-numeric er throws NumberFormatException, caught below, which sets the
				// generic message.
				mErrorCode = Integer.parseInt(jsonObject.getString(ERROR_CODE_JSON_PARAMETER_NAME));
				// 213 is tested first, so it never reaches the range checks below.
				if (isTigoError()) {
					setTigoPurchaseError(jsonObject);
				} else if (mErrorCode == MAXED_OUT_PURCHASE_LIMIT) {
					mErrorMessage = JuvoApplication.getAppContext().getString(R.string
						.purchase_dataeye_max_purchase_limit_reached);
					// If this lookup fails or the offer info is null, the catch below replaces the
					// whole message with the generic one.
					DataEyeAPI.OfferInfo currentOffer = DataEyeService.getInstance().getOffer(mOfferInfo.id);
					// The hint is appended only when a rollover time is set and not yet passed by
					// DataEyeService's clock; with rollover 1000 and current time 900 it is
					// appended, with 1100 it is not.
					if (currentOffer.rolloverTime > 0 && DataEyeService.getInstance().getCurrentTime() <=
						currentOffer.rolloverTime) {
						mErrorMessage += JuvoApplication.getAppContext().getString(R.string
								.purchase_dataeye_offer_will_be_available_in,
								DataEyeService.getInstance().formatRolloverTime(JuvoApplication
									.getAppContext(), currentOffer.rolloverTime));
					}
				} else if (mErrorCode == PURCHASE_IN_PROGRESS) {
					mErrorMessage = JuvoApplication.getAppContext().getString(R.string
						.purchase_dataeye_purchase_still_in_progress);
				} else if (mErrorCode >= DATAEYE_NOT_REGISTERED_USER_ERROR && mErrorCode <=
					DATAEYE_USER_ERROR) {
					// Covers codes 214 through 217 inclusive, so 215 and 216 get this message too.
					mErrorMessage = JuvoApplication.getAppContext().getString(R.string
						.purchase_dataeye_not_registered_user);
				} else if (mErrorCode >= DATAEYE_INVALID_PURCHASE_ERROR && mErrorCode <=
					DATAEYE_BAD_USER_ERROR) {
					// Covers 219 through 227 inclusive; 218 falls to the default, and 228 has its
					// own branch next.
					mErrorMessage = JuvoApplication.getAppContext().getString(R.string
						.purchase_dataeye_invalid_access_to_purchase);
				} else if (mErrorCode == DATAEYE_ALREADY_ACTIVE_PURCHSE_ERROR) {
					mErrorMessage = JuvoApplication.getAppContext().getString(R.string
						.purchase_dataeye_purchase_active_already);
				} else {
					// Reached by 212, 218 and any unlisted code.
					mErrorMessage = JuvoApplication.getAppContext().getString(R.string
						.purchase_dataeye_pass_failure_message);
				}
			}
		} catch (Exception e) {
			mErrorMessage = JuvoApplication.getAppContext().getString(R.string
				.purchase_dataeye_pass_failure_message);
		}
	}

	private void setTigoPurchaseError(final JSONObject jsonObject) {
		try {
			// Set first so that any later failure, caught silently, still leaves this default.
			mErrorMessage = JuvoApplication.getAppContext().getString(R.string
				.tigo_dataeye_purchase_error_default_message);
			// A missing extra or error key, or a non-JSON value, throws here and keeps the
			// default.
			final JSONObject mJsonObject = JSONObjectInstrumentation.init(jsonObject.getString
				(ERROR_CODE_EXTRA_JSON_PARAMETER_NAME));
			final JSONObject tigoErrorJsonObject = JSONObjectInstrumentation.init(mJsonObject
				.getString(TIGO_ERROR_PARAMETER_NAME));
			mTigoErrorCode = tigoErrorJsonObject.getString(TIGO_ERROR_CODE_PARAMETER_NAME);
			// With the flag on, specific code pairs map to local messages; with it off, the
			// server's own message is used and no platform code is read.
			if (FeatureFlags.tigoErrorCodesEnabled) {
				// Code 40 with platform 5 or 6 gives the balance message; any other platform code
				// keeps the default but is still recorded for analytics.
				if (mTigoErrorCode.equals("40")) {
					mTigoPlatformErrorCode = tigoErrorJsonObject.getString(TIGO_ERROR_PLATFORM_CODE_PARAMETER_NAME);
					if (mTigoPlatformErrorCode.equals("5") || mTigoPlatformErrorCode
						.equals("6")) {
						mErrorMessage = JuvoApplication.getAppContext().getString(R.string
							.tigo_dataeye_purchase_error_balance_message);
					}
				} else if (mTigoErrorCode.equals("13")) {
					mTigoPlatformErrorCode = tigoErrorJsonObject.getString(TIGO_ERROR_PLATFORM_CODE_PARAMETER_NAME);
					// Code 13 changes the message only with platform code 12; other platform codes
					// keep the default but are recorded.
					if (mTigoPlatformErrorCode.equals("12")) {
						mErrorMessage = JuvoApplication.getAppContext().getString(R.string
							.tigo_dataeye_purchase_error_already_has_internet_package_message);
					}
				} else if (mTigoErrorCode.equals("32")) {
					// Code 32 reads no platform code, so analytics reports just "32".
					mErrorMessage = JuvoApplication.getAppContext().getString(R.string
						.tigo_dataeye_purchase_error_offer_not_available_for_account);
				}
			} else {
				// An empty server message keeps the default, and a missing message key throws and
				// also keeps it.
				if (!TextUtils.isEmpty(tigoErrorJsonObject.getString(TIGO_ERROR_MESSAGE_PARAMETER_NAME))) {
					mErrorMessage = tigoErrorJsonObject.getString(TIGO_ERROR_MESSAGE_PARAMETER_NAME);
				}
			}
		} catch (Exception e) {
			// nothing to do, use default message
		}
	}
}
