/*
 * Holds one wallet balance entry and derives its Status from the auto-renew flag, the two
 * expiration dates and the balance amount. The constructor and the date getters copy Date objects,
 * so the stored dates cannot be changed from outside. equals and hashCode cover all eleven
 * instance fields. getStatus compares against the current time on each call, so the same item can
 * report a different status later.
 */
package com.milalor.juvomobilecore.model;

import com.milalor.juvomobilecore.util.Logger;

import java.math.BigDecimal;
import java.util.Date;

public class BalanceWalletItem {

    private final String wallet;
    private final String description;
    private final String label;
    private final BigDecimal balanceAmount;
    private final Date expirationDate;
    private final Date rolloverExpirationDate;
    private final String unit;
    private final String category;
    private final String autoRenewFlag;
    private String formattedAmount;
    private String expirationDateDescription;

    /**
     * Tag passed to Logger.debug when getStatus catches a NullPointerException.
     */
    private final String LOG_TAG = BalanceWalletItem.class.getSimpleName();

    /**
     * Values returned by getStatus; UNSET is also the fallback when a required field is null.
     */
    public static enum Status { UNSET, ACTIVE, QUEUED,
        SUBSCRIPTION, FROZEN, EXPIRED }

    public BalanceWalletItem(String wallet, String description, String label, BigDecimal balanceAmount,
                             Date expirationDate, Date rolloverExpirationDate, String unit, String category,
                             String autoRenewFlag) {
        this.wallet = wallet;
        this.description = description;
        this.label = label;
        this.balanceAmount = balanceAmount;
        // Copies the incoming date so later changes to the caller's Date object do not reach this
        // item; null stays null.
        this.expirationDate = (expirationDate == null) ? null : new Date(expirationDate.getTime());
        this.rolloverExpirationDate = (rolloverExpirationDate != null) ? new Date(rolloverExpirationDate.getTime()) : null;
        this.unit = unit;
        this.category = category;
        this.autoRenewFlag = autoRenewFlag;
    }

    public String getAutoRenewFlag() {
        return autoRenewFlag;
    }

    public String getWallet() {
        return wallet;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }

    public Date getExpirationDate() {
        // Returns a fresh copy so a caller mutating the result cannot change the stored date.
        return expirationDate == null ? null : new Date(expirationDate.getTime());
    }

    public Date getRolloverExpirationDate() {
        return rolloverExpirationDate == null ? null : new Date(rolloverExpirationDate.getTime());
    }

    public String getUnit() {
        return unit;
    }

    public String getCategory() {
        return category;
    }

    public String getFormattedAmount() {
        return formattedAmount;
    }

    public String getExpirationDateDescription() {
        return expirationDateDescription;
    }

    /**
     * Null-safe comparison of every field, including the two display strings; Date equality
     * compares millisecond values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BalanceWalletItem)) return false;

        BalanceWalletItem that = (BalanceWalletItem) o;

        if (autoRenewFlag != null ? !autoRenewFlag.equals(that.autoRenewFlag) : that.autoRenewFlag != null)
            return false;
        if (balanceAmount != null ? !balanceAmount.equals(that.balanceAmount) : that.balanceAmount != null)
            return false;
        if (category != null ? !category.equals(that.category) : that.category != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (expirationDate != null ? !expirationDate.equals(that.expirationDate) : that.expirationDate != null)
            return false;
        if (rolloverExpirationDate != null ? !rolloverExpirationDate.equals(that.rolloverExpirationDate) : that.rolloverExpirationDate != null)
            return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (unit != null ? !unit.equals(that.unit) : that.unit != null) return false;
        if (wallet != null ? !wallet.equals(that.wallet) : that.wallet != null) return false;
        if (formattedAmount != null ? !formattedAmount.equals(that.formattedAmount) : that.formattedAmount != null)
            return false;
        return !(expirationDateDescription != null ? !expirationDateDescription.equals(that.expirationDateDescription) : that.expirationDateDescription != null);

    }

    /**
     * Combines the same fields that equals uses with the usual 31 multiplier, so equal items hash
     * alike.
     */
    @Override
    public int hashCode() {
        int result = wallet != null ? wallet.hashCode() : 0;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (balanceAmount != null ? balanceAmount.hashCode() : 0);
        result = 31 * result + (expirationDate != null ? expirationDate.hashCode() : 0);
        result = 31 * result + (rolloverExpirationDate != null ? rolloverExpirationDate.hashCode() : 0);
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + (category != null ? category.hashCode() : 0);
        result = 31 * result + (autoRenewFlag != null ? autoRenewFlag.hashCode() : 0);
        result = 31 * result + (formattedAmount != null ? formattedAmount.hashCode() : 0);
        result = 31 * result + (expirationDateDescription != null ? expirationDateDescription.hashCode() : 0);
        return result;
    }

    /**
     * The checks run in a fixed order: a "Y" flag in any case gives SUBSCRIPTION before any date
     * is read. Otherwise, an "N" flag with an expiration at or before the epoch takes the
     * empty-balance branch. Every other item is judged by its dates. For example, flag "N",
     * expiration at epoch 0, no rollover date and balance 5 gives QUEUED. A null flag with
     * expiration yesterday and rollover tomorrow gives FROZEN.
     */
    public Status getStatus() {

        Status status;

        try {
            Date currentDate = new Date();

            // after() is strict, so a date equal to the current instant counts as not valid.
            boolean expirationDateValid = expirationDate != null && expirationDate.after(currentDate);

            boolean rolloverExpirationDateValid = rolloverExpirationDate != null && rolloverExpirationDate.after(currentDate);

            if ("Y".equalsIgnoreCase(autoRenewFlag)) {

                status = Status.SUBSCRIPTION;

            } else {

                // Both sides are always evaluated, so a missing expiration date ends in the catch below.
                boolean emptyBalance = ("N".equalsIgnoreCase(autoRenewFlag)) & (expirationDate.compareTo(new Date(0)) <= 0);

                // Inside this branch, a null balanceAmount reached by the comparison throws and
                // ends as UNSET.
                if (emptyBalance) {

                    if (rolloverExpirationDateValid) {

                        status = Status.FROZEN;

                    } else if (balanceAmount.compareTo(BigDecimal.ZERO) > 0) {

                        status = Status.QUEUED;

                    } else status = Status.UNSET;

                } else if (expirationDateValid) {

                    status = Status.ACTIVE;

                } else if (rolloverExpirationDateValid) {

                    status = Status.FROZEN;

                } else {

                    status = Status.EXPIRED;

                }
            }

        } catch (NullPointerException e) {
            // Any null dereference in the checks above lands here instead of propagating to the
            // caller.
            status = Status.UNSET;
            Logger.debug(LOG_TAG, "NullPointerException e:"+e.getMessage());
        }

        return status;
    }
}
