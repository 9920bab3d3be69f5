package com.milalor.tigostore.ui.activity.home;

import com.milalor.tigoshop.gt.R;

/**
 * The store's product categories, with the colour, header background, icon, title and analytics
 * screen name of each. A product's classification is one of these names.
 */
public enum HomeProductType {
    VOICE(R.color.voice_color, R.drawable.header_voice_bg, R.drawable.ic_category_voice, R.string.voice_category_name, "ShopVoice"),
    DATA(R.color.data_color, R.drawable.header_data_bg, R.drawable.ic_category_data, R.string.data_category_name, "ShopData"),
    SMS(R.color.sms_color, R.drawable.header_sms_bg, R.drawable.ic_category_sms, R.string.sms_category_name, "ShopMessages"),
    COMBO(R.color.combo_color, R.drawable.header_combo_bg, R.drawable.ic_category_combo, R.string.combo_category_name, "ShopCombo");

    public final int colorRes;
    public final int backgroundRes;
    public final int iconRes;
    public final int titleRes;
    public final String screenName;

    HomeProductType(int colorRes, int backgroundRes, int iconRes, int titleRes, String screenName) {
        this.colorRes = colorRes;
        this.backgroundRes = backgroundRes;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.screenName = screenName;
    }
}
