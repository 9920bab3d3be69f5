/*
 * An immutable favourite-number plan: an id, a display name and its numbers.
 */
package com.milalor.tigoshop.ui.lvi.profile.favorite;

/**
 * A favourite-number plan as the profile lists it.
 */
public class FavoritePlan {
    private final String id;
    private final String name;
    /**
     * The numbers are one string, and the favourites card prints it after the name exactly as
     * given.
     */
    private final String numbers;

    public FavoritePlan(String id, String name, String numbers) {
        this.id = id;
        this.name = name;
        this.numbers = numbers;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumbers() {
        return numbers;
    }
}
