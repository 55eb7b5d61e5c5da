/*
 * Binds PayVIPActivity's amount and account text views onto its fields. Taps on both the back and
 * pay views go, each through its own debouncing listener, to the single click method, which tells
 * them apart by id. unbind nulls the two text fields.
 */
package cn.fenretor.eshow.module.self.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

public class PayVIPActivity$$ViewBinder<T extends PayVIPActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.how_much, "field 'mHowMuchTV'");
    target.mHowMuchTV = finder.castView(view, R.id.how_much, "field 'mHowMuchTV'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTV'");
    target.mNameTV = finder.castView(view, R.id.name, "field 'mNameTV'");
    view = finder.findRequiredView(source, R.id.back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The pay view has no field; it is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.pay, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mHowMuchTV = null;
    target.mNameTV = null;
  }
}
