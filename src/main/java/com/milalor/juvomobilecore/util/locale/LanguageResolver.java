package com.milalor.juvomobilecore.util.locale;

/**
 * Where the language of a request comes from.
 */
public final class LanguageResolver {

    private LanguageResolver() {
    }

    public interface LanguageProvider {
        /**
         * An ISO 639 language code, e.g. "es".
         */
        String getLanguage();
    }
}
