/*
 * Builds the tappable app-pass header in the shared section-header layout and opens the offers
 * screen when tapped. It keeps the Context it is built with so that onItemClick, which takes no
 * arguments, can start the activity.
 */
package com.milalor.tigostore.ui.items;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.ui.activity.dataeye.DataEyeOffersActivity;

/**
 * The closing row that invites the user to the app-pass offers; tapping it opens them.
 */
public class DataEyeHeaderItem extends BalanceHeaderItem {
    private final Context context;

    public DataEyeHeaderItem(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick() {
        // Starts the activity through the stored context, so that context must still be able to
        // start activities when the row is tapped.
        context.startActivity(new Intent(context, DataEyeOffersActivity.class));
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.lvi_section_header, parent, false);
        ((TextView) view.findViewById(R.id.section_title)).setText(R.string.dataeye_header);
        // SectionHeaderItem sets an icon in this same layout; this row has no icon, so it hides
        // the view on every bind.
        view.findViewById(R.id.section_icon).setVisibility(View.GONE);
        return view;
    }
}
