package com.milalor.tigostore.util;

import com.milalor.juvomobilecore.model.LoanProduct;
import com.milalor.juvomobilecore.model.SubscriberScore;
import com.milalor.tigostore.ui.activity.home.ProductBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the loan to offer from a list of loan products.
 */
public final class LoanProductHelper {

    private LoanProductHelper() {
    }

    /**
     * The cheapest loan of the category (of any category when it is null), or null.
     */
    public static LoanProduct selectLoanProduct(List<LoanProduct> products, String category) {
        LoanProduct selected = null;
        for (LoanProduct product : products) {
            if (matches(product, category) && (selected == null || product.getPrice().compareTo(selected.getPrice()) < 0)) {
                selected = product;
            }
        }
        return selected;
    }

    /**
     * The largest loan of the category (of any category when it is null) within the score's
     * credit limit, or null when none fits.
     */
    public static LoanProduct selectLoanProductForScore(List<LoanProduct> products, SubscriberScore score, String category) {
        LoanProduct selected = null;
        for (LoanProduct product : products) {
            boolean covered = score.getCreditLimit() == null || product.getPrice().compareTo(score.getCreditLimit()) <= 0;
            if (matches(product, category) && covered
                    && (selected == null || product.getPrice().compareTo(selected.getPrice()) > 0)) {
                selected = product;
            }
        }
        return selected;
    }

    /**
     * The loan for a bundle of categories: by the score when there is one.
     */
    public static LoanProduct findMatchingLoanProduct(List<LoanProduct> products, SubscriberScore score, ProductBundle bundle) {
        List<LoanProduct> matching = new ArrayList<>();
        for (LoanProduct product : products) {
            if (bundle.containsCategory(product.getCategory().toUpperCase())) {
                matching.add(product);
            }
        }
        return score == null ? selectLoanProduct(matching, null) : selectLoanProductForScore(matching, score, null);
    }

    private static boolean matches(LoanProduct product, String category) {
        return category == null || category.equalsIgnoreCase(product.getCategory());
    }
}
