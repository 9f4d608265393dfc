/*
 * Base for parsing one "service_<id>" block of a strategy response into group id, plan id and a
 * list of typed entries. The static parse methods create a subclass through its no-argument
 * constructor and call parseJson, which reads the shared fields and hands each object in "configs"
 * to the subclass's parseConfig.
 */
package app.ads;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServiceConfig<TConfig extends ServiceConfig.BaseConfig> {
    private ArrayList<TConfig> configs;
    private int groupId;
    private int planId;
    private int type;

    /**
     * Base for one entry in "configs"; subclasses extend parseBase and call super so that
     * config_id is still read.
     */
    public static abstract class BaseConfig {
        int configId;

        protected void parseBase(@NonNull JSONObject jsonObj) {
             configId = jsonObj.optInt("config_id", 0);
        }

        public int getConfigId() {
            return this.configId;
        }
    }

    /**
     * Returns null when the string is not valid JSON; otherwise the result of parseObject.
     */
    public static <T extends ServiceConfig> T parse(int id, @NonNull String json, Class<T> tClass) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return parseObject(id, jsonObj, tClass);
    }

    /**
     * tClass needs an accessible no-argument constructor; otherwise newInstance fails and null is
     * returned. parseJson's false result is not checked, so a partly parsed object can still be
     * returned.
     */
    public static <T extends ServiceConfig> T parseObject(int id, @NonNull JSONObject json, Class<T> tClass) {
        try {
            T t = tClass.newInstance();
            t.parseJson(id, json);
            return t;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The id becomes the type. A missing or empty "configs" array still returns true but leaves
     * configs null.
     */
    public boolean parseJson(int id, @NonNull JSONObject jsonObj) {
        if (jsonObj == null) {
            return false;
        }
        this.type = id;
        try {
            this.groupId = jsonObj.optInt("group_id", 0);
            this.planId = jsonObj.optInt("plan_id", 0);
            JSONArray array = jsonObj.optJSONArray("configs");
            if (array == null) {
                return true;
            }
            int len = array.length();
            if (len <= 0) {
                return true;
            }
            ArrayList<TConfig> configs = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                // A non-object element throws JSONException, making the whole parse return false
                // with configs unassigned, though group and plan ids are already set.
                JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    configs.add(parseConfig(item));
                }
            }
            this.configs = configs;
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getType() {
        return this.type;
    }

    protected abstract TConfig parseConfig(@NonNull JSONObject jsonObj);

    public int getGroupId() {
        return this.groupId;
    }

    public int getPlanId() {
        return this.planId;
    }

    public ArrayList<TConfig> getConfigs() {
        return this.configs;
    }

    /**
     * Null both when configs was never set and when it is empty, which lets callers use it as a
     * single "has usable entries" check.
     */
    public TConfig getFirstConfig() {
        if (this.configs == null || this.configs.size() <= 0) {
            return null;
        }
        return this.configs.get(0);
    }

    @Override
    public String toString() {
        return "id:" + this.type + ",groupID:" + this.groupId + ",planId：" + this.planId;
    }
}
