/*
 * Container page with two tabs, a chat list and a friend list, shown in a ViewPager. The msg and
 * friends text views act as tab buttons, and select restyles them for whichever page is current.
 * Selecting a tab jumps the pager there, and swiping the pager restyles the tabs through the page
 * listener.
 */
package cn.fenretor.eshow.module.messages.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.core.fragment.RootFragment;
import cn.fenretor.eshow.module.messages.activity.AddFriendsMainActivity;

import java.util.ArrayList;
import java.util.List;

public class MessagesFragment extends RootFragment {

    public static final String FRAGMENT_TAG = "MessagesFragment";

    @Bind(R.id.msg)
    TextView mMsg;
    @Bind(R.id.friends)
    TextView mFriends;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;


    /**
     * Page order is fixed by initViewPager: index 0 is the chat list and index 1 the friend list,
     * which both onPageSelected and click assume.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    public static MessagesFragment newInstance() {
        MessagesFragment fragment = new MessagesFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        ButterKnife.bind(this, view);
        initViewPager();
        return view;
    }

    @OnClick(R.id.add)
    public void add(View v) {
        startActivity(new Intent(getContext(), AddFriendsMainActivity.class));
    }

    private void initViewPager() {
        // Cleared so that onCreateView running again for the same fragment instance leaves exactly
        // two pages instead of appending more.
        mFragments.clear();
        mFragments.add(ChatListFragment.newInstance());
        mFragments.add(FriendsListFragment.newInstance());
        // Uses the child fragment manager because the pages are nested inside this fragment rather
        // than hosted by the activity.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 gets the chat styling and any other index gets the friend styling.
                select(position == 0 ? "ChatListFragment" : FriendsListFragment.FRAGMENT_TAG);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.msg, R.id.friends})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.msg:
                select("ChatListFragment");
                // The tab is restyled immediately, and the jump is made without animation; when
                // the page actually changes, the page listener calls select again with the same
                // tag.
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.friends:
                select(FriendsListFragment.FRAGMENT_TAG);
                mViewPager.setCurrentItem(1, false);
                break;
        }
    }

    /**
     * The chat tag is a literal that must match the strings passed from onPageSelected and click;
     * any other tag falls through and leaves both tabs unchanged.
     */
    private void select(String tag) {
        switch (tag) {
            case "ChatListFragment":
                // Each case swaps both tabs between their _1 and _2 background variants and trades
                // the two text colours, so exactly one tab looks selected.
                mFriends.setBackgroundResource(R.drawable.msg_text_view_shape_right_1);
                mFriends.setTextColor(0xffe3ecfc);
                mMsg.setBackgroundResource(R.drawable.msg_text_view_shape_left_1);
                mMsg.setTextColor(0xff14b7f8);
                break;
            case FriendsListFragment.FRAGMENT_TAG:
                mFriends.setBackgroundResource(R.drawable.msg_text_view_shape_right_2);
                mFriends.setTextColor(0xff14b7f8);
                mMsg.setBackgroundResource(R.drawable.msg_text_view_shape_left_2);
                mMsg.setTextColor(0xffe3ecfc);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound tab and pager fields, so select must not run after this point.
        ButterKnife.unbind(this);
    }
}
