/*
 * Backs a list view with a List of items: each row's layout is either the one fixed layout id or,
 * when a CommonSupport is given, whatever it returns for that position and item. getView gets a
 * recycled or newly inflated ViewHolder for that layout and passes it with the item to the
 * subclass's convert. The support's type count and per-item type let the list hand back only rows
 * of the same layout for reuse.
 */
package cn.fenretor.eshow.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：子类只需实现 convert
 * <p>
 * 多种布局时传入 CommonSupport，layoutId 可为 -1
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutId;
    protected CommonSupport<T> mSupport;

    public CommonAdapter(Context context, List<T> data, int layoutId, CommonSupport<T> support) {
        mContext = context;
        mData = data;
        mLayoutId = layoutId;
        mSupport = support;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return mSupport == null ? 1 : mSupport.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Types must lie in 0 to getViewTypeCount()-1, and items of one type must share one layout
        // id, because a reused row is never inflated again.
        return mSupport == null ? 0 : mSupport.getItemViewType(position, mData.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        int layoutId = mSupport == null ? mLayoutId : mSupport.getLayoutId(position, item);
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
        convert(holder, item);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);

    /**
     * 多种布局的支持
     */
    public interface CommonSupport<T> {

        int getLayoutId(int position, T item);

        int getViewTypeCount();

        int getItemViewType(int position, T item);
    }
}
