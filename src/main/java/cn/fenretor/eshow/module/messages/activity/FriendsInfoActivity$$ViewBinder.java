/*
 * Wires the friend-profile layout into a FriendsInfoActivity. Eight views are looked up and cast
 * into fields, and ten ids, five of them also bound to fields, get debounced listeners that all
 * route to the single click method. That method then tells the views apart by id. unbind nulls the
 * eight fields.
 */
package cn.fenretor.eshow.module.messages.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

public class FriendsInfoActivity$$ViewBinder<T extends FriendsInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view with id remarks is stored in mNameTV; the activity shows either the remark or the
    // nickname in it.
    view = finder.findRequiredView(source, R.id.remarks, "field 'mNameTV'");
    target.mNameTV = finder.castView(view, R.id.remarks, "field 'mNameTV'");
    // For ids bound to both a field and a method, the same view found once is cast into the field
    // and then given the listener.
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark' and method 'click'");
    target.mRemark = finder.castView(view, R.id.remark, "field 'mRemark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views that are only displayed, such as this one and the address and head views, get no
    // listener.
    view = finder.findRequiredView(source, R.id.user_yixiu, "field 'mUserYiXiuTV'");
    target.mUserYiXiuTV = finder.castView(view, R.id.user_yixiu, "field 'mUserYiXiuTV'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddressTV'");
    target.mAddressTV = finder.castView(view, R.id.address, "field 'mAddressTV'");
    view = finder.findRequiredView(source, R.id.user_head, "field 'mUserHead'");
    target.mUserHead = finder.castView(view, R.id.user_head, "field 'mUserHead'");
    view = finder.findRequiredView(source, R.id.send_msg, "field 'mSendMsg' and method 'click'");
    target.mSendMsg = finder.castView(view, R.id.send_msg, "field 'mSendMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.del_user, "field 'mDelUser' and method 'click'");
    target.mDelUser = finder.castView(view, R.id.del_user, "field 'mDelUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_user, "field 'mAddUser' and method 'click'");
    target.mAddUser = finder.castView(view, R.id.add_user, "field 'mAddUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These ids have no field; they only forward clicks to click, which switches on the view id.
    view = finder.findRequiredView(source, R.id.video, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pdf, "method 'click'");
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
    view = finder.findRequiredView(source, R.id.friends_data, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.talent, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.schedule, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only fields are cleared; the click listeners remain on the views.
   */
  @Override public void unbind(T target) {
    target.mNameTV = null;
    target.mRemark = null;
    target.mUserYiXiuTV = null;
    target.mAddressTV = null;
    target.mUserHead = null;
    target.mSendMsg = null;
    target.mDelUser = null;
    target.mAddUser = null;
  }
}
