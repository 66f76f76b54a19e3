package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;
import stubserver.Store.User;

/**
 * Account paths (login, register, password, phone, WeChat binding) and a stand-in of WeChat's
 * sign-in web API (/sns/...), which the app's wxapi activity asks with the code WeChat gave it.
 */
public class Account {

    private final Store store;
    /** phones a reset-password SMS was sent to and not yet reset */
    private final Set<String> resetPhones = new HashSet<>();
    /** a phone or WeChat account a user verified but that belongs to another user: user id -> it */
    private final Map<Long, String> pendingPhone = new HashMap<>();
    private final Map<Long, JsonObject> pendingWx = new HashMap<>();
    /** WeChat authorizations put in by tests: code -> the WeChat user; access token -> the same */
    private final Map<String, JsonObject> wxCodes = new HashMap<>();
    private final Map<String, JsonObject> wxTokens = new HashMap<>();

    Account(StubServer server) {
        store = server.store;
        route(server, "/login/login/sendLoginValidCode", this::sendLoginCode);
        route(server, "/login/login/phone", this::phoneLogin);
        route(server, "/login/login/password", this::passwordLogin);
        route(server, "/login/login/stringId/regsiter", this::register);
        route(server, "/login/login/weixin", this::wxLogin);
        route(server, "/user/userRegInfo/obtainLoginUserInfo", req -> req.user().toEntity());
        route(server, "/user/userRegInfo/update/pushtoken", req -> {
            req.user().pushToken = req.q("pushToken", null);
            return null;
        });
        route(server, "/user/user/phone_token/update", req -> {
            req.user().phoneToken = req.q("phoneToken", null);
            return null;
        });
        route(server, "/user/userRegInfo/reset/password", this::sendResetPassword);
        route(server, "/user/userRegInfo/check/oldpassword", req -> {
            if (!req.q("oldPassword").equals(req.user().password)) {
                throw new Refusal("原密码错误");
            }
            return null;
        });
        route(server, "/user/userRegInfo/update/password", this::updatePassword);
        route(server, "/user/userRegInfo/reset/phone", req -> {
            req.user();
            store.sendSms(phone(req.q("phone")));
            return null;
        });
        route(server, "/user/userRegInfo/update/phone", this::updatePhone);
        route(server, "/user/userRegInfo/update/exist/phone", this::takeOverPhone);
        route(server, "/user/userRegInfo/update/WXUnion", this::bindWx);
        route(server, "/user/userRegInfo/update/exist/WXUnion", this::takeOverWx);
        route(server, "/user/userRegInfo/del/WXUnion", this::unbindWx);
        // WeChat's web API (api.weixin.qq.com): answers in WeChat's own JSON, not the envelope
        route(server, "/sns/oauth2/access_token", this::wxAccessToken);
        route(server, "/sns/userinfo", req -> wxJson(req, wxTokens.get(req.q("access_token", ""))));
        // Admin path for tests: a WeChat user authorizes the app and WeChat hands it this code.
        // Body {"code","openid","unionid","nickname"}.
        route(server, "/admin/account/wx", req -> {
            JsonObject wx = req.json();
            wxCodes.put(wx.remove("code").getAsString(), wx);
            return null;
        });
    }

    /** Handlers of this class run one at a time on the store. */
    private void route(StubServer server, String path, StubServer.Handler handler) {
        server.route(path, req -> {
            synchronized (store) {
                return handler.handle(req);
            }
        });
    }

    private Object token(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("token", store.login(user));
        return o;
    }

    private static String phone(String phone) {
        if (!phone.matches("^1[3-9]\\d{9}$")) {
            throw new Refusal("请输入正确的手机号");
        }
        return phone;
    }

    private void checkSms(String phone, String code) {
        if (!store.checkSms(phone, code)) {
            throw new Refusal("验证码错误");
        }
    }

    private Object sendLoginCode(Req req) {
        store.sendSms(phone(req.q("phoneNumber")));
        return null;
    }

    /** Phone and SMS code: logs in, or registers the phone when no user has it. */
    private Object phoneLogin(Req req) {
        String phone = req.q("phoneNumber");
        checkSms(phone, req.q("validCode"));
        User user = store.userOfPhone(phone);
        return token(user != null ? user : store.newUser(phone, null));
    }

    /** Account id (or phone) and password. */
    private Object passwordLogin(Req req) {
        User user = store.userOfAccount(req.q("stringId"));
        if (user == null || user.password == null || !user.password.equals(req.q("password"))) {
            throw new Refusal("账号或密码错误");
        }
        return token(user);
    }

    /** A new account with only a password; its account id is made here. */
    private Object register(Req req) {
        String password = req.q("password");
        if (password.length() < 4) {
            throw new Refusal("至少输入4位密码");
        }
        return token(store.newUser(null, password));
    }

    private static JsonObject wxUser(Req req) {
        JsonObject body = req.json();
        JsonObject wx = body.has("wxUserInfo") && body.get("wxUserInfo").isJsonObject()
                ? body.getAsJsonObject("wxUserInfo") : null;
        if (wx == null || !wx.has("openid") || wx.get("openid").isJsonNull()) {
            throw new Refusal("微信授权失败");
        }
        return wx;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static void setWx(User user, JsonObject wx) {
        user.wxOpenId = str(wx, "openid");
        user.wxUnionId = str(wx, "unionid");
    }

    /**
     * WeChat login: the user bound to the WeChat account logs in. A WeChat account bound to no
     * one is refused with code 2 (the app then asks for a phone) unless the body brings a phone and
     * its SMS code: then it is bound to the user of that phone, or to a new user.
     */
    private Object wxLogin(Req req) {
        JsonObject body = req.json();
        JsonObject wx = wxUser(req);
        User user = store.userOfWx(str(wx, "openid"));
        if (user != null) {
            return token(user);
        }
        String phone = str(body, "phoneNumber");
        if (phone == null) {
            throw new Refusal(2, "请绑定手机号");
        }
        checkSms(phone, str(body, "validCode"));
        user = store.userOfPhone(phone);
        if (user == null) {
            user = store.newUser(phone, null);
            if (str(wx, "nickname") != null) {
                user.nickName = str(wx, "nickname");
            }
        } else if (user.wxOpenId != null && !user.wxOpenId.isEmpty()) {
            throw new Refusal("该手机号已绑定其他微信");
        }
        setWx(user, wx);
        return token(user);
    }

    private Object sendResetPassword(Req req) {
        String phone = phone(req.q("phoneNumber"));
        if (store.userOfPhone(phone) == null) {
            throw new Refusal("该手机号未注册");
        }
        store.sendSms(phone);
        resetPhones.add(phone);
        return null;
    }

    /**
     * A new password. Forgotten password (the app sends the phone as oldPassword): the phone must
     * have been sent a reset SMS. Logged in: oldPassword must be the current password, unless the
     * user has none yet.
     */
    private Object updatePassword(Req req) {
        String old = req.q("oldPassword");
        String password = req.q("password");
        if (password.length() < 4) {
            throw new Refusal("请输入4-12位密码");
        }
        User user;
        if (resetPhones.remove(old)) {
            user = store.userOfPhone(old);
        } else {
            user = req.user();
            if (user.password != null && !user.password.equals(old)) {
                throw new Refusal("原密码错误");
            }
        }
        user.password = password;
        return null;
    }

    /**
     * Binds or changes the phone after its SMS code. A phone of another user is not moved: that
     * user comes back (asBind: whether it keeps another way to log in) and the phone waits for
     * update/exist/phone.
     */
    private Object updatePhone(Req req) {
        User user = req.user();
        String phone = phone(req.q("phoneNumber"));
        checkSms(phone, req.q("validCode"));
        User owner = store.userOfPhone(phone);
        if (owner == null || owner == user) {
            user.phoneNumber = phone;
            return null;
        }
        pendingPhone.put(user.id, phone);
        JsonObject o = owner.toEntity();
        o.addProperty("asBind", owner.password != null || owner.wxOpenId != null && !owner.wxOpenId.isEmpty());
        return o;
    }

    private Object takeOverPhone(Req req) {
        User user = req.user();
        String phone = req.q("phoneNumber");
        if (!phone.equals(pendingPhone.get(user.id))) {
            throw new Refusal("验证码错误");
        }
        User owner = store.userOfPhone(phone);
        if (owner != null && owner.password == null && (owner.wxOpenId == null || owner.wxOpenId.isEmpty())) {
            throw new Refusal("该手机号不能解绑");
        }
        pendingPhone.remove(user.id);
        if (owner != null) {
            owner.phoneNumber = null;
        }
        user.phoneNumber = phone;
        return null;
    }

    /** Binds a WeChat account; one of another user comes back as in updatePhone. */
    private Object bindWx(Req req) {
        User user = req.user();
        JsonObject wx = wxUser(req);
        User owner = store.userOfWx(str(wx, "openid"));
        if (owner == null || owner == user) {
            setWx(user, wx);
            return null;
        }
        pendingWx.put(user.id, wx);
        JsonObject o = owner.toEntity();
        o.addProperty("asBind", owner.password != null || owner.phoneNumber != null);
        return o;
    }

    private Object takeOverWx(Req req) {
        User user = req.user();
        JsonObject wx = wxUser(req);
        JsonObject pending = pendingWx.get(user.id);
        if (pending == null || !str(wx, "openid").equals(str(pending, "openid"))) {
            throw new Refusal("请重新授权微信");
        }
        User owner = store.userOfWx(str(wx, "openid"));
        if (owner != null && owner.password == null && owner.phoneNumber == null) {
            throw new Refusal("该微信号不能解绑");
        }
        pendingWx.remove(user.id);
        if (owner != null) {
            owner.wxOpenId = null;
            owner.wxUnionId = null;
        }
        setWx(user, wx);
        return null;
    }

    private Object unbindWx(Req req) {
        User user = req.user();
        if (user.phoneNumber == null && user.password == null) {
            throw new Refusal("只有一种登录方式，不能解绑");
        }
        user.wxOpenId = null;
        user.wxUnionId = null;
        return null;
    }

    /** WeChat's code-for-token exchange: a code works once. */
    private Object wxAccessToken(Req req) {
        JsonObject wx = wxCodes.remove(req.q("code", ""));
        if (wx == null) {
            return wxJson(req, null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        wxTokens.put(token, wx);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", token);
        o.addProperty("openid", str(wx, "openid"));
        o.addProperty("scope", "snsapi_userinfo");
        o.addProperty("unionid", str(wx, "unionid"));
        return wxJson(req, o);
    }

    private static byte[] wxJson(Req req, JsonObject o) {
        if (o == null) {
            o = new JsonObject();
            o.addProperty("errcode", 40029);
            o.addProperty("errmsg", "invalid code");
        }
        req.contentType = "application/json; charset=utf-8";
        return StubServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }
}
