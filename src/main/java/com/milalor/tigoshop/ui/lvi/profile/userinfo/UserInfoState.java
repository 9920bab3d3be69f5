package com.milalor.tigoshop.ui.lvi.profile.userinfo;

/**
 * The subscriber's number and main balance; both are null until the balances load.
 */
public class UserInfoState {
    private final String phoneNumber;
    private final String balance;

    public UserInfoState() {
        this(null, null);
    }

    public UserInfoState(String phoneNumber, String balance) {
        this.phoneNumber = phoneNumber;
        this.balance = balance;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getBalance() {
        return balance;
    }
}
