/*
 * Parses a notice-list response into a status block and a result that holds a list of notice rows.
 * The constructor reads the JSON and builds NoticeListStadus from "status" and NoticeListResult
 * from "result". NoticeListResult then builds one NoticeListData for each element of its "data"
 * array. Every key passes the same guard: it must be present, non-empty as text, and not the text
 * "null"; a key that fails keeps the field's default. Any JSONException from malformed text or a
 * wrong value type propagates out, so no object is returned.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonNoticeList {

    public NoticeListStadus status;
    public NoticeListResult result;

    /**
     * Empty text becomes an empty JSONObject, so status and result both stay null and callers must
     * check them for null.
     */
    public JsonNoticeList(Object jsonstr) throws JSONException {
        JSONObject jsondata;
        if (!TextUtils.isEmpty(jsonstr.toString())) {
            jsondata = new JSONObject(jsonstr.toString());
        } else {
            jsondata = new JSONObject();
        }
        if (jsondata.has("status") && !TextUtils.isEmpty(jsondata.getString("status")) && !jsondata.getString("status").equals("null")) {
            // getString gives the nested object's JSON text, which is parsed again here. An empty
            // object "{}" still passes the guard and gives success 0 and message "".
            this.status = new NoticeListStadus(new JSONObject(jsondata.getString("status")));
        }
        if (jsondata.has("result") && !TextUtils.isEmpty(jsondata.getString("result")) && !jsondata.getString("result").equals("null")) {
            this.result = new NoticeListResult(jsondata.getJSONObject("result"));
        }
    }

    // 状态
    public static class NoticeListStadus {
        public String message = "";
        public int success = 0;

        public NoticeListStadus(JSONObject jsondata) throws JSONException {
            if (jsondata.has("success") && !TextUtils.isEmpty(jsondata.getString("success")) && !jsondata.getString("success").equals("null")) {
                // getInt also accepts a numeric string such as "1". Any other text throws
                // JSONException and ends the whole parse.
                this.success = jsondata.getInt("success");
            }
            if (jsondata.has("message") && !TextUtils.isEmpty(jsondata.getString("message")) && !jsondata.getString("message").equals("null")) {
                this.message = jsondata.getString("message");
            }
        }
    }

    // 结果
    public static class NoticeListResult {
        public List<NoticeListData> resultlist = new ArrayList<NoticeListData>();

        public NoticeListResult(JSONObject jsondata) throws JSONException {
            // For an array, getString gives its JSON text, so an empty array "[]" passes the guard
            // and the loop adds nothing. Each element must be an object, or getJSONObject throws.
            if (jsondata.has("data") && !TextUtils.isEmpty(jsondata.getString("data")) && !jsondata.getString("data").equals("null")) {
                JSONArray rows = jsondata.getJSONArray("data");
                for (int i = 0; i < rows.length(); i++) {
                    resultlist.add(new NoticeListData(rows.getJSONObject(i)));
                }
            }
        }

    }

    // 数据
    public static class NoticeListData {
        public String id = "";
        public String topic = "";
        public String subject = "";
        public String publication_date = "";

        public NoticeListData(JSONObject jsondata) throws JSONException {
            if (jsondata.has("id") && !TextUtils.isEmpty(jsondata.getString("id")) && !jsondata.getString("id").equals("null")) {
                this.id = jsondata.getString("id");
            }
            if (jsondata.has("topic") && !TextUtils.isEmpty(jsondata.getString("topic")) && !jsondata.getString("topic").equals("null")) {
                this.topic = jsondata.getString("topic");
            }
            if (jsondata.has("subject") && !TextUtils.isEmpty(jsondata.getString("subject")) && !jsondata.getString("subject").equals("null")) {
                this.subject = jsondata.getString("subject");
            }
            if (jsondata.has("publication_date") && !TextUtils.isEmpty(jsondata.getString("publication_date")) && !jsondata.getString("publication_date").equals("null")) {
                this.publication_date = jsondata.getString("publication_date");
            }
        }
    }


}
