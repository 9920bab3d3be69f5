package com.milalor.juvomobilecore.config;

/**
 * The countries the app is built for. The current one comes from the system property
 * "juvo.country" (a constant's name) and is Guatemala when the property is unset.
 */
public enum Country {
    GUATEMALA("GT"),
    COLOMBIA("CO"),
    PARAGUAY("PY"),
    HONDURAS("HN"),
    BOLIVIA("BO"),
    ELSALVADOR("SV"),
    INTEGRATION("GT");

    private final String regionCode;

    Country(String regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * ISO 3166 region code, as libphonenumber takes it.
     */
    public String getRegionCode() {
        return regionCode;
    }

    public static Country getDefault() {
        return valueOf(System.getProperty("juvo.country", GUATEMALA.name()));
    }

    /**
     * True when the current country is one of the given ones.
     */
    public static boolean isCurrent(Country... countries) {
        Country current = getDefault();
        for (Country country : countries) {
            if (country == current) {
                return true;
            }
        }
        return false;
    }
}
