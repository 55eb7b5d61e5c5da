/*
 * Connects EditAnnouncementActivity to its layout. bind looks up the time, demand and address
 * fields and the back and next buttons in source, assigns the three EditTexts and routes both
 * clicks to target.click. unbind clears the field references. Each lookup throws if its id is
 * missing from the layout.
 */
package cn.fenretor.eshow.module.announcement.activity;

import android.view.View;

@SuppressWarnings("ALL")
public class EditAnnouncementActivity$$ViewBinder<T extends cn.fenretor.eshow.module.announcement.activity.EditAnnouncementActivity>
        implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.time, "field 'mTimeET'");
        target.mTimeET = finder.castView(view, cn.fenretor.eshow.R.id.time, "field 'mTimeET'");
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.demand, "field 'mDemandET'");
        target.mDemandET = finder.castView(view, cn.fenretor.eshow.R.id.demand, "field 'mDemandET'");
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.address, "field 'mAddressET'");
        target.mAddressET = finder.castView(view, cn.fenretor.eshow.R.id.address, "field 'mAddressET'");
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.back, "method 'click'");
        // The debouncing listener ignores rapid repeat clicks, so one tap calls click only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, cn.fenretor.eshow.R.id.next, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Listeners stay on the views; only the activity's field references are released.
        target.mTimeET = null;
        target.mDemandET = null;
        target.mAddressET = null;
    }
}
