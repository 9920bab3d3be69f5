/*
 * Wraps a list of loans and returns it as stored, without copying it.
 */
package com.milalor.juvomobilecore.model;

import java.util.ArrayList;

public class OutstandingLoans {

    private final ArrayList<Loan> loanArray;

    public OutstandingLoans(ArrayList<Loan> loanArray) {
        this.loanArray = loanArray;
    }

    public ArrayList<Loan> getLoanArray() {
        return loanArray;
    }

}
