package com.milalor.juvomobilecore.network.rest;

/**
 * The number a user signs in with and the device it signs in from; requests go out in Spanish.
 */
public class LoginParams {
    private final String msisdn;
    private final String deviceId;

    public LoginParams(String msisdn, String deviceId) {
        this.msisdn = msisdn;
        this.deviceId = deviceId;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLanguage() {
        return "es";
    }
}
