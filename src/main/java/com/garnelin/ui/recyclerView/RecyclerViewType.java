package com.garnelin.ui.recyclerView;

/**
 * 列表项类型 , 以 ordinal 作为 viewType
 */
public enum RecyclerViewType {
    HEADER, CONTENT, FOOTER
}
