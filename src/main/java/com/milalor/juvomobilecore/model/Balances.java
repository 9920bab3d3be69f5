/*
 * Groups balance entries into five lists: core, voice, SMS, data and promo. The getters return
 * read-only views of the stored lists. equals and hashCode compare all five lists.
 */
package com.milalor.juvomobilecore.model;

import java.util.Collections;
import java.util.List;

public class Balances {

    /**
     * The lists are stored as passed, not copied, so changes made through the caller's reference
     * show through the read-only views.
     */
    private final List<BalanceWalletItem> coreBalanceArray;
    private final List<BalanceWalletItem> voiceBalanceArray;
    private final List<BalanceWalletItem> smsBalanceArray;
    private final List<BalanceWalletItem> dataBalanceArray;
    private final List<BalanceWalletItem> promoBalanceArray;

    public Balances(List<BalanceWalletItem> coreBalanceArray, List<BalanceWalletItem> voiceBalanceArray, List<BalanceWalletItem> smsBalanceArray, List<BalanceWalletItem> dataBalanceArray, List<BalanceWalletItem> promoBalanceArray) {
        this.coreBalanceArray = coreBalanceArray;
        this.voiceBalanceArray = voiceBalanceArray;
        this.smsBalanceArray = smsBalanceArray;
        this.dataBalanceArray = dataBalanceArray;
        this.promoBalanceArray = promoBalanceArray;
    }

    public List<BalanceWalletItem> getPromoBalanceArray() {
        // Collections.unmodifiableList throws NullPointerException for a null list, so each getter
        // fails when its list was constructed as null. equals and hashCode accept null lists.
        return Collections.unmodifiableList(promoBalanceArray);
    }

    public List<BalanceWalletItem> getCoreBalanceArray() {
        return Collections.unmodifiableList(coreBalanceArray);
    }

    public List<BalanceWalletItem> getVoiceBalanceArray() { return Collections.unmodifiableList(voiceBalanceArray); }

    public List<BalanceWalletItem> getSMSBalanceArray() { return Collections.unmodifiableList(smsBalanceArray); }

    public List<BalanceWalletItem> getDataBalanceArray() { return Collections.unmodifiableList(dataBalanceArray); }

    /**
     * List equality is element by element and in order, using BalanceWalletItem.equals. The same
     * items in a different order are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Balances)) return false;

        Balances balances = (Balances) o;

        if (coreBalanceArray != null ? !coreBalanceArray.equals(balances.coreBalanceArray) : balances.coreBalanceArray != null)
            return false;
        if (dataBalanceArray != null ? !dataBalanceArray.equals(balances.dataBalanceArray) : balances.dataBalanceArray != null)
            return false;
        if (promoBalanceArray != null ? !promoBalanceArray.equals(balances.promoBalanceArray) : balances.promoBalanceArray != null)
            return false;
        if (smsBalanceArray != null ? !smsBalanceArray.equals(balances.smsBalanceArray) : balances.smsBalanceArray != null)
            return false;
        return !(voiceBalanceArray != null ? !voiceBalanceArray.equals(balances.voiceBalanceArray) : balances.voiceBalanceArray != null);
    }

    /**
     * Uses the same five lists as equals; each list's hash depends on its element order.
     */
    @Override
    public int hashCode() {
        int result = coreBalanceArray != null ? coreBalanceArray.hashCode() : 0;
        result = 31 * result + (voiceBalanceArray != null ? voiceBalanceArray.hashCode() : 0);
        result = 31 * result + (smsBalanceArray != null ? smsBalanceArray.hashCode() : 0);
        result = 31 * result + (dataBalanceArray != null ? dataBalanceArray.hashCode() : 0);
        result = 31 * result + (promoBalanceArray != null ? promoBalanceArray.hashCode() : 0);
        return result;
    }
}
