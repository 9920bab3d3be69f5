/*
 * The base for text rows. Subclasses supply the title, and may supply a detail and a value;
 * getView inflates or reuses lvi_row and binds all three through show().
 */
package com.milalor.tigostore.ui.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalor.juvomobilecore.ui.list.ListItem;
import com.milalor.tigoshop.gt.R;

/**
 * A row drawn in the shared lvi_row layout: a title, and a detail and a value that hide when
 * empty.
 */
abstract class RowItem implements ListItem {

    /**
     * The only text a subclass must supply. An empty title still hides its TextView.
     */
    abstract CharSequence getTitle(Context context);

    /**
     * The default null hides the detail line.
     */
    CharSequence getDetail(Context context) {
        return null;
    }

    CharSequence getValue(Context context) {
        return null;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.lvi_row, parent, false);
        // Strings are resolved through the view's own context, so subclasses get a context even
        // though getView receives none.
        Context context = view.getContext();
        show((TextView) view.findViewById(R.id.row_title), getTitle(context));
        show((TextView) view.findViewById(R.id.row_detail), getDetail(context));
        show((TextView) view.findViewById(R.id.row_value), getValue(context));
        return view;
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        // Visibility is set both ways on every bind. A recycled row whose value was hidden before
        // becomes visible again when the new item has text.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
