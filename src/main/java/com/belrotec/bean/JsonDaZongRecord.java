/*
 * Parses a trade record response into a status block and a result block whose data array holds one
 * record per order. Each record keeps its order number, pair, side, amount, creation time and two
 * assets as text, so no number is converted here. Missing, empty or null keys leave a field as
 * empty text. The top-level status and data stay null if the response lacks usable values, and
 * empty input leaves both null.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDaZongRecord {
    public DaZongRecordStadus status;
    public DaZongRecordResult data;

    /**
     * A null content throws NullPointerException from toString. Empty text is treated as an empty
     * object.
     */
    public JsonDaZongRecord(Object content) throws Exception {
        JSONObject jsonObject;
        if (!TextUtils.isEmpty(content.toString())) {
            jsonObject = new JSONObject(content.toString());
        } else {
            jsonObject = new JSONObject();
        }

        if (jsonObject.has("status") && !TextUtils.isEmpty(jsonObject.getString("status")) && !jsonObject.getString("status").equals("null")) {
            status = new DaZongRecordStadus(new JSONObject(jsonObject.getString("status")));

        }

        // result must be an object; getJSONObject throws JSONException for an array or plain text.
        if (jsonObject.has("result") && !TextUtils.isEmpty(jsonObject.getString("result")) && !jsonObject.getString("result").equals("null")) {
            data = new DaZongRecordResult(jsonObject.getJSONObject("result"));
        }
    }

    public static class DaZongRecordResult {
        public List<DaZongRecordData> datalist;

        public DaZongRecordResult(JSONObject jsonObject) throws Exception {
            // The list is created first, so it is empty rather than null when data is absent.
            datalist = new ArrayList<>();

            if (jsonObject.has("data") && !TextUtils.isEmpty(jsonObject.getString("data")) && !jsonObject.getString("data").equals("null")) {
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    datalist.add(new DaZongRecordData(array.getJSONObject(i)));
                }
            }
        }
    }

    public static class DaZongRecordData {

        //order_no;pair;side;amount;created_at
        public String order_no;
        public String pair;
        public String side;
        public String amount;
        public String created_at;

        public String ask_asset;
        public String bid_asset;

        /**
         * All seven fields start as empty text, so a caller can read them without null checks.
         */
        public DaZongRecordData(JSONObject jsonObject) throws JSONException {
            order_no = "";
            pair = "";
            side = "";
            amount = "";
            created_at = "";

            ask_asset="";
            bid_asset="";

            if (jsonObject.has("ask_asset") && !TextUtils.isEmpty(jsonObject.getString("ask_asset")) && !jsonObject.getString("ask_asset").equals("null")) {
                ask_asset = jsonObject.getString("ask_asset");
            }

            if (jsonObject.has("bid_asset") && !TextUtils.isEmpty(jsonObject.getString("bid_asset")) && !jsonObject.getString("bid_asset").equals("null")) {
                bid_asset = jsonObject.getString("bid_asset");
            }

            if (jsonObject.has("pair") && !TextUtils.isEmpty(jsonObject.getString("pair")) && !jsonObject.getString("pair").equals("null")) {
                pair = jsonObject.getString("pair");
            }

            if (jsonObject.has("order_no") && !TextUtils.isEmpty(jsonObject.getString("order_no")) && !jsonObject.getString("order_no").equals("null")) {
                order_no = jsonObject.getString("order_no");
            }

            // side and amount are stored as text, exactly as the response gives them; getString
            // turns a number like 12.5 into "12.5".
            if (jsonObject.has("side") && !TextUtils.isEmpty(jsonObject.getString("side")) && !jsonObject.getString("side").equals("null")) {
                side = jsonObject.getString("side");

            }

            if (jsonObject.has("amount") && !TextUtils.isEmpty(jsonObject.getString("amount")) && !jsonObject.getString("amount").equals("null")) {
                amount = jsonObject.getString("amount");
            }
            // created_at is copied as text, with no date parsing.
            if (jsonObject.has("created_at") && !TextUtils.isEmpty(jsonObject.getString("created_at")) && !jsonObject.getString("created_at").equals("null")) {
                created_at = jsonObject.getString("created_at");
            }


        }
    }

    public static class DaZongRecordStadus {
        public String message;
        public int success;

        public DaZongRecordStadus(JSONObject jsonObject) throws JSONException {
            message = "";
            success = 0;

            // success stays 0 unless the key holds a usable integer. A non-numeric value throws
            // JSONException.
            if (jsonObject.has("success") && !TextUtils.isEmpty(jsonObject.getString("success")) && !jsonObject.getString("success").equals("null")) {
                success = jsonObject.getInt("success");
            }
            if (jsonObject.has("message") && !TextUtils.isEmpty(jsonObject.getString("message")) && !jsonObject.getString("message").equals("null")) {
                message = jsonObject.getString("message");
            }

        }
    }
}
