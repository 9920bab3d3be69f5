package com.milalor.juvomobilecore.model;

/**
 * Phone number and access token pair. The no-argument constructor leaves both null until the
 * setters fill them.
 */
public class CheckOrAddUser {

    private String MSISDN;
    private String accessToken;

    public CheckOrAddUser()
    {
        super();
    }
    /**
     * Constructor for phoneNumber and accessToken.
     *
     * @param phoneNumber (a string representing a phone number)
     * @param accessToken (a string representing an access token)
     */
    public CheckOrAddUser(String phoneNumber, String accessToken) {

        // The phone number is stored as MSISDN and read back through getMSISDN.
        this.MSISDN = phoneNumber;
        this.accessToken = accessToken;
    }

    public String getMSISDN() {
        return MSISDN;
    }

    public void setMSISDN(String MSISDN) {
        this.MSISDN = MSISDN;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String access_token) {
        this.accessToken = access_token;
    }

}
