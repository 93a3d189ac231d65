/*
 * Draws a drawable divider between the items of a linear RecyclerView. getItemOffsets reserves the
 * divider's intrinsic height below each item, or its width to the right when horizontal, and gives
 * the last adapter item no space. onDraw then paints the divider after every attached child.
 * Orientation and the left and right margins are plain fields, read on every pass.
 */
package com.garnelin.ui.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Custom item decoration for RecyclerView, adds divider between items.
 */
public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;
    public int leftMargin = 0;
    public int rightMargin = 0;
    public int orientation = LinearLayoutManager.VERTICAL;

    /**
     * Constructor for CustomDividerItemDecoration.
     *
     * @param context        The context.
     * @param dividerResId   Resource ID of the divider drawable.
     */
    public CustomDividerItemDecoration(Context context, int dividerResId) {
        divider = ContextCompat.getDrawable(context, dividerResId);
        // Rejecting null here lets the offset and draw passes use the drawable without checks.
        if (divider == null) {
            throw new IllegalArgumentException("Invalid drawable resource ID");
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter item gets a zero rect; an adapter must be attached while decorating.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Vertical dividers span the inner width inset by the margins: width 1080, paddings 16
        // each, margins 32 and 0 give left 48 and right 1064.
        int left = parent.getPaddingLeft() +leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() -  rightMargin;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider starts just past the child's bottom margin, inside the gap
                // getItemOffsets reserved. A child ending at 200 with margin 8 and a 2-pixel
                // divider gets top 208 and bottom 210.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
            } else {
                // Horizontal dividers ignore the margin fields and cover the child's height minus
                // its vertical margins.
                int top = child.getTop() + params.topMargin;
                int bottom = child.getBottom() - params.bottomMargin;
                int dividerLeft = child.getRight() + params.rightMargin;
                int dividerRight = dividerLeft + divider.getIntrinsicWidth();

                divider.setBounds(dividerLeft, top, dividerRight, bottom);
            }
            divider.draw(c);
        }
    }

    /**
     * Sets the margin (indentation) for the divider.
     * @param leftMargin  Left margin.
     * @param rightMargin Right margin.
     */
    public void setMargin(int leftMargin, int rightMargin) {
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    /**
     * Sets the orientation of the divider.
     * @param orientation The orientation of the divider.
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("Invalid orientation");
        }
        this.orientation = orientation;
    }

}
