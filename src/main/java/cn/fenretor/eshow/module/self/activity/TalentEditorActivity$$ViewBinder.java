/*
 * Connects TalentEditorActivity's view fields and click handlers to the inflated layout through
 * ButterKnife's Finder. bind looks up each id in source, casts it into the matching field on
 * target, and attaches debouncing click listeners that forward to select, uploadArt or click.
 * unbind later nulls every field that bind assigned. bind must run after the layout is set,
 * because every lookup is required and fails when an id is absent.
 */
package cn.fenretor.eshow.module.self.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.module.self.widget.MyGridView;

/**
 * Typed on T, so the binder also accepts subclasses of the activity; the activity reaches it
 * through ButterKnife.bind(this) in onCreate.
 */
public class TalentEditorActivity$$ViewBinder<T extends TalentEditorActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each block overwrites it before use.
        View view;
        // findRequiredView fails with this description if tag1 is missing; castView on the next
        // line fails if the view cannot be assigned to mTag1's TextView type.
        view = finder.findRequiredView(source, R.id.tag1, "field 'mTag1' and method 'select'");
        target.mTag1 = finder.castView(view, R.id.tag1, "field 'mTag1'");
        // The listener is attached to the found view, so select receives the tapped view and tells
        // the tags apart by getId; the debouncing base drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.select(p0);
            }
        });
        // Tags 2 to 11 repeat the tag1 pattern and all share select, so adding a tag needs a field
        // here, a case in select's switch and an id in its @OnClick list.
        view = finder.findRequiredView(source, R.id.tag2, "field 'mTag2' and method 'select'");
        target.mTag2 = finder.castView(view, R.id.tag2, "field 'mTag2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.select(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tag3, "field 'mTag3' and method 'select'");
        target.mTag3 = finder.castView(view, R.id.tag3, "field 'mTag3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.select(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tag4, "field 'mTag4' and method 'select'");
        target.mTag4 = finder.castView(view, R.id.tag4, "field 'mTag4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.select(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tag5, "field 'mTag5' and method 'select'");
        target.mTag5 = finder.castView(view, R.id.tag5, "field 'mTag5'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.select(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tag6, "field 'mTag6' and method 'select'");
        target.mTag6 = finder.castView(view, R.id.tag6, "field 'mTag6'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.select(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tag7, "field 'mTag7' and method 'select'");
        target.mTag7 = finder.castView(view, R.id.tag7, "field 'mTag7'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.select(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tag8, "field 'mTag8' and method 'select'");
        target.mTag8 = finder.castView(view, R.id.tag8, "field 'mTag8'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.select(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tag9, "field 'mTag9' and method 'select'");
        target.mTag9 = finder.castView(view, R.id.tag9, "field 'mTag9'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.select(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tag10, "field 'mTag10' and method 'select'");
        target.mTag10 = finder.castView(view, R.id.tag10, "field 'mTag10'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.select(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tag11, "field 'mTag11' and method 'select'");
        target.mTag11 = finder.castView(view, R.id.tag11, "field 'mTag11'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.select(p0);
            }
        });
        // These fields get no listener; the activity only reads them or writes to them.
        view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleText'");
        target.mTitleText = finder.castView(view, R.id.title_text, "field 'mTitleText'");
        view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.title_edit_text, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title_edit_text, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.price_edit_text, "field 'mPrice'");
        target.mPrice = finder.castView(view, R.id.price_edit_text, "field 'mPrice'");
        view = finder.findRequiredView(source, R.id.sign, "field 'mSign'");
        target.mSign = finder.castView(view, R.id.sign, "field 'mSign'");
        view = finder.findRequiredView(source, R.id.site, "field 'mSite'");
        target.mSite = finder.castView(view, R.id.site, "field 'mSite'");
        view = finder.findRequiredView(source, R.id.rl2, "field 'mSelectLayout'");
        target.mSelectLayout = finder.castView(view, R.id.rl2, "field 'mSelectLayout'");
        // finish, back and next are looked up only for their clicks, so no field holds them.
        view = finder.findRequiredView(source, R.id.finish, "method 'uploadArt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.uploadArt();
            }
        });
        // back and next share click, which branches on the view id.
        view = finder.findRequiredView(source, R.id.back, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.next, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTag1 = null;
        target.mTag2 = null;
        target.mTag3 = null;
        target.mTag4 = null;
        target.mTag5 = null;
        target.mTag6 = null;
        target.mTag7 = null;
        target.mTag8 = null;
        target.mTag9 = null;
        target.mTag10 = null;
        target.mTag11 = null;
        target.mTitleText = null;
        target.mGridView = null;
        target.mTitle = null;
        target.mPrice = null;
        target.mSign = null;
        target.mSite = null;
        target.mSelectLayout = null;
    }
}
