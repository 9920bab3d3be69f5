/*
 * Retrofit's URL-connection client whose connections get a connect timeout and a read timeout
 * before Retrofit uses them.
 */
package com.milalor.juvomobilecore.service.rest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

/**
 * Retrofit's HttpURLConnection client with the app's timeouts.
 */
public class RestHttpClient extends UrlConnectionClient {
    /**
     * 15 s to connect and 30 s of silence while reading; past either, the connection throws
     * SocketTimeoutException.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 15000;
    private static final int READ_TIMEOUT_MILLIS = 30000;

    @Override
    protected HttpURLConnection openConnection(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
        connection.setReadTimeout(READ_TIMEOUT_MILLIS);
        return connection;
    }
}
