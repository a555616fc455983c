/*
 * Parses a JSON reply listing home banners into objects with public fields. The outer constructor
 * reads the status object into HomeBannerStadus and the result object into HomeBannerResult.
 * HomeBannerResult creates one HomeBannerData per element of its data array, in array order. Every
 * key is copied only when it is present, non-empty and not the text null; otherwise the field
 * default stays. A JSONException anywhere aborts the whole parse.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHomeBanner {
    /**
     * Null when status is missing, empty or null in the reply.
     */
    public HomeBannerStadus status;

    public static class HomeBannerStadus {
        public int success = 0;
        public String message = "";

        public HomeBannerStadus(JSONObject obj) throws JSONException {
            // A JSON null renders as the text null and is skipped like a missing key, so success
            // stays 0.
            if ((obj.has("success")) && (!TextUtils.isEmpty(obj.getString("success"))) && (!obj.getString("success").equals("null"))) {
                this.success = obj.getInt("success");
            }
            if ((obj.has("message")) && (!TextUtils.isEmpty(obj.getString("message"))) && (!obj.getString("message").equals("null"))) {
                this.message = obj.getString("message");
            }
        }
    }

    public static class HomeBannerResult {
        /**
         * Stays empty when data is missing or null. An element that is not a JSON object makes the
         * parse throw.
         */
        public List<JsonHomeBanner.HomeBannerData> datalist = new ArrayList();
        public Long cursor = 0L;

        public HomeBannerResult(JSONObject object) throws Exception {
            if ((object.has("data")) && (!TextUtils.isEmpty(object.getString("data"))) && (!object.getString("data").equals("null"))) {
                // A data value that passes the guard but is not an array makes getJSONArray throw.
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    this.datalist.add(new JsonHomeBanner.HomeBannerData(array.getJSONObject(i)));
                }
            }
        }
    }

    /**
     * One banner entry. Each key is checked on its own, so key order in the JSON does not matter
     * and any subset of keys may be present.
     */
    public static class HomeBannerData {
        public int id = 0;
        public String img_url = "";
        /**
         * Defaults to 1 rather than 0, so a banner without a usable type key is treated as type 1.
         */
        public int type = 1;
        public String resource_url = "";
        public String memo = "";
        public int status = 0;
        public int is_delete = 0;
        /**
         * Kept as text even if the reply sends a number, since getString renders a number such as
         * 3 as "3".
         */
        public String image_index = "";
        public String activity_name = "";
        public String create_time = "";

        public HomeBannerData(JSONObject obj) throws JSONException {
            if ((obj.has("img_url")) && (!TextUtils.isEmpty(obj.getString("img_url"))) && (!obj.getString("img_url").equals("null"))) {
                this.img_url = obj.getString("img_url");
            }
            if ((obj.has("id")) && (!TextUtils.isEmpty(obj.getString("id"))) && (!obj.getString("id").equals("null"))) {
                this.id = obj.getInt("id");
            }
            if ((obj.has("type")) && (!TextUtils.isEmpty(obj.getString("type"))) && (!obj.getString("type").equals("null"))) {
                this.type = obj.getInt("type");
            }
            if ((obj.has("status")) && (!TextUtils.isEmpty(obj.getString("status"))) && (!obj.getString("status").equals("null"))) {
                this.status = obj.getInt("status");
            }
            if ((obj.has("is_delete")) && (!TextUtils.isEmpty(obj.getString("is_delete"))) && (!obj.getString("is_delete").equals("null"))) {
                this.is_delete = obj.getInt("is_delete");
            }
            if ((obj.has("resource_url")) && (!TextUtils.isEmpty(obj.getString("resource_url"))) && (!obj.getString("resource_url").equals("null"))) {
                this.resource_url = obj.getString("resource_url");
            }
            if ((obj.has("memo")) && (!TextUtils.isEmpty(obj.getString("memo"))) && (!obj.getString("memo").equals("null"))) {
                this.memo = obj.getString("memo");
            }
            if ((obj.has("image_index")) && (!TextUtils.isEmpty(obj.getString("image_index"))) && (!obj.getString("image_index").equals("null"))) {
                this.image_index = obj.getString("image_index");
            }
            if ((obj.has("activity_name")) && (!TextUtils.isEmpty(obj.getString("activity_name"))) && (!obj.getString("activity_name").equals("null"))) {
                this.activity_name = obj.getString("activity_name");
            }
            // Without braces this if governs only the next statement; adding a second statement
            // needs braces.
            if ((obj.has("create_time")) && (!TextUtils.isEmpty(obj.getString("create_time"))) && (!obj.getString("create_time").equals("null")))
                this.create_time = obj.getString("create_time");
        }
    }

    public HomeBannerResult data;

    /**
     * Parses obj.toString(). Empty text leaves status and data null, a null argument fails on
     * toString(), and text that is not a JSON object throws.
     */
    public JsonHomeBanner(Object obj) throws Exception {
        JSONObject object;
        if (!TextUtils.isEmpty(obj.toString())) {
            object = new JSONObject(obj.toString());
        } else {
            object = new JSONObject();
        }
        if ((object.has("status")) && (!TextUtils.isEmpty(object.getString("status"))) && (!object.getString("status").equals("null"))) {
            // Status is re-parsed from its string form, so a nested object and a string holding
            // object text both work.
            this.status = new HomeBannerStadus(new JSONObject(object.getString("status")));
        }
        // result must be a nested JSON object for getJSONObject; a string there throws.
        if ((object.has("result")) && (!TextUtils.isEmpty(object.getString("result"))) && (!object.getString("result").equals("null")))
            this.data = new HomeBannerResult(object.getJSONObject("result"));
    }
}
