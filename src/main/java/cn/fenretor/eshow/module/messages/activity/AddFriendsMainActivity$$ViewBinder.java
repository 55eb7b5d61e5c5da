/*
 * Binds the friend-search screen: it assigns the search input and the result list to the
 * activity's fields and sends clicks on the search and back views to the click and back handlers.
 * A missing id fails at bind time through findRequiredView. unbind clears only the two field
 * references and leaves the listeners attached.
 */
package cn.fenretor.eshow.module.messages.activity;

import android.view.View;

@SuppressWarnings("ALL")
public class AddFriendsMainActivity$$ViewBinder<T extends cn.fenretor.eshow.module.messages.activity.AddFriendsMainActivity>
        implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.edit_text, "field 'mEditText'");
        target.mEditText = (android.widget.EditText) finder.castView(view, cn.fenretor.eshow.R.id.edit_text, "field 'mEditText'");
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.list_view, "field 'mListView'");
        target.mListView = (android.widget.ListView) finder.castView(view, cn.fenretor.eshow.R.id.list_view, "field 'mListView'");
        // Search clicks pass through the debouncing listener, so a rapid double tap sends only one
        // search request.
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.search, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.back, "method 'back'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.back(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mEditText = null;
        target.mListView = null;
    }
}
