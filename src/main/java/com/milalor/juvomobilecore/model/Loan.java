/*
 * Immutable loan record. Dates are copied on the way in and on the way out. The fee is kept as raw
 * text and parsed into a BigDecimal when requested. equals and hashCode use every field except
 * outstanding.
 */
package com.milalor.juvomobilecore.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Loan model
 */
public class Loan {

    private final BigDecimal amount;
    private final Date dueDate;
    private final String fee;
    private final Date issueDate;
    private final int loanId;
    private final BigDecimal pendingAmount;
    /**
     * Not part of equals or hashCode, so two loans that differ only in this flag compare equal.
     */
    private final boolean outstanding;


    public Loan(BigDecimal amount, Date dueDate, String fee, Date issueDate, int loanId, BigDecimal pendingAmount, boolean outstanding) {
        this.amount = amount;
        // Copies the dates so the caller's Date objects cannot later change this loan.
        this.dueDate = (dueDate == null) ? null : new Date(dueDate.getTime());
        this.fee = fee;
        this.issueDate = (issueDate != null) ? new Date(issueDate.getTime()) : null;
        this.loanId = loanId;
        this.pendingAmount = pendingAmount;
        this.outstanding = outstanding;
    }

    public boolean isOutstanding() {
        return outstanding;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Date getDueDate() {
        return dueDate == null ? null : new Date(dueDate.getTime());
    }

    public BigDecimal getFee() {
        // Parses on every call. For example, "12.50" gives 12.50, and non-numeric or missing text
        // such as "abc" gives 0.00.
        BigDecimal feeToReturn;
        try {

            feeToReturn = new BigDecimal(fee == null ? "0.00" : fee);

        } catch (NumberFormatException e) {
            feeToReturn = new BigDecimal("0.00");
        }

        return feeToReturn;
    }

    public Date getIssueDate() {
        return issueDate == null ? null : new Date(issueDate.getTime());
    }

    public int getLoanId() {
        return loanId;
    }

    public BigDecimal getPendingAmount() {
        return pendingAmount;
    }

    /**
     * Compares the fee as raw text, so "1.0" and "1.00" make loans unequal even though both parse
     * to one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Loan)) return false;

        Loan loan = (Loan) o;

        if (loanId != loan.loanId) return false;
        if (amount != null ? !amount.equals(loan.amount) : loan.amount != null) return false;
        if (dueDate != null ? !dueDate.equals(loan.dueDate) : loan.dueDate != null) return false;
        if (fee != null ? !fee.equals(loan.fee) : loan.fee != null) return false;
        if (issueDate != null ? !issueDate.equals(loan.issueDate) : loan.issueDate != null)
            return false;
        return !(pendingAmount != null ? !pendingAmount.equals(loan.pendingAmount) : loan.pendingAmount != null);

    }

    /**
     * Mixes the same fields as equals; loanId is added directly as an int.
     */
    @Override
    public int hashCode() {
        int result = amount != null ? amount.hashCode() : 0;
        result = 31 * result + (dueDate != null ? dueDate.hashCode() : 0);
        result = 31 * result + (fee != null ? fee.hashCode() : 0);
        result = 31 * result + (issueDate != null ? issueDate.hashCode() : 0);
        result = 31 * result + loanId;
        result = 31 * result + (pendingAmount != null ? pendingAmount.hashCode() : 0);
        return result;
    }

}
