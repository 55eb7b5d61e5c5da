/*
 * Connects TalentContentActivity to its layout. bind looks up each required view in the source by
 * resource id and casts it into the matching activity field. It then attaches debounced click
 * listeners that forward taps to the activity's click or select handler. The submit view is both
 * stored in a field and wired to click; next and prev only route to select; back and
 * talent_details only route to click. unbind nulls just the stored view fields, and the listeners
 * stay on their views.
 */
package cn.fenretor.eshow.module.self.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.module.self.widget.MyGridView;

public class TalentContentActivity$$ViewBinder<T extends TalentContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the description string
    // names the field in that error message.
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.main_title, "field 'mMainTitle'");
    target.mMainTitle = finder.castView(view, R.id.main_title, "field 'mMainTitle'");
    view = finder.findRequiredView(source, R.id.main_money, "field 'mMainMoney'");
    target.mMainMoney = finder.castView(view, R.id.main_money, "field 'mMainMoney'");
    view = finder.findRequiredView(source, R.id.main_address, "field 'mMainAddress'");
    target.mMainAddress = finder.castView(view, R.id.main_address, "field 'mMainAddress'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.img_hint, "field 'mImgHint'");
    target.mImgHint = finder.castView(view, R.id.img_hint, "field 'mImgHint'");
    // One lookup serves both the field assignment and the listener, so the description names both
    // uses.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitIV' and method 'click'");
    target.mSubmitIV = finder.castView(view, R.id.submit, "field 'mSubmitIV'");
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // posted, so a rapid double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    // Next and prev both call select, which tells them apart by the view id.
    view = finder.findRequiredView(source, R.id.next, "method 'select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.select(view);
      }
    });
    view = finder.findRequiredView(source, R.id.prev, "method 'select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.select(view);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.talent_details, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the activity drop its view references, so the activity must not use
    // these fields after unbind.
    target.mGridView = null;
    target.mDate = null;
    target.mMainTitle = null;
    target.mMainMoney = null;
    target.mMainAddress = null;
    target.mViewPager = null;
    target.mImgHint = null;
    target.mSubmitIV = null;
  }
}
