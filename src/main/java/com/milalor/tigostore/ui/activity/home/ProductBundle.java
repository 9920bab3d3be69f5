package com.milalor.tigostore.ui.activity.home;

import java.io.Serializable;

/**
 * Several product categories shown together; the first one is the screen's mode.
 */
public class ProductBundle implements Serializable {
    private final HomeProductType[] productTypes;

    public ProductBundle(HomeProductType... productTypes) {
        this.productTypes = productTypes;
    }

    public HomeProductType getMode() {
        return productTypes[0];
    }

    public HomeProductType[] getProductTypes() {
        return productTypes;
    }

    /**
     * True when the bundle holds the category of that exact name, e.g. "VOICE".
     */
    public boolean containsCategory(String category) {
        for (HomeProductType type : productTypes) {
            if (type.name().equals(category)) {
                return true;
            }
        }
        return false;
    }
}
