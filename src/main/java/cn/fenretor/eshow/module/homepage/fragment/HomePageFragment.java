/*
 * Builds a home screen with an auto-advancing four-page banner, a scroll-view grid of items and a
 * drawer grid filtered by one of twelve category tabs. onCreateView binds the views, sizes the
 * items, creates the adapters, listeners and banner timer thread, then starts a top refresh of
 * both grids. Each request is a form post carrying the cached token; Gson parses the reply, and
 * code 200 fills the shared data lists and notifies the adapter, while code 203 opens
 * LoginActivity. A background thread ticks every five seconds, and BannerHandler advances the
 * pager on the main thread unless mIsPause is set.
 */
package cn.fenretor.eshow.module.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.activity.ActivityManager;
import cn.fenretor.eshow.core.adapter.CommonAdapter;
import cn.fenretor.eshow.core.adapter.ViewHolder;
import cn.fenretor.eshow.core.application.RootApplication;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.fragment.RootFragment;
import cn.fenretor.eshow.core.handler.WeakReferenceHandler;
import cn.fenretor.eshow.core.imageLoader.ImageLoader;
import cn.fenretor.eshow.core.log.L;
import cn.fenretor.eshow.core.toast.T;
import cn.fenretor.eshow.core.utils.CommonUtils;
import cn.fenretor.eshow.module.announcement.activity.EditAnnouncementActivity;
import cn.fenretor.eshow.module.homepage.activity.SearchActivity;
import cn.fenretor.eshow.module.homepage.bean.ADSDataReply;
import cn.fenretor.eshow.module.homepage.bean.ArtDataReply;
import cn.fenretor.eshow.module.homepage.bean.Content;
import cn.fenretor.eshow.module.homepage.widget.MyGridView;
import cn.fenretor.eshow.module.login.activity.LoginActivity;
import cn.fenretor.eshow.module.self.activity.TalentContentActivity;
import cn.fenretor.eshow.module.webview.WebViewActivity;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

public class HomePageFragment extends RootFragment {
    public static final String FRAGMENT_TAG = "HomePageFragment";

    @Bind(R.id.drawer)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.select)
    LinearLayout mSelectLayout;
    @Bind(R.id.sv)
    ScrollView mSV;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.banner1)
    ImageView mBanner1;
    @Bind(R.id.banner2)
    ImageView mBanner2;
    @Bind(R.id.banner3)
    ImageView mBanner3;
    @Bind(R.id.banner4)
    ImageView mBanner4;
    @Bind(R.id.refresh_layout_sv)
    SwipyRefreshLayout mRefreshLayoutSV;
    @Bind(R.id.sv_grid_view)
    MyGridView mSVGridView;
    @Bind(R.id.refresh_layout_gv)
    SwipyRefreshLayout mRefreshLayoutGV;
    @Bind(R.id.grid_view)
    GridView mGridView;

    /**
     * Created in initViewPager; refreshSVData's ad callback notifies it after loading new banner
     * images.
     */
    private PagerAdapter mVPAdapter;
    /**
     * Image URLs from the latest ad reply, cleared and rebuilt on each successful reply, never
     * holding more than four entries.
     */
    private List<String> mBannerImgList = new ArrayList<>();
    /**
     * The four pager pages, created once in initViewPager and reused for every pager position
     * through position % 4.
     */
    private ImageView[] mBannerViewArr = {null, null, null, null};
    /**
     * Link for each banner slot, read by that slot's click listener at tap time; an empty string
     * makes the tap do nothing, and slots past the number of returned ads keep their previous
     * link.
     */
    private String[] mBannerUrl = {"", "", "", ""};
    /**
     * Receives the timer thread's ticks and runs them on the main thread, where the pager may be
     * touched.
     */
    private BannerHandler mHandler = new BannerHandler(this);
    /**
     * The four bound mBanner views in page order, used as page indicator dots; filled in
     * initHeaderView.
     */
    private ImageView[] mPointViewArr;
    /**
     * When true, the timer thread skips its tick. onPause, an open drawer and
     * onHiddenChanged(true) set it; onResume, a closed drawer and onHiddenChanged(false) clear it.
     */
    private boolean mIsPause;
    /**
     * Page number of the scroll-view grid; loadSVData increments it before requesting and
     * decrements it on an error, an empty page or an unknown code, and refreshSVData resets it to
     * 1.
     */
    private int mSVIndex = 0;
    private CommonAdapter<Content> mSVGVAdapter;
    private List<Content> mSVGVDataSet = new ArrayList<>();
    private SwipyRefreshLayout.OnRefreshListener mSVListener;
    private SwipyRefreshLayout.OnRefreshListener mGVListener;
    private List<Content> mGVDataSet = new ArrayList<>();
    private CommonAdapter<Content> mGVAdapter;
    /**
     * Image heights in pixels for scroll-view and drawer grid items, computed once in initData and
     * read by the adapters' convert methods.
     */
    private int mListViewItemWH;
    private int mGridViewItemWH;
    /**
     * Page number of the drawer grid, kept the same way as mSVIndex by loadGVData and
     * refreshGVData.
     */
    private int mGVIndex = 0;
    /**
     * Set in onDestroy; the timer thread checks it each cycle and exits when it is true.
     */
    private boolean mIsDestroy;
    /**
     * The banner timer thread. It keeps running only while this field still points to it, so
     * clearing it or replacing it with a new thread stops the old one after its current sleep.
     */
    private Thread mLoop;
    /**
     * Category sent as the type parameter of the drawer grid requests; select sets it to a value
     * from 0 to 11, and it starts at 0.
     */
    private int mType = 0;

    public HomePageFragment() {
        // Required empty public constructor
    }

    public static HomePageFragment newInstance() {
        HomePageFragment fragment = new HomePageFragment();
        return fragment;
    }

    /**
     * Order matters: bind must come first because every init step touches bound views, and
     * initEvent must assign mSVListener and mGVListener before refreshSelf's posted runnables call
     * them. initHeaderView creates the banner views and pager adapter that the ad reply later
     * updates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        ButterKnife.bind(this, view);
        initData();
        initHeaderView();
        initSVGridView();
        initDrawerLayout();
        initGridView();
        initEvent();
        refreshSelf();
        return view;
    }

    /**
     * Both refreshes are posted to the layouts' queues, so they run on a later pass of the main
     * thread, after onCreateView has returned. Each one shows the spinner and then calls the
     * listener directly with TOP, which leads to refreshSVData and refreshGVData(mType).
     */
    private void refreshSelf() {
        mRefreshLayoutSV.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayoutSV.setRefreshing(true);
                mSVListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        });
        mRefreshLayoutGV.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayoutGV.setRefreshing(true);
                mGVListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    /**
     * One listener per layout: a pull from the top reloads page 1 and a pull from the bottom
     * appends the next page. The listeners are kept in fields so that refreshSelf and select can
     * start a refresh from code.
     */
    private void initEvent() {
        mSVListener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    // 刷新
                    refreshSVData();
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // 加载
                    loadSVData();
                }
            }
        };
        mRefreshLayoutSV.setOnRefreshListener(mSVListener);


        mGVListener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    // 刷新
                    refreshGVData(mType);
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // 加载
                    loadGVData(mType);
                }
            }
        };
        mRefreshLayoutGV.setOnRefreshListener(mGVListener);
    }

    /**
     * Pre-increments the page so the request asks for the next one. For example, with page 1
     * shown, mSVIndex becomes 2 and page 2 of size 20 is requested; its items are appended after
     * the earlier pages.
     */
    private void loadSVData() {
        mSVIndex++;
        OkHttpUtils
                .post()
                .url(Config.ALL_ART_DATA)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("page", mSVIndex + "")
                .addParams("size", "20")
                .build()
                .execute(new Callback<ArtDataReply>() {
                    @Override
                    public ArtDataReply parseNetworkResponse(Response response) throws Exception {
                        // Reads the body string once and maps it onto ArtDataReply; the same parse
                        // is used by every art-data request in this class.
                        return new Gson().fromJson(response.body().string(), ArtDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Undo the pre-increment so that the next bottom pull asks for the same
                        // page again.
                        mSVIndex--;
                        // The layout is null once ButterKnife.unbind has run in onDestroyView, so
                        // a reply that arrives after the view is gone must not touch it.
                        if (mRefreshLayoutSV != null) {
                            mRefreshLayoutSV.setRefreshing(false);
                        }
                        T.getInstance().showShort("\u7f51\u7edc\u5f02\u5e38");
                    }

                    @Override
                    public void onResponse(ArtDataReply response) {
                        if (mRefreshLayoutSV != null) {
                            mRefreshLayoutSV.setRefreshing(false);
                        }
                        // Code 203 logs out of EMChatManager, shows a toast, stores is_login as
                        // false, finishes all activities tracked by ActivityManager and opens
                        // LoginActivity.
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            List<ArtDataReply.DataEntity> entityList = response.getData();
                            // An empty page adds nothing, so the index goes back. For example,
                            // mSVIndex 3 was requested and zero items came back, so the index
                            // returns to 2 and the next pull asks for page 3 again.
                            if (entityList.size() == 0) {
                                mSVIndex--;
                            }
                            for (ArtDataReply.DataEntity e :
                                    entityList) {
                                mSVGVDataSet.add(new Content(e.getAbility_id(), e.getAbility_picture(), e.getAbility_title()));
                            }
                            mSVGVAdapter.notifyDataSetChanged();
                        } else {
                            mSVIndex--;
                            T.getInstance().showShort("\u672a\u77e5\u9519\u8bef");
                        }
                    }
                });
    }

    /**
     * Sends two independent requests, one for the ads and one for page 1 of the item list. Either
     * can finish first, and each one clears the spinner itself, so the spinner can stop while the
     * other request is still pending.
     */
    private void refreshSVData() {
        OkHttpUtils
                .post()
                .url(Config.GET_ADS)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .build()
                .execute(new Callback<ADSDataReply>() {
                    @Override
                    public ADSDataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), ADSDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        T.getInstance().showShort("\u7f51\u7edc\u5f02\u5e38");
                        if (mRefreshLayoutSV != null) {
                            mRefreshLayoutSV.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(ADSDataReply response) {
                        if (mRefreshLayoutSV != null) {
                            mRefreshLayoutSV.setRefreshing(false);
                        }
                        if (response.getCode() == 203) {
                            T.getInstance().showShort("\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            List<ADSDataReply.DataEntity> entityList = response.getData();
                            mBannerImgList.clear();
                            // Uses at most four ads, one per pager page. If fewer arrive, the
                            // remaining slots keep their old image and link; for example, two ads
                            // update slots 0 and 1 only.
                            for (int i = 0; i < 4 && i < entityList.size(); i++) {
                                // The list was just cleared and i counts up from 0, so add(i, ...)
                                // appends in order.
                                mBannerImgList.add(i, entityList.get(i).getAdvertising_picture());
                                mBannerUrl[i] = entityList.get(i).getAdvertising_link();
                                ImageLoader.getInstance().loadImage(mBannerViewArr[i], mBannerImgList.get(i), R.mipmap.banner_jiazai, R.mipmap.banner_jzsb);
                            }
                            mVPAdapter.notifyDataSetChanged();
                        } else {
                            T.getInstance().showShort("\u672a\u77e5\u9519\u8bef");
                        }
                    }
                });
        OkHttpUtils
                .post()
                .url(Config.ALL_ART_DATA)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("page", "1")
                .addParams("size", "20")
                .build()
                .execute(new Callback<ArtDataReply>() {
                    @Override
                    public ArtDataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), ArtDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (mRefreshLayoutSV != null) {
                            mRefreshLayoutSV.setRefreshing(false);
                        }
                        T.getInstance().showShort("\u7f51\u7edc\u5f02\u5e38");
                    }

                    @Override
                    public void onResponse(ArtDataReply response) {
                        if (mRefreshLayoutSV != null) {
                            mRefreshLayoutSV.setRefreshing(false);
                        }
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            // Page 1 replaces the list instead of appending to it. mSVIndex is
                            // reset to 1 only when the page has items, so a later bottom pull asks
                            // for page 2.
                            mSVGVDataSet.clear();
                            List<ArtDataReply.DataEntity> entityList = response.getData();
                            if (entityList.size() != 0) {
                                mSVIndex = 1;
                            }
                            for (ArtDataReply.DataEntity e :
                                    entityList) {
                                mSVGVDataSet.add(new Content(e.getAbility_id(), e.getAbility_picture(), e.getAbility_title()));
                            }
                            mSVGVAdapter.notifyDataSetChanged();
                        } else {
                            T.getInstance().showShort("\u672a\u77e5\u9519\u8bef");
                        }
                    }
                });
    }

    /**
     * Same paging as loadSVData, but sent to the category endpoint with the type parameter. The
     * index is shared by all categories and is reset only by refreshGVData.
     */
    private void loadGVData(int type) {
        mGVIndex++;
        OkHttpUtils
                .post()
                .url(Config.GET_CATEGORY_CONTENT)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("page", mGVIndex + "")
                .addParams("size", "20")
                .addParams("type", type + "")
                .build()
                .execute(new Callback<ArtDataReply>() {
                    @Override
                    public ArtDataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), ArtDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Undo the pre-increment so that a failed load is retried for the same
                        // page.
                        mGVIndex--;
                        if (mRefreshLayoutGV != null) {
                            mRefreshLayoutGV.setRefreshing(false);
                        }
                        T.getInstance().showShort("\u7f51\u7edc\u5f02\u5e38");
                    }

                    @Override
                    public void onResponse(ArtDataReply response) {
                        if (mRefreshLayoutGV != null) {
                            mRefreshLayoutGV.setRefreshing(false);
                        }
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            List<ArtDataReply.DataEntity> entityList = response.getData();
                            if (entityList.size() == 0) {
                                mGVIndex--;
                            }
                            for (ArtDataReply.DataEntity e :
                                    entityList) {
                                mGVDataSet.add(new Content(e.getAbility_id(), e.getAbility_picture(), e.getAbility_title()));
                            }
                            mGVAdapter.notifyDataSetChanged();
                        } else {
                            mGVIndex--;
                            T.getInstance().showShort("\u672a\u77e5\u9519\u8bef");
                        }
                    }
                });
    }

    /**
     * On code 200, replaces mGVDataSet with page 1 of the given type. Because select goes through
     * this path after changing mType, switching category discards the previous category's items.
     */
    private void refreshGVData(int type) {
        OkHttpUtils
                .post()
                .url(Config.GET_CATEGORY_CONTENT)
                .addParams("token", CacheManager.getPermanent("token", String.class, ""))
                .addParams("page", "1")
                .addParams("size", "20")
                .addParams("type", type + "")
                .build()
                .execute(new Callback<ArtDataReply>() {
                    @Override
                    public ArtDataReply parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), ArtDataReply.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (mRefreshLayoutGV != null) {
                            mRefreshLayoutGV.setRefreshing(false);
                        }
                        T.getInstance().showShort("\u7f51\u7edc\u5f02\u5e38");
                    }

                    @Override
                    public void onResponse(ArtDataReply response) {
                        if (mRefreshLayoutGV != null) {
                            mRefreshLayoutGV.setRefreshing(false);
                        }
                        if (response.getCode() == 203) {
                            EMChatManager.getInstance().logout();
                            T.getInstance().showShort("\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                            CacheManager.setPermanent("is_login", false);
                            ActivityManager.getActivityManager().finishAllActivity();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            mGVDataSet.clear();
                            List<ArtDataReply.DataEntity> entityList = response.getData();
                            if (entityList.size() != 0) {
                                mGVIndex = 1;
                            }
                            for (ArtDataReply.DataEntity e :
                                    entityList) {
                                mGVDataSet.add(new Content(e.getAbility_id(), e.getAbility_picture(), e.getAbility_title()));
                            }
                            mGVAdapter.notifyDataSetChanged();
                        } else {
                            T.getInstance().showShort("\u672a\u77e5\u9519\u8bef");
                        }
                    }
                });
    }

    /**
     * Only the fully-opened and fully-closed events matter: the banner pauses while the drawer is
     * open and resumes when it closes.
     */
    private void initDrawerLayout() {
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mIsPause = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mIsPause = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Each item's image height is set to mListViewItemWH, the image URL gets "?m=s" appended, and
     * tapping the image opens TalentContentActivity with the item's id under "id".
     */
    private void initSVGridView() {
        mSVGridView.setFocusable(false);
        mSVGVAdapter = new CommonAdapter<Content>(RootApplication.getContext(), mSVGVDataSet, R.layout.item_list_view_home_page, null) {
            @Override
            public void convert(ViewHolder holder, final Content content) {
                ImageView imageView = holder.getView(R.id.img);
                // The cast requires the img view's parent in item_list_view_home_page to be a
                // LinearLayout; any other parent type throws ClassCastException here.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height = mListViewItemWH;
                imageView.setLayoutParams(layoutParams);
                holder.setImageUrl(R.id.img, content.getUrl() + "?m=s");
                holder.setText(R.id.title, content.getText());
                holder.setOnClickListener(R.id.img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RootApplication.getContext(), TalentContentActivity.class);
                        intent.putExtra("id", content.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        mSVGridView.setAdapter(mSVGVAdapter);
    }

    /**
     * Built like initSVGridView for the drawer grid, but with the item_grid_view_left_menu layout
     * and the mGridViewItemWH height; the same LinearLayout parent rule applies to its img view.
     */
    private void initGridView() {
        mGVAdapter = new CommonAdapter<Content>(RootApplication.getContext(), mGVDataSet, R.layout.item_grid_view_left_menu, null) {
            @Override
            public void convert(ViewHolder holder, final Content content) {
                ImageView imageView = holder.getView(R.id.img);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height = mGridViewItemWH;
                imageView.setLayoutParams(layoutParams);
                holder.setImageUrl(R.id.img, content.getUrl() + "?m=s");
                holder.setText(R.id.title, content.getText());
                holder.setOnClickListener(R.id.img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RootApplication.getContext(), TalentContentActivity.class);
                        intent.putExtra("id", content.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        mGridView.setAdapter(mGVAdapter);
    }

    /**
     * search and search_main share one branch; category opens or closes the START drawer, while
     * back only closes it.
     */
    @OnClick({R.id.issue, R.id.back, R.id.search, R.id.search_main, R.id.category})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.search:
            case R.id.search_main:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.issue:
                startActivity(new Intent(getActivity(), EditAnnouncementActivity.class));
                break;
            case R.id.category:
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
                break;
        }
    }

    /**
     * Marks the tapped tab, maps s1..s12 to mType 0..11 and starts a top refresh of the drawer
     * grid. For example, tapping s5 sets mType to 4 and requests page 1 with type "4".
     */
    @OnClick({R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5,
            R.id.s6, R.id.s7, R.id.s8, R.id.s9, R.id.s10, R.id.s11, R.id.s12})
    public void select(TextView view) {
        // Reset every tab first so that only the tapped one keeps the selected colors.
        unSelect();
        // 0x00000000 is a fully transparent background, and the text takes the opaque 0xff14b7f8
        // color; unSelect restores the other tabs to opaque white with 0xff424242 text.
        view.setBackgroundColor(0x00000000);
        view.setTextColor(0xff14b7f8);
        switch (view.getId()) {
            case R.id.s1:
                mType = 0;
                break;
            case R.id.s2:
                mType = 1;
                break;
            case R.id.s3:
                mType = 2;
                break;
            case R.id.s4:
                mType = 3;
                break;
            case R.id.s5:
                mType = 4;
                break;
            case R.id.s6:
                mType = 5;
                break;
            case R.id.s7:
                mType = 6;
                break;
            case R.id.s8:
                mType = 7;
                break;
            case R.id.s9:
                mType = 8;
                break;
            case R.id.s10:
                mType = 9;
                break;
            case R.id.s11:
                mType = 10;
                break;
            case R.id.s12:
                mType = 11;
                break;
        }
        // Posted like refreshSelf, so the spinner appears and the listener runs on a later pass of
        // the main thread, after mType has been set.
        mRefreshLayoutGV.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayoutGV.setRefreshing(true);
                mGVListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    /**
     * Casts every child of mSelectLayout to TextView, so the layout must hold only TextViews; any
     * other child throws ClassCastException.
     */
    private void unSelect() {
        int count = mSelectLayout.getChildCount();
        for (int j = 0; j < count; j++) {
            TextView view = (TextView) mSelectLayout.getChildAt(j);
            view.setBackgroundColor(0xffffffff);
            view.setTextColor(0xff424242);
        }
    }

    /**
     * mPointViewArr must be filled before the page listener indexes it, and the pager adapter must
     * be set before the timer's first tick five seconds later calls setCurrentItem.
     */
    private void initHeaderView() {
        mPointViewArr = new ImageView[]{mBanner1, mBanner2, mBanner3, mBanner4};
        initViewPager();
        initLoop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;
    }

    /**
     * Sends message 1 to mHandler every five seconds unless paused; the paging itself happens on
     * the main thread. When onCreateView runs again, a new thread replaces mLoop, the old one sees
     * mLoop != this and exits, and onDestroy stops the last one through mIsDestroy.
     */
    private void initLoop() {
        mLoop = new Thread() {
            @Override
            public void run() {
                while (!mIsDestroy && mLoop == this) {
                    try {
                        TimeUnit.SECONDS.sleep(5);
                    } catch (InterruptedException e) {
                    }
                    if (mIsPause) {
                        continue;
                    }
                    mHandler.obtainMessage(1).sendToTarget();
                }
            }
        };
        mLoop.start();
    }

    /**
     * Three items per row: the screen width minus a dp margin, divided by 3 with integer division.
     * For example, if getScreenWidth returns 1080 and dp2px(30) returns 90, mListViewItemWH is
     * 330; if dp2px(104) returns 312, mGridViewItemWH is 256.
     */
    private void initData() {
        mListViewItemWH = (CommonUtils.getScreenWidth() - CommonUtils.dp2px(30)) / 3;
        mGridViewItemWH = (CommonUtils.getScreenWidth() - CommonUtils.dp2px(104)) / 3;
    }

    /**
     * Creates the four pages once, each showing banner_jiazai until an ad image is loaded into it.
     * The adapter reports Integer.MAX_VALUE pages, so swiping and the timer can keep moving
     * forward.
     */
    private void initViewPager() {
        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(RootApplication.getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.mipmap.banner_jiazai);
            final int index = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read at click time, so a link set by a later ad reply takes
                    // effect without new listeners. Empty links are ignored, and a link without
                    // "http" shows a toast instead of opening WebViewActivity.
                    String url = mBannerUrl[index];
                    L.e("url", url);
                    if (!TextUtils.isEmpty(url)) {
                        if (url.contains("http")) {
                            Intent intent = new Intent();
                            intent.setClass(RootApplication.getContext(), WebViewActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } else {
                            T.getInstance().showShort("\u7f51\u7edc\u5730\u5740\u4e0d\u5408\u6cd5\uff0c\u65e0\u6cd5\u6253\u5f00");
                        }
                    }
                }
            });
            mBannerViewArr[i] = imageView;
        }
        mVPAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // The huge count makes the pager practically endless; position % 4 maps every
                // position onto the four views, so position 6 shows view 2.
                return Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Positions four apart share the same ImageView, and isViewFromObject compares by
                // identity, so each page's key object is the view itself.
                ImageView imageView = mBannerViewArr[position % 4];
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mBannerViewArr[position % 4]);
            }
        };
        mViewPager.setAdapter(mVPAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Set all four dots to dian, then mark the current one with kongdian; for example,
                // position 5 marks mBanner2.
                mBanner1.setImageResource(R.mipmap.dian);
                mBanner2.setImageResource(R.mipmap.dian);
                mBanner3.setImageResource(R.mipmap.dian);
                mBanner4.setImageResource(R.mipmap.dian);
                mPointViewArr[position % 4].setImageResource(R.mipmap.kongdian);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPause = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the banner ticks and showing resumes them; this overrides the drawer's
        // value, so ticks resume even while the drawer is open.
        mIsPause = hidden;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing mLoop makes the timer thread leave its loop after its current sleep. unbind
        // nulls the bound views, and the network callbacks check for that before touching the
        // refresh layouts.
        mLoop = null;
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the flag the timer thread checks on each cycle, so any thread still running exits
        // after its current sleep.
        mIsDestroy = true;
    }

    /**
     * Static, so it holds no implicit reference to an outer fragment; the base class passes the
     * fragment to handleMessage instead.
     */
    private static class BannerHandler extends WeakReferenceHandler<HomePageFragment> {
        public BannerHandler(HomePageFragment reference) {
            super(reference);
        }

        @Override
        protected void handleMessage(HomePageFragment reference, Message msg) {
            // Any message advances the pager by one page, since msg.what is not read; with the
            // Integer.MAX_VALUE count the pager keeps moving forward.
            reference.mViewPager.setCurrentItem(reference.mViewPager.getCurrentItem() + 1);
        }
    }
}
