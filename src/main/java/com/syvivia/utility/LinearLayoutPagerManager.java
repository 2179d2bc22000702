package com.syvivia.utility;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A LinearLayoutManager that shows a fixed number of items per page: each child is sized to an
 * equal share of the list's width (horizontal) or height (vertical).
 */
public class LinearLayoutPagerManager extends LinearLayoutManager {

    private final int itemsPerPage;

    public LinearLayoutPagerManager(Context context, int orientation, boolean reverseLayout, int itemsPerPage) {
        super(context, orientation, reverseLayout);
        this.itemsPerPage = itemsPerPage;
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        if (getOrientation() == HORIZONTAL) {
            int page = getWidth() - getPaddingLeft() - getPaddingRight();
            lp.width = Math.max(0, page / itemsPerPage - lp.leftMargin - lp.rightMargin);
        } else {
            int page = getHeight() - getPaddingTop() - getPaddingBottom();
            lp.height = Math.max(0, page / itemsPerPage - lp.topMargin - lp.bottomMargin);
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }
}
