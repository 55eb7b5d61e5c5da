/*
 * Attaches a SearchChatActivity to its layout. The edit text and list view are found by id, cast
 * and stored on the target. Clicks on the search view go to target.click and clicks on the back
 * view go to target.back. unbind clears only the two view fields.
 */
package cn.fenretor.eshow.module.messages.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

public class SearchChatActivity$$ViewBinder<T extends SearchChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_text, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    // The two click targets are looked up after the fields, reusing the same local view variable;
    // each one must exist or binding fails.
    view = finder.findRequiredView(source, R.id.search, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEditText = null;
    target.mListView = null;
  }
}
