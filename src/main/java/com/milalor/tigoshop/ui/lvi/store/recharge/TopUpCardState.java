/*
 * Holds what the top-up item shows. The status is fixed at construction. The phone or account
 * number, the amount list and the selected amount can each be set later as the user edits.
 * hasAmounts tells whether there is anything to pick from.
 */
package com.milalor.tigoshop.ui.lvi.store.recharge;

import com.milalor.tigoshop.data.source.model.TopUpCatalog;

import java.util.List;

/**
 * What the top-up item shows: its status (0 error, 1 number and amount entry, 2 retry), the
 * number to top up, and the amounts to pick from with the one picked.
 */
public class TopUpCardState {
    /**
     * Only the status is final; a new status needs a new state object, while the fields below
     * change in place.
     */
    private final int status;
    private String phoneNumber;
    private String accountNumber;
    /**
     * Stays null until setAmount is called, and getSelectedAmount returns it.
     */
    private TopUpCatalog.TopUpAmount amount;
    private List<TopUpCatalog.TopUpAmount> amounts;

    public TopUpCardState(int status, String phoneNumber) {
        this.status = status;
        this.phoneNumber = phoneNumber;
    }

    public int getStatus() {
        return status;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public TopUpCatalog.TopUpAmount getSelectedAmount() {
        return amount;
    }

    public void setAmount(TopUpCatalog.TopUpAmount amount) {
        this.amount = amount;
    }

    public List<TopUpCatalog.TopUpAmount> getAmounts() {
        return amounts;
    }

    public void setAmounts(List<TopUpCatalog.TopUpAmount> amounts) {
        this.amounts = amounts;
    }

    /**
     * A list that is null (never set) and a list that is empty both give false.
     */
    public boolean hasAmounts() {
        return amounts != null && !amounts.isEmpty();
    }
}
