/*
 * Request carrying a plan id and the phone number to remove from it, with the same shape as
 * AddFavoriteNumberTry. Both values are stored unchecked, null included.
 */
package com.milalor.tigostore.dao.events;

import com.milalor.juvomobilecore.dao.events.OttoBusRequest;

public class RemoveFavoriteNumberTry extends OttoBusRequest {

    private String favoritePlanId;
    private String favoriteNumber;

    public RemoveFavoriteNumberTry(String newFavoritePlanId, String newFavoriteNumber) {
        this.favoritePlanId = newFavoritePlanId;
        this.favoriteNumber = newFavoriteNumber;
    }

    public String getFavoritePlanId() {
        return favoritePlanId;
    }

    public String getFavoriteNumber() {
        return favoriteNumber;
    }

}
