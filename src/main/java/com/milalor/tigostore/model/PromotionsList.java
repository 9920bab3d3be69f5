package com.milalor.tigostore.model;

import java.util.ArrayList;

/**
 * The promotions on offer to the subscriber.
 */
public class PromotionsList {
    private ArrayList<Promotion> promotionArray;

    public ArrayList<Promotion> getPromotionArray() {
        return promotionArray;
    }
}
