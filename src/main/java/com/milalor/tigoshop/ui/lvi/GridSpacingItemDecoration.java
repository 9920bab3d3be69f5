/*
 * Spreads a horizontal gap of horizontalSpace between the columns of a grid and puts verticalSpace
 * above every row except the first.
 */
package com.milalor.tigoshop.ui.lvi;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid of the given number of columns.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int verticalSpace;
    private final int horizontalSpace;
    private final int columns;

    public GridSpacingItemDecoration(int verticalSpace, int horizontalSpace, int columns) {
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % columns;
        // The left and right insets of each cell add up to about (columns - 1) / columns of the
        // gap, and neighbouring cells still meet a full gap. With 3 columns and a gap of 30, the
        // columns get left/right insets of 0/20, 10/10 and 20/0, so each seam is 20+10 = 30.
        outRect.left = column * horizontalSpace / columns;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / columns;
        // Positions below columns belong to the first row, so that row keeps no top inset.
        outRect.top = position >= columns ? verticalSpace : 0;
    }
}
