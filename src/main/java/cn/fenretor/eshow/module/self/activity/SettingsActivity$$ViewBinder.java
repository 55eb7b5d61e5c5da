/*
 * Connects SettingsActivity to its layout. bind looks up six views by id in the given source,
 * stores two of them in the activity's fields, and attaches click listeners that forward to
 * msgSwitch or click; unbind clears the stored fields. bind must run before the activity touches
 * mImageView or mPwdTV.
 */
package cn.fenretor.eshow.module.self.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

public class SettingsActivity$$ViewBinder<T extends cn.fenretor.eshow.module.self.activity.SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming this description if the id is absent, so the
    // layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.msg_switch, "field 'mImageView' and method 'msgSwitch'");
    target.mImageView = finder.castView(view, R.id.msg_switch, "field 'mImageView'");
    // The debouncing listener ignores a click that comes too soon after a previous one, so a quick
    // double tap does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        // castParam turns the clicked View into an ImageView to match msgSwitch's parameter type.
        target.msgSwitch(
          finder.<android.widget.ImageView>castParam(p0, "doClick", 0, "msgSwitch", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.pwd, "field 'mPwdTV' and method 'click'");
    target.mPwdTV = finder.castView(view, R.id.pwd, "field 'mPwdTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.click(p0);
      }
    });
    // back, about, exit and update have no field; their only binding is a listener that routes to
    // click, which tells them apart by id.
    view = finder.findRequiredView(source, R.id.back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exit, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.update, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two fields are cleared; the listeners set in bind stay on the views.
    target.mImageView = null;
    target.mPwdTV = null;
  }
}
