/*
 * Turns a JSON reply for a commission history into objects with public fields. The outer
 * constructor parses the text. It hands the status object to CurrentTcommissionStadus and the
 * result object to HistoryTCommissionResult, which builds one HistoryTcommissionData per entry of
 * its data array, in array order. Each key is copied only when it is present, non-empty and not
 * the text null, so missing values keep the field defaults. Any JSONException raised at any level
 * propagates out of the outer constructor, so no partly built object is returned.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHistoryTcommission {
    /**
     * Stays null when the reply has no usable status key, so callers must check it before reading
     * success or message.
     */
    public CurrentTcommissionStadus status;

    /**
     * Holds the success flag and message of the reply; success stays 0 and message stays empty
     * when their keys are missing.
     */
    public static class CurrentTcommissionStadus {
        public int success = 0;
        public String message = "";

        public CurrentTcommissionStadus(JSONObject obj) throws JSONException {
            // The three-part guard skips a key that is absent, whose string form is empty, or
            // whose string form is the text null. org.json renders a JSON null as that text, so an
            // explicit null and a quoted "null" are both treated as missing.
            if ((obj.has("success")) && (!TextUtils.isEmpty(obj.getString("success"))) && (!obj.getString("success").equals("null"))) {
                // getInt also accepts a numeric string such as "1"; non-numeric text throws
                // JSONException and aborts the whole parse.
                this.success = obj.getInt("success");
            }
            if ((obj.has("message")) && (!TextUtils.isEmpty(obj.getString("message"))) && (!obj.getString("message").equals("null"))) {
                this.message = obj.getString("message");
            }
        }
    }

    public static class HistoryTCommissionResult {
        /**
         * Filled in array order; stays empty when data is missing, empty or null.
         */
        public List<JsonHistoryTcommission.HistoryTcommissionData> datalist = new ArrayList();
        public Long cursor = 0L;

        public HistoryTCommissionResult(JSONObject object) throws Exception {
            // The guard tests the string form of data, so an empty array passes it and simply adds
            // nothing. A data value that is present but not an array makes getJSONArray throw.
            if ((object.has("data")) && (!TextUtils.isEmpty(object.getString("data"))) && (!object.getString("data").equals("null"))) {
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    // Each element must be a JSON object; getJSONObject throws on any other
                    // element type, ending the parse with no list returned.
                    this.datalist.add(new JsonHistoryTcommission.HistoryTcommissionData(array.getJSONObject(i)));
                }
            }
        }
    }

    /**
     * One commission record. Numeric keys are read with getLong into Long fields and text keys
     * with getString, each under the same guard as the status fields, so a zero or empty field may
     * mean the key was absent or null.
     */
    public static class HistoryTcommissionData {
        public Long id = 0L;
        public Long quantity = 0L;
        public Long limit = 0L;
        public Long fee = 0L;
        public Long min_fee = 0L;
        public Long rest = 0L;
        public String trading_pair = "";
        public String created_by = "";
        public String created_at = "";
        public String cancel_created_time = "";
        public String side = "";
        public String order_trading_pair = "";
        public Long order_id = 0L;
        public String order_created_time = "";
        public Long trade_price_sum = 0L;
        public Long all_trades_quantity = 0L;
        public Long order_quantity = 0L;
        /**
         * Kept as a string with default "0", so a fractional average price keeps its decimal text
         * instead of being cut to a whole number.
         */
        public String avg_trades_price = "0";
        public String new_order_state = "";
        public String order_side = "";
        /**
         * usdtprice, BTC_USDT, ask, bid, isCancle, profit and score are not read from the JSON by
         * the constructor below, so after parsing they hold the defaults written here.
         */
        public String usdtprice = "0";
        public String BTC_USDT = "0";
        public Long order_price = 0L;
        public Long trade_fee = 0L;
        public String ask = "";
        public String bid = "";
        public Boolean isCancle = false;
        public Long profit = 0L;
        public Long score = 0L;
        public Long cost = 0L;

        public HistoryTcommissionData(JSONObject object) throws JSONException {
            if ((object.has("id")) && (!TextUtils.isEmpty(object.getString("id"))) && (!object.getString("id").equals("null"))) {
                // getLong coerces a numeric string or a decimal, so a value like 12.9 becomes 12;
                // non-numeric text throws JSONException.
                this.id = object.getLong("id");
            }
            if ((object.has("quantity")) && (!TextUtils.isEmpty(object.getString("quantity"))) && (!object.getString("quantity").equals("null"))) {
                this.quantity = object.getLong("quantity");
            }
            if ((object.has("limit")) && (!TextUtils.isEmpty(object.getString("limit"))) && (!object.getString("limit").equals("null"))) {
                this.limit = object.getLong("limit");
            }
            if ((object.has("fee")) && (!TextUtils.isEmpty(object.getString("fee"))) && (!object.getString("fee").equals("null"))) {
                this.fee = object.getLong("fee");
            }
            if ((object.has("min_fee")) && (!TextUtils.isEmpty(object.getString("min_fee"))) && (!object.getString("min_fee").equals("null"))) {
                this.min_fee = object.getLong("min_fee");
            }
            if ((object.has("rest")) && (!TextUtils.isEmpty(object.getString("rest"))) && (!object.getString("rest").equals("null"))) {
                this.rest = object.getLong("rest");
            }
            if ((object.has("trading_pair")) && (!TextUtils.isEmpty(object.getString("trading_pair"))) && (!object.getString("trading_pair").equals("null"))) {
                this.trading_pair = object.getString("trading_pair");
            }
            if ((object.has("created_by")) && (!TextUtils.isEmpty(object.getString("created_by"))) && (!object.getString("created_by").equals("null"))) {
                this.created_by = object.getString("created_by");
            }
            if ((object.has("created_at")) && (!TextUtils.isEmpty(object.getString("created_at"))) && (!object.getString("created_at").equals("null"))) {
                this.created_at = object.getString("created_at");
            }
            if ((object.has("cancel_created_time")) && (!TextUtils.isEmpty(object.getString("cancel_created_time"))) && (!object.getString("cancel_created_time").equals("null"))) {
                this.cancel_created_time = object.getString("cancel_created_time");
            }
            if ((object.has("side")) && (!TextUtils.isEmpty(object.getString("side"))) && (!object.getString("side").equals("null"))) {
                this.side = object.getString("side");
            }
            if ((object.has("order_trading_pair")) && (!TextUtils.isEmpty(object.getString("order_trading_pair"))) && (!object.getString("order_trading_pair").equals("null"))) {
                this.order_trading_pair = object.getString("order_trading_pair");
            }
            if ((object.has("order_id")) && (!TextUtils.isEmpty(object.getString("order_id"))) && (!object.getString("order_id").equals("null"))) {
                this.order_id = object.getLong("order_id");
            }
            if ((object.has("order_created_time")) && (!TextUtils.isEmpty(object.getString("order_created_time"))) && (!object.getString("order_created_time").equals("null"))) {
                this.order_created_time = object.getString("order_created_time");
            }
            if ((object.has("trade_price_sum")) && (!TextUtils.isEmpty(object.getString("trade_price_sum"))) && (!object.getString("trade_price_sum").equals("null"))) {
                this.trade_price_sum = object.getLong("trade_price_sum");
            }
            if ((object.has("all_trades_quantity")) && (!TextUtils.isEmpty(object.getString("all_trades_quantity"))) && (!object.getString("all_trades_quantity").equals("null"))) {
                this.all_trades_quantity = object.getLong("all_trades_quantity");
            }
            if ((object.has("order_quantity")) && (!TextUtils.isEmpty(object.getString("order_quantity"))) && (!object.getString("order_quantity").equals("null"))) {
                this.order_quantity = object.getLong("order_quantity");
            }
            if ((object.has("avg_trades_price")) && (!TextUtils.isEmpty(object.getString("avg_trades_price"))) && (!object.getString("avg_trades_price").equals("null"))) {
                this.avg_trades_price = object.getString("avg_trades_price");
            }
            if ((object.has("new_order_state")) && (!TextUtils.isEmpty(object.getString("new_order_state"))) && (!object.getString("new_order_state").equals("null"))) {
                this.new_order_state = object.getString("new_order_state");
            }
            if ((object.has("order_side")) && (!TextUtils.isEmpty(object.getString("order_side"))) && (!object.getString("order_side").equals("null"))) {
                this.order_side = object.getString("order_side");
            }
            if ((object.has("order_price")) && (!TextUtils.isEmpty(object.getString("order_price"))) && (!object.getString("order_price").equals("null"))) {
                this.order_price = object.getLong("order_price");
            }
            if ((object.has("trade_fee")) && (!TextUtils.isEmpty(object.getString("trade_fee"))) && (!object.getString("trade_fee").equals("null"))) {
                this.trade_fee = object.getLong("trade_fee");
            }

            // Runs after order_side is filled, so it must stay below that block. cost is read only
            // when order_side is exactly "S" (case-sensitive), and without the empty or null
            // guard, so its value must be numeric. Example: order_side "S" with cost 250 gives
            // cost 250, while order_side "B" leaves cost 0 even when the key is present.
            if ((this.order_side.equals("S")) && (object.has("cost"))) {
                this.cost = object.getLong("cost");
            }
        }
    }

    /**
     * Null when the reply carries no usable result key.
     */
    public HistoryTCommissionResult data;

    /**
     * Accepts any object and parses its toString() text, so a String or a JSONObject both work. A
     * null argument fails on toString(), and text that is not a JSON object throws JSONException.
     */
    public JsonHistoryTcommission(Object obj) throws Exception {
        JSONObject object;
        // Empty text yields an empty JSONObject instead of an error, leaving status and data null.
        if (!TextUtils.isEmpty(obj.toString())) {
            object = new JSONObject(obj.toString());
        } else {
            object = new JSONObject();
        }

        if ((object.has("status")) && (!TextUtils.isEmpty(object.getString("status"))) && (!object.getString("status").equals("null"))) {
            // Status is re-parsed from its string form, so it is accepted either as a nested
            // object or as a string holding JSON object text.
            this.status = new CurrentTcommissionStadus(new JSONObject(object.getString("status")));
        }

        if ((object.has("result")) && (!TextUtils.isEmpty(object.getString("result"))) && (!object.getString("result").equals("null"))) {
            // Unlike status, result must be a real nested object; getJSONObject throws if it is a
            // string or another type.
            this.data = new HistoryTCommissionResult(object.getJSONObject("result"));
        }
    }
}
