/*
 * Connects MainActivity's four bottom tab views to the activity. Each tab view found in the source
 * gets a debouncing click listener that forwards the tapped view to target.click. The same four
 * views are then collected into target.mTabs in the order home, announcement, messages, self. bind
 * must run before anything reads mTabs, and unbind nulls the list again.
 */
package cn.fenretor.eshow.module.homepage.activity;

import android.view.View;

@SuppressWarnings("ALL")
public class MainActivity$$ViewBinder<T extends cn.fenretor.eshow.module.homepage.activity.MainActivity>
        implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the bound layout, so all four tab ids
        // must exist there; the string names the member that asked for the view, for use in that
        // failure.
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.tab_home, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.tab_announcement, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.tab_messages, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.tab_self, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
        // The list order sets each tab's index: MainActivity.click takes indexOf on this list and
        // select matches it to TAGS, so home is 0, announcement 1, messages 2 and self 3.
        // Reordering these calls would open the wrong fragment.
        target.mTabs = butterknife.ButterKnife.Finder.listOf(
                finder.<android.widget.TextView>findRequiredView(source, cn.fenretor.eshow.R.id.tab_home, "field 'mTabs'"),
                finder.<android.widget.TextView>findRequiredView(source, cn.fenretor.eshow.R.id.tab_announcement, "field 'mTabs'"),
                finder.<android.widget.TextView>findRequiredView(source, cn.fenretor.eshow.R.id.tab_messages, "field 'mTabs'"),
                finder.<android.widget.TextView>findRequiredView(source, cn.fenretor.eshow.R.id.tab_self, "field 'mTabs'")
        );
    }

    @Override
    public void unbind(T target) {
        // Only the list is cleared here; the click listeners set in bind stay on the views.
        target.mTabs = null;
    }
}
