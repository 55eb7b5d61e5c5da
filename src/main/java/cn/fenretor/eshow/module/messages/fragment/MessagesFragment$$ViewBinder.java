/*
 * Generated ButterKnife binder for MessagesFragment that assigns the two tab text views and the
 * pager, and sends clicks on the msg and friends views to click(View) and clicks on the add view
 * to add(View). Every click goes through DebouncingOnClickListener, which drops further clicks
 * arriving in quick succession after one is handled.
 */
package cn.fenretor.eshow.module.messages.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

public class MessagesFragment$$ViewBinder<T extends MessagesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg, "field 'mMsg' and method 'click'");
    target.mMsg = finder.castView(view, R.id.msg, "field 'mMsg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.friends, "field 'mFriends' and method 'click'");
    target.mFriends = finder.castView(view, R.id.friends, "field 'mFriends'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    // The add view is found only so a listener can be attached; it is not stored on the target, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.add, "method 'add'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.add(p0);
        }
      });
  }

  /**
   * The click listeners stay attached to the views; only the three stored references are cleared.
   */
  @Override public void unbind(T target) {
    target.mMsg = null;
    target.mFriends = null;
    target.mViewPager = null;
  }
}
