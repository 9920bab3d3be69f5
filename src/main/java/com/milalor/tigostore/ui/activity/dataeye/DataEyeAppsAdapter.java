/*
 * Shows one checkbox for each offered app and keeps the ticked ones in selectedApps. That list
 * outlives recycled rows, and each bind rebuilds a row's checked state from it. The listener caps
 * the selection at offer.maxSelectable, and every box is disabled when that cap is zero or below.
 */
package com.milalor.tigostore.ui.activity.dataeye;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brirevio.dataeyesdk.DataEyeAPI;
import com.milalor.tigoshop.gt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of a bundle offer. When the offer limits the choice, each app can be ticked, up to
 * that many.
 */
public class DataEyeAppsAdapter extends RecyclerView.Adapter<DataEyeAppsAdapter.ViewHolder> {
    private final Context context;
    private final DataEyeAPI.OfferInfo offer;
    private final List<DataEyeAPI.OfferedAppInfo> apps;
    private final List<DataEyeAPI.OfferedAppInfo> selectedApps = new ArrayList<>();

    public DataEyeAppsAdapter(Context context, DataEyeAPI.OfferInfo offer, List<DataEyeAPI.OfferedAppInfo> apps) {
        this.context = context;
        this.offer = offer;
        this.apps = apps;
    }

    /**
     * The ticked apps, in the order they were ticked.
     */
    public List<DataEyeAPI.OfferedAppInfo> getSelectedApps() {
        // Returns the live list rather than a copy, so later ticks show up in it.
        return selectedApps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.lvi_dataeye_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DataEyeAPI.OfferedAppInfo app = apps.get(position);
        // The old listener is cleared first so that setChecked on a recycled row does not fire the
        // previous app's listener and add or remove the wrong app.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setText(app.name);
        holder.check.setChecked(selectedApps.contains(app));
        // With a cap of 0 or less, nothing can be picked, so the boxes are shown but locked.
        holder.check.setEnabled(offer.maxSelectable > 0);
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (!checked) {
                    selectedApps.remove(app);
                } else if (selectedApps.size() < offer.maxSelectable) {
                    selectedApps.add(app);
                } else {
                    button.setChecked(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox check;

        ViewHolder(View view) {
            super(view);
            check = (CheckBox) view.findViewById(R.id.app_check);
        }
    }
}
