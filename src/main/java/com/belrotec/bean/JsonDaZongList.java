/*
 * Parses a pair list response into a status block and a result block whose data array holds one
 * entry per trading pair. Each pair entry records the two assets, a proportion and the minimum
 * amounts, all kept as text. Keys are read only when present and not empty, JSON null or "null",
 * so missing ones keep their defaults. The top-level data and status fields stay null when their
 * keys fail that test.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDaZongList {

    public DaZongListResult data;
    public DaZongListStadus status;

    /**
     * Empty content becomes an empty object, which leaves data and status null.
     */
    public JsonDaZongList(Object content) throws Exception {

        JSONObject jsonObject;
        if (!TextUtils.isEmpty(content.toString())) {
            jsonObject = new JSONObject(content.toString());
        } else {
            jsonObject = new JSONObject();
        }

        if (jsonObject.has("status") && !TextUtils.isEmpty(jsonObject.getString("status")) && !jsonObject.getString("status").equals("null")) {
            // status is parsed again from its text. result is taken as an object and throws
            // JSONException if it is anything else.
            status = new DaZongListStadus(new JSONObject(jsonObject.getString("status")));

        }

        if (jsonObject.has("result") && !TextUtils.isEmpty(jsonObject.getString("result")) && !jsonObject.getString("result").equals("null")) {
            data = new DaZongListResult(jsonObject.getJSONObject("result"));
        }

    }

    public static class DaZongListResult {
        public List<DaZongListData> datalist;

        public DaZongListResult(JSONObject jsonObject) throws Exception {
            datalist = new ArrayList<>();

            // datalist is already empty before this check, so a missing or null data key leaves an
            // empty list, not null.
            if (jsonObject.has("data") && !TextUtils.isEmpty(jsonObject.getString("data")) && !jsonObject.getString("data").equals("null")) {
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    datalist.add(new DaZongListData(array.getJSONObject(i)));
                }
            }

        }
    }

    /**
     * Entries default to empty text, side "B" and 8 decimals for both assets.
     */
    public static class DaZongListData {

        public String pair;
        public String bid_asset;
        public String ask_asset;
        public String bid_proportion;
        public String min_bid;
        public String min_ask;

        /**
         * These balance, frozen and lock fields, along with side and the two decimals, get only
         * defaults in this constructor; no JSON key sets them.
         */
        public String ask_balance;
        public String ask_fozen;
        public String ask_lock;
        public String bid_balance;
        public String bid_fozen;
        public String bid_lock;

        public String side;//买卖方向
        public int ask_decimals;
        public int bid_decimals;



        public DaZongListData(JSONObject jsonObject) throws JSONException {
            pair = "";
            bid_asset = "";
            ask_asset = "";
            bid_proportion = "";
            min_bid = "";
            min_ask = "";

            ask_balance = "";
            ask_fozen = "";
            ask_lock = "";
            bid_balance = "";

            bid_fozen = "";
            bid_lock = "";
            side = "B";

            ask_decimals=8;
            bid_decimals=8;

            // Each key overwrites its default only when the guard passes, so {"pair":null} keeps
            // pair as empty text.
            if (jsonObject.has("pair") && !TextUtils.isEmpty(jsonObject.getString("pair")) && !jsonObject.getString("pair").equals("null")) {
                pair = jsonObject.getString("pair");
            }
            if (jsonObject.has("bid_asset") && !TextUtils.isEmpty(jsonObject.getString("bid_asset")) && !jsonObject.getString("bid_asset").equals("null")) {
                bid_asset = jsonObject.getString("bid_asset");
            }
            if (jsonObject.has("ask_asset") && !TextUtils.isEmpty(jsonObject.getString("ask_asset")) && !jsonObject.getString("ask_asset").equals("null")) {
                ask_asset = jsonObject.getString("ask_asset");
            }
            if (jsonObject.has("bid_proportion") && !TextUtils.isEmpty(jsonObject.getString("bid_proportion")) && !jsonObject.getString("bid_proportion").equals("null")) {
                bid_proportion = jsonObject.getString("bid_proportion");
            }
            if (jsonObject.has("min_bid") && !TextUtils.isEmpty(jsonObject.getString("min_bid")) && !jsonObject.getString("min_bid").equals("null")) {
                min_bid = jsonObject.getString("min_bid");
            }
            if (jsonObject.has("min_ask") && !TextUtils.isEmpty(jsonObject.getString("min_ask")) && !jsonObject.getString("min_ask").equals("null")) {
                min_ask = jsonObject.getString("min_ask");
            }

        }
    }

    public static class DaZongListStadus {
        public String message;
        public int success;

        /**
         * success is read with getInt, so non-numeric text throws JSONException. message is kept
         * as text.
         */
        public DaZongListStadus(JSONObject jsonObject) throws JSONException {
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
