/*
 * Wraps one AuthCode under the field name queryParamters, readable and replaceable through its
 * getter and setter.
 */
package com.milalor.juvomobilecore.model;

public class TigoCodeResponse {
    AuthCode queryParamters;

    public TigoCodeResponse(AuthCode queryParamters) {
        this.queryParamters = queryParamters;
    }

    public AuthCode getQueryParamters() {
        return queryParamters;
    }

    public void setQueryParamters(AuthCode queryParamters) {
        this.queryParamters = queryParamters;
    }
}
