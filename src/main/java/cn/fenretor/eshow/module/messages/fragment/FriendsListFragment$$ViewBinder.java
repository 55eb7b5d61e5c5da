/*
 * Generated ButterKnife binder that finds the four views FriendsListFragment declares with @Bind
 * and assigns them to its package-private fields, then clears them on unbind.
 */
package cn.fenretor.eshow.module.messages.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.module.messages.widget.MyLetterSortView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class FriendsListFragment$$ViewBinder<T extends FriendsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and the quoted field
    // description is what the resulting error names.
    view = finder.findRequiredView(source, R.id.my_letter_sort_view, "field 'mMyLetterSortView'");
    target.mMyLetterSortView = finder.castView(view, R.id.my_letter_sort_view, "field 'mMyLetterSortView'");
    view = finder.findRequiredView(source, R.id.tv_mid_letter, "field 'mMidLetter'");
    target.mMidLetter = finder.castView(view, R.id.tv_mid_letter, "field 'mMidLetter'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mRefreshLayout'");
  }

  /**
   * Only nulls the fields; the views themselves and any listeners set on them are left as they
   * are.
   */
  @Override public void unbind(T target) {
    target.mMyLetterSortView = null;
    target.mMidLetter = null;
    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
