/*
 * The stub server's ability/* endpoints (see StubServer): the home banner, talents and their
 * plans, upload tokens, videos and PDFs.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AbilityApi {

    private final Store mStore;

    AbilityApi(Store store) {
        mStore = store;
    }

    /** The rows of a talent list: id, cover and title. */
    static List<Map<String, Object>> rows(List<Store.Ability> abilities) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Ability a : abilities) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ability_id", a.id);
            row.put("ability_picture", a.pictures.isEmpty() ? "" : a.pictures.get(0));
            row.put("ability_title", a.title);
            rows.add(row);
        }
        return rows;
    }

    /** Newest first. */
    List<Store.Ability> newest() {
        List<Store.Ability> list = new ArrayList<>(mStore.abilities);
        Collections.reverse(list);
        return list;
    }

    List<Store.Ability> of(int userId) {
        List<Store.Ability> list = new ArrayList<>();
        for (Store.Ability a : newest()) {
            if (a.publisherId == userId) {
                list.add(a);
            }
        }
        return list;
    }

    private static Object page(List<Store.Ability> list, StubServer.Request r) {
        return rows(Store.page(list, r.getInt("page", 1), r.getInt("size", 20)));
    }

    private static boolean isPrice(String price) {
        try {
            return Double.parseDouble(price) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The caller's own talent, or null. */
    private Store.Ability own(StubServer.Request r, Store.User u) {
        Store.Ability a = mStore.ability(r.getInt("abilityId", -1));
        return a != null && a.publisherId == u.id ? a : null;
    }

    private Object addVideo(Store.User u, String title, String url) {
        if (title.isEmpty() || url.isEmpty()) {
            return StubServer.refused("标题和视频不能为空");
        }
        Store.Video v = new Store.Video();
        v.id = mStore.nextId();
        v.ownerId = u.id;
        v.title = title;
        v.url = url;
        v.time = Store.now("yyyy-MM-dd");
        mStore.videos.add(v);
        return StubServer.ok("上传成功", null);
    }

    private List<Map<String, Object>> plans(Store.Ability a) {
        List<Map<String, Object>> plans = new ArrayList<>();
        for (Map.Entry<String, Object[]> e : a.plans.entrySet()) {
            Map<String, Object> plan = new LinkedHashMap<>();
            plan.put("plan_desc", e.getValue()[0]);
            plan.put("plan_time", e.getKey());
            plan.put("plan_tag", e.getValue()[1]);
            plans.add(plan);
        }
        return plans;
    }

    void register(StubServer server) {
        server.token("ability/GetAdvertisingList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                List<Map<String, Object>> ads = new ArrayList<>();
                for (Map<String, String> ad : mStore.seed.ads) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("advertising_picture", mStore.fileBase + ad.get("picture"));
                    row.put("advertising_link", ad.get("link").replace("${files}", mStore.fileBase));
                    ads.add(row);
                }
                return StubServer.ok("", ads);
            }
        });
        server.token("ability/LoadAllAbilityList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                return StubServer.ok("", page(newest(), r));
            }
        });
        server.token("ability/LoadTypeAbilityList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                // type 0 is every type
                int type = r.getInt("type", 0);
                List<Store.Ability> list = new ArrayList<>();
                for (Store.Ability a : newest()) {
                    if (type == 0 || a.type == type) {
                        list.add(a);
                    }
                }
                return StubServer.ok("", page(list, r));
            }
        });
        server.token("ability/SearchAbilitySortList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                List<Store.Ability> list = new ArrayList<>();
                for (Store.Ability a : newest()) {
                    if (a.title.contains(r.get("word"))) {
                        list.add(a);
                    }
                }
                if (r.getInt("type", 1) == 2) {
                    // most viewed first; the sort is stable, so newest first among equals
                    Collections.sort(list, new Comparator<Store.Ability>() {
                        @Override
                        public int compare(Store.Ability a, Store.Ability b) {
                            return b.views - a.views;
                        }
                    });
                }
                return StubServer.ok("", page(list, r));
            }
        });
        server.token("ability/GetUploadTokenList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                List<Object> tokens = new ArrayList<>();
                for (int i = 0; i < r.getInt("number", 0); i++) {
                    tokens.add(mStore.newUploadToken("ability"));
                }
                return StubServer.ok("", tokens);
            }
        });
        server.token("ability/GetUploadAbilityToken", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                return StubServer.ok("", mStore.newUploadToken("ability"));
            }
        });
        server.token("ability/AddAbility", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                if (r.get("title").isEmpty() || !isPrice(r.get("price"))) {
                    return StubServer.refused("请填写标题和价格");
                }
                Store.Ability a = new Store.Ability();
                // data is either the pictures of one page, or pages of {caption, url[]}
                for (JsonElement page : new JsonParser().parse(r.get("data")).getAsJsonArray()) {
                    if (page.isJsonPrimitive()) {
                        a.pictures.add(page.getAsString());
                    } else {
                        a.captions.add(page.getAsJsonObject().get("caption").getAsString());
                        for (JsonElement url : page.getAsJsonObject().getAsJsonArray("url")) {
                            a.pictures.add(url.getAsString());
                        }
                    }
                }
                if (a.pictures.isEmpty()) {
                    return StubServer.refused("请上传图片");
                }
                a.id = mStore.nextId();
                a.publisherId = u.id;
                a.title = r.get("title");
                a.price = r.get("price");
                a.location = r.get("location");
                a.type = r.getInt("type", 0);
                mStore.abilities.add(a);
                return StubServer.ok("发布成功", null);
            }
        });
        server.token("ability/GetAbilityList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                return StubServer.ok("", rows(of(u.id)));
            }
        });
        server.token("ability/GetAbilityDetail", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                Store.Ability a = mStore.ability(r.getInt("abilityId", -1));
                if (a == null) {
                    return StubServer.refused("才艺不存在");
                }
                a.views++;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("ability_id", a.id);
                data.put("ability_title", a.title);
                data.put("ability_price", (int) Double.parseDouble(a.price));
                data.put("ability_location", a.location);
                data.put("ability_type", a.type);
                data.put("ability_publisher_id", a.publisherId);
                data.put("ability_picture", a.pictures);
                data.put("ability_plan", plans(a));
                return StubServer.ok("", data);
            }
        });
        server.token("ability/RemoveAbility", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                Store.Ability a = own(r, u);
                if (a == null) {
                    return StubServer.refused("只能删除自己的才艺");
                }
                mStore.abilities.remove(a);
                return StubServer.ok("删除成功", null);
            }
        });
        server.token("ability/GetPlanList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                Store.Ability a = mStore.ability(r.getInt("abilityId", -1));
                return a == null ? StubServer.refused("才艺不存在") : StubServer.ok("", plans(a));
            }
        });
        StubServer.Endpoint savePlan = new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                Store.Ability a = own(r, u);
                int tag = r.getInt("dateTag", 0);
                if (a == null || tag < 1 || tag > 7 || !r.get("date").matches("\\d{4}-\\d{2}-\\d{2}")) {
                    return StubServer.refused("日程信息有误");
                }
                a.plans.put(r.get("date"), new Object[]{r.get("desc"), tag});
                return StubServer.ok("保存成功", null);
            }
        };
        server.token("ability/AddPlan", savePlan);
        server.token("ability/EditPlan", savePlan);
        server.token("ability/DeletePlan", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                Store.Ability a = own(r, u);
                if (a == null || a.plans.remove(r.get("date")) == null) {
                    return StubServer.refused("该日没有日程");
                }
                return StubServer.ok("删除成功", null);
            }
        });
        server.token("ability/GetPdfList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                if (mStore.user(r.getInt("userId", -1)) == null) {
                    return StubServer.refused("用户不存在");
                }
                // every user holds the seeded PDFs
                List<Map<String, Object>> pdfs = new ArrayList<>();
                for (Map<String, String> pdf : mStore.seed.pdfs) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("pdf_title", pdf.get("title"));
                    row.put("pdf_size", mStore.file(pdf.get("file")).bytes.length);
                    row.put("pdf_time", pdf.get("time"));
                    row.put("pdf_url", mStore.fileBase + pdf.get("file"));
                    pdfs.add(row);
                }
                return StubServer.ok("", pdfs);
            }
        });
        server.token("ability/GetVideoList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Store.Video v : mStore.videos) {
                    if (v.ownerId == r.getInt("userId", -1)) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("video_id", v.id);
                        row.put("video_title", v.title);
                        row.put("video_time", v.time);
                        row.put("video_url", v.url);
                        rows.add(row);
                    }
                }
                return StubServer.ok("", rows);
            }
        });
        server.token("ability/UploadVideo", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                if (!r.files.containsKey("file")) {
                    return StubServer.refused("请选择视频文件");
                }
                return addVideo(u, r.get("title"),
                        mStore.putFile("video/" + mStore.nextId() + "-" + r.get("file.filename"), r.files.get("file")));
            }
        });
        server.token("ability/UploadVideoUrl", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                return addVideo(u, r.get("title"), r.get("url"));
            }
        });
        server.token("ability/RemoveVideo", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                for (Store.Video v : mStore.videos) {
                    if (v.id == r.getInt("videoId", -1) && v.ownerId == u.id) {
                        mStore.videos.remove(v);
                        return StubServer.ok("删除成功", null);
                    }
                }
                return StubServer.refused("视频不存在");
            }
        });
    }
}
