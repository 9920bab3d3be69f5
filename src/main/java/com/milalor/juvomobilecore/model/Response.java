package com.milalor.juvomobilecore.model;

import com.milalor.juvomobilecore.result.ResultCode;

import java.util.ArrayList;

/**
 * One element of an endpoint's reply: its result code ("SUCCESS" or a failure's ResultCode
 * name), a message for the user, the payload, and for a refused purchase the packages that
 * stopped it.
 */
public class Response<T> {
    private String resultCode;
    private String message;
    private T payload;
    private ArrayList<WrongPackageInfo> errorData;

    public boolean isSuccess() {
        return ResultCode.SUCCESS.name().equals(resultCode);
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public T getPayload() {
        return payload;
    }

    public ArrayList<WrongPackageInfo> getErrorData() {
        return errorData;
    }
}
