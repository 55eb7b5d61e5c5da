/*
 * Wires ForgetActivity's views for ButterKnife: bind looks up four fields by resource id and casts
 * them into the target, then routes clicks on four other controls to the target's single
 * click(View) handler, which tells them apart by id. findRequiredView throws if an id is absent
 * from source, so the layout must contain all eight ids. unbind clears only the four fields and
 * leaves the click listeners attached.
 */
package cn.fenretor.eshow.module.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

public class ForgetActivity$$ViewBinder<T extends ForgetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'mUserPhoneEditText'");
    // castView casts to the field's declared type; the description string names the field in the
    // error if the view has the wrong type.
    target.mUserPhoneEditText = finder.castView(view, R.id.phone, "field 'mUserPhoneEditText'");
    view = finder.findRequiredView(source, R.id.code, "field 'mUserCodeEditText'");
    target.mUserCodeEditText = finder.castView(view, R.id.code, "field 'mUserCodeEditText'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPwdET'");
    target.mPwdET = finder.castView(view, R.id.password, "field 'mPwdET'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.checkbox, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.getcode, "method 'click'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // being handled, so a quick double tap reaches click once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.back, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    // checkbox_2 receives the click, while the icon that shows the state is the separate checkbox
    // view bound to mImageView.
    view = finder.findRequiredView(source, R.id.checkbox_2, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the references to views from the destroyed layout.
    target.mUserPhoneEditText = null;
    target.mUserCodeEditText = null;
    target.mPwdET = null;
    target.mImageView = null;
  }
}
