/*
 * A RecyclerView that sizes its own height to fit all of its content and installs a default
 * divider decoration. On setAdapter it inflates and measures a view for every adapter item, sums
 * the row heights, adds the divider heights and writes the total into its layout params.
 * setLayoutManager derives the divider orientation from the layout manager and re-attaches the
 * decoration. dispatchTouchEvent decides with the parent which of them handles drags. Set the
 * layout manager before the adapter, because the height uses the grid span count and is not
 * recomputed later.
 */
package com.garnelin.ui.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.ui.AppLogger;
import com.sdk.common.utils.ResourceHelper;

public class BaseRecyclerView<T,Adapter extends BaseViewAdapter<T>> extends RecyclerView {

    protected Adapter mAdapter;

    protected Context mContext;

    /**
     * init builds the default from a named drawable. setDividerDecoration can replace it, or set
     * it to null, which turns off divider handling in setLayoutManager and in the height sum.
     */
    protected BaseRecyclerDividerDecoration mDividerDecoration;

    public BaseRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context,attrs);
    }

    private void init (Context context, AttributeSet attrs) {
        AppLogger.getLogger().debug("BaseRecyclerView --> Init");
        mContext = context;

        // The divider drawable is resolved by name, so construction fails if that name yields no
        // drawable.
        mDividerDecoration = new BaseRecyclerDividerDecoration(mContext, loadDrawable("ui_default_divider_line"));
    }

/*     --------------------------------------------------
                             Public
       --------------------------------------------------*/

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // 在处理触摸事件时，请求所有的父视图不拦截事件
        getParent().requestDisallowInterceptTouchEvent(true);
        // On a move, the parent may intercept only while the list cannot scroll further toward its
        // top, so a drag at the top passes to the parent. A down always keeps the gesture in this
        // view.
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(canScrollVertically(-1));
                break;
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        return super.dispatchTouchEvent(e);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        AppLogger.getLogger().debug("BaseRecyclerView --> setLayoutManager , LayoutManager : "+layout);
        super.setLayoutManager(layout);

        // The super constructor can call this before init runs when a layout manager is named in
        // XML, so the decoration may still be null.
        if (mDividerDecoration != null){
            // The orientation is reset to vertical, then switched. A horizontal
            // LinearLayoutManager and any GridLayoutManager, which is a LinearLayoutManager
            // subclass, get horizontal dividers, so even a vertical grid gets right-side gaps.
            mDividerDecoration.setOrientation(LinearLayoutManager.VERTICAL);
            if (layout instanceof LinearLayoutManager){
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layout;
                if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL){
                    mDividerDecoration.setOrientation(LinearLayoutManager.HORIZONTAL);
                }
            }

            if (layout instanceof GridLayoutManager){
                mDividerDecoration.setOrientation(LinearLayoutManager.HORIZONTAL);
            }

            // Removed first, so a second layout manager does not add the divider twice.
            removeItemDecoration(mDividerDecoration);
            addItemDecoration(mDividerDecoration);
        }

    }

    public void setAdapter(Adapter adapter) {
        AppLogger.getLogger().debug("BaseRecyclerView --> setAdapter , "+adapter);
        mAdapter = adapter;
        super.setAdapter(mAdapter);

        updateRecyclerViewHeight(adapter);
    }

    public void updateRecyclerViewHeight(Adapter adapter) {
        AppLogger.getLogger().debug("BaseRecyclerView --> updateRecyclerViewHeight , "+adapter);
        if (adapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        boolean isGridLayoutManager = layoutManager instanceof GridLayoutManager;

        int totalHeight = 0;
        int spanCount = 1;
        if (isGridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            spanCount = gridLayoutManager.getSpanCount();
        }

        int totalItemCount = adapter.getItemCount();
        // Rows round up: 5 items with span 2 give 3 rows; the loop starts rows at 0, 2 and 4, and
        // the last row holds one item.
        int rows = (int) Math.ceil((double) totalItemCount / spanCount);

        // 计算每行的最大高度
        for (int i = 0; i < totalItemCount; i += spanCount) {
            int maxHeightInRow = 0;
            for (int j = i; j < Math.min(i + spanCount, totalItemCount); j++) {
                // Each measured view comes from a fresh holder that is never bound, so its height
                // reflects the inflated layout without item data.
                View itemView = adapter.onCreateViewHolder(this, adapter.getItemViewType(j)).itemView;
                itemView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                int itemHeight = itemView.getMeasuredHeight();
                maxHeightInRow = Math.max(maxHeightInRow, itemHeight);
            }
            totalHeight += maxHeightInRow;
        }

        // Grids reach this only after setDividerDecoration installs a vertical decoration. It adds
        // height per cell: a 2-pixel divider with 2 columns and 3 rows adds 12.
        if (isGridLayoutManager && mDividerDecoration != null && mDividerDecoration.getOrientation() == LinearLayoutManager.VERTICAL){
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int columns = gridLayoutManager.getSpanCount();
            totalHeight += mDividerDecoration.mDivider.getIntrinsicHeight() * columns * rows;
        }
        // A vertical list reserves the divider's height below every item but the last.
        if (!isGridLayoutManager && mDividerDecoration != null && mDividerDecoration.getOrientation() == LinearLayoutManager.VERTICAL && totalItemCount > 0) {
            // For example, 4 items with a 2-pixel divider add 6 pixels.
            totalHeight += mDividerDecoration.mDivider.getIntrinsicHeight() * (totalItemCount - 1);
        }

        // Layout params must already exist; the pixel height replaces any match or wrap setting.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = totalHeight;
        setLayoutParams(params);
    }

    /**
     * The current decoration is removed before the swap, so it is never attached twice.
     */
    public void setDividerDecoration(BaseRecyclerDividerDecoration decoration){
        AppLogger.getLogger().debug("BaseRecyclerView --> setDividerDecoration , "+this.mDividerDecoration+ " , DividerDecoration : "+decoration);
        if (this.mDividerDecoration != null){
            removeItemDecoration(mDividerDecoration);
        }

        this.mDividerDecoration = decoration;

        if (decoration != null){
            addItemDecoration(decoration);
        }
    }

    /**
     * 获取颜色
     * @param colorName
     */
    public final int loadColor(String colorName){
        // Name-based lookups resolve against the context saved in init.
        return ResourceHelper.getColor(mContext,colorName);
    }

    /**
     * 获取资源ID
     * @param drawName
     */
    public final int loadDrawable(String drawName){
        return ResourceHelper.getDrawableId(mContext,drawName);
    }

    /**
     * 获取布局ID
     * @param layoutName
     */
    public final int loadLayout(String layoutName){
        return ResourceHelper.getLayoutId(mContext,layoutName);
    }

    /**
     * 获取 ID
     * @param name
     */

    public final int loadId(String name) {
        return ResourceHelper.getViewId(mContext, name);
    }
}
