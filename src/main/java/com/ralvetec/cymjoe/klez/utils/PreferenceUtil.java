/*
 * Keeps settings and json-encoded objects in one private SharedPreferences file opened by init;
 * every preference read and write goes through sp(), which throws until init has run. Number and
 * boolean getters read the raw stored value through getAll and convert it. Object getters parse
 * json with the shared Gson and treat an absent or malformed entry as null, or as an empty list
 * for lists. The user is cached in memory after its first read, replaced by putUserEntity, cleared
 * by removeUserEntity and reset by init. Writes use apply, which updates memory at once and disk
 * in the background.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.ralvetec.cymjoe.klez.bean.DynamicBean;
import com.ralvetec.cymjoe.klez.bean.ReleaseTopicBean;
import com.ralvetec.cymjoe.klez.bean.WalkLogBean;
import com.ralvetec.cymjoe.klez.retrofit.api.SearchApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 的静态封装。Application 启动时先调用 init(Context)。
 * 对象类型（用户、草稿、走路记录、开屏广告）以 Gson 的 json 存成字符串。
 * 读取时类型宽松：存的是 int 而按 long 读（或反过来）也能读到，存的类型对不上数字时返回默认值。
 */
public class PreferenceUtil {

    private static final String NAME = "klez_preference";

    private static final String KEY_USER = "USER_ENTITY";
    private static final String KEY_DYNAMIC_VIDEO = "DYNAMIC_DRAFT_VIDEO";
    private static final String KEY_DYNAMIC_PIC = "DYNAMIC_DRAFT_PIC";
    private static final String KEY_WALK_LOG = "WALK_LOG_LIST";
    private static final String KEY_RELEASE_TOPIC = "RELEASE_TOPIC_DRAFT";
    private static final String KEY_SPLASH_BANNER = "SPLASH_BANNER";
    /**
     * Joined with a guide name, so the name home is stored under the key SHOW_BY_YD_home.
     */
    private static final String KEY_YD_PREFIX = "SHOW_BY_YD_";

    /**
     * Set by init; getContext hands it to other classes in this package.
     */
    private static Context appContext;
    private static SharedPreferences sp;

    /**
     * 当前用户的内存副本，改它的字段在本次运行内有效；putUserEntity 才会写入存储
     */
    private static UserEntity userEntity;
    /**
     * Separates not read yet from read and absent, so a missing user is read from storage only
     * once per init.
     */
    private static boolean userLoaded;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sp = appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Cleared so the next getUserEntity reads from the newly opened file.
        userEntity = null;
        userLoaded = false;
    }

    static Context getContext() {
        return appContext;
    }

    private static SharedPreferences sp() {
        if (sp == null) {
            throw new IllegalStateException("PreferenceUtil.init(Context) has not been called");
        }
        return sp;
    }

    // ---------------- 基本类型 ----------------

    /**
     * 按值的类型保存：String、Boolean、Integer、Long、Float；Double 存成 float；null 删除该键；
     * 其他对象存成 json
     */
    public static void put(String key, Object value) {
        // Example: Double 0.1 is stored as the float 0.1f and comes back through getFloat; a list
        // is stored as its json text.
        SharedPreferences.Editor editor = sp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            editor.putFloat(key, ((Double) value).floatValue());
        } else {
            editor.putString(key, GsonUtils.toJsonString(value));
        }
        editor.apply();
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public static String getString(String key, String defValue) {
        // getAll returns the raw value whatever its type; for example, an int 5 stored earlier is
        // returned as the text 5.
        Object value = sp().getAll().get(key);
        if (value == null) {
            return defValue;
        }
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object value = sp().getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            // Boolean.parseBoolean gives true only for true ignoring case, so the text yes yields
            // false rather than defValue; numbers and other types yield defValue.
            return Boolean.parseBoolean((String) value);
        }
        return defValue;
    }

    public static int getInt(String key, int defValue) {
        Number number = number(key);
        // Narrowing follows Java casts: a stored float 2.7 gives 2, and a stored long 3000000000
        // gives -1294967296.
        return number == null ? defValue : number.intValue();
    }

    public static long getLong(String key, long defValue) {
        Number number = number(key);
        return number == null ? defValue : number.longValue();
    }

    public static float getFloat(String key, float defValue) {
        Number number = number(key);
        return number == null ? defValue : number.floatValue();
    }

    /**
     * 数字值，或能解析成数字的字符串；否则 null
     */
    private static Number number(String key) {
        Object value = sp().getAll().get(key);
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                // Example: the text " 42 " parses to 42.0, so getInt returns 42 and getFloat 42.0;
                // the text abc falls back to the default.
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    // ---------------- 用户 ----------------

    public static void putUserEntity(UserEntity entity) {
        if (entity == null) {
            // Null goes through removeUserEntity, so the cache and storage both end up empty.
            removeUserEntity();
            return;
        }
        // The cache holds the caller's instance, so getUserEntity returns that same object.
        userEntity = entity;
        userLoaded = true;
        sp().edit().putString(KEY_USER, GsonUtils.toJsonString(entity)).apply();
    }

    /**
     * 已保存的用户；没有保存过（刚拿到 token 还没取用户信息，或已退出）时为一个空的 UserEntity（id 为 0），不写入存储
     */
    public static UserEntity getUserEntity() {
        if (!userLoaded) {
            // Read only once; malformed json is logged and treated as no user by readJson.
            String json = sp().getString(KEY_USER, null);
            userEntity = readJson(json, UserEntity.class);
            userLoaded = true;
        }
        if (userEntity == null) {
            // The empty entity is kept in the cache but not stored, so field changes on it last
            // only until the process ends or init runs, unless putUserEntity is called.
            userEntity = new UserEntity();
        }
        return userEntity;
    }

    public static void removeUserEntity() {
        userEntity = null;
        // Marked loaded, so the next getUserEntity creates an empty entity instead of reading
        // storage.
        userLoaded = true;
        sp().edit().remove(KEY_USER).apply();
    }

    // ---------------- 引导层 ----------------

    /**
     * name 对应的引导层是否已经看过
     */
    public static boolean isShowByYD(String name) {
        // False until setShowByYD is called with the same name.
        return sp().getBoolean(KEY_YD_PREFIX + name, false);
    }

    public static void setShowByYD(String name) {
        sp().edit().putBoolean(KEY_YD_PREFIX + name, true).apply();
    }

    // ---------------- 动态草稿（视频、图片各一份） ----------------

    public static void putDynamic(DynamicBean bean) {
        if (bean == null) {
            return;
        }
        // isVideo picks the slot, so saving a video draft replaces only the previous video draft
        // and leaves the picture draft.
        sp().edit().putString(dynamicKey(bean.isVideo()), GsonUtils.toJsonString(bean)).apply();
    }

    /**
     * 视频或图片的草稿，没有时为 null
     */
    public static DynamicBean getDynamicBean(boolean isVideo) {
        return readJson(sp().getString(dynamicKey(isVideo), null), DynamicBean.class);
    }

    public static void removeDynamic(boolean isVideo) {
        sp().edit().remove(dynamicKey(isVideo)).apply();
    }

    private static String dynamicKey(boolean isVideo) {
        return isVideo ? KEY_DYNAMIC_VIDEO : KEY_DYNAMIC_PIC;
    }

    // ---------------- 未上传成功的走路记录 ----------------

    /**
     * 追加一条记录到缓存末尾
     */
    public static void putWalkLog(String pic, double calorie, int metres, int step, int timeOfSecond, long id) {
        WalkLogBean bean = new WalkLogBean();
        bean.setPic(pic);
        bean.setCalorie(calorie);
        bean.setMetres(metres);
        bean.setStep(step);
        bean.setTimeOfSecond(timeOfSecond);
        bean.setId(id);
        // Read, append, write: the whole list is decoded, extended and re-encoded each time, and
        // it stays until removeWalkLog.
        List<WalkLogBean> list = getWalkLogList();
        list.add(bean);
        sp().edit().putString(KEY_WALK_LOG, GsonUtils.toJsonString(list)).apply();
    }

    /**
     * 缓存的全部记录（新列表，可以随意修改），没有时为空列表
     */
    public static List<WalkLogBean> getWalkLogList() {
        return readList(KEY_WALK_LOG, new TypeToken<ArrayList<WalkLogBean>>() {
        }.getType());
    }

    public static void removeWalkLog() {
        sp().edit().remove(KEY_WALK_LOG).apply();
    }

    // ---------------- 话题草稿 ----------------

    public static void putReleaseTopic(List<ReleaseTopicBean> datas) {
        // A null list is stored as the json text null, which getReleaseTopic reads back as an
        // empty list.
        sp().edit().putString(KEY_RELEASE_TOPIC, GsonUtils.toJsonString(datas)).apply();
    }

    /**
     * 保存的话题草稿，没有时为空列表
     */
    public static List<ReleaseTopicBean> getReleaseTopic() {
        return readList(KEY_RELEASE_TOPIC, new TypeToken<ArrayList<ReleaseTopicBean>>() {
        }.getType());
    }

    public static void removeReleaseTopic() {
        sp().edit().remove(KEY_RELEASE_TOPIC).apply();
    }

    // ---------------- 开屏广告 ----------------

    public static void putSplashBanner(List<BannerEntity> banners) {
        // Replaces the whole cached list; getSplashBanner returns it without null elements.
        sp().edit().putString(KEY_SPLASH_BANNER, GsonUtils.toJsonString(banners)).apply();
    }

    /**
     * 缓存的开屏广告，从不返回 null，没有时为空列表
     */
    public static List<BannerEntity> getSplashBanner() {
        return readList(KEY_SPLASH_BANNER, new TypeToken<ArrayList<BannerEntity>>() {
        }.getType());
    }

    // ---------------- 搜索历史 ----------------

    /**
     * 清除搜索历史。历史由服务器按用户记下（SearchActivity 从 /user/search/history 读），所以请服务器清掉
     */
    public static void deleteHistory() {
        // Runs on the io scheduler; the response is ignored and a failure is only logged, so the
        // caller gets no result.
        SearchApi.getInstance().getService().deleteHistory()
                .subscribeOn(Schedulers.io())
                .subscribe(r -> {
                }, e -> LogUtil.e("PreferenceUtil", "deleteHistory: " + e));
    }

    // ---------------- json ----------------

    private static <T> T readJson(String json, Class<T> cls) {
        // Null or empty text returns null without calling Gson.
        if (ToolsUtil.isEmpty(json)) {
            return null;
        }
        try {
            // Gson returns null for the json text null; parse errors are RuntimeExceptions and are
            // caught below.
            return GsonUtils.getGson().fromJson(json, cls);
        } catch (RuntimeException e) {
            // 存的内容损坏时按没有处理
            LogUtil.e("PreferenceUtil", "bad json for " + cls.getSimpleName() + ": " + e);
            return null;
        }
    }

    /**
     * Takes a Type because the element type of a generic list is erased; callers capture it with
     * an anonymous TypeToken subclass.
     */
    private static <T> List<T> readList(String key, Type type) {
        String json = sp().getString(key, null);
        List<T> list = null;
        if (!ToolsUtil.isEmpty(json)) {
            try {
                // Unchecked: the elements are whatever Gson built for the given type.
                list = GsonUtils.getGson().fromJson(json, type);
            } catch (RuntimeException e) {
                LogUtil.e("PreferenceUtil", "bad json for " + key + ": " + e);
            }
        }
        if (list == null) {
            // Absent, empty or malformed json all end here as an empty list.
            list = new ArrayList<>();
        }
        // 存入 null 元素的列表读回来去掉 null
        List<T> result = new ArrayList<>();
        for (T t : list) {
            if (t != null) {
                result.add(t);
            }
        }
        return result;
    }
}
