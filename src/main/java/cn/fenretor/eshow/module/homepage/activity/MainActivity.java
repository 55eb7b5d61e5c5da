/*
 * Hosts the four main tabs as fragments in one container and switches between them from the bottom
 * bar. onCreate binds the views, then opens tab 0, or the messages tab when the launching intent
 * has from_notification set. onNewIntent switches to messages only when a later intent carries
 * that flag. Every switch goes through select, which creates a tab's fragment on first use, hides
 * the others and recolors the labels. This depends on TAGS, mTabs and newTab sharing one index
 * order.
 */
package cn.fenretor.eshow.module.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.core.activity.RootActivity;
import cn.fenretor.eshow.module.announcement.fragment.AnnouncementFragment;
import cn.fenretor.eshow.module.homepage.fragment.HomePageFragment;
import cn.fenretor.eshow.module.messages.fragment.MessagesFragment;
import cn.fenretor.eshow.module.self.fragment.SelfFragment;

/**
 * 主页：首页、通告、消息、我的四个标签，由底部栏切换显示
 */
public class MainActivity extends RootActivity {

    /**
     * Fragment tags, indexed like mTabs. select looks fragments up by these tags, so a tab that
     * was added once is found again instead of being created twice.
     */
    private static final String[] TAGS = {HomePageFragment.FRAGMENT_TAG, AnnouncementFragment.FRAGMENT_TAG,
            MessagesFragment.FRAGMENT_TAG, SelfFragment.FRAGMENT_TAG};
    /**
     * Index of the messages tab in TAGS, mTabs and newTab alike.
     */
    private static final int MESSAGES = 2;

    @Bind({R.id.tab_home, R.id.tab_announcement, R.id.tab_messages, R.id.tab_self})
    List<TextView> mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Binding must come before select, because select reads mTabs to recolor the labels.
        select(getIntent().getBooleanExtra("from_notification", false) ? MESSAGES : 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("from_notification", false)) {
            select(MESSAGES);
        }
    }

    @OnClick({R.id.tab_home, R.id.tab_announcement, R.id.tab_messages, R.id.tab_self})
    public void click(View v) {
        // indexOf maps the clicked view to its slot in mTabs, e.g. the announcement tab gives 1. A
        // view not in the list gives -1, which matches no index, so every added fragment is hidden
        // and every label gets the unselected color.
        select(mTabs.indexOf(v));
    }

    /**
     * Shows the fragment at index and hides all others in one transaction. Fragments are hidden
     * rather than removed, so each tab keeps its views and state between switches.
     */
    private void select(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = manager.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    // First visit to this tab: the fragment is created and added under its tag, so
                    // later calls find it with findFragmentByTag.
                    transaction.add(R.id.container, newTab(i), TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            // The selected label gets the highlight color and the other three the default color.
            // Both are ARGB ints with full alpha.
            mTabs.get(i).setTextColor(i == index ? 0xff14b7f8 : 0xff424242);
        }
        // commit schedules the whole transaction, so the fragment changes apply after this method
        // returns, while the label colors have already changed.
        transaction.commit();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return HomePageFragment.newInstance();
            case 1:
                return AnnouncementFragment.newInstance();
            case MESSAGES:
                return MessagesFragment.newInstance();
            default:
                // Any index other than 0, 1 or MESSAGES, such as 3, creates the self tab.
                return SelfFragment.newInstance();
        }
    }
}
