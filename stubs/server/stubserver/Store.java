package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stub server's data, in memory: users, their tokens and the SMS codes it sent.
 */
public class Store {

    /** A user as the server keeps it; toEntity() is what the app reads as UserEntity. */
    public static class User {
        public long id;
        public String stringId;
        public String phoneNumber;
        public String password;
        public String nickName;
    }

    private final AtomicLong ids = new AtomicLong(1000);
    public final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();

    public long nextId() {
        return ids.incrementAndGet();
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

    /** Makes a six-digit code for the phone, keeps it and prints it (the SMS gateway's stand-in). */
    public synchronized String sendSms(String phone) {
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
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
