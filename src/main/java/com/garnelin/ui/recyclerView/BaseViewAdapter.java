/*
 * Base adapter that lays out an optional header, the data items and an optional footer as one
 * list. getItemCount adds a slot for each enabled extra, and getItemViewType tags positions with
 * RecyclerViewType ordinals. onCreateViewHolder turns the ordinal back into a case, inflates the
 * matching layout and builds the holder. onBindViewHolder maps content positions back to data
 * indexes. Subclasses supply the content layout and holder, and enable extras by overriding
 * isShowHeader or isShowFooter along with the matching layout and holder hooks.
 */
package com.garnelin.ui.recyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.ui.AppLogger;
import com.sdk.common.utils.ResourceHelper;

import java.util.List;

public abstract class BaseViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected final Context mContext;

    /**
     * Must be non-null, because item counting calls isEmpty on it.
     */
    protected List<T> mDataList;

    public BaseViewAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mDataList = data;
    }

    /*    --------------------------------------------------
                                 Public
          --------------------------------------------------*/

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is an ordinal from getItemViewType; an out-of-range value throws before the
        // switch is reached.
        switch (RecyclerViewType.values()[viewType]){
            case HEADER:
                View headerView = LayoutInflater.from(mContext).inflate(initHeaderViewLayoutView(),parent,false);
                if (headerView != null){
                    return createHeaderViewHolder(parent,headerView);
                }
            case CONTENT:
                View contentView = LayoutInflater.from(mContext).inflate(initContentViewLayoutView(),parent,false);
                if (contentView != null){
                    return createContentViewHolder(parent,contentView);
                }
            case FOOTER:
                View footerView = LayoutInflater.from(mContext).inflate(initFooterViewLayoutView(),parent,false);
                if (footerView != null){
                    return createFooterViewHolder(parent,footerView);
                }
            default:
                throw new IllegalArgumentException("Invalid view type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {

        AppLogger.getLogger().debug("BaseViewAdapter --> onBindViewHolder , Holder : "+holder+" , Position : "+position+" , Type "+RecyclerViewType.values()[getItemViewType(position)]);
        AppLogger.getLogger().debug("BaseViewAdapter --> onBindViewHolder , DataList : "+mDataList);

        switch (RecyclerViewType.values()[getItemViewType(position)]){
            case HEADER:
                bindHeaderViewHolder(holder,position,null);
                break;
            case CONTENT:
                // With a header, content positions shift by one, so position 1 reads data index 0.
                // Header and footer binds receive null data.
                bindContentViewHolder(holder,position,isShowHeader() ?  mDataList.get(position - 1) :  mDataList.get(position));
                break;
            case FOOTER:
                bindFooterViewHolder(holder,position,null);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {

        AppLogger.getLogger().debug("BaseViewAdapter --> getItemViewType , isShowHeader : "+isShowHeader()+" , isShowFooter :  "+isShowFooter());

        // Content is the default. The header takes position 0 and the footer the last position,
        // each only when that extra is enabled.
        int type = RecyclerViewType.CONTENT.ordinal();
        if (isShowHeader() && !isShowFooter() && isHeader(position) ){
            type =  RecyclerViewType.HEADER.ordinal();
        }

        if (!isShowHeader() && isShowFooter() && isFooter(position)){
            type =  RecyclerViewType.FOOTER.ordinal();
        }

        // With both extras and an empty list the count is 2, so position 0 is the header and
        // position 1 is the footer.
        if (isShowHeader() && isShowFooter()){
            if (isHeader(position) ){
                type =  RecyclerViewType.HEADER.ordinal();
            }else if (isFooter(position)){
                type =  RecyclerViewType.FOOTER.ordinal();
            }
        }

        AppLogger.getLogger().debug("BaseViewAdapter --> getItemViewType , Position : "+position+" , ItemCount : "+getItemCount()+" , Type : "+RecyclerViewType.values()[type]);
        return type;
    }

    @Override
    public int getItemCount() {
        // For example, 3 items with a header and footer give 5: position 0 is the header, 1 to 3
        // are content and 4 is the footer. With one extra the count is size plus one, and at least
        // 1.
        int itemCount = mDataList.isEmpty() ? 0 : mDataList.size();

        if ((isShowHeader() && !isShowFooter())){
            itemCount = mDataList.isEmpty() ?  1 : mDataList.size()+1;
        }

        if (!isShowHeader() && isShowFooter()){
            itemCount = mDataList.isEmpty() ?  1 : mDataList.size()+1;
        }

        if ((isShowHeader() && isShowFooter())){
            itemCount = mDataList.isEmpty() ?  2 : mDataList.size()+2;
        }
        return itemCount;
    }

    /**
     * The defaults are a zero layout and a null holder; a subclass that shows a header must
     * override both.
     */
    public int initHeaderViewLayoutView(){
        return 0;
    }

    public BaseViewHolder<T> createHeaderViewHolder(ViewGroup parent, View view){
        return null;
    }

    /**
     * Binding is handed to the holder's bind, with the adapter position and the data.
     */
    public void bindHeaderViewHolder(BaseViewHolder<T> holder, int position, T data){
        AppLogger.getLogger().debug("BaseViewAdapter --> bindHeaderViewHolder , Data : "+data);
        holder.bind(position,data);
    }

    public abstract int initContentViewLayoutView();

    public abstract BaseViewHolder<T> createContentViewHolder(ViewGroup parent, View view);

    public void bindContentViewHolder(BaseViewHolder<T> holder, int  position,T data){
        AppLogger.getLogger().debug("BaseViewAdapter --> bindContentViewHolder , Data : "+data);
        holder.bind(position,data);
    }

    /**
     * The footer hooks have the same defaults as the header hooks.
     */
    public int initFooterViewLayoutView(){
        return 0;
    }

    public BaseViewHolder<T> createFooterViewHolder(ViewGroup parent, View view){
        return null;
    }

    public void bindFooterViewHolder(BaseViewHolder<T> holder, int position, T data){
        AppLogger.getLogger().debug("BaseViewAdapter --> bindFooterViewHolder , Data : "+data);
        holder.bind(position,data);
    }

    /**
     * Both extras are off by default, so the adapter shows only the data items.
     */
    public boolean isShowHeader(){
        return false;
    }

    public boolean isShowFooter(){
        return false;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * This calls getItemCount each time, so the last position follows the current data size.
     */
    public boolean isFooter(int position) {
        AppLogger.getLogger().debug("BaseViewAdapter --> isFooter : "+position+" , "+getItemCount());
        return position == (getItemCount() - 1);
    }

    /**
     * 获取颜色
     * @param colorName
     */
    public final int loadColor(String colorName){
        // Name-based lookups resolve against the context given at construction.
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
