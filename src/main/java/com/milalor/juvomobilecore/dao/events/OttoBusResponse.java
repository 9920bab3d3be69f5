package com.milalor.juvomobilecore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.util.Logger;
import com.milalor.juvomobilecore.model.WrongPackageInfo;

import java.util.ArrayList;

/**
 * Base class for Otto bus events that get sent back to the UI
 * @param <P> payload class
 * @param <R> request class (generic)
 */
public abstract class OttoBusResponse<P, R> extends OttoBusBase {

	/**
	 * What we were initially requesting, resolved with success/resultCode values.
	 */
	private R requestObject;

	/**
	 * If this is successful, it will populate this field.
	 */
	private P payloadObject;

	/**
	 * Success flag.
	 */
	private boolean successFlag = true;

	/**
	 * Possible failure error code, if {@link #successFlag} is not true
	 */
	private ResultCode resultCodeField;

	/**
	 * Error message to display.
	 */
	private String custMessage;

	/**
	 * Extended error data, e.g. the invalid packages of a failed purchase.
	 */
	private ArrayList<WrongPackageInfo> errorDataList;

	/**
	 * Success constructor.  Sets success to TRUE and success result code.
	 * @param payload    payload object.
	 * @param request    request we used with this.
	 */
	public OttoBusResponse(P payload, R request) {
		this.payloadObject = payload;
		this.requestObject = request;
		this.errorDataList = null;
		successFlag = true;
		resultCodeField = ResultCode.SUCCESS;
	}

	/**
	 * Error result constructor.  Sets success to FALSE.
	 * @param resultCode    result code of the failure.
	 * @param custMessage   custom message for display.
	 * @param request       request we used with this.
	 */
	public OttoBusResponse(ResultCode resultCode, String custMessage, R request) {
		// On failure the payload stays null; listeners must check success() before using
		// payload().
		this.custMessage = custMessage;
		this.resultCodeField = resultCode;
		this.requestObject = request;
		this.errorDataList = null;
		successFlag = false;
		// Throws NullPointerException if resultCode is null, so a failure must always supply a
		// code.
		Logger.debug("JUVO_V1_APIFAIL", resultCode.toString());
	}

	/**
	 * Error result constructor with the WrongPackageInfo response.  Sets success to FALSE.
	 * @param resultCode    result code of the failure.
	 * @param custMessage   custom message for display.
	 * @param request       request we used with this.
	 * @param errorData     list of reasons why the request failed.
	 */
	public OttoBusResponse(ResultCode resultCode, String custMessage, R request, ArrayList<WrongPackageInfo> errorData) {
		this.custMessage = custMessage;
		this.resultCodeField = resultCode;
		this.requestObject = request;
		// The caller's list is stored as is, not copied, and may be null.
		this.errorDataList = errorData;
		successFlag = false;
		Logger.debug("JUVO_V1_APIFAIL", resultCode.toString());
	}

	/**
	 * Get the request object associated with this request
	 * @return    the object the was requested
	 */
	public R request() {
		return requestObject;
	}

	/**
	 * Get the payload of the response, if successful
	 * @return    the payload
	 */
	public P payload() {
		return payloadObject;
	}

	/**
	 * Get the result code for this request.  "SUCCESS" should match with {@link #success()} returning true.
	 * @return    result code
	 */
	public ResultCode resultCode() {
		return resultCodeField;
	}

	/**
	 * Get the custom message defined for this request's result code.
	 * @return    custom message
	 */
	public String getCustMessage() {
		return custMessage;
	}

	/**
	 * Get the list of extended error data associated with this message.
	 * @return    the error data.
	 */
	public ArrayList<WrongPackageInfo> getErrorData() {
		// Null for every response except one built with the errorData constructor.
		return errorDataList;
	}

	/**
	 * Returns the success flag for this call.
	 * @return    true if successful; false if not
	 */
	public boolean success() {
		return successFlag;
	}
}
