/*
 * Binds HomePageFragment's views and click handlers to an inflated layout. bind looks up twelve
 * views by resource id, casts each one to its field's type and stores it on the target. It then
 * attaches debouncing click listeners that forward taps on five ids to click and on twelve ids (s1
 * to s12) to select. unbind clears the same twelve fields afterwards and leaves the listeners on
 * the views.
 */
package cn.fenretor.eshow.module.homepage.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

/**
 * T is bounded by HomePageFragment, so a subclass of the fragment binds the same way; the fields
 * are assigned directly, so they must be visible from this package.
 */
public class HomePageFragment$$ViewBinder<T extends cn.fenretor.eshow.module.homepage.fragment.HomePageFragment>
        implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind, and finder resolves ids inside it. Each
   * required lookup throws if the id is absent, and the quoted string names the field or method in
   * that error, so a layout missing any of these ids fails here rather than later with a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookup and cast are separate steps: findRequiredView returns a plain View, and castView
    // checks it against the field's declared type (DrawerLayout here), naming the field if the
    // type does not match.
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.select, "field 'mSelectLayout'");
    target.mSelectLayout = finder.castView(view, R.id.select, "field 'mSelectLayout'");
    view = finder.findRequiredView(source, R.id.sv, "field 'mSV'");
    target.mSV = finder.castView(view, R.id.sv, "field 'mSV'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.banner1, "field 'mBanner1'");
    target.mBanner1 = finder.castView(view, R.id.banner1, "field 'mBanner1'");
    view = finder.findRequiredView(source, R.id.banner2, "field 'mBanner2'");
    target.mBanner2 = finder.castView(view, R.id.banner2, "field 'mBanner2'");
    view = finder.findRequiredView(source, R.id.banner3, "field 'mBanner3'");
    target.mBanner3 = finder.castView(view, R.id.banner3, "field 'mBanner3'");
    view = finder.findRequiredView(source, R.id.banner4, "field 'mBanner4'");
    target.mBanner4 = finder.castView(view, R.id.banner4, "field 'mBanner4'");
    view = finder.findRequiredView(source, R.id.refresh_layout_sv, "field 'mRefreshLayoutSV'");
    target.mRefreshLayoutSV = finder.castView(view, R.id.refresh_layout_sv, "field 'mRefreshLayoutSV'");
    view = finder.findRequiredView(source, R.id.sv_grid_view, "field 'mSVGridView'");
    target.mSVGridView = finder.castView(view, R.id.sv_grid_view, "field 'mSVGridView'");
    view = finder.findRequiredView(source, R.id.refresh_layout_gv, "field 'mRefreshLayoutGV'");
    target.mRefreshLayoutGV = finder.castView(view, R.id.refresh_layout_gv, "field 'mRefreshLayoutGV'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
    // From here on, view only carries listeners; no field is stored for these ids, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.category, "method 'click'");
    // ButterKnife's debouncing listener ignores a click that arrives before its reset runs, so a
    // fast double tap reaches the fragment once; target is final so the anonymous class can
    // capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.issue, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_main, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The twelve select bindings differ only in their id; castParam turns the clicked View into
    // the TextView that select expects, and its labels point at doClick parameter 0 and select
    // parameter 0 if that cast fails.
    view = finder.findRequiredView(source, R.id.s1, "method 'select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(finder.<android.widget.TextView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.s2, "method 'select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(finder.<android.widget.TextView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.s3, "method 'select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(finder.<android.widget.TextView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.s4, "method 'select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(finder.<android.widget.TextView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.s5, "method 'select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(finder.<android.widget.TextView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.s6, "method 'select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(finder.<android.widget.TextView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.s7, "method 'select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(finder.<android.widget.TextView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.s8, "method 'select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(finder.<android.widget.TextView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.s9, "method 'select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(finder.<android.widget.TextView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.s10, "method 'select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(finder.<android.widget.TextView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.s11, "method 'select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(finder.<android.widget.TextView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.s12, "method 'select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(finder.<android.widget.TextView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
  }

  /**
   * Nulls the twelve fields bind set; HomePageFragment calls this through ButterKnife.unbind in
   * onDestroyView, which is why its network callbacks test the refresh layouts for null before
   * touching them.
   */
  @Override public void unbind(T target) {
    target.mDrawerLayout = null;
    target.mSelectLayout = null;
    target.mSV = null;
    target.mViewPager = null;
    target.mBanner1 = null;
    target.mBanner2 = null;
    target.mBanner3 = null;
    target.mBanner4 = null;
    target.mRefreshLayoutSV = null;
    target.mSVGridView = null;
    target.mRefreshLayoutGV = null;
    target.mGridView = null;
  }
}
