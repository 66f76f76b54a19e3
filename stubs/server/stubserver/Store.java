package stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stub server's data, in memory: users, their tokens and the SMS codes it sent.
 */
public class Store {

    /** A user as the server keeps it; toEntity() is what the app reads as UserEntity. */
    public static class User {
        public long id;
        /** the account id (康乐ID) shown to the user and used for password login */
        public String stringId;
        public String phoneNumber;
        public String password;
        public String nickName;
        public String headImg = "";
        public String avatarBox = "";
        public String gender = "";
        public String birthDay = "";
        public String motto = "";
        /** the WeChat account bound to the user (its openid and unionid) */
        public String wxOpenId;
        public String wxUnionId;
        /** push ids the app reports after login */
        public String pushToken;
        public String phoneToken;
        /**
         * Further UserEntity fields that other areas keep (score, todayPulse, pulseStatus,
         * userArea...): toEntity() lays them over the account's own.
         */
        public final JsonObject extra = new JsonObject();

        /** The user as the app's UserEntity reads it: every field it has. */
        public JsonObject toEntity() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("stringId", stringId);
            o.addProperty("name", nickName);
            o.addProperty("headImg", headImg);
            o.addProperty("avatarBox", avatarBox);
            o.addProperty("gender", gender);
            o.addProperty("birthDay", birthDay);
            o.addProperty("motto", motto);
            o.addProperty("phoneNumber", phoneNumber);
            o.addProperty("wxOpenId", wxOpenId);
            o.addProperty("wxUnionId", wxUnionId);
            o.addProperty("hasPassword", password != null);
            o.addProperty("asBind", false);
            o.addProperty("score", 0);
            o.addProperty("flgVip", false);
            o.addProperty("vipEndTime", 0);
            o.addProperty("todayPulse", 0);
            o.addProperty("pulseStatus", "");
            o.addProperty("systolicPressure", 0);
            o.addProperty("diastolicPressure", 0);
            o.addProperty("subscribeStatus", "");
            o.addProperty("collection", false);
            o.add("userArea", null);
            for (Entry<String, com.google.gson.JsonElement> e : extra.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            return o;
        }
    }

    private final AtomicLong ids = new AtomicLong(1000);
    public final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** A new user with its id and account id; phone and password may be null. */
    public synchronized User newUser(String phone, String password) {
        User u = new User();
        u.id = nextId();
        u.stringId = String.valueOf(10000000 + u.id);
        u.phoneNumber = phone;
        u.password = password;
        u.nickName = "康乐" + u.stringId.substring(4);
        users.put(u.id, u);
        return u;
    }

    /**
     * Sets up a user with phone and password straight in the store and returns its token (for
     * tests that need more users than the one logged in through the app).
     */
    public synchronized String register(String phone, String password, String nickName) {
        User u = userOfPhone(phone);
        if (u == null) {
            u = newUser(phone, password);
        }
        if (nickName != null) {
            u.nickName = nickName;
        }
        return login(u);
    }

    public synchronized User userOfPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phoneNumber)) {
                return u;
            }
        }
        return null;
    }

    /** The user of an account id, or of a phone number given in its place. */
    public synchronized User userOfAccount(String stringId) {
        for (User u : users.values()) {
            if (stringId.equals(u.stringId)) {
                return u;
            }
        }
        return userOfPhone(stringId);
    }

    public synchronized User userOfWx(String openId) {
        for (User u : users.values()) {
            if (openId != null && openId.equals(u.wxOpenId)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userOfToken(String token) {
        Long id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** A new token for the user (login). */
    public synchronized String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    public synchronized void logout(String token) {
        tokens.remove(token);
    }

    /** Makes a four-digit code for the phone, keeps it and prints it (the SMS gateway's stand-in). */
    public synchronized String sendSms(String phone) {
        String code = String.valueOf(1000 + new java.util.Random().nextInt(9000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** The code last sent to the phone and not yet used (what the user reads on the phone). */
    public synchronized String smsOf(String phone) {
        return smsCodes.get(phone);
    }

    /** True once for the code last sent to the phone. */
    public synchronized boolean checkSms(String phone, String code) {
        if (code != null && code.equals(smsCodes.get(phone))) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }
}
