/*
 * Connects an EditProfileActivity to its layout. bind finds each required view by id and casts it
 * into the target's field: the root layout, the avatar image and the four text inputs. The avatar,
 * back and submit views each get a debouncing listener that passes the tapped view to the target's
 * click method, which then switches on the view's id. unbind nulls the six fields.
 */
package cn.fenretor.eshow.module.self.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

public class EditProfileActivity$$ViewBinder<T extends EditProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
    // The avatar view is used twice, as the mUserHead field and as a click source, so one lookup
    // feeds both the cast and the listener.
    view = finder.findRequiredView(source, R.id.select_pic, "field 'mUserHead' and method 'click'");
    target.mUserHead = finder.castView(view, R.id.select_pic, "field 'mUserHead'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_nickname, "field 'mUserNickname'");
    target.mUserNickname = finder.castView(view, R.id.user_nickname, "field 'mUserNickname'");
    view = finder.findRequiredView(source, R.id.user_yixiu, "field 'mUserYiXiu'");
    target.mUserYiXiu = finder.castView(view, R.id.user_yixiu, "field 'mUserYiXiu'");
    view = finder.findRequiredView(source, R.id.user_address, "field 'mUserAddress'");
    target.mUserAddress = finder.castView(view, R.id.user_address, "field 'mUserAddress'");
    view = finder.findRequiredView(source, R.id.sign, "field 'mSign'");
    target.mSign = finder.castView(view, R.id.sign, "field 'mSign'");
    view = finder.findRequiredView(source, R.id.back, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the listeners stay on the views and still refer to the target.
    target.mRoot = null;
    target.mUserHead = null;
    target.mUserNickname = null;
    target.mUserYiXiu = null;
    target.mUserAddress = null;
    target.mSign = null;
  }
}
