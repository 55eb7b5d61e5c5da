/*
 * Connects SearchActivity's annotated fields and click handlers to the views of its inflated
 * layout. bind looks up each view by ID through the Finder and casts it into the matching field on
 * the target. For IDs tied to a handler, it also installs a debouncing click listener that
 * forwards to the target's method. unbind clears the view fields again, and bind must run before
 * the activity touches any of them.
 */
package cn.fenretor.eshow.module.homepage.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes this description string when the ID is
    // absent, so a layout missing any of these views stops binding at that view.
    view = finder.findRequiredView(source, R.id.list_1, "field 'mRLList1' and method 'select'");
    target.mRLList1 = finder.<RelativeLayout>castView(view, R.id.list_1, "field 'mRLList1'");
    // list_1 and list_2 both route to the same select method, which tells them apart by the
    // clicked view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list_2, "field 'mRLList2' and method 'select'");
    target.mRLList2 = finder.<RelativeLayout>castView(view, R.id.list_2, "field 'mRLList2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select(p0);
      }
    });
    // These three views are only assigned to fields; no listener is attached here.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.<ListView>castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.<SwipyRefreshLayout>castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = finder.<GridView>castView(view, R.id.grid_view, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'mSearchET'");
    target.mSearchET = finder.<EditText>castView(view, R.id.edit_text, "field 'mSearchET'");
    // submit and back have no field, so only a listener is attached; submit takes no argument,
    // while click receives the clicked view.
    view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the listeners set in bind stay on the views.
    target.mRLList1 = null;
    target.mRLList2 = null;
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mGridView = null;
    target.mSearchET = null;
  }
}
