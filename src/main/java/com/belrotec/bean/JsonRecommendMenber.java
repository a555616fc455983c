/*
 * Parses a response into a status block and a RecommendMenberData that holds totalMember and
 * totalLastMember as text. "status" is parsed again from its JSON text, while "result" is taken
 * directly as an object. Both stay null when the input is empty or the key fails the guard.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRecommendMenber {

    public RecommendMenberStadus status;
    public RecommendMenberData result;

    /**
     * Any JSONException from malformed input propagates, so no partly built object reaches the
     * caller.
     */
    public JsonRecommendMenber(Object jsonstr) throws JSONException {
        JSONObject jsondata;
        if (!TextUtils.isEmpty(jsonstr.toString())) {
            jsondata = new JSONObject(jsonstr.toString());
        } else {
            jsondata = new JSONObject();
        }
        if (jsondata.has("status") && !TextUtils.isEmpty(jsondata.getString("status")) && !jsondata.getString("status").equals("null")) {
            this.status = new RecommendMenberStadus(new JSONObject(jsondata.getString("status")));
        }
        if (jsondata.has("result") && !TextUtils.isEmpty(jsondata.getString("result")) && !jsondata.getString("result").equals("null")) {
            // getJSONObject throws if "result" holds a value that is not an object, and the parse
            // ends.
            this.result = new RecommendMenberData(jsondata.getJSONObject("result"));
        }
    }

    // 状态
    public static class RecommendMenberStadus {
        public String message = "";
        public int success = 0;

        public RecommendMenberStadus(JSONObject jsondata) throws JSONException {
            if (jsondata.has("success") && !TextUtils.isEmpty(jsondata.getString("success")) && !jsondata.getString("success").equals("null")) {
                this.success = jsondata.getInt("success");
            }
            if (jsondata.has("message") && !TextUtils.isEmpty(jsondata.getString("message")) && !jsondata.getString("message").equals("null")) {
                this.message = jsondata.getString("message");
            }
        }
    }

    // 结果
    public static class RecommendMenberData {
        /**
         * Kept as strings, so a numeric 12 in the response reads back as "12". A missing key
         * leaves "".
         */
        public String totalMember = "";
        public String totalLastMember = "";

        public RecommendMenberData(JSONObject jsondata) throws JSONException {
            // The guard skips keys that are absent, empty or JSON null; getString turns a JSON
            // null into "null".
            if (jsondata.has("totalMember") && !TextUtils.isEmpty(jsondata.getString("totalMember")) && !jsondata.getString("totalMember").equals("null")) {
                this.totalMember = jsondata.getString("totalMember");
            }
            if (jsondata.has("totalLastMember") && !TextUtils.isEmpty(jsondata.getString("totalLastMember")) && !jsondata.getString("totalLastMember").equals("null")) {
                this.totalLastMember = jsondata.getString("totalLastMember");
            }
        }

    }

}
