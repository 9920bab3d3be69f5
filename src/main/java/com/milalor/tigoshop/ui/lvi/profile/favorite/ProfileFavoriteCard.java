/*
 * Pairs a load status with the list of favourite plans; the list only has entries when a caller
 * passes one.
 */
package com.milalor.tigoshop.ui.lvi.profile.favorite;

import java.util.Collections;
import java.util.List;

/**
 * The subscriber's favourite-number plans as the profile shows them.
 */
public class ProfileFavoriteCard {
    public enum Status {
        LOADING, LOADED, ERROR
    }

    private final Status status;
    private final List<FavoritePlan> favorites;

    /**
     * The status-only constructor uses an immutable empty list, so loading and error states render
     * no plans, and adding to that list would throw.
     */
    public ProfileFavoriteCard(Status status) {
        this(status, Collections.<FavoritePlan>emptyList());
    }

    public ProfileFavoriteCard(Status status, List<FavoritePlan> favorites) {
        this.status = status;
        this.favorites = favorites;
    }

    public Status getStatus() {
        return status;
    }

    public List<FavoritePlan> getFavorites() {
        return favorites;
    }
}
