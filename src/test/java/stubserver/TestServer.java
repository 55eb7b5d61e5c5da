package stubserver;

import java.io.IOException;

/**
 * One stub server per test JVM, on a free port of 127.0.0.1, with the app's settings pointed at
 * it. This package is kept out of Robolectric's sandbox, so tests and the runner share it.
 */
public class TestServer {

    private static StubServer mServer;

    public static synchronized StubServer get() {
        if (mServer == null) {
            try {
                mServer = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("eshow.url_head", mServer.baseUrl + StubServer.APP_PATH);
            System.setProperty("eshow.qiniu_head", mServer.baseUrl + StubServer.FILE_PATH);
            System.setProperty("eshow.qiniu_up_host", mServer.baseUrl.substring("http://".length()));
            System.setProperty("eshow.chat_url", mServer.baseUrl + "/chat/");
            System.setProperty("eshow.location_city", "北京市");
            System.setProperty("eshow.location_district", "朝阳区");
        }
        return mServer;
    }

    /** The home ads that the backend offers, the seed's; a test may take some away and put them back. */
    public static java.util.List<java.util.Map<String, String>> ads() {
        return get().store.seed.ads;
    }

    /** The page captions of the talents that the token's user published, oldest first. */
    public static java.util.List<String> captions(String token) {
        java.util.List<String> captions = new java.util.ArrayList<>();
        synchronized (get().store) {
            Store.User user = get().store.userByToken(token);
            for (Store.Ability ability : get().store.abilities) {
                if (ability.publisherId == user.id) {
                    captions.addAll(ability.captions);
                }
            }
        }
        return captions;
    }

    /** The payment service's notice to the backend: the newest VIP order of the token's user is paid. */
    public static void payNewestVipOrder(String token) {
        synchronized (get().store) {
            Store.User user = get().store.userByToken(token);
            for (Store.VipOrder order : get().store.vipOrders) {
                if (order.userId == user.id) {
                    order.paid = true;
                    return;
                }
            }
        }
    }
}
