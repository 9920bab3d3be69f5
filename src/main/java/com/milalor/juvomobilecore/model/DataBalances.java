/*
 * Wraps one list of data balance entries and returns it as stored, without copying.
 */
package com.milalor.juvomobilecore.model;

import java.util.List;

public class DataBalances {

    private  final List<BalanceWalletItem> dataBalanceArray;

    public DataBalances(List<BalanceWalletItem> dataBalanceArray) {
        this.dataBalanceArray = dataBalanceArray;
    }

    public List<BalanceWalletItem> getDataBalanceArray() {
        return dataBalanceArray;
    }
}
