/*
 * Binds the edit-remark screen's views and clicks onto an EditRemarkActivity: the remark text
 * field is looked up and cast into its field, and the back, clear and submit views get listeners
 * that call back into the activity. All three click listeners are debounced.
 */
package cn.fenretor.eshow.module.messages.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

public class EditRemarkActivity$$ViewBinder<T extends EditRemarkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, rather than returning null, when the layout lacks the id, so every
    // id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.name, "field 'mRemarkName'");
    target.mRemarkName = finder.castView(view, R.id.name, "field 'mRemarkName'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.del, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the text field is cleared here; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mRemarkName = null;
  }
}
