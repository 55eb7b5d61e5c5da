/*
 * Connects AddScheduleActivity's annotated fields and click handlers to its inflated layout. bind
 * looks up each view by id in source and stores it in the matching field of target. It then
 * attaches debounced click listeners: the seven slot images call select with the clicked view cast
 * to ImageView, while submit, del and back call click with the plain view. unbind clears the
 * eleven field references that bind set.
 */
package cn.fenretor.eshow.module.self.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

/**
 * The type parameter is bounded by AddScheduleActivity, so bind can write that activity's
 * package-private view fields and call its select and click methods directly.
 */
public class AddScheduleActivity$$ViewBinder<T extends AddScheduleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The anonymous listeners capture only the final target
    // and finder, never this variable, so reassigning it block by block is harmless.
    View view;
    // findRequiredView fails with the quoted description in its message if the layout has no iv_1.
    // A missing slot view therefore stops binding at once rather than leaving mIV1 null.
    view = finder.findRequiredView(source, R.id.iv_1, "field 'mIV1' and method 'select'");
    target.mIV1 = finder.castView(view, R.id.iv_1, "field 'mIV1'");
    // ButterKnife's debouncing listener ignores clicks that follow too closely on a previous one,
    // so one quick double tap does not run select twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked View to ImageView because select takes an ImageView. The
        // string arguments only label the cast in its failure message.
        target.select(finder.<ImageView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.iv_2, "field 'mIV2' and method 'select'");
    target.mIV2 = finder.castView(view, R.id.iv_2, "field 'mIV2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select(finder.<ImageView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.iv_3, "field 'mIV3' and method 'select'");
    target.mIV3 = finder.castView(view, R.id.iv_3, "field 'mIV3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select(finder.<ImageView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.iv_4, "field 'mIV4' and method 'select'");
    target.mIV4 = finder.castView(view, R.id.iv_4, "field 'mIV4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select(finder.<ImageView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.iv_5, "field 'mIV5' and method 'select'");
    target.mIV5 = finder.castView(view, R.id.iv_5, "field 'mIV5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select(finder.<ImageView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.iv_6, "field 'mIV6' and method 'select'");
    target.mIV6 = finder.castView(view, R.id.iv_6, "field 'mIV6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select(finder.<ImageView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.iv_7, "field 'mIV7' and method 'select'");
    target.mIV7 = finder.castView(view, R.id.iv_7, "field 'mIV7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select(finder.<ImageView>castParam(p0, "doClick", 0, "select", 0));
      }
    });
    // edit_text and main_title get fields but no listener.
    view = finder.findRequiredView(source, R.id.edit_text, "field 'mContentET'");
    target.mContentET = finder.castView(view, R.id.edit_text, "field 'mContentET'");
    view = finder.findRequiredView(source, R.id.main_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.main_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'click'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // submit, del and back all route to the same click method, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.del, "field 'mDel' and method 'click'");
    target.mDel = finder.castView(view, R.id.del, "field 'mDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // back is bound only for its listener, so it has no field and unbind has nothing to clear for
    // it.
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
    // Only the fields are cleared here; the listeners set in bind remain on the views and still
    // reference target.
    target.mIV1 = null;
    target.mIV2 = null;
    target.mIV3 = null;
    target.mIV4 = null;
    target.mIV5 = null;
    target.mIV6 = null;
    target.mIV7 = null;
    target.mContentET = null;
    target.mTitle = null;
    target.mSubmit = null;
    target.mDel = null;
  }
}
