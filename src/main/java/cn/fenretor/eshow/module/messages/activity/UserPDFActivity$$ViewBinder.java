/*
 * Wires the PDF list screen's views into its fields. bind looks up each required view in source by
 * id, casts it to the field's type and assigns it, then hooks the back button to the activity's
 * click method. unbind clears those five view fields again.
 */
package cn.fenretor.eshow.module.messages.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class UserPDFActivity$$ViewBinder<T extends UserPDFActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so each
        // of these ids must be present in the bound view tree.
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.<SwipyRefreshLayout>castView(view, R.id.swipe_refresh, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
        target.mListView = finder.<ListView>castView(view, R.id.list_view, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
        target.mProgressLayout = finder.<RelativeLayout>castView(view, R.id.progress_layout, "field 'mProgressLayout'");
        view = finder.findRequiredView(source, R.id.number_progress_bar, "field 'mNumberProgressBar'");
        target.mNumberProgressBar = finder.<NumberProgressBar>castView(view, R.id.number_progress_bar, "field 'mNumberProgressBar'");
        view = finder.findRequiredView(source, R.id.main, "field 'mMain'");
        target.mMain = finder.<RelativeLayout>castView(view, R.id.main, "field 'mMain'");
        view = finder.findRequiredView(source, R.id.back, "method 'click'");
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been released, so a fast double tap on back calls click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mRefreshLayout = null;
        target.mListView = null;
        target.mProgressLayout = null;
        target.mNumberProgressBar = null;
        target.mMain = null;
    }
}
