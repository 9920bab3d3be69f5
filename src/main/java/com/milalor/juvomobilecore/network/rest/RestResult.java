package com.milalor.juvomobilecore.network.rest;

import retrofit.RetrofitError;

/**
 * The outcome of a synchronous REST call: the decoded reply, or the error that stopped it.
 */
public class RestResult<T> {
    private final T result;
    private final RetrofitError error;

    public RestResult(T result) {
        this.result = result;
        this.error = null;
    }

    public RestResult(RetrofitError error) {
        this.result = null;
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public RetrofitError getError() {
        return error;
    }
}
