/*
 * The stub server's notice/* endpoints (see StubServer).
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps notices only in this object, newest first because each new one is inserted at the front,
 * and pages them through Store.page. GetNoticeList and RemoveNotice work only on the caller's
 * notices, matched by publisher id.
 */
class NoticeApi {

    private final Store mStore;
    /** newest first */
    private final List<Map<String, Object>> mNotices = new ArrayList<>();

    NoticeApi(Store store) {
        mStore = store;
    }

    void register(StubServer server) {
        server.token("notice/AddNotice", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                if (r.get("date").isEmpty() || r.get("address").isEmpty()) {
                    return StubServer.refused("请填写时间和地址");
                }
                Map<String, Object> notice = new LinkedHashMap<>();
                notice.put("notice_id", mStore.nextId());
                notice.put("notice_date", r.get("date"));
                notice.put("notice_address", r.get("address"));
                notice.put("notice_demand", r.get("demand"));
                notice.put("notice_location", r.get("location"));
                notice.put("notice_model", r.get("model"));
                notice.put("notice_create_time", Store.now("yyyy-MM-dd HH:mm:ss"));
                notice.put("notice_publisher_id", u.id);
                mNotices.add(0, notice);
                return StubServer.ok("发布成功", null);
            }
        });
        server.token("notice/LoadAllNoticeList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                return StubServer.ok("", Store.page(mNotices, r.getInt("page", 1), r.getInt("size", 20)));
            }
        });
        server.token("notice/GetNoticeList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                return StubServer.ok("", Store.page(of(u), r.getInt("page", 1), r.getInt("size", 20)));
            }
        });
        server.token("notice/RemoveNotice", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                for (Map<String, Object> notice : of(u)) {
                    if (notice.get("notice_id").equals(r.getInt("noticeId", -1))) {
                        mNotices.remove(notice);
                        return StubServer.ok("删除成功", null);
                    }
                }
                return StubServer.refused("只能删除自己的通告");
            }
        });
    }

    private List<Map<String, Object>> of(Store.User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> notice : mNotices) {
            if (notice.get("notice_publisher_id").equals(u.id)) {
                list.add(notice);
            }
        }
        return list;
    }
}
