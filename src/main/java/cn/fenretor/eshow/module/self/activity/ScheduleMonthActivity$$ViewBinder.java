/*
 * Connects ScheduleMonthActivity to its layout. bind finds the calendar grid and the date, name
 * and content text views by id and stores them in the activity's fields. It then wires the next
 * and prev buttons to select and the back button to click. unbind clears the four view fields, and
 * the click listeners stay attached.
 */
package cn.fenretor.eshow.module.self.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

public class ScheduleMonthActivity$$ViewBinder<T extends cn.fenretor.eshow.module.self.activity.ScheduleMonthActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTV'");
    target.mNameTV = finder.castView(view, R.id.name, "field 'mNameTV'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContentTV'");
    target.mContentTV = finder.castView(view, R.id.content, "field 'mContentTV'");
    view = finder.findRequiredView(source, R.id.next, "method 'select'");
    // Next and prev both call the same select method, which tells them apart by the id of the view
    // passed in. The debouncing wrapper keeps rapid repeated taps from each reaching it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.prev, "method 'select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select(p0);
      }
    });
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
    target.mGridView = null;
    target.mDate = null;
    target.mNameTV = null;
    target.mContentTV = null;
  }
}
