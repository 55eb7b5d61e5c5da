/*
 * Binds the talent editor page's title, grid and caption views from its layout and routes taps on
 * the next, back and finish views to the activity's handlers; unbind clears the three view fields.
 */
package cn.fenretor.eshow.module.self.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.module.self.widget.MyGridView;

public class TalentEditor2Activity$$ViewBinder<T extends TalentEditor2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails at bind time; the text
    // names the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.title_text, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.sign, "field 'mSign'");
    target.mSign = finder.castView(view, R.id.sign, "field 'mSign'");
    view = finder.findRequiredView(source, R.id.next, "method 'click'");
    // Next and back share click(View), which tells them apart by view id; the debouncing listener
    // drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.finish, "method 'uploadArt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.uploadArt();
      }
    });
  }

  /**
   * Only the fields are cleared; click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTitleText = null;
    target.mGridView = null;
    target.mSign = null;
  }
}
