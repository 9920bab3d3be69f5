package com.brirevio.dataeyesdk;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app-pass SDK's usage service. Its store starts at zero and counts the traffic
 * recorded with record(): per app, per minute, hour, day and month slot, and against the data of
 * the active purchases.
 */
class UsageService {
    final Store store = new Store();

    static class Store {
        private final Map<Integer, UsageCounter> counters = new HashMap<>();
        private final Map<Integer, UsageHistory> histories = new HashMap<>();
        private final Map<String, PurchaseRecord> purchases = new HashMap<>();

        synchronized UsageCounter getCounter(int uid) {
            return counters.get(uid);
        }

        /**
         * The stand-in keeps no earlier counting period.
         */
        synchronized UsageCounter getPreviousCounter(int uid) {
            return null;
        }

        synchronized UsageHistory getHistory(int uid) {
            return histories.get(uid);
        }

        synchronized PurchaseRecord getPurchaseRecord(String purchaseId) {
            return purchases.get(purchaseId);
        }

        synchronized void addPurchaseRecord(PurchaseRecord record) {
            purchases.put(record.getPid(), record);
        }

        /**
         * Counts bytes an app sent or received now, over wifi or mobile data.
         */
        synchronized void record(int uid, boolean wifi, boolean incoming, long bytes) {
            UsageCounter counter = counters.get(uid);
            if (counter == null) {
                counter = new UsageCounter();
                counters.put(uid, counter);
                histories.put(uid, new UsageHistory());
            }
            counter.add(wifi, incoming, bytes);
            histories.get(uid).add(wifi ? 1 : 2, Calendar.getInstance(), bytes);
            if (!wifi) {
                for (PurchaseRecord record : purchases.values()) {
                    if (record.getExpiry() > System.currentTimeMillis()) {
                        record.use(bytes);
                    }
                }
            }
        }
    }
}
