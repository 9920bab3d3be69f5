/*
 * Holds an eligibility flag, labels in two languages and a list of ViralContact, in
 * package-private mutable fields with setters. equals and hashCode cover all four fields and treat
 * two nulls as equal, so instances compare by content. The list comparison uses ArrayList.equals,
 * which in turn depends on ViralContact.equals.
 */
package com.milalor.tigostore.model;

import java.util.ArrayList;

public class OptimizedContacts {

    boolean eligible;
    String labelEN;
    String labelES;
    ArrayList<ViralContact> contacts;

    public OptimizedContacts(boolean eligible, String labelEN, String labelES, ArrayList<ViralContact> contacts) {
        this.eligible = eligible;
        this.labelEN = labelEN;
        this.labelES = labelES;
        this.contacts = contacts;
    }

    public boolean isEligible() {
        return eligible;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
    }

    public String getLabelEN() {
        return labelEN;
    }

    public void setLabelEN(String labelEN) {
        this.labelEN = labelEN;
    }

    public String getLabelES() {
        return labelES;
    }

    public void setLabelES(String labelES) {
        this.labelES = labelES;
    }

    public ArrayList<ViralContact> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<ViralContact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OptimizedContacts)) return false;

        OptimizedContacts that = (OptimizedContacts) o;

        if (eligible != that.eligible) return false;
        if (contacts != null ? !contacts.equals(that.contacts) : that.contacts != null)
            return false;
        if (labelEN != null ? !labelEN.equals(that.labelEN) : that.labelEN != null) return false;
        // The double negation returns true exactly when both labelES values are equal or both are
        // null.
        return !(labelES != null ? !labelES.equals(that.labelES) : that.labelES != null);

    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals checks. Because they are mutable, the hash
        // changes whenever a setter runs or the list changes, so an instance should not be changed
        // while it is stored as a hash key.
        int result = (eligible ? 1 : 0);
        result = 31 * result + (labelEN != null ? labelEN.hashCode() : 0);
        result = 31 * result + (labelES != null ? labelES.hashCode() : 0);
        result = 31 * result + (contacts != null ? contacts.hashCode() : 0);
        return result;
    }
}
