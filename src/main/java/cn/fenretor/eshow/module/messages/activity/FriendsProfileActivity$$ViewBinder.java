/*
 * Connects a FriendsProfileActivity to its inflated layout. bind looks up five views by id in
 * source, casts each one to its field's type and stores it on the target, then attaches a click
 * listener to the back view that forwards to target.click. unbind sets those five view fields back
 * to null and leaves the back listener attached.
 */
package cn.fenretor.eshow.module.messages.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

public class FriendsProfileActivity$$ViewBinder<T extends FriendsProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is not found in
    // source, so every id used here must exist in the layout.
    view = finder.findRequiredView(source, R.id.sign, "field 'mSignTV'");
    target.mSignTV = finder.castView(view, R.id.sign, "field 'mSignTV'");
    view = finder.findRequiredView(source, R.id.user_head, "field 'mUserHead'");
    target.mUserHead = finder.castView(view, R.id.user_head, "field 'mUserHead'");
    view = finder.findRequiredView(source, R.id.user_nickname, "field 'mUserNickName'");
    target.mUserNickName = finder.castView(view, R.id.user_nickname, "field 'mUserNickName'");
    view = finder.findRequiredView(source, R.id.user_yixiu, "field 'mUserYiXiu'");
    target.mUserYiXiu = finder.castView(view, R.id.user_yixiu, "field 'mUserYiXiu'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddressTV'");
    target.mAddressTV = finder.castView(view, R.id.address, "field 'mAddressTV'");
    view = finder.findRequiredView(source, R.id.back, "method 'click'");
    // Clicks reach target.click through a debouncing listener, which ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSignTV = null;
    target.mUserHead = null;
    target.mUserNickName = null;
    target.mUserYiXiu = null;
    target.mAddressTV = null;
  }
}
