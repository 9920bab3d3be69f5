/*
 * Builds the header of a balance section from its SectionType, which supplies the title and icon
 * resources. The click listener is only stored: getView does not attach it, and the list code
 * reads it back through getClickListener.
 */
package com.milalor.tigostore.ui.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalor.juvomobilecore.ui.list.ListItem;
import com.milalor.tigoshop.gt.R;

/**
 * The header of a balance section; tapping it runs the section's listener, when it has one.
 */
public class SectionHeaderItem implements ListItem {
    private final SectionType type;
    private final View.OnClickListener clickListener;

    /**
     * Each constant pairs the section's title string with its icon drawable; getView reads both
     * fields.
     */
    public enum SectionType {
        LENDING(R.string.section_lending, R.drawable.ic_lend),
        PROMO(R.string.section_promo, R.drawable.ic_promo_icon),
        DATA(R.string.section_data, R.drawable.ic_category_data),
        DATAEYEPASS(R.string.section_dataeye, R.drawable.ic_dataeye_pass),
        VOICE(R.string.section_voice, R.drawable.ic_category_voice),
        SMS(R.string.section_sms, R.drawable.ic_category_sms);

        final int titleRes;
        final int iconRes;

        SectionType(int titleRes, int iconRes) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }
    }

    public SectionHeaderItem(SectionType type, View.OnClickListener clickListener) {
        this.type = type;
        this.clickListener = clickListener;
    }

    /**
     * May be null, for a section whose header does nothing when tapped.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // The title and icon are set again on every bind, so a recycled header always shows this
        // section's texts.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.lvi_section_header, parent, false);
        ((TextView) view.findViewById(R.id.section_title)).setText(type.titleRes);
        ((ImageView) view.findViewById(R.id.section_icon)).setImageResource(type.iconRes);
        return view;
    }
}
