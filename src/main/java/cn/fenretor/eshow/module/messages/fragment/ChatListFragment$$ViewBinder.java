/*
 * Binds ChatListFragment's refresh layout and list view from the inflated view, checking each
 * against its field's type with castView. unbind nulls both fields. The fragment's network
 * callbacks guard against that by testing mRefreshLayout for null before they use it.
 */
package cn.fenretor.eshow.module.messages.fragment;

import android.view.View;

@SuppressWarnings("ALL")
public class ChatListFragment$$ViewBinder<T extends cn.fenretor.eshow.module.messages.fragment.ChatListFragment>
        implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from fragment_chat_list, so both ids must
        // be in that layout.
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.swipe_refresh, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, cn.fenretor.eshow.R.id.swipe_refresh, "field 'mRefreshLayout'");
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.list_view, "field 'mListView'");
        target.mListView = finder.castView(view, cn.fenretor.eshow.R.id.list_view, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mRefreshLayout = null;
        target.mListView = null;
    }
}
