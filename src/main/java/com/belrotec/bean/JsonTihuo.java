/*
 * Parses a response into a status block and a CoinTypeResult that holds a list of address entries
 * plus three text values. The constructor reads "status" by parsing its text again, and reads
 * "result" as an object. CoinTypeResult walks its "address" array, making one CoinTypeData per
 * element, then reads "last", "goodName" and "value". Keys that are missing, empty or JSON null
 * keep their defaults. Any JSONException ends the parse with no object returned.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTihuo {

    public BalanceStadus status;
    public CoinTypeResult result;

    /**
     * Empty input becomes an empty JSONObject, which leaves status and result null.
     */
    public JsonTihuo(Object jsonstr) throws Exception {
        JSONObject jsondata;
        if (!TextUtils.isEmpty(jsonstr.toString())) {
            jsondata = new JSONObject(jsonstr.toString());
        } else {
            jsondata = new JSONObject();
        }
        if (jsondata.has("status") && !TextUtils.isEmpty(jsondata.getString("status")) && !jsondata.getString("status").equals("null")) {
            this.status = new BalanceStadus(new JSONObject(jsondata.getString("status")));
        }
        if (jsondata.has("result") && !TextUtils.isEmpty(jsondata.getString("result")) && !jsondata.getString("result").equals("null")) {
            this.result = new CoinTypeResult(jsondata.getJSONObject("result"));
        }
    }

    // 状态
    public static class BalanceStadus {
        public String message = "";
        public int success = 0;

        public BalanceStadus(JSONObject jsondata) throws JSONException {
            if (jsondata.has("success") && !TextUtils.isEmpty(jsondata.getString("success")) && !jsondata.getString("success").equals("null")) {
                this.success = jsondata.getInt("success");
            }
            if (jsondata.has("message") && !TextUtils.isEmpty(jsondata.getString("message")) && !jsondata.getString("message").equals("null")) {
                this.message = jsondata.getString("message");
            }
        }
    }

    // 结果
    public static class CoinTypeResult {
        /**
         * Empty when "address" is missing, empty, "null" or "[]".
         */
        public List<CoinTypeData> resultlist = new ArrayList<CoinTypeData>();
        /**
         * Unlike the list, these three have no initializer. They stay null when their key fails
         * the guard, so callers must check for null rather than "".
         */
        public String last;
        public String goodName;
        public String value;

        public CoinTypeResult(JSONObject jsondata) throws Exception {
            // Here the key "address" holds the array of entries, while inside each entry "address"
            // is a text field.
            if (jsondata.has("address") && !TextUtils.isEmpty(jsondata.getString("address")) && !jsondata.getString("address").equals("null")) {
                JSONArray rows = jsondata.getJSONArray("address");
                for (int i = 0; i < rows.length(); i++) {
                    resultlist.add(new CoinTypeData(rows.getJSONObject(i)));
                }
            }
            // getString keeps numbers as text, so a value of 3 reads back as "3".
            if (jsondata.has("last") && !TextUtils.isEmpty(jsondata.getString("last")) && !jsondata.getString("last").equals("null")) {
                this.last = jsondata.getString("last");
            }
            if (jsondata.has("goodName") && !TextUtils.isEmpty(jsondata.getString("goodName")) && !jsondata.getString("goodName").equals("null")) {
                this.goodName = jsondata.getString("goodName");
            }
            if (jsondata.has("value") && !TextUtils.isEmpty(jsondata.getString("value")) && !jsondata.getString("value").equals("null")) {
                this.value = jsondata.getString("value");
            }
        }

    }

    // 数据
    public static class CoinTypeData {
        /**
         * id has no initializer, so it is null when absent or when the entry is built with the
         * no-argument constructor. Every other text field defaults to "".
         */
        public String id;
        public String user_name = "";
        public String province = "";
        public String city = "";
        public String area = "";
        public int is_default = 0;
        public String address = "";
        public String phone = "";

        /**
         * Builds an entry holding only the defaults: id null, is_default 0, and the other text
         * fields "".
         */
        public CoinTypeData() {
        }

        /**
         * Every key is checked on its own. An element {"id":"9","city":"A"} gives id "9", city
         * "A", and "" for every other text field.
         */
        public CoinTypeData(JSONObject jsondata) throws JSONException {
            if (jsondata.has("user_name") && !TextUtils.isEmpty(jsondata.getString("user_name")) && !jsondata.getString("user_name").equals("null")) {
                this.user_name = jsondata.getString("user_name");
            }
            if (jsondata.has("province") && !TextUtils.isEmpty(jsondata.getString("province")) && !jsondata.getString("province").equals("null")) {
                this.province = jsondata.getString("province");
            }
            if (jsondata.has("city") && !TextUtils.isEmpty(jsondata.getString("city")) && !jsondata.getString("city").equals("null")) {
                this.city = jsondata.getString("city");
            }
            if (jsondata.has("area") && !TextUtils.isEmpty(jsondata.getString("area")) && !jsondata.getString("area").equals("null")) {
                this.area = jsondata.getString("area");
            }
            if (jsondata.has("address") && !TextUtils.isEmpty(jsondata.getString("address")) && !jsondata.getString("address").equals("null")) {
                this.address = jsondata.getString("address");
            }
            if (jsondata.has("phone") && !TextUtils.isEmpty(jsondata.getString("phone")) && !jsondata.getString("phone").equals("null")) {
                this.phone = jsondata.getString("phone");
            }
            if (jsondata.has("id") && !TextUtils.isEmpty(jsondata.getString("id")) && !jsondata.getString("id").equals("null")) {
                this.id = jsondata.getString("id");
            }
            if (jsondata.has("is_default") && !TextUtils.isEmpty(jsondata.getString("is_default")) && !jsondata.getString("is_default").equals("null")) {
                // getInt takes a number or a numeric string like "1". A missing key keeps 0, and
                // non-numeric text throws.
                this.is_default = jsondata.getInt("is_default");
            }
        }
    }


}
