package com.milalor.juvomobilecore.util.locale;

import com.milalor.juvomobilecore.config.Country;

/**
 * Builds the Accept-Language header: the language in the current country first, then the
 * language alone, e.g. "es-GT,es;q=0.9".
 */
public final class AcceptLanguage {

    private AcceptLanguage() {
    }

    public static String getHeaderValue(LanguageResolver.LanguageProvider provider) {
        String language = provider.getLanguage();
        return language + "-" + Country.getDefault().getRegionCode() + "," + language + ";q=0.9";
    }
}
