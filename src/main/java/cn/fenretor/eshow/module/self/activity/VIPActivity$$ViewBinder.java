/*
 * Binds VIPActivity's layout views to its fields and routes its clickable views to one handler,
 * using ButterKnife's Finder. bind looks up five TextViews by id, casts them and stores them in
 * the target's fields. It then gives five other views a debouncing click listener that forwards
 * each tap to target.click. unbind clears only the five view fields and leaves the listeners in
 * place.
 */
package cn.fenretor.eshow.module.self.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

public class VIPActivity$$ViewBinder<T extends VIPActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and the description string names
    // the field or method in that error.
    view = finder.findRequiredView(source, R.id.m_1, "field 'mM1'");
    target.mM1 = finder.castView(view, R.id.m_1, "field 'mM1'");
    view = finder.findRequiredView(source, R.id.m_3, "field 'mM3'");
    target.mM3 = finder.castView(view, R.id.m_3, "field 'mM3'");
    view = finder.findRequiredView(source, R.id.m_3_z, "field 'mM3Z'");
    target.mM3Z = finder.castView(view, R.id.m_3_z, "field 'mM3Z'");
    view = finder.findRequiredView(source, R.id.m_12, "field 'mM12'");
    target.mM12 = finder.castView(view, R.id.m_12, "field 'mM12'");
    view = finder.findRequiredView(source, R.id.m_12_z, "field 'mM12Z'");
    target.mM12Z = finder.castView(view, R.id.m_12_z, "field 'mM12Z'");
    view = finder.findRequiredView(source, R.id.spend_history, "method 'click'");
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so a double tap
    // does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Every clickable view shares target.click, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.fl_1, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_3, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_12, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulling the fields releases the view references held by the activity.
   */
  @Override public void unbind(T target) {
    target.mM1 = null;
    target.mM3 = null;
    target.mM3Z = null;
    target.mM12 = null;
    target.mM12Z = null;
  }
}
