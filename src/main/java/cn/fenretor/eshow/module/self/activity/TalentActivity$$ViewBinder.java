/*
 * Looks up TalentActivity's refresh layout and grid view by id, casts them and stores them in the
 * activity's fields. It also routes clicks on the back view to the activity's click method through
 * a debouncing listener. unbind clears only the two view fields; the click listener on the back
 * view is left in place.
 */
package cn.fenretor.eshow.module.self.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class TalentActivity$$ViewBinder<T extends TalentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string passed with each lookup names the field or method the view is for, so
    // a missing or wrongly typed view can be reported against it.
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.back, "method 'click'");
    // DebouncingOnClickListener filters rapid repeat taps before doClick passes the clicked view
    // on to target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mGridView = null;
  }
}
