/*
 * Robolectric tests of the core helpers: the permanent cache, the date utilities, the multi-layout
 * CommonAdapter, downloads from the stub server, and the annotation-driven tree adapter. The
 * download test polls with Wait because its callbacks arrive through the main looper. The tree
 * test shares one full node list and one visible list across a sequence of expand, collapse and
 * add calls.
 */
package cn.fenretor.eshow.core;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.fenretor.eshow.AppTestRunner;
import cn.fenretor.eshow.Wait;
import cn.fenretor.eshow.core.adapter.CommonAdapter;
import cn.fenretor.eshow.core.adapter.ViewHolder;
import cn.fenretor.eshow.core.application.RootApplication;
import cn.fenretor.eshow.core.cachemanager.CacheManager;
import cn.fenretor.eshow.core.download.FileDownloadManager;
import cn.fenretor.eshow.core.unlimitedclassify.Node;
import cn.fenretor.eshow.core.unlimitedclassify.TreeHelper;
import cn.fenretor.eshow.core.unlimitedclassify.TreeNodeId;
import cn.fenretor.eshow.core.unlimitedclassify.TreeNodeLabel;
import cn.fenretor.eshow.core.unlimitedclassify.TreeNodePid;
import cn.fenretor.eshow.core.unlimitedclassify.UnlimitedClassifyAdapter;
import cn.fenretor.eshow.core.utils.DateUtil;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.TestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Uses RootApplication in place of the manifest's application, so the core classes start without
 * the app's own startup code.
 */
@RunWith(AppTestRunner.class)
@org.robolectric.annotation.Config(application = RootApplication.class)
public class CoreTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void cacheManagerKeepsEachTypeAndGivesTheDefaultWhenAbsent() {
        // Before any write, getPermanent returns the default supplied for each type.
        assertEquals("none", CacheManager.getPermanent("token", String.class, "none"));
        assertEquals(-1, (int) CacheManager.getPermanent("user_type", Integer.class, -1));
        // Each value is read back with the class it was written as: String, Integer or Boolean.
        CacheManager.setPermanent("token", "abc");
        CacheManager.setPermanent("user_type", 0);
        CacheManager.setPermanent("is_login", true);
        assertEquals("abc", CacheManager.getPermanent("token", String.class, ""));
        assertEquals(0, (int) CacheManager.getPermanent("user_type", Integer.class, -1));
        assertTrue(CacheManager.getPermanent("is_login", Boolean.class, false));
    }

    @Test
    public void dateUtilCountsDaysFindsWeekdaysAndParses() {
        // 2024 is a leap year, so February has 29 days; 2023 gives 28.
        assertEquals(29, DateUtil.getDaysByYearMonth(2024, 2));
        assertEquals(28, DateUtil.getDaysByYearMonth(2023, 2));
        assertEquals(31, DateUtil.getDaysByYearMonth(2026, 12));
        // Unpadded months and days are accepted: 2026-12-1 is a Tuesday and 2026-3-1 a Sunday.
        assertEquals("星期二", DateUtil.getWeek("2026-12-1"));
        assertEquals("星期日", DateUtil.getWeek("2026-3-1"));
        assertArrayEquals(new Integer[]{2026, 3, 5}, DateUtil.getIntegersTime("2026-3-5"));
        assertArrayEquals(new Integer[]{2026, 12, 17}, DateUtil.getIntegersTime("2026-12-17"));
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.getDateFromStr2("2026-12-17 08:05:09"));
        // Calendar counts months from 0, so the 12 in the string reads back as Calendar.DECEMBER,
        // which is 11.
        assertEquals(Calendar.DECEMBER, c.get(Calendar.MONTH));
        assertEquals(5, c.get(Calendar.MINUTE));
        // getNowTime must produce a string that getIntegersTime parses back into today's year,
        // 1-based month and day.
        assertArrayEquals(DateUtil.getIntegersTime(DateUtil.getNowTime()),
                new Integer[]{Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1,
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH)});
    }

    @Test
    public void commonAdapterInflatesEachViewTypeThroughItsSupport() {
        List<String> data = new ArrayList<>(Arrays.asList("title", "row"));
        // The support object picks the layout for each position; the single layout id argument is
        // given as -1.
        CommonAdapter<String> adapter = new CommonAdapter<String>(RootApplication.getContext(), data, -1,
                new CommonAdapter.CommonSupport<String>() {
                    @Override
                    public int getLayoutId(int position, String item) {
                        // Row 0 inflates a layout with only text1, every other row a layout with
                        // text1 and text2; the test later tells them apart by text2.
                        return position == 0 ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_2;
                    }

                    @Override
                    public int getViewTypeCount() {
                        return 2;
                    }

                    @Override
                    public int getItemViewType(int position, String item) {
                        return position == 0 ? 0 : 1;
                    }
                }) {
            @Override
            public void convert(ViewHolder holder, String item) {
                // Writes the item followed by its position, so row 0, which holds title, shows
                // title0.
                holder.setText(android.R.id.text1, item + holder.getPosition());
            }
        };
        FrameLayout parent = new FrameLayout(RootApplication.getContext());
        View title = adapter.getView(0, null, parent);
        View row = adapter.getView(1, null, parent);
        assertEquals(2, adapter.getViewTypeCount());
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals("title0", ((TextView) title.findViewById(android.R.id.text1)).getText().toString());
        assertTrue(row.findViewById(android.R.id.text2) != null);
        assertTrue(title.findViewById(android.R.id.text2) == null);
        // Passing the row view back as convertView tests reuse: the same view is rebound and shows
        // row1.
        assertEquals("row1", ((TextView) adapter.getView(1, row, parent).findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void fileDownloadManagerDownloadsAndReportsProgressAndDone() throws Exception {
        byte[] bytes = new byte[100000];
        Arrays.fill(bytes, (byte) 7);
        // Registers 100000 bytes of value 7 on the stub server and gets back the URL that serves
        // them.
        String url = TestServer.get().store.putFile("download-test.pdf", bytes);
        final List<long[]> progress = new ArrayList<>();
        final List<Integer> states = new ArrayList<>();
        FileDownloadManager manager = new FileDownloadManager(url, mFolder.getRoot() + "/pdf", "a.pdf", 1);
        manager.setListener(new FileDownloadManager.IDownloadProgressChangedListener() {
            @Override
            public void onProgressChanged(long completeSize, long totalSize) {
                // Progress callbacks are required to arrive on the main thread, and they run while
                // Wait idles the looper.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                progress.add(new long[]{completeSize, totalSize});
            }

            @Override
            public void onStateChanged(int state) {
                states.add(state);
            }
        });
        manager.start();
        // Waits for state 5; after it, the last progress report must show all 100000 of 100000
        // bytes.
        Wait.until(() -> states.contains(5));
        long[] last = progress.get(progress.size() - 1);
        assertEquals(100000, last[0]);
        assertEquals(100000, last[1]);
        // Every earlier report is partial, so only the final one reaches the total.
        for (long[] p : progress.subList(0, progress.size() - 1)) {
            assertTrue(p[0] < p[1]);
        }
        // The pdf subdirectory does not exist beforehand, so the manager has to create it before
        // writing a.pdf.
        assertArrayEquals(bytes, Files.readAllBytes(new File(mFolder.getRoot(), "pdf/a.pdf").toPath()));

        states.clear();
        // The server never registered this URL. The double-brace initializer attaches the listener
        // before start, and the test waits for state 4 instead.
        new FileDownloadManager(url + "-missing", mFolder.getRoot().getPath(), "b.pdf", 1) {{
            setListener(new IDownloadProgressChangedListener() {
                @Override
                public void onProgressChanged(long completeSize, long totalSize) {
                }

                @Override
                public void onStateChanged(int state) {
                    states.add(state);
                }
            });
        }}.start();
        Wait.until(() -> states.contains(4));
    }

    /**
     * Tree input bean: the annotations tell TreeHelper which fields hold the id, the parent id and
     * the label.
     */
    static class Category {
        @TreeNodeId
        int id;
        @TreeNodePid
        int pId;
        @TreeNodeLabel
        String name;

        Category(int id, int pId, String name) {
            this.id = id;
            this.pId = pId;
            this.name = name;
        }
    }

    @Test
    public void unlimitedClassifyAdapterBuildsFromBeansExpandsCollapsesAndAddsAfterTheSubtree() throws Exception {
        // The beans are given out of order, grandchild first; getSortedNodes returns them root
        // first, with parents and children linked.
        List<Node<String>> all = TreeHelper.getSortedNodes(Arrays.asList(new Category(3, 2, "grandchild"),
                new Category(1, 0, "root"), new Category(2, 1, "child")));
        Node<String> root = all.get(0);
        Node<String> child = all.get(1);
        assertEquals(Arrays.asList("root", "child", "grandchild"), labels(all));
        assertEquals(Arrays.asList(child), root.getChildren());
        assertEquals(child, all.get(2).getParent());
        // Only the root is visible at first, so nodes start collapsed. The copy is mutable because
        // the adapter edits it in place.
        List<Node<String>> shown = new ArrayList<>(TreeHelper.filterVisibleNodes(all));
        assertEquals(Arrays.asList(root), shown);
        UnlimitedClassifyAdapter<String> adapter = new UnlimitedClassifyAdapter<String>(RootApplication.getContext(),
                shown, android.R.layout.simple_list_item_1, null) {
            @Override
            public void convert(ViewHolder holder, Node<String> node) {
                holder.setText(android.R.id.text1, node.getLabel());
            }
        };
        // Expanding row 0 inserts child right after root; expanding row 1 then inserts grandchild
        // after child.
        adapter.expandOrCollapse(all, shown, 0);
        assertEquals(Arrays.asList(root, child), shown);
        adapter.expandOrCollapse(all, shown, 1);
        assertEquals(all, shown);
        assertEquals(3, adapter.getCount());
        // Collapsing root removes its whole subtree from shown, grandchild included, and clears
        // root's expand flag.
        adapter.expandOrCollapse(all, shown, 0);
        assertEquals(Arrays.asList(root), shown);
        assertFalse(root.isExpand());
        // Expanding root again brings back both child and grandchild, because child kept its
        // expanded state.
        adapter.expandOrCollapse(all, shown, 0);
        assertEquals(all, shown);
        // Adds a node for row 0 with id 4 and label second. It lands after grandchild, at the end
        // of root's subtree, in both the full list and the shown list.
        adapter.addExtraNode(all, shown, 0, 4, "second");
        assertEquals(Arrays.asList("root", "child", "grandchild", "second"), labels(all));
        assertEquals(all, shown);
    }

    private static List<String> labels(List<Node<String>> nodes) {
        List<String> labels = new ArrayList<>();
        for (Node<String> node : nodes) {
            labels.add(node.getLabel());
        }
        return labels;
    }
}
