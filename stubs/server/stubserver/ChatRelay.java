/*
 * The stub server's stand-in for the chat server (see StubServer), used by the Easemob SDK
 * replacement in stubs/java: login checks the user's chat id and password, send queues a message
 * for its recipient, poll hands the recipient what is queued, upload stores a picture.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Relays chat through in-memory inboxes keyed by chat id. A sent message goes into its recipient's
 * inbox, and a poll returns a copy of that inbox and then empties it, so each message is handed
 * out once. Login compares the password with the stored user's password, and upload stores a file
 * under a random name.
 */
class ChatRelay {

    private final Store mStore;
    /** chat id to the messages waiting for it */
    private final Map<String, List<Map<String, Object>>> mInboxes = new HashMap<>();

    ChatRelay(Store store) {
        mStore = store;
    }

    private List<Map<String, Object>> inbox(String hxid) {
        List<Map<String, Object>> inbox = mInboxes.get(hxid);
        if (inbox == null) {
            inbox = new ArrayList<>();
            mInboxes.put(hxid, inbox);
        }
        return inbox;
    }

    void register(StubServer server) {
        server.open("/chat/login", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User none) {
                Store.User u = mStore.userByHxid(r.get("user"));
                return u != null && u.password.equals(r.get("password")) ? StubServer.ok("", null)
                        : StubServer.refused("聊天账号或密码错误");
            }
        });
        server.open("/chat/send", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User none) {
                if (mStore.userByHxid(r.get("from")) == null || mStore.userByHxid(r.get("to")) == null) {
                    return StubServer.refused("用户不存在");
                }
                Map<String, Object> message = new LinkedHashMap<>();
                for (String key : new String[]{"id", "from", "to", "type", "body"}) {
                    message.put(key, r.get(key));
                }
                message.put("time", Long.parseLong(r.get("time")));
                inbox(r.get("to")).add(message);
                return StubServer.ok("", null);
            }
        });
        server.open("/chat/poll", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User none) {
                List<Map<String, Object>> messages = new ArrayList<>(inbox(r.get("user")));
                inbox(r.get("user")).clear();
                return StubServer.ok("", messages);
            }
        });
        server.open("/chat/upload", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User none) {
                if (!r.files.containsKey("file")) {
                    return null;
                }
                Map<String, Object> reply = StubServer.ok("", null);
                reply.put("url", mStore.putFile("chat/" + UUID.randomUUID() + "-" + r.get("file.filename"),
                        r.files.get("file")));
                return reply;
            }
        });
    }
}
