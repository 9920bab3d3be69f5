/*
 * Holds three product lists (loan, balance and emergency) exactly as passed in. The has methods
 * tell callers whether each list exists and contains anything.
 */
package com.milalor.juvomobilecore.model;

import java.util.ArrayList;

public class LoanProductsArray {

    private final ArrayList<LoanProduct> loanProductArray;
    private final ArrayList<LoanProduct> balanceProductArray;
    private final ArrayList<LoanProduct> emergencyProductArray;

    public LoanProductsArray(ArrayList<LoanProduct> loanProductArray, ArrayList<LoanProduct> balanceProductArray, ArrayList<LoanProduct> emergencyProductArray) {
        this.loanProductArray = loanProductArray;
        this.balanceProductArray = balanceProductArray;
        this.emergencyProductArray = emergencyProductArray;
    }

    public ArrayList<LoanProduct> getBalanceProductArray() {
        return balanceProductArray;
    }

    public ArrayList<LoanProduct> getLoanProductsArray() {
        return loanProductArray;
    }

    public ArrayList<LoanProduct> getEmergencyProductArray() {
        return emergencyProductArray;
    }

    /**
     * False for both a null list and an empty list, so a true result means the getter returns at
     * least one product.
     */
    public boolean hasLoanProductArray() {
        return loanProductArray != null && loanProductArray.size() > 0;
    }

    public boolean hasBalanceProductArray() {
        return balanceProductArray != null && balanceProductArray.size() > 0;
    }

    public boolean hasEmergencyProductArray() {
        return emergencyProductArray != null && emergencyProductArray.size() > 0;
    }
}
