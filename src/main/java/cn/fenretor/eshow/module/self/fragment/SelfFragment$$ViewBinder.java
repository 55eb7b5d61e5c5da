/*
 * Wires SelfFragment to its layout. bind looks up four views by id and casts them into the
 * fragment's fields, then attaches a click listener to nine further views that all forward to the
 * single target.click method. unbind clears only the four fields, and the listeners remain on the
 * views. bind must run before those fields are used, because they are null until then.
 */
package cn.fenretor.eshow.module.self.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

public class SelfFragment$$ViewBinder<T extends SelfFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found in source, and the quoted text names the
    // field in that error, so a layout missing any of these ids fails at bind time rather than
    // later.
    view = finder.findRequiredView(source, R.id.user_head, "field 'mUserHead'");
    // castView fails with a message naming the field if the layout uses a different view class
    // under this id.
    target.mUserHead = (ImageView) finder.castView(view, R.id.user_head, "field 'mUserHead'");
    view = finder.findRequiredView(source, R.id.user_nickname, "field 'mUserNickName'");
    target.mUserNickName = (TextView) finder.castView(view, R.id.user_nickname, "field 'mUserNickName'");
    view = finder.findRequiredView(source, R.id.user_yixiu, "field 'mUserYiXiu'");
    target.mUserYiXiu = (TextView) finder.castView(view, R.id.user_yixiu, "field 'mUserYiXiu'");
    view = finder.findRequiredView(source, R.id.vip_flag, "field 'mVipFlag'");
    target.mVipFlag = (ImageView) finder.castView(view, R.id.vip_flag, "field 'mVipFlag'");
    // The view variable is reused for each lookup; for these ids only the listener is kept, not a
    // field.
    view = finder.findRequiredView(source, R.id.me_data, "method 'click'");
    // DebouncingOnClickListener drops a second click that arrives before it re-enables itself, so
    // a fast double tap does not start two activities.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.vip, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.announcement, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.settings, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.download, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.schedule, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pdf, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.talent, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  /**
   * Sets only the four bound fields to null; the nine click listeners stay attached and still hold
   * a reference to the target.
   */
  @Override public void unbind(T target) {
    target.mUserHead = null;
    target.mUserNickName = null;
    target.mUserYiXiu = null;
    target.mVipFlag = null;
  }
}
