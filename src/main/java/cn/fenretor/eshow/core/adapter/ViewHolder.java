/*
 * Wraps one inflated row view and stores itself as that view's tag, so a recycled row finds its
 * holder again. findViewById results are memoized by id in a SparseArray, so each child is usually
 * searched only once per row. Every setter helper goes through getView, so each id must exist in
 * the row layout. setImageUrl sends network or file paths to ImageLoader with loading and failure
 * placeholders.
 */
package cn.fenretor.eshow.core.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.core.imageLoader.ImageLoader;

/**
 * 通用 ViewHolder，缓存一行中查找过的 View
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * A recycled convertView is reused without checking layoutId, so it must come from a row
     * inflated with the same layout, and its tag must be the holder set at inflation.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            // A missing id is stored as null, but SparseArray.get returns null for absent keys
            // too, so the search runs again on the next call.
            mViews.put(id, view);
        }
        return (V) view;
    }

    public void setText(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
    }

    /**
     * @param url 网络地址或本地文件路径
     */
    public void setImageUrl(int id, String url) {
        ImageView view = getView(id);
        ImageLoader.getInstance().loadImage(view, url, R.mipmap.jiazai, R.mipmap.jzsb);
    }

    public void setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
    }

    public void setScaleType(int id, ImageView.ScaleType scaleType) {
        ImageView view = getView(id);
        view.setScaleType(scaleType);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    /**
     * @param invisible true 隐藏（占位），false 显示
     */
    public void setInvisible(int id, boolean invisible) {
        getView(id).setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    public void setBackgroundRes(int id, int resId) {
        getView(id).setBackgroundResource(resId);
    }

    public void setBackgroundColor(int id, int color) {
        getView(id).setBackgroundColor(color);
    }
}
