/*
 * Binds ChangePwdActivity's three password fields and sends taps on both back and submit to the
 * same click method, which tells them apart by the view id; unbind clears only the three text
 * fields.
 */
package cn.fenretor.eshow.module.self.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;

public class ChangePwdActivity$$ViewBinder<T extends ChangePwdActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with its quoted description when the id is missing, so the bound
        // layout must provide pwd_old, pwd_new_1, pwd_new_2, back and submit.
        view = (View) finder.findRequiredView(source, R.id.pwd_old, "field 'mPwdOldET'");
        target.mPwdOldET = (EditText) finder.castView(view, R.id.pwd_old, "field 'mPwdOldET'");
        view = (View) finder.findRequiredView(source, R.id.pwd_new_1, "field 'mPwdNew1ET'");
        target.mPwdNew1ET = (EditText) finder.castView(view, R.id.pwd_new_1, "field 'mPwdNew1ET'");
        view = (View) finder.findRequiredView(source, R.id.pwd_new_2, "field 'mPwdNew2ET'");
        target.mPwdNew2ET = (EditText) finder.castView(view, R.id.pwd_new_2, "field 'mPwdNew2ET'");
        view = (View) finder.findRequiredView(source, R.id.back, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // Submit gets its own debouncing listener, and the tapped view is passed along so click
        // can switch on its id.
        view = (View) finder.findRequiredView(source, R.id.submit, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The click listeners on back and submit stay on their views; only the field references
        // are dropped.
        target.mPwdOldET = null;
        target.mPwdNew1ET = null;
        target.mPwdNew2ET = null;
    }
}
