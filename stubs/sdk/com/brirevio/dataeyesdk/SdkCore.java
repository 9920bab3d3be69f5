package com.brirevio.dataeyesdk;

/**
 * Stand-in for the app-pass SDK's core: every device is supported, and it keeps the app's
 * callback.
 */
class SdkCore {
    static DataEyeAPI.DataEyeCallback callback;

    static boolean isSupported() {
        return true;
    }

    static void setCallback(DataEyeAPI.DataEyeCallback dataEyeCallback) {
        callback = dataEyeCallback;
    }
}
