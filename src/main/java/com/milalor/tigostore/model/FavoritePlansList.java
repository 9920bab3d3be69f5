/*
 * Wraps a list of FavoritePlan, storing and returning the given reference without copying it.
 */
package com.milalor.tigostore.model;

import java.util.ArrayList;

public class FavoritePlansList {

    private final ArrayList<FavoritePlan> favoritePlans;

    public FavoritePlansList(ArrayList<FavoritePlan> favoritePlans) {
        this.favoritePlans = favoritePlans;
    }

    public ArrayList<FavoritePlan> getFavoritePlans() {
        return favoritePlans;
    }
}
