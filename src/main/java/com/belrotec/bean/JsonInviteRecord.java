/*
 * Converts a JSON invite-record reply into objects. status goes to InviteRecordStadus and result
 * goes to InviteRecord, which builds one InviteRecordData per element of its data array, in array
 * order. Each key is taken only when it is present, non-empty and not the text null, leaving
 * defaults otherwise. A JSONException at any level propagates out of the outer constructor.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonInviteRecord {
    public InviteRecordStadus status;
    /**
     * Null when result is missing, empty or null; when it is present, resultlist may still be
     * empty.
     */
    public JsonInviteRecord.InviteRecord result;

    public JsonInviteRecord(Object obj) throws JSONException {
        JSONObject object;
        if (!TextUtils.isEmpty(obj.toString())) {
            object = new JSONObject(obj.toString());
        } else {
            object = new JSONObject();
        }
        if ((object.has("status")) && (!TextUtils.isEmpty(object.getString("status"))) && (!object.getString("status").equals("null"))) {
            // Status is re-parsed from its string form, accepting either a nested object or a
            // string holding object JSON.
            this.status = new InviteRecordStadus(new JSONObject(object.getString("status")));
        }
        if ((object.has("result")) && (!TextUtils.isEmpty(object.getString("result"))) && (!object.getString("result").equals("null"))) {
            // getJSONObject needs a real nested object here; any other type throws.
            this.result = new InviteRecord(object.getJSONObject("result"));
        }
    }

    public static class InviteRecordStadus {
        public int success = 0;
        public String message = "";

        public InviteRecordStadus(JSONObject obj) throws JSONException {
            if ((obj.has("success")) && (!TextUtils.isEmpty(obj.getString("success"))) && (!obj.getString("success").equals("null"))) {
                this.success = obj.getInt("success");
            }
            if ((obj.has("message")) && (!TextUtils.isEmpty(obj.getString("message"))) && (!obj.getString("message").equals("null"))) {
                this.message = obj.getString("message");
            }
        }
    }

    public static class InviteRecord {
        /**
         * Empty when data is absent, null or an empty array.
         */
        public List<JsonInviteRecord.InviteRecordData> resultlist = new ArrayList();

        public InviteRecord(JSONObject object) throws JSONException {
            if ((object.has("data")) && (!TextUtils.isEmpty(object.getString("data"))) && (!object.getString("data").equals("null"))) {
                // A data value that is not an array, or an element that is not an object, throws,
                // and no record list is returned.
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    this.resultlist.add(new JsonInviteRecord.InviteRecordData(array.getJSONObject(i)));
                }
            }
        }
    }

    public static class InviteRecordData {
        public String phone = "";
        public String address = "";
        public String created_at = "";
        /**
         * is_rl and blocked default to 0 and are read with getInt, so a numeric string like "1"
         * works while other text throws.
         */
        public int is_rl = 0;
        public int blocked = 0;

        public InviteRecordData(JSONObject obj) throws JSONException {
            if ((obj.has("phone")) && (!TextUtils.isEmpty(obj.getString("phone"))) && (!obj.getString("phone").equals("null"))) {
                this.phone = obj.getString("phone");
            }
            if ((obj.has("address")) && (!TextUtils.isEmpty(obj.getString("address"))) && (!obj.getString("address").equals("null"))) {
                this.address = obj.getString("address");
            }
            if ((obj.has("created_at")) && (!TextUtils.isEmpty(obj.getString("created_at"))) && (!obj.getString("created_at").equals("null"))) {
                this.created_at = obj.getString("created_at");
            }
            if ((obj.has("is_rl")) && (!TextUtils.isEmpty(obj.getString("is_rl"))) && (!obj.getString("is_rl").equals("null"))) {
                this.is_rl = obj.getInt("is_rl");
            }

            // This if has no braces and covers only the next assignment.
            if ((obj.has("blocked")) && (!TextUtils.isEmpty(obj.getString("blocked"))) && (!obj.getString("blocked").equals("null")))
                this.blocked = obj.getInt("blocked");
        }
    }
}
