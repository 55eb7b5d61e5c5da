/*
 * Binds the preview screen's views into PreviewAnnouncementActivity fields by resource id and
 * routes clicks on the tips panel, the issue button and the back button to the activity's click
 * method, while unbind clears the fields again. bind must run after the layout is set, because
 * each lookup requires its view to exist.
 */
package cn.fenretor.eshow.module.announcement.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

public class PreviewAnnouncementActivity$$ViewBinder<T extends PreviewAnnouncementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source, and the quoted text names
    // the field or method in the error message.
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeTV'");
    target.mTimeTV = finder.castView(view, R.id.time, "field 'mTimeTV'");
    view = finder.findRequiredView(source, R.id.demand, "field 'mDemandTV'");
    target.mDemandTV = finder.castView(view, R.id.demand, "field 'mDemandTV'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddressTV'");
    target.mAddressTV = finder.castView(view, R.id.address, "field 'mAddressTV'");
    view = finder.findRequiredView(source, R.id.time_day, "field 'mTimeDay'");
    target.mTimeDay = finder.castView(view, R.id.time_day, "field 'mTimeDay'");
    view = finder.findRequiredView(source, R.id.time_sec, "field 'mTimeSec'");
    target.mTimeSec = finder.castView(view, R.id.time_sec, "field 'mTimeSec'");
    view = finder.findRequiredView(source, R.id.place, "field 'mPlace'");
    target.mPlace = finder.castView(view, R.id.place, "field 'mPlace'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mTips' and method 'click'");
    target.mTips = finder.castView(view, R.id.tips, "field 'mTips'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // quick repeated taps reach click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.issue, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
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
    // Only the field references are cleared; the click listeners stay attached to the views.
    target.mTimeTV = null;
    target.mDemandTV = null;
    target.mAddressTV = null;
    target.mTimeDay = null;
    target.mTimeSec = null;
    target.mPlace = null;
    target.mTips = null;
  }
}
