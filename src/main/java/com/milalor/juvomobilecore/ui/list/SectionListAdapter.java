package com.milalor.juvomobilecore.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list of mixed rows, such as section headers and their entries, each drawn by the row itself.
 * It shows the list it is given, so changing that list and calling notifyDataSetChanged redraws.
 */
public class SectionListAdapter<T extends ListItem> extends BaseAdapter {
    public static final int TYPE_COUNT = 16;
    private final LayoutInflater inflater;
    private final List<T> items;

    public SectionListAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return items.get(position).getView(inflater, convertView, parent);
    }
}
