package library.tools.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.app.AppContext;

/**
 * Three SharedPreferences stores: L (the signed-in user: token, userId, phone...), SP (the chosen
 * industry, exam and subject, per-user progress) and App (app-wide: media, function switches, and
 * the Gson maps and lists). The Context is the one AppContext keeps from Application start.
 * A missing string reads as "".
 */
public class SpManager {

    private static final String L = "L";
    private static final String SP = "SP";
    private static final String APP = "App";
    private static final Gson gson = new Gson();

    private static SharedPreferences store(String name) {
        return AppContext.appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getLString(String key) {
        return store(L).getString(key, "");
    }

    public static void setLString(String key, String value) {
        store(L).edit().putString(key, value).apply();
    }

    public static int getLInt(String key) {
        return store(L).getInt(key, 0);
    }

    public static void setLInt(String key, int value) {
        store(L).edit().putInt(key, value).apply();
    }

    public static String getSPString(String key) {
        return store(SP).getString(key, "");
    }

    public static void setSPString(String key, String value) {
        store(SP).edit().putString(key, value).apply();
    }

    public static int getSPInt(String key) {
        return store(SP).getInt(key, 0);
    }

    public static void setSPInt(String key, int value) {
        store(SP).edit().putInt(key, value).apply();
    }

    public static String getAppString(String key) {
        return store(APP).getString(key, "");
    }

    public static void setAppString(String key, String value) {
        store(APP).edit().putString(key, value).apply();
    }

    /**
     * Signed in: a token is stored.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getLString("token"));
    }

    /**
     * An exam has been chosen.
     */
    public static boolean isSelectExam() {
        return !TextUtils.isEmpty(getSPString("findExamId"));
    }

    /**
     * Forgets the signed-in user.
     */
    public static void clearLoginInfo() {
        store(L).edit().clear().apply();
    }

    /**
     * Forgets what the previous user chose and did (exam, subject, progress).
     */
    public static void clearSamePersonInfo() {
        store(SP).edit().clear().apply();
    }

    public static <T> void putHashMapData(String key, Map<String, T> map) {
        store(APP).edit().putString(key, gson.toJson(map)).apply();
    }

    public static <T> HashMap<String, T> getHashMapData(String key, Class<T> clazz) {
        HashMap<String, T> map = new HashMap<>();
        String json = store(APP).getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            map.put(e.getKey(), gson.fromJson(e.getValue(), clazz));
        }
        return map;
    }

    public static void putListData(String key, List<?> list) {
        store(APP).edit().putString(key, gson.toJson(list)).apply();
    }

    public static List getListData(String key, Type type) {
        String json = store(APP).getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList();
        }
        return gson.fromJson(json, type);
    }
}
