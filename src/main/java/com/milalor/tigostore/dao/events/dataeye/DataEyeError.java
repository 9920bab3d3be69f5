package com.milalor.tigostore.dao.events.dataeye;

import com.milalor.juvomobilecore.dao.events.OttoBusBase;

/**
 * Tells the UI that the app-pass service failed. The type picks what the user is asked to do:
 * 1 the device can't use app passes, 2 switch networks, 3 sign in again, 4 any other error,
 * described by the message.
 */
public class DataEyeError extends OttoBusBase {
    public static final int RELOGIN = 3;
    public static final int GENERIC = 4;

    private final int errorType;
    private final String errorMessage;

    public DataEyeError(int errorType, String errorMessage) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
