/*
 * Binds LoginActivity's phone and password fields, and routes clicks on the login, register and
 * forget views to target.click through debouncing listeners. castView checks each found view
 * against the field's declared type, so those two ids must be EditTexts in the layout. unbind
 * nulls the two fields, which LoginActivity only reads after bind has run.
 */
package cn.fenretor.eshow.module.login.activity;

import android.view.View;

@SuppressWarnings("ALL")
public class LoginActivity$$ViewBinder<T extends cn.fenretor.eshow.module.login.activity.LoginActivity>
        implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and the string names the
        // member that asked for the view, for use in that failure.
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.phone, "field 'mPhoneET'");
        target.mPhoneET = finder.castView(view, cn.fenretor.eshow.R.id.phone, "field 'mPhoneET'");
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.password, "field 'mPwdET'");
        target.mPwdET = finder.castView(view, cn.fenretor.eshow.R.id.password, "field 'mPwdET'");
        // All three buttons share one handler; LoginActivity.click tells them apart by view id.
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.login, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.register, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.forget, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay on the views.
        target.mPhoneET = null;
        target.mPwdET = null;
    }
}
