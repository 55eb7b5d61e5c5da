/*
 * The stub server's friend/* endpoints (see StubServer): friends with their remarks, and the chat
 * list, keyed by the chat ids of the users one chats with.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FriendApi {

    private final Store mStore;
    private final AbilityApi mAbilities;
    /** user id to the chat ids in the user's chat list, oldest first */
    private final Map<Integer, Set<String>> mChats = new HashMap<>();

    FriendApi(Store store, AbilityApi abilities) {
        mStore = store;
        mAbilities = abilities;
    }

    /** friend id to the remark that the user gave the friend ("" for none) */
    static Map<Integer, String> friendsOf(Store store, Store.User user) {
        Map<Integer, String> friends = store.friends.get(user.id);
        if (friends == null) {
            friends = new LinkedHashMap<>();
            store.friends.put(user.id, friends);
        }
        return friends;
    }

    /** The name to show the user for another one: the remark, or else the nickname. */
    private String nameFor(Store.User user, Store.User other) {
        String remark = friendsOf(mStore, user).get(other.id);
        return remark == null || remark.isEmpty() ? other.nickname : remark;
    }

    /** As friend/SearchUser has it: the shown name or the nickname holds the word, or it is the 艺秀号. */
    private boolean matches(Store.User user, Store.User other, String word) {
        return nameFor(user, other).contains(word) || other.nickname.contains(word) || other.yixiu.equals(word);
    }

    private Map<String, Object> row(Store.User user, Store.User other) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", other.id);
        row.put("user_head", other.head);
        row.put("user_name", nameFor(user, other));
        return row;
    }

    private Set<String> chatsOf(Store.User user) {
        Set<String> chats = mChats.get(user.id);
        if (chats == null) {
            chats = new LinkedHashSet<>();
            mChats.put(user.id, chats);
        }
        return chats;
    }

    private List<Map<String, Object>> friendRows(Store.User u, String word) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Integer id : friendsOf(mStore, u).keySet()) {
            Store.User friend = mStore.user(id);
            if (matches(u, friend, word)) {
                rows.add(row(u, friend));
            }
        }
        return rows;
    }

    private List<Map<String, Object>> chatRows(Store.User u, String word) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String hxid : chatsOf(u)) {
            Store.User other = mStore.userByHxid(hxid);
            if (matches(u, other, word)) {
                Map<String, Object> row = row(u, other);
                row.put("user_hxid", hxid);
                rows.add(0, row);
            }
        }
        return rows;
    }

    void register(StubServer server) {
        server.token("friend/LoadFriendList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                return StubServer.ok("", friendRows(u, ""));
            }
        });
        server.token("friend/SearchFriend", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                return StubServer.ok("", friendRows(u, r.get("word")));
            }
        });
        server.token("friend/SearchUser", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Store.User other : mStore.users) {
                    if (other.nickname.contains(r.get("word")) || other.yixiu.equals(r.get("word"))) {
                        rows.add(row(u, other));
                    }
                }
                return rows.isEmpty() ? StubServer.refused("没有找到该用户") : StubServer.ok("", rows);
            }
        });
        server.token("friend/AddFriend", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                Store.User other = mStore.user(r.getInt("userId", -1));
                if (other == null || other == u) {
                    return StubServer.refused("不能添加该用户");
                }
                if (friendsOf(mStore, u).containsKey(other.id)) {
                    return StubServer.refused("已经是好友了");
                }
                friendsOf(mStore, u).put(other.id, r.get("remark"));
                if (!friendsOf(mStore, other).containsKey(u.id)) {
                    friendsOf(mStore, other).put(u.id, "");
                }
                return StubServer.ok("添加成功", null);
            }
        });
        server.token("friend/EditFriendRemark", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                int id = r.getInt("userId", -1);
                if (!friendsOf(mStore, u).containsKey(id)) {
                    return StubServer.refused("对方不是你的好友");
                }
                friendsOf(mStore, u).put(id, r.get("remark"));
                return StubServer.ok("修改成功", null);
            }
        });
        server.token("friend/RemoveFriend", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                Store.User other = mStore.user(r.getInt("userId", -1));
                if (other == null || friendsOf(mStore, u).remove(other.id) == null) {
                    return StubServer.refused("对方不是你的好友");
                }
                friendsOf(mStore, other).remove(u.id);
                return StubServer.ok("删除成功", null);
            }
        });
        server.token("friend/LoadFriendAbilityList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                return StubServer.ok("", AbilityApi.rows(mAbilities.of(r.getInt("userId", -1))));
            }
        });
        server.token("friend/AddChat", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                String hxid = r.get("hxid");
                if (mStore.userByHxid(hxid) == null || hxid.equals(u.hxid)) {
                    return StubServer.refused("用户不存在");
                }
                // moves it to the newest end
                chatsOf(u).remove(hxid);
                chatsOf(u).add(hxid);
                return StubServer.ok("已加入聊天列表", null);
            }
        });
        server.token("friend/LoadChatList", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                return StubServer.ok("", chatRows(u, ""));
            }
        });
        server.token("friend/SearchChat", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                return StubServer.ok("", chatRows(u, r.get("word")));
            }
        });
        server.token("friend/RemoveChat", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request r, Store.User u) {
                return chatsOf(u).remove(r.get("hxid")) ? StubServer.ok("已删除", null)
                        : StubServer.refused("聊天不存在");
            }
        });
    }
}
