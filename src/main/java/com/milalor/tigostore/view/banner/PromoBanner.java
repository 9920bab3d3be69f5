package com.milalor.tigostore.view.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.ui.activity.home.HomeProductType;

/**
 * What the home banner shows: a title, an icon (from a URL or a resource), a name and a
 * description, its colours and padding as resource ids, a button text and the tap's action. A
 * product's banner takes the name colour of the product's category.
 */
public class PromoBanner {
    private String title;
    private int titleColor = R.color.red;
    private final int iconRes;
    private final String iconUrl;
    private final String name;
    private final String description;
    private final View.OnClickListener clickListener;
    private int backgroundColor = R.color.white;
    private int nameColor = R.color.blue;
    private int descriptionColor = R.color.grey;
    private String buttonText;
    private int verticalPadding = R.dimen.home_banner_top_bottom_padding;
    private boolean separatorVisible;

    /**
     * A banner of a product or promotion of the given category.
     */
    public PromoBanner(String title, int iconRes, String iconUrl, String name, String description, String category,
                       View.OnClickListener clickListener) {
        this.title = title;
        this.iconRes = iconRes;
        this.iconUrl = iconUrl;
        this.name = name;
        this.description = description;
        this.clickListener = clickListener;
        for (HomeProductType type : HomeProductType.values()) {
            if (type.name().equalsIgnoreCase(category)) {
                nameColor = type.colorRes;
            }
        }
    }

    /**
     * A banner with its own title colour and a resource icon, such as the loan offer.
     */
    public PromoBanner(String title, int titleColor, int iconRes, String name, String description, String category,
                       View.OnClickListener clickListener) {
        this(title, iconRes, null, name, description, category, clickListener);
        this.titleColor = titleColor;
    }

    /**
     * A banner with its own colours, button text and vertical padding, such as the app passes'.
     */
    public PromoBanner(String iconUrl, String name, String description, View.OnClickListener clickListener,
                       int backgroundColor, int nameColor, int descriptionColor, String buttonText, int verticalPadding) {
        this(null, 0, iconUrl, name, description, null, clickListener);
        this.backgroundColor = backgroundColor;
        this.nameColor = nameColor;
        this.descriptionColor = descriptionColor;
        this.buttonText = buttonText;
        this.verticalPadding = verticalPadding;
    }

    /**
     * A banner shows only when it has a name to show.
     */
    public boolean canShow(Context context) {
        return !TextUtils.isEmpty(name);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getNameColor() {
        return nameColor;
    }

    public int getDescriptionColor() {
        return descriptionColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public boolean isSeparatorVisible() {
        return separatorVisible;
    }

    public void setSeparatorVisible(boolean separatorVisible) {
        this.separatorVisible = separatorVisible;
    }
}
