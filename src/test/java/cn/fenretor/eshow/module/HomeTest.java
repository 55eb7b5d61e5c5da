/*
 * Robolectric tests of the home screen's banner, talent grid, category list and search screen.
 * Each test resets the app through TestApp, registers a fresh account and keeps its token in
 * setUp. Talent rows are published or the ad list is edited directly on the stub server before the
 * tests log in through the UI. Checks go through Wait.until on views that fill only after the
 * network replies. Titles include the account's mobile, so rows made by one test can be told apart
 * in server lists.
 */
package cn.fenretor.eshow.module;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ScrollView;

import cn.fenretor.eshow.AppTestRunner;
import cn.fenretor.eshow.R;
import cn.fenretor.eshow.TestApp;
import cn.fenretor.eshow.Wait;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.module.homepage.activity.MainActivity;
import cn.fenretor.eshow.module.homepage.activity.SearchActivity;
import cn.fenretor.eshow.module.homepage.bean.Content;
import cn.fenretor.eshow.module.self.activity.TalentContentActivity;
import cn.fenretor.eshow.module.webview.WebViewActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Dispatcher;
import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class HomeTest {

    /**
     * Mixed into titles to keep them unique; with mToken, tests publish and post straight to the
     * server without the UI.
     */
    private String mToken;
    private String mMobile;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        mMobile = TestApp.register("secret1");
        mToken = TestApp.token(mMobile, "secret1");
    }

    /**
     * Reads the Content from the adapter rather than from a laid-out child, so it works for rows
     * that are off screen; a position past the adapter's count is not guarded.
     */
    private static String title(GridView grid, int position) {
        return ((Content) grid.getAdapter().getItem(position)).getText();
    }

    @Test
    public void theBannerOpensAdLinksAndRefusesOthers() {
        MainActivity main = TestApp.login(mMobile, "secret1");
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The first pager page carries its image URL as its tag once the ads have arrived, so the
        // tag marks the load as done.
        Wait.until(() -> (Config.QINIU_HEAD + "ad1.png").equals(pager.getChildAt(0).getTag()));
        TestApp.click(pager.getChildAt(0));
        // The first ad's link is accepted: the click starts WebViewActivity with the .html address
        // under the same head.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Config.QINIU_HEAD + "ad1.html", web.getStringExtra("url"));
        // After the web screen has started, the second page's link is expected to be refused with
        // the given toast instead of opening a screen.
        TestApp.start(WebViewActivity.class, web);
        TestApp.click(pager.getChildAt(1));
        TestApp.toast("网络地址不合法，无法打开");
    }

    @Test
    public void fewerThanFourAdsFillTheirBannersOnEveryRefresh() {
        // TestServer.ads() is changed in place, so clearing from index 2 leaves the server with
        // only ad1 and ad2; the full copy is kept to put back.
        List<Map<String, String>> ads = TestServer.ads();
        List<Map<String, String>> all = new ArrayList<>(ads);
        ads.subList(2, ads.size()).clear();
        try {
            MainActivity main = TestApp.login(mMobile, "secret1");
            ViewPager pager = main.findViewById(R.id.view_pager);
            Wait.until(() -> (Config.QINIU_HEAD + "ad2.png").equals(pager.getChildAt(1).getTag()));
            TestApp.pull(main.findViewById(R.id.refresh_layout_sv), 50, 400);
            // Waiting for the refresh indicator to stop ensures the refreshed ads are bound before
            // page 0 is checked again; it must still show ad1.
            Wait.until(() -> !((SwipyRefreshLayout) main.findViewById(R.id.refresh_layout_sv)).isRefreshing());
            assertEquals(Config.QINIU_HEAD + "ad1.png", pager.getChildAt(0).getTag());
        } finally {
            ads.clear();
            ads.addAll(all);
        }
    }

    @Test
    public void theGridListsTalentsRefreshesAndLoadsTheNextPage() throws Exception {
        String prefix = "grid" + mMobile;
        // Twenty-one titles, -0 to -20, make one full page of 20 plus a single row for the second
        // page.
        for (int i = 0; i < 21; i++) {
            TestApp.publishTalent(mToken, prefix + "-" + i, 1);
        }
        MainActivity main = TestApp.login(mMobile, "secret1");
        GridView grid = main.findViewById(R.id.sv_grid_view);
        // Page one is newest first: position 0 is -20 and position 19 is -1, which leaves -0 for
        // the next page.
        Wait.until(() -> grid.getAdapter().getCount() == 20);
        assertEquals(prefix + "-20", title(grid, 0));
        assertEquals(prefix + "-1", title(grid, 19));

        ScrollView sv = main.findViewById(R.id.sv);
        // Scrolling to the bottom and then dragging upward from 400 to 50 asks for the next page;
        // the 21st row must be -0.
        sv.scrollTo(0, 100000);
        TestApp.pull(main.findViewById(R.id.refresh_layout_sv), 400, 50);
        Wait.until(() -> grid.getAdapter().getCount() > 20);
        assertEquals(prefix + "-0", title(grid, 20));

        // Refreshing from the top after a new post replaces the list instead of appending to it:
        // -new comes first and the count is 20 again, not 22.
        TestApp.publishTalent(mToken, prefix + "-new", 1);
        sv.scrollTo(0, 0);
        TestApp.pull(main.findViewById(R.id.refresh_layout_sv), 50, 400);
        Wait.until(() -> (prefix + "-new").equals(title(grid, 0)));
        assertEquals(20, grid.getAdapter().getCount());
    }

    @Test
    public void aCategoryListsOnlyItsType() throws Exception {
        // The two talents have types 2 and 7. The test expects the category picked through s3 to
        // show the type-2 row and no row whose title starts with paint.
        TestApp.publishTalent(mToken, "dance" + mMobile, 2);
        TestApp.publishTalent(mToken, "paint" + mMobile, 7);
        MainActivity main = TestApp.login(mMobile, "secret1");
        // the tab's own first load ends before the user picks a category
        Wait.until(() -> !((SwipyRefreshLayout) main.findViewById(R.id.refresh_layout_gv)).isRefreshing());
        TestApp.click(main, R.id.category);
        TestApp.click(main, R.id.s3);
        GridView grid = main.findViewById(R.id.grid_view);
        // The first row must be the dance title. Every row is then checked, including rows left by
        // other accounts.
        Wait.until(() -> grid.getAdapter().getCount() > 0 && ("dance" + mMobile).equals(title(grid, 0)));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            assertFalse(title(grid, i).startsWith("paint"));
        }
    }

    @Test
    public void searchByKeywordOnEachTabAndATapOpensTheTalent() throws Exception {
        // The keyword prefixes two of the titles but not the third, so a correct search returns
        // exactly two rows.
        String word = "s" + mMobile;
        TestApp.publishTalent(mToken, word + "-seen", 1);
        TestApp.publishTalent(mToken, word + "-new", 1);
        TestApp.publishTalent(mToken, "other" + mMobile, 1);
        // Asking for -seen's talent content by id is the only thing that sets it apart from -new.
        // The second tab is expected to put it first, while the default tab puts the newer -new
        // first.
        TestApp.post(Config.GET_TALENT_CONTENT, "token", mToken, "abilityId", "" + latestId(word + "-seen"));

        TestApp.login(mMobile, "secret1");
        SearchActivity search = TestApp.start(SearchActivity.class, null);
        // the screen's own first load ends before the user searches
        Wait.until(() -> !((SwipyRefreshLayout) search.findViewById(R.id.refresh_layout)).isRefreshing());
        // Submitting with an empty field must give the keyword toast.
        TestApp.click(search, R.id.submit);
        TestApp.toast("请输入关键字");
        GridView grid = search.findViewById(R.id.grid_view);
        TestApp.type(search, R.id.edit_text, word);
        TestApp.click(search, R.id.submit);
        Wait.until(() -> grid.getAdapter().getCount() == 2 && title(grid, 0).equals(word + "-new"));
        TestApp.click(search, R.id.list_2);
        Wait.until(() -> grid.getAdapter().getCount() == 2 && title(grid, 0).equals(word + "-seen"));

        Wait.until(() -> grid.getChildCount() > 0);
        // Tapping the first row's image opens TalentContentActivity with that row's Content id as
        // the int extra; 0 is only the fallback for a missing extra.
        TestApp.click(grid.getChildAt(0).findViewById(R.id.img));
        Intent talent = shadowOf(search).getNextStartedActivity();
        assertEquals(TalentContentActivity.class.getName(), talent.getComponent().getClassName());
        assertEquals(((Content) grid.getAdapter().getItem(0)).getId(), talent.getIntExtra("id", 0));
    }

    @Test
    public void theSearchOpensWithEachTalentOnce() throws Exception {
        TestApp.publishTalent(mToken, "once" + mMobile, 1);
        TestApp.login(mMobile, "secret1");
        // The app's shared OkHttp dispatcher counts calls in flight. Starting from zero keeps
        // calls left over from login from being mistaken for the search screen's requests.
        Dispatcher requests = OkHttpUtils.getClient().dispatcher();
        Wait.until(() -> requests.runningCallsCount() == 0);
        SearchActivity search;
        // the server holds the screen's first requests: page one is asked for once
        synchronized (TestServer.get().store) {
            search = TestApp.start(SearchActivity.class, null);
            // One running call while the store's lock is held means the screen sent page one a
            // single time.
            assertEquals(1, requests.runningCallsCount());
        }
        GridView grid = search.findViewById(R.id.grid_view);
        // After the lock is released, the test waits for the items to arrive and for every call to
        // end, so no late reply can add rows after the duplicate check.
        Wait.until(() -> grid.getAdapter().getCount() > 0 && requests.runningCallsCount() == 0);
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // HashSet.add returns false for an id it already holds, so any talent listed twice
            // fails here.
            assertTrue(ids.add(((Content) grid.getAdapter().getItem(i)).getId()));
        }
    }

    /**
     * Finds a talent's id by searching its exact title as type 1, page 1 of 20, and reading the
     * first row's ability_id; an empty result throws at getJSONObject(0).
     */
    private int latestId(String title) throws Exception {
        org.json.JSONArray rows = TestApp.post(Config.SEARCH_DATA, "token", mToken, "word", title, "type", "1",
                "page", "1", "size", "20").getJSONArray("data");
        return rows.getJSONObject(0).getInt("ability_id");
    }
}
