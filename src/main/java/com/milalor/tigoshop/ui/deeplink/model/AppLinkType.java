package com.milalor.tigoshop.ui.deeplink.model;

/**
 * The screens an app link can open.
 */
public enum AppLinkType {
    FAVORITES,
    RECHARGE
}
