/*
 * Parses an orders response into a status block and a list of result pages, each holding orders
 * and a cursor. Here result is expected as an array, and each element is an object with an orders
 * array and a cursor value. Keys pass a guard that ignores absent, empty, JSON null or "null"
 * values, so fields keep defaults of zero or empty text. Order numbers are read as longs, and
 * non-numeric text throws JSONException.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCurrentTcommission {

    public CurrentTcommissionStadus status;
    public List<CurrentTCommissionResult> resultlist;

    /**
     * Empty text is parsed as an empty object. A null content throws from toString.
     */
    public JsonCurrentTcommission(Object content) throws Exception {
        JSONObject jsonObject;
        if (!TextUtils.isEmpty(content.toString())) {
            jsonObject = new JSONObject(content.toString());
        } else {
            jsonObject = new JSONObject();
        }
        // The list is created before any key is checked, so it is empty, never null, even for
        // empty input. Only status may stay null.
        resultlist = new ArrayList<>();

        if (jsonObject.has("status") && !TextUtils.isEmpty(jsonObject.getString("status")) && !jsonObject.getString("status").equals("null")) {
            status = new CurrentTcommissionStadus(new JSONObject(jsonObject.getString("status")));
        }

        // getJSONArray throws JSONException if result holds an object instead of an array.
        if (jsonObject.has("result") && !TextUtils.isEmpty(jsonObject.getString("result")) && !jsonObject.getString("result").equals("null")) {
            JSONArray arr = jsonObject.getJSONArray("result");
            for (int i = 0; i < arr.length(); i++) {
                resultlist.add(new CurrentTCommissionResult(arr.getJSONObject(i)));
            }
        }

    }


    public static class CurrentTCommissionResult {
        public List<CurrentTCommissionData> datalist;
        /**
         * The boxed Long is set to 0 first, so it is never null after construction. It keeps 0
         * when the response gives no cursor.
         */
        public Long cursor;

        public CurrentTCommissionResult(JSONObject jsonObject) throws Exception {
            cursor = 0l;
            datalist = new ArrayList<>();

            if (jsonObject.has("orders") && !TextUtils.isEmpty(jsonObject.getString("orders")) && !jsonObject.getString("orders").equals("null")) {
                JSONArray array = jsonObject.getJSONArray("orders");
                for (int i = 0; i < array.length(); i++) {
                    datalist.add(new CurrentTCommissionData(array.getJSONObject(i)));
                }
            }

            if (jsonObject.has("cursor") && !TextUtils.isEmpty(jsonObject.getString("cursor")) && !jsonObject.getString("cursor").equals("null")) {
                cursor = jsonObject.getLong("cursor");
            }

        }
    }


    /**
     * One order. Every numeric field starts at 0 and every text field at empty text, so a partial
     * entry never leaves nulls.
     */
    public static class CurrentTCommissionData {

        public Long quantity;
        public Long rest;
        public Long id;     //委托id
        public Long limit;  //委托价格
        public Long price;  //委托均价
        public Long created;//时间
        public String side;//买卖


        public String market;
        public String ask;
        public String bid;

        public CurrentTCommissionData(JSONObject jsonObject) throws JSONException {
            id = 0l;
            quantity = 0l;
            rest = 0l;
            limit = 0l;
            price = 0l;
            created = 0l;
            side = "";
            // market, ask and bid get only these empty defaults; no key in the entry sets them.
            ask = "";
            bid = "";
            market = "";

            // Each long is read with getLong, which throws JSONException on non-numeric text and
            // aborts the whole parse.
            if (jsonObject.has("id") && !TextUtils.isEmpty(jsonObject.getString("id")) && !jsonObject.getString("id").equals("null")) {
                id = jsonObject.getLong("id");
            }
            if (jsonObject.has("quantity") && !TextUtils.isEmpty(jsonObject.getString("quantity")) && !jsonObject.getString("quantity").equals("null")) {
                quantity = jsonObject.getLong("quantity");
            }
            if (jsonObject.has("rest") && !TextUtils.isEmpty(jsonObject.getString("rest")) && !jsonObject.getString("rest").equals("null")) {
                rest = jsonObject.getLong("rest");
            }
            if (jsonObject.has("limit") && !TextUtils.isEmpty(jsonObject.getString("limit")) && !jsonObject.getString("limit").equals("null")) {
                limit = jsonObject.getLong("limit");
            }
            if (jsonObject.has("price") && !TextUtils.isEmpty(jsonObject.getString("price")) && !jsonObject.getString("price").equals("null")) {
                price = jsonObject.getLong("price");
            }

            if (jsonObject.has("created") && !TextUtils.isEmpty(jsonObject.getString("created")) && !jsonObject.getString("created").equals("null")) {
                created = jsonObject.getLong("created");
            }

            if (jsonObject.has("side") && !TextUtils.isEmpty(jsonObject.getString("side")) && !jsonObject.getString("side").equals("null")) {
                side = jsonObject.getString("side");
            }

        }

    }


    public static class CurrentTcommissionStadus {
        public String message;
        public int success;

        /**
         * success stays 0 and message stays empty unless their keys carry usable values. A
         * non-numeric success throws JSONException.
         */
        public CurrentTcommissionStadus(JSONObject jsonObject) throws JSONException {
            message = "";
            success = 0;

            if (jsonObject.has("success") && !TextUtils.isEmpty(jsonObject.getString("success")) && !jsonObject.getString("success").equals("null")) {
                success = jsonObject.getInt("success");
            }
            if (jsonObject.has("message") && !TextUtils.isEmpty(jsonObject.getString("message")) && !jsonObject.getString("message").equals("null")) {
                message = jsonObject.getString("message");
            }

        }
    }
}
