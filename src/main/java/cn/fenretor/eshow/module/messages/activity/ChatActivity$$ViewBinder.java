/*
 * Binds the chat screen's views into a ChatActivity's fields and wires its click handlers,
 * following ButterKnife's ViewBinder contract. bind looks up each view by resource id, casts it
 * into the matching field, and attaches debounced click listeners that call back into the
 * activity. unbind later sets the five field references to null.
 */
package cn.fenretor.eshow.module.messages.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

public class ChatActivity$$ViewBinder<T extends cn.fenretor.eshow.module.messages.activity.ChatActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails when the id is absent, so the layout given as source must contain
    // all six ids used here.
    view = finder.findRequiredView(source, R.id.edit_text, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_text, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.submit_area, "field 'mSubmitArea' and method 'click'");
    target.mSubmitArea = finder.castView(view, R.id.submit_area, "field 'mSubmitArea'");
    // The send view and the picture button both call the same target.click method, which tells
    // them apart by the clicked view's id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit_pic, "field 'mSubmitPic' and method 'click'");
    target.mSubmitPic = finder.castView(view, R.id.submit_pic, "field 'mSubmitPic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.name, "field 'mToUserNameTV'");
    target.mToUserNameTV = finder.castView(view, R.id.name, "field 'mToUserNameTV'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only fields are reset; the back button has a listener but no field, so nothing is cleared for
   * it.
   */
  @Override public void unbind(T target) {
    target.mEditText = null;
    target.mSubmitArea = null;
    target.mSubmitPic = null;
    target.mToUserNameTV = null;
    target.mListView = null;
  }
}
