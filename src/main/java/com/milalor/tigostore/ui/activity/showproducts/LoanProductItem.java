/*
 * Turns either a catalog product or a loan into the name, description, price text and price colour
 * a list row needs. It keeps the source object so the row can be opened later. Exactly one of
 * product and loanProduct is set, depending on which factory built the item, and open chooses the
 * destination by checking which one. The subcategory header is the only mutable field and is set
 * after construction.
 */
package com.milalor.tigostore.ui.activity.showproducts;

import android.content.Context;
import android.text.TextUtils;

import com.milalor.juvomobilecore.model.LoanProduct;
import com.milalor.juvomobilecore.model.ProductItem;
import com.milalor.juvomobilecore.util.CurrencyFormatter;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.ui.activity.home.HomeProductType;
import com.milalor.tigostore.util.ProductNavigator;

/**
 * A row of a product list: a product to buy or a loan to request, with the header of its
 * subcategory when it starts one.
 */
public class LoanProductItem {
    private final String name;
    private final String description;
    private final String price;
    private final int colorRes;
    private final ProductItem product;
    private final LoanProduct loanProduct;
    /**
     * Null unless it is set; the adapter hides the header for a null or empty value.
     */
    private String subCategoryHeader;

    private LoanProductItem(String name, String description, String price, int colorRes, ProductItem product,
                            LoanProduct loanProduct) {
        this.name = name;
        this.description = description;
        this.price = price;
        this.colorRes = colorRes;
        this.product = product;
        this.loanProduct = loanProduct;
    }

    public static LoanProductItem fromProduct(Context context, ProductItem product) {
        int colorRes;
        try {
            // The classification must match a category enum name exactly. An unknown name throws
            // IllegalArgumentException and a null one throws NullPointerException, and both fall
            // back to blue. For example, "DATA" gives the data colour, while "data" or null gives
            // blue.
            colorRes = HomeProductType.valueOf(product.getClassification()).colorRes;
        } catch (IllegalArgumentException | NullPointerException e) {
            colorRes = R.color.blue;
        }
        // The price shown is the product price run through CurrencyFormatter, and no loan is kept.
        return new LoanProductItem(product.getName(), product.getDescription(),
                CurrencyFormatter.format(product.getPrice()), colorRes, product, null);
    }

    /**
     * A loan, priced with its fee.
     */
    public static LoanProductItem fromLoanProduct(Context context, LoanProduct loanProduct) {
        String validity = loanProduct.getValidityToDisplay(context);
        // Validity is added on a second line only when it is non-empty. For example, "Credit" with
        // "7 days" becomes "Credit\n7 days", while an empty validity leaves just "Credit".
        String description = TextUtils.isEmpty(validity) ? loanProduct.getDescription()
                : loanProduct.getDescription() + "\n" + validity;
        // Loans always use the pink price colour and getPriceToDisplay(false), and no product is
        // kept.
        return new LoanProductItem(loanProduct.getNameToDisplay(), description,
                loanProduct.getPriceToDisplay(false), R.color.pink, null, loanProduct);
    }

    public void setSubCategoryHeader(String subCategoryHeader) {
        this.subCategoryHeader = subCategoryHeader;
    }

    public String getSubCategoryHeader() {
        return subCategoryHeader;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public int getColorRes() {
        return colorRes;
    }

    /**
     * Opens the product's purchase, or the loan's request.
     */
    public void open(Context context) {
        // Since each factory sets exactly one source, a null product means this item is a loan.
        if (product != null) {
            ProductNavigator.openProduct(context, product);
        } else {
            ProductNavigator.openLoanProduct(context, loanProduct, false);
        }
    }
}
