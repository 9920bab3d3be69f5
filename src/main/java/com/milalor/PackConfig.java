/*
 * Static final constants read elsewhere: a package name, two keys, an integer app version, and
 * another app's package id and deep link.
 */
package com.milalor;

public class PackConfig{

    public static final String JUVO_PACKAGE_NAME = "com.milalor.tigoshop.gt";
    public static final String NR_TOKEN = "YOUR_NEW_RELIC_TOKEN";
    public static final String SEGMENT_WRITE_KEY ="YOUR_SEGMENT_WRITE_KEY";

    public static final Integer APP_VERSION = 1500405;
    public static final String TIGO_MONEY_APP_PACKAGE_ID = "";
    public static final String TIGO_MONEY_DEEP_LINK = "";
}
