/*
 * Holds the four OAuth fields for asking the authorization server for a code: client id, response
 * type, state and redirect URI.
 */
package com.milalor.juvomobilecore.network.rest;

/**
 * An OAuth authorization-code request; redirectUri must already be URL-encoded.
 */
public class ObtainAuthCodeRequest {
    private final String clientId;
    private final String responseType;
    /**
     * Under OAuth the server returns state unchanged with the code, so the caller can match the
     * answer to this request.
     */
    private final String state;
    private final String redirectUri;

    public ObtainAuthCodeRequest(String clientId, String responseType, String state, String redirectUri) {
        this.clientId = clientId;
        this.responseType = responseType;
        this.state = state;
        this.redirectUri = redirectUri;
    }

    public String getClientId() {
        return clientId;
    }

    public String getResponseType() {
        return responseType;
    }

    public String getState() {
        return state;
    }

    public String getRedirectUri() {
        return redirectUri;
    }
}
