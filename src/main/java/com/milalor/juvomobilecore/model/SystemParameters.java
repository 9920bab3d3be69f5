/*
 * Carries a header URL, callback URL and customer key that can be read and replaced through
 * setters, plus a SystemFlags value that can only be read.
 */
package com.milalor.juvomobilecore.model;

public class SystemParameters {
    String headerURL;
    String callbackURL;
    String customerKey;
    /**
     * The system flags, which the backend sends with the parameters.
     */
    SystemFlags systemFlags;

    public SystemParameters(String headerURL, String callbackURL, String customerKey) {
        this.headerURL = headerURL;
        this.callbackURL = callbackURL;
        this.customerKey = customerKey;
    }

    public String getHeaderURL() {
        return headerURL;
    }

    public void setHeaderURL(String headerURL) {
        this.headerURL = headerURL;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    /**
     * No constructor or setter here assigns systemFlags, so on an instance built with the
     * constructor this returns null.
     */
    public SystemFlags getSystemFlags() {
        return systemFlags;
    }
}
