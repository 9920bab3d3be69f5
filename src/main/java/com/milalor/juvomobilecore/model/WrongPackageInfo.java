/*
 * Describes an app package reported as wrong, with country, application, package name, app URL,
 * platform code, message and description, plus a SIM id and code that only setters fill. Equality
 * and hashing use the seven descriptive fields and leave simId and code out. Two instances
 * differing only in those two are therefore equal and share a hash.
 */
package com.milalor.juvomobilecore.model;

public class WrongPackageInfo {
	String simId;
	String code;
	String countryCode;
	String application;
	String packageName;
	String appURL;
	String platformCode;
	String message;
	String description;

	/**
	 * Leaves description, simId and code null. Such an instance is not equal to one from the
	 * seven-argument constructor with an empty description, since null and "" compare as
	 * different.
	 */
	public WrongPackageInfo(String countryCode, String application, String packageName, String appURL, String platformCode, String message) {
		this.countryCode = countryCode;
		this.application = application;
		this.packageName = packageName;
		this.appURL = appURL;
		this.platformCode = platformCode;
		this.message = message;
	}

	public WrongPackageInfo(String countryCode, String application, String packageName, String appURL, String platformCode, String message, String description) {
		this.countryCode = countryCode;
		this.application = application;
		this.packageName = packageName;
		this.appURL = appURL;
		this.platformCode = platformCode;
		this.message = message;
		this.description = description;
	}

	/**
	 * Sets the seven compared fields to empty strings, while simId and code stay null. Because
	 * "".hashCode() is 0, hashCode for this instance is 0: each step computes 31 * 0 + 0.
	 */
	public WrongPackageInfo() {
		this.countryCode = "";
		this.application = "";
		this.packageName = "";
		this.appURL = "";
		this.platformCode = "";
		this.message = "";
		this.description = "";
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPlatformCode() {
		return platformCode;
	}

	public void setPlatformCode(String platformCode) {
		this.platformCode = platformCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * The accessors spell it appUrl but read and write the appURL field, which equals and hashCode
	 * compare.
	 */
	public String getAppUrl() {
		return appURL;
	}

	public void setAppUrl(String appUrl) {
		this.appURL = appUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSimId() {
		return simId;
	}

	public void setSimId(String simId) {
		this.simId = simId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The instanceof test lets a subclass instance compare equal when its seven compared
		// fields match; a null argument fails this test and gives false.
		if (!(o instanceof WrongPackageInfo)) return false;

		WrongPackageInfo that = (WrongPackageInfo) o;

		// Each field check treats two nulls as equal and a null against a non-null as unequal, for
		// appURL, application, countryCode, description, message, packageName and platformCode in
		// turn.
		if (appURL != null ? !appURL.equals(that.appURL) : that.appURL != null) return false;
		if (application != null ? !application.equals(that.application) : that.application != null)
			return false;
		if (countryCode != null ? !countryCode.equals(that.countryCode) : that.countryCode != null)
			return false;
		if (description != null ? !description.equals(that.description) : that.description != null)
			return false;
		if (message != null ? !message.equals(that.message) : that.message != null) return false;
		if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null)
			return false;
		if (platformCode != null ? !platformCode.equals(that.platformCode) : that.platformCode != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = countryCode != null ? countryCode.hashCode() : 0;
		result = 31 * result + (application != null ? application.hashCode() : 0);
		result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
		result = 31 * result + (appURL != null ? appURL.hashCode() : 0);
		result = 31 * result + (platformCode != null ? platformCode.hashCode() : 0);
		result = 31 * result + (message != null ? message.hashCode() : 0);
		result = 31 * result + (description != null ? description.hashCode() : 0);
		return result;
	}
}
