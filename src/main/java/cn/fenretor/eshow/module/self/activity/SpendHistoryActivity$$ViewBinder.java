/*
 * Binds SpendHistoryActivity's views for ButterKnife. It stores the required list view in
 * mListView and attaches a debounced click listener to the back view that calls click.
 * findRequiredView fails if either id is missing from the layout. unbind clears only mListView,
 * the one field it set.
 */
package cn.fenretor.eshow.module.self.activity;

import android.view.View;

@SuppressWarnings("ALL")
public class SpendHistoryActivity$$ViewBinder<T extends cn.fenretor.eshow.module.self.activity.SpendHistoryActivity>
        implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.list_view, "field 'mListView'");
        target.mListView = finder.castView(view, cn.fenretor.eshow.R.id.list_view, "field 'mListView'");
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.back, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
    }
}
