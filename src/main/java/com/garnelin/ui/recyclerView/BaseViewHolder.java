/*
 * Base view holder for one list row: subclasses implement bind to show one data item, and its
 * position, in itemView.
 */
package com.garnelin.ui.recyclerView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项 , bind 把一条数据显示到 itemView
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(int position, T data);
}
