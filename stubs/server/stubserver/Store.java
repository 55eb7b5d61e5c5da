/*
 * The stub server's in-memory store (see StubServer): users and sessions, SMS codes, stored
 * files, and the seed content that no screen of the app creates.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Store {

    static class User {
        int id;
        String mobile, password, nickname, yixiu, head = "", address = "", signature = "", hxid;
        int yixiuModify, vip, type;
    }

    /** A published talent: the pictures of all its pages, and the plans of its calendar. */
    static class Ability {
        int id, publisherId, type, views;
        String title, price, location;
        final List<String> pictures = new ArrayList<>();
        /** the caption of each page sent as {caption, url[]} */
        final List<String> captions = new ArrayList<>();
        /** date (yyyy-MM-dd) to {desc, tag} */
        final Map<String, Object[]> plans = new java.util.TreeMap<>();
    }

    static class Video {
        int id, ownerId;
        String title, time, url;
    }

    static class VipOrder {
        int userId, type, price;
        String time;
        /** set once the payment service tells the backend that the order is paid */
        boolean paid;
    }

    static class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** seed.json */
    static class Seed {
        List<Map<String, String>> ads;
        List<Map<String, Object>> vip_types;
        String latest_version;
        List<Map<String, String>> pdfs;
    }

    final String fileBase;
    final Seed seed;
    final List<User> users = new ArrayList<>();
    /** newest last */
    final List<Ability> abilities = new ArrayList<>();
    final List<Video> videos = new ArrayList<>();
    /** newest first */
    final List<VipOrder> vipOrders = new ArrayList<>();
    /** user id to friend id to the remark the user gave the friend */
    final Map<Integer, Map<Integer, String>> friends = new HashMap<>();
    private final Map<String, User> mTokens = new HashMap<>();
    /** The SMS gateway's stand-in: the last code sent to each mobile, per purpose. */
    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, StoredFile> mFiles = new HashMap<>();
    private final byte[] mUploadSecret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private final Random mRandom = new Random();
    private int mNextId = 1;

    Store(String fileBase) throws IOException {
        this.fileBase = fileBase;
        File dir = new File(System.getProperty("eshow.stub_seed", "stubs/server/seed"));
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(dir, "seed.json")), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        }
        File[] files = dir.listFiles();
        for (File f : files) {
            if (!f.getName().equals("seed.json")) {
                try (FileInputStream is = new FileInputStream(f)) {
                    putFile(f.getName(), StubServer.readAll(is));
                }
            }
        }
    }

    synchronized int nextId() {
        return mNextId++;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    // ---- users and sessions

    User userByMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    User user(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    User userByHxid(String hxid) {
        for (User u : users) {
            if (u.hxid.equals(hxid)) {
                return u;
            }
        }
        return null;
    }

    User userByToken(String token) {
        return mTokens.get(token);
    }

    String newSession(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, user);
        return token;
    }

    /** Sends a code through the SMS stand-in: printed, and kept under purpose + mobile. */
    String sendSms(String purpose, String mobile) {
        String code = String.format(Locale.CHINA, "%06d", mRandom.nextInt(1000000));
        smsCodes.put(purpose + mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    /** The last code sent to a mobile for a purpose ("register" or "reset"), or null. */
    public String lastSms(String purpose, String mobile) {
        return smsCodes.get(purpose + mobile);
    }

    Ability ability(int id) {
        for (Ability a : abilities) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    // ---- files: the Qiniu form upload and the CDN

    StoredFile file(String key) {
        return mFiles.get(key);
    }

    public String putFile(String key, byte[] bytes) {
        String name = key.toLowerCase(Locale.ROOT);
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream";
        mFiles.put(key, new StoredFile(type, bytes));
        return fileBase + key;
    }

    /** An upload token in Qiniu's form (access key, signature, policy) for one new key. */
    Map<String, Object> newUploadToken(String folder) {
        String key = folder + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        String policy = "{\"scope\":\"eshow:" + key + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("key", key);
        data.put("token", "stub:" + sign(encoded) + ":" + encoded);
        return data;
    }

    /** Qiniu's form upload: fields token, key, file; answers {key, hash}, or null if refused. */
    Map<String, Object> qiniuUpload(StubServer.Request request) {
        String[] parts = request.get("token").split(":");
        String key = request.get("key");
        if (parts.length != 3 || !sign(parts[2]).equals(parts[1]) || !request.files.containsKey("file")) {
            return null;
        }
        String policy = new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8);
        if (!policy.contains("\"scope\":\"eshow:" + key + "\"")) {
            return null;
        }
        byte[] bytes = request.files.get("file");
        putFile(key, bytes);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("key", key);
        reply.put("hash", hex(digest(bytes)));
        return reply;
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(mUploadSecret, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** A page (from 1) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }
}
