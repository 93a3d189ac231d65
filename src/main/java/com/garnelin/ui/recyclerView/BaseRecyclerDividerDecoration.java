/*
 * Reserves room for a divider drawable between RecyclerView items and paints it there.
 * getItemOffsets adds the divider's intrinsic height under each item in vertical mode, or its
 * width to the right in horizontal mode. It skips the last adapter item and views with no adapter
 * position. onDraw paints into the same gaps and skips the last item likewise. BaseRecyclerView
 * reads getOrientation and the divider field when it adds divider heights to its own height.
 */
package com.garnelin.ui.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class BaseRecyclerDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * The constructor guarantees this is non-null; BaseRecyclerView reads its intrinsic height
     * directly.
     */
    public final Drawable mDivider;
    public int leftMargin = 0;
    public int rightMargin = 0;
    public int orientation = LinearLayoutManager.VERTICAL;

    /**
     * Constructor for BaseRecyclerDividerDecoration.
     *
     * @param context        The context.
     * @param dividerResId   Resource ID of the divider drawable.
     */
    public BaseRecyclerDividerDecoration(Context context, int dividerResId) {
        mDivider = ContextCompat.getDrawable(context, dividerResId);
        if (mDivider == null) {
            throw new IllegalArgumentException("Invalid drawable resource ID");
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // requireNonNull throws at once if no adapter is attached, instead of failing later on a
        // null dereference.
        if (position == RecyclerView.NO_POSITION || position == Objects.requireNonNull(parent.getAdapter()).getItemCount() - 1) {
            // No divider for the last item or an unbound view.
            outRect.set(0, 0, 0, 0);
        } else {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }
        }
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Vertical dividers span the list width minus paddings and the margin fields: width 720,
        // no padding, margins 24 and 24 give left 24 and right 696.
        int left = parent.getPaddingLeft() +leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() -  rightMargin;

        // 绘制分割线
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The last item has no reserved space, so it gets no divider.
            if (parent.getChildAdapterPosition(child) == Objects.requireNonNull(parent.getAdapter()).getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (orientation == LinearLayoutManager.VERTICAL) {
                // The top begins past the child's bottom margin, matching the gap getItemOffsets
                // left after the item. A 2-pixel divider under a child ending at 300 with no
                // margin covers 300 to 302.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
            } else {
                // Horizontal dividers cover the child's height minus its vertical margins and
                // ignore the margin fields.
                int top = child.getTop() + params.topMargin;
                int bottom = child.getBottom() - params.bottomMargin;
                int dividerLeft = child.getRight() + params.rightMargin;
                int dividerRight = dividerLeft + mDivider.getIntrinsicWidth();

                mDivider.setBounds(dividerLeft, top, dividerRight, bottom);
            }
            mDivider.draw(c);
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
        // Only the two LinearLayoutManager constants pass; anything else throws, so the offset and
        // draw branches only ever see those two values.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("Invalid orientation");
        }
        this.orientation = orientation;
    }

}
