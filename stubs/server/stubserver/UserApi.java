/*
 * The stub server's user/* endpoints (see StubServer).
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class UserApi {

    private static final String REGISTER = "register";
    private static final String RESET = "reset";

    private final Store mStore;

    UserApi(Store store) {
        mStore = store;
    }

    void register(StubServer server) {
        server.open("user/GetVerifyCode", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User user) {
                if (mStore.userByMobile(r.get("mobile")) != null) {
                    return StubServer.refused("该手机号已注册");
                }
                mStore.sendSms(REGISTER, r.get("mobile"));
                return StubServer.ok("验证码已发送", null);
            }
        });
        server.open("user/Regist", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User user) {
                String mobile = r.get("mobile");
                if (!r.get("code").equals(mStore.lastSms(REGISTER, mobile))) {
                    return StubServer.refused("验证码错误");
                }
                if (mStore.userByMobile(mobile) != null) {
                    return StubServer.refused("该手机号已注册");
                }
                Store.User u = new Store.User();
                u.id = mStore.nextId();
                u.mobile = mobile;
                u.password = r.get("password");
                u.nickname = "艺秀" + mobile.substring(mobile.length() - 4);
                u.yixiu = String.valueOf(100000 + u.id);
                u.hxid = "hx" + u.id;
                mStore.users.add(u);
                mStore.smsCodes.remove(REGISTER + mobile);
                return StubServer.ok("注册成功", null);
            }
        });
        server.open("user/GetResetVerifyCode", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User user) {
                if (mStore.userByMobile(r.get("mobile")) == null) {
                    return StubServer.refused("该手机号未注册");
                }
                mStore.sendSms(RESET, r.get("mobile"));
                return StubServer.ok("验证码已发送", null);
            }
        });
        server.open("user/ResetPassword", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User user) {
                Store.User u = mStore.userByMobile(r.get("mobile"));
                if (u == null || !r.get("code").equals(mStore.lastSms(RESET, u.mobile))) {
                    return StubServer.refused("验证码错误");
                }
                u.password = r.get("password");
                mStore.smsCodes.remove(RESET + u.mobile);
                return StubServer.ok("密码已重置", null);
            }
        });
        server.open("user/Login", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User user) {
                Store.User u = mStore.userByMobile(r.get("mobile"));
                if (u == null || !u.password.equals(r.get("password"))) {
                    return StubServer.refused("手机号或密码错误");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("token", mStore.newSession(u));
                return StubServer.ok("登录成功", data);
            }
        });
        server.token("user/GetUserInfo", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("user_id", u.id);
                data.put("user_head", u.head);
                data.put("user_nickname", u.nickname);
                data.put("user_yixiu", u.yixiu);
                data.put("user_yixiu_modify", u.yixiuModify);
                data.put("user_address", u.address);
                data.put("user_signature", u.signature);
                data.put("user_hxid", u.hxid);
                data.put("user_vip", u.vip);
                data.put("user_type", u.type);
                return StubServer.ok("", data);
            }
        });
        server.token("user/GetUserData", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User me) {
                Store.User u = mStore.user(r.getInt("userId", -1));
                if (u == null) {
                    return StubServer.refused("用户不存在");
                }
                Map<Integer, String> myFriends = FriendApi.friendsOf(mStore, me);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("user_id", u.id);
                data.put("user_head", u.head);
                data.put("user_nickname", u.nickname);
                data.put("user_yixiu", u.yixiu);
                data.put("user_remark", myFriends.containsKey(u.id) ? myFriends.get(u.id) : "");
                // 0 a stranger, 1 a friend, 2 oneself
                data.put("user_is_friend", u == me ? 2 : myFriends.containsKey(u.id) ? 1 : 0);
                data.put("user_hxid", u.hxid);
                data.put("user_location", u.address);
                data.put("user_signature", u.signature);
                return StubServer.ok("", data);
            }
        });
        server.token("user/GetUploadToken", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                return StubServer.ok("", mStore.newUploadToken("head"));
            }
        });
        server.token("user/EditUserInfo", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                String yixiu = r.get("yixiu");
                if (r.get("nickname").isEmpty() || yixiu.isEmpty()) {
                    return StubServer.refused("请完善昵称和艺秀号");
                }
                if (!yixiu.equals(u.yixiu)) {
                    if (u.yixiuModify == 1) {
                        return StubServer.refused("艺秀号只能修改一次");
                    }
                    for (Store.User other : mStore.users) {
                        if (other.yixiu.equals(yixiu)) {
                            return StubServer.refused("该艺秀号已被使用");
                        }
                    }
                    u.yixiu = yixiu;
                    u.yixiuModify = 1;
                }
                u.head = r.get("head");
                u.nickname = r.get("nickname");
                u.address = r.get("address");
                u.signature = r.get("signature");
                return StubServer.ok("修改成功", null);
            }
        });
        server.token("user/ModifyPassword", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                if (!u.password.equals(r.get("password"))) {
                    return StubServer.refused("原密码错误");
                }
                u.password = r.get("newPassword");
                return StubServer.ok("密码修改成功", null);
            }
        });
        server.open("user/CheckVersion", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                String latest = mStore.seed.latest_version;
                return StubServer.ok("", latest.equals(r.get("version")) ? "已是最新版本" : "发现新版本 " + latest);
            }
        });
        server.token("user/GetVipTypeList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                return StubServer.ok("", mStore.seed.vip_types);
            }
        });
        server.token("user/BuyVip", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                for (Map<String, Object> plan : mStore.seed.vip_types) {
                    if (((Number) plan.get("vip_type")).intValue() == r.getInt("type", -1)
                            && ((Number) plan.get("vip_price")).intValue() == r.getInt("price", -1)) {
                        // the order starts unpaid: nothing here takes payments
                        Store.VipOrder order = new Store.VipOrder();
                        order.userId = u.id;
                        order.type = r.getInt("type", -1);
                        order.price = r.getInt("price", -1);
                        order.time = Store.now("yyyy-MM-dd HH:mm");
                        mStore.vipOrders.add(0, order);
                        Map<String, Object> data = new LinkedHashMap<>();
                        data.put("payinfo", "out_trade_no=\"" + mStore.nextId() + "\"&subject=\"艺秀会员\"&total_fee=\""
                                + order.price + "\"");
                        return StubServer.ok("", data);
                    }
                }
                return StubServer.refused("会员类型或价格有误");
            }
        });
        server.token("user/LoadVipRecord", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Store.VipOrder order : mStore.vipOrders) {
                    if (order.userId == u.id && order.paid) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("vip_type", order.type);
                        row.put("vip_price", order.price);
                        row.put("vip_time", order.time);
                        rows.add(row);
                    }
                }
                return StubServer.ok("", rows);
            }
        });
    }
}
