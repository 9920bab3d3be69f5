package com.milalor.juvomobilecore.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson the app reads and writes JSON with. Dates travel as "yyyy-MM-dd HH:mm:ss".
 */
public final class GsonProvider {
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private GsonProvider() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
