/*
 * Parses a JSON reply, sending its status into ImageCodeStadus and its result object into
 * ImageCodeData. Each key is copied only when it is present, non-empty and not the text null.
 * Empty input text gives an empty object and leaves both fields null.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonImageCode {
    public ImageCodeStadus status;
    /**
     * Null when result is absent, empty or null; callers must check it before reading method,
     * parameter or id.
     */
    public ImageCodeData data;

    public JsonImageCode(Object obj) throws JSONException {
        JSONObject object;
        if (!TextUtils.isEmpty(obj.toString())) {
            object = new JSONObject(obj.toString());
        } else {
            object = new JSONObject();
        }
        // Status text is re-parsed, so a nested object or a string holding object JSON both work.
        if ((object.has("status")) && (!TextUtils.isEmpty(object.getString("status"))) && (!object.getString("status").equals("null"))) {
            this.status = new ImageCodeStadus(new JSONObject(object.getString("status")));
        }
        if ((object.has("result")) && (!TextUtils.isEmpty(object.getString("result"))) && (!object.getString("result").equals("null")))
            this.data = new ImageCodeData(object.getJSONObject("result"));
    }

    public static class ImageCodeStadus {
        public int success = 0;
        public String message = "";

        public ImageCodeStadus(JSONObject obj) throws JSONException {
            if ((obj.has("success")) && (!TextUtils.isEmpty(obj.getString("success"))) && (!obj.getString("success").equals("null"))) {
                this.success = obj.getInt("success");
            }
            if ((obj.has("message")) && (!TextUtils.isEmpty(obj.getString("message"))) && (!obj.getString("message").equals("null")))
                this.message = obj.getString("message");
        }
    }

    /**
     * Fields keep their defaults when keys are missing: empty strings, and 0 for id.
     */
    public static class ImageCodeData {
        public String method = "";
        public String parameter = "";
        public int id;

        public ImageCodeData(JSONObject obj) throws JSONException {
            if ((obj.has("method")) && (!TextUtils.isEmpty(obj.getString("method"))) && (!obj.getString("method").equals("null"))) {
                this.method = obj.getString("method");
            }
            if ((obj.has("parameter")) && (!TextUtils.isEmpty(obj.getString("parameter"))) && (!obj.getString("parameter").equals("null"))) {
                this.parameter = obj.getString("parameter");
            }
            // getInt accepts a numeric string; non-numeric text throws JSONException out of every
            // enclosing constructor.
            if ((obj.has("id")) && (!TextUtils.isEmpty(obj.getString("id"))) && (!obj.getString("id").equals("null")))
                this.id = obj.getInt("id");
        }
    }
}
