package com.brirevio.dataeyesdk;

import java.util.Calendar;

/**
 * Stand-in for the app-pass SDK's usage rings: bytes per minute of the hour, hour of the day,
 * day of the month and month of the year, for network 1 (wifi) and 2 (mobile).
 */
class UsageHistory {
    private final int[][] minutes = new int[3][60];
    private final long[][] hours = new long[3][24];
    private final long[][] days = new long[3][31];
    private final long[][] months = new long[3][12];
    private boolean hasData;

    void add(int network, Calendar when, long bytes) {
        minutes[network][when.get(Calendar.MINUTE)] += (int) bytes;
        hours[network][when.get(Calendar.HOUR_OF_DAY)] += bytes;
        days[network][when.get(Calendar.DAY_OF_MONTH) - 1] += bytes;
        months[network][when.get(Calendar.MONTH)] += bytes;
        hasData = true;
    }

    boolean hasData() {
        return hasData;
    }

    int[] getMinuteData(int network) {
        return minutes[network];
    }

    long[] getHourData(int network) {
        return hours[network];
    }

    long[] getDayData(int network) {
        return days[network];
    }

    long[] getMonthData(int network) {
        return months[network];
    }
}
