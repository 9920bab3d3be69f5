/*
 * Plain holder for an app id, app key and encrypted token, all set in the constructor and read
 * through getters; nothing here validates or decrypts them.
 */
package com.milalor.tigostore.model;

public class DataEyeCredentials {

	String appId;
	String appKey;
	String encryptedToken;

	public DataEyeCredentials(final String appId, final String appKey, final String
		encryptedToken) {
		this.appId = appId;
		this.appKey = appKey;
		this.encryptedToken = encryptedToken;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getEncryptedToken() {
		return encryptedToken;
	}
}
