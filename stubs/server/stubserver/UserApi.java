/*
 * The stub server's user/* endpoints (see StubServer).
 */
package stubserver;

import java.util.LinkedHashMap;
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
    }
}
