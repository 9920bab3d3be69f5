package com.brirevio.dataeyesdk;

/**
 * Stand-in for the app-pass SDK's network clock: the device clock, always valid.
 */
class NtpClock {

    static long getTime() {
        return System.currentTimeMillis();
    }

    static boolean isValid() {
        return true;
    }
}
