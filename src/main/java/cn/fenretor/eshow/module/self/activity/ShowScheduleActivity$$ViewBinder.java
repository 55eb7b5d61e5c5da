/*
 * Connects ShowScheduleActivity to its layout. bind finds the seven image views iv_1 to iv_7, the
 * text view and the back button by id, stores the first eight in the activity's fields, and wires
 * each image to select and back to click; unbind clears the eight fields. The activity calls
 * select itself during setup, so these fields must be bound before that runs.
 */
package cn.fenretor.eshow.module.self.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

public class ShowScheduleActivity$$ViewBinder<T extends cn.fenretor.eshow.module.self.activity.ShowScheduleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each of the seven image blocks repeats the same pattern: a required lookup that fails with
    // the quoted description if the id is absent, a cast into the field, and a click listener.
    view = finder.findRequiredView(source, R.id.iv_1, "field 'mIV1' and method 'select'");
    target.mIV1 = finder.castView(view, R.id.iv_1, "field 'mIV1'");
    // The debouncing listener drops a second tap that arrives too soon after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        // castParam casts the tapped view to ImageView so that select can read its id and decide
        // which image to mark.
        target.select(
          finder.<android.widget.ImageView>castParam(p0, "doClick", 0, "select", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.iv_2, "field 'mIV2' and method 'select'");
    target.mIV2 = finder.castView(view, R.id.iv_2, "field 'mIV2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.select(
          finder.<android.widget.ImageView>castParam(p0, "doClick", 0, "select", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.iv_3, "field 'mIV3' and method 'select'");
    target.mIV3 = finder.castView(view, R.id.iv_3, "field 'mIV3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.select(
          finder.<android.widget.ImageView>castParam(p0, "doClick", 0, "select", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.iv_4, "field 'mIV4' and method 'select'");
    target.mIV4 = finder.castView(view, R.id.iv_4, "field 'mIV4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.select(
          finder.<android.widget.ImageView>castParam(p0, "doClick", 0, "select", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.iv_5, "field 'mIV5' and method 'select'");
    target.mIV5 = finder.castView(view, R.id.iv_5, "field 'mIV5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.select(
          finder.<android.widget.ImageView>castParam(p0, "doClick", 0, "select", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.iv_6, "field 'mIV6' and method 'select'");
    target.mIV6 = finder.castView(view, R.id.iv_6, "field 'mIV6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.select(
          finder.<android.widget.ImageView>castParam(p0, "doClick", 0, "select", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.iv_7, "field 'mIV7' and method 'select'");
    target.mIV7 = finder.castView(view, R.id.iv_7, "field 'mIV7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.select(
          finder.<android.widget.ImageView>castParam(p0, "doClick", 0, "select", 0)
        );
      }
    });
    // The text view only gets a field and has no click handling.
    view = finder.findRequiredView(source, R.id.text_view, "field 'mContentTV'");
    target.mContentTV = finder.castView(view, R.id.text_view, "field 'mContentTV'");
    // The back button has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'click'");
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
    // Clearing these only drops the activity's references; the listeners attached in bind remain
    // on the views.
    target.mIV1 = null;
    target.mIV2 = null;
    target.mIV3 = null;
    target.mIV4 = null;
    target.mIV5 = null;
    target.mIV6 = null;
    target.mIV7 = null;
    target.mContentTV = null;
  }
}
