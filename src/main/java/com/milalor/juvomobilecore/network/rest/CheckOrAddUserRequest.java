package com.milalor.juvomobilecore.network.rest;

import java.util.TimeZone;

/**
 * Signs a number in, or registers it, once it is checked: checkMode names the check
 * (e.g. "SMS") and checkValue is what it is checked with (e.g. the code sent by SMS).
 */
public class CheckOrAddUserRequest {
    private final String checkMode;
    private final String checkValue;
    private final String msisdn;

    public CheckOrAddUserRequest(String checkMode, String checkValue, String msisdn) {
        this.checkMode = checkMode;
        this.checkValue = checkValue;
        this.msisdn = msisdn;
    }

    public String getCheckMode() {
        return checkMode;
    }

    public String getCheckValue() {
        return checkValue;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public String getLanguage() {
        return "es";
    }
}
