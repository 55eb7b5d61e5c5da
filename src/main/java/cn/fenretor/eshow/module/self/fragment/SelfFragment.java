/*
 * Shows the current user's profile header and acts as a menu of nine entries. onCreateView
 * inflates the layout and binds the views and click handlers through ButterKnife. onResume then
 * fills the header from cached values each time the fragment comes back into view. Every menu tap
 * goes to click, which starts one activity per view id without extras.
 */
package cn.fenretor.eshow.module.self.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.fragment.RootFragment;
import cn.fenretor.eshow.core.imageLoader.ImageLoader;
import cn.fenretor.eshow.module.self.activity.AnnouncementActivity;
import cn.fenretor.eshow.module.self.activity.DownloadActivity;
import cn.fenretor.eshow.module.self.activity.EditProfileActivity;
import cn.fenretor.eshow.module.self.activity.PDFActivity;
import cn.fenretor.eshow.module.self.activity.ScheduleActivity;
import cn.fenretor.eshow.module.self.activity.SettingsActivity;
import cn.fenretor.eshow.module.self.activity.TalentActivity;
import cn.fenretor.eshow.module.self.activity.VIPActivity;
import cn.fenretor.eshow.module.self.activity.VideoActivity;

public class SelfFragment extends RootFragment {

    public static final String FRAGMENT_TAG = "SelfFragment";
    @Bind(R.id.user_head)
    ImageView mUserHead;
    @Bind(R.id.user_nickname)
    TextView mUserNickName;
    @Bind(R.id.user_yixiu)
    TextView mUserYiXiu;
    @Bind(R.id.vip_flag)
    ImageView mVipFlag;

    /**
     * Creates the fragment with no arguments bundle, so nothing is passed in.
     */
    public static SelfFragment newInstance() {
        SelfFragment fragment = new SelfFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_self, container, false);
        // Must run before the view is returned, because the four header fields stay null until
        // this call assigns them.
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the header shows whatever is cached each
        // time the user returns to it.
        initData();
    }


    /**
     * Reads each value with a default: "" for missing text and 0 for a missing VIP value.
     */
    private void initData() {
        // Passes the cached head URL, or "" when none is cached, together with two drawable ids.
        ImageLoader.getInstance().loadImage(mUserHead,
                CacheManager.getPermanent("user_head", String.class, ""), R.mipmap.jiazai,
                R.mipmap.jzsb);
        mUserNickName.setText(CacheManager.getPermanent("user_nickname", String.class, ""));
        // Prepends a fixed label to the cached text; when nothing is cached, only the label shows.
        mUserYiXiu.setText("艺秀号：" + CacheManager.getPermanent("user_yixiu", String.class, ""));
        // Only a value of exactly 1 selects the member icon; 0, 2, or the default for a missing
        // key all show the non-member icon.
        int isVip = CacheManager.getPermanent("user_vip", Integer.class, 0);
        mVipFlag.setImageResource(isVip == 1 ? R.mipmap.huiyuan : R.mipmap.huiyuan_no);
    }


    @OnClick({R.id.me_data, R.id.vip, R.id.announcement, R.id.settings, R.id.download,
            R.id.schedule, R.id.video, R.id.pdf, R.id.talent})
    public void click(View v) {
        switch (v.getId()) {
            // Each case launches its activity with getActivity() as the context and no extras. The
            // nine cases match the nine ids listed in @OnClick, so the default branch is reached
            // only for other ids and does nothing.
            case R.id.talent:
                startActivity(new Intent(getActivity(), TalentActivity.class));
                break;

            case R.id.pdf:
                startActivity(new Intent(getActivity(), PDFActivity.class));
                break;

            case R.id.video:
                startActivity(new Intent(getActivity(), VideoActivity.class));
                break;

            case R.id.schedule:
                startActivity(new Intent(getActivity(), ScheduleActivity.class));
                break;

            case R.id.me_data:
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
                break;

            case R.id.vip:
                startActivity(new Intent(getActivity(), VIPActivity.class));
                break;

            case R.id.announcement:
                startActivity(new Intent(getActivity(), AnnouncementActivity.class));
                break;

            case R.id.download:
                startActivity(new Intent(getActivity(), DownloadActivity.class));
                break;

            case R.id.settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;

            default:
                break;
        }
    }

}
