/*
 * Looks up the register screen's views in the given source and assigns four of them to the
 * activity's fields. It also attaches click listeners that send clicks on four other views to the
 * activity's single click(View) handler. bind must run before any of those fields are read, and
 * unbind clears the field references afterwards. Every lookup uses findRequiredView, so a layout
 * that lacks any of these ids fails during binding rather than later.
 */
package cn.fenretor.eshow.module.login.activity;

import android.view.View;

@SuppressWarnings("ALL")
public class RegisterActivity$$ViewBinder<T extends cn.fenretor.eshow.module.login.activity.RegisterActivity>
        implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field is bound in two steps: findRequiredView finds the view by id, then castView
        // converts it to the field's type. The quoted string names the field in the error raised
        // if either step fails.
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.checkbox, "field 'mImageView'");
        target.mImageView = (android.widget.ImageView) finder.castView(view, cn.fenretor.eshow.R.id.checkbox, "field 'mImageView'");
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.phone, "field 'mPhoneET'");
        target.mPhoneET = (android.widget.EditText) finder.castView(view, cn.fenretor.eshow.R.id.phone, "field 'mPhoneET'");
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.password, "field 'mPwdET'");
        target.mPwdET = (android.widget.EditText) finder.castView(view, cn.fenretor.eshow.R.id.password, "field 'mPwdET'");
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.identifying_code, "field 'mCodeET'");
        target.mCodeET = (android.widget.EditText) finder.castView(view, cn.fenretor.eshow.R.id.identifying_code, "field 'mCodeET'");
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.back, "method 'click'");
        // ButterKnife's debouncing listener ignores further clicks on any bound view until the
        // current click has been handled, so a quick double tap reaches click only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.checkbox_2, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.getcode, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.submit, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the four field references are cleared; the click listeners set in bind stay on
        // their views.
        target.mImageView = null;
        target.mPhoneET = null;
        target.mPwdET = null;
        target.mCodeET = null;
    }
}
