/*
 * Parses a trading-pair list response from JSON text into a status block and a
 * TradingPrairsDataList. That list wraps one TradingPrairsData per element of the "data" array
 * inside "result". The outer constructor parses the argument's string form, then re-parses the
 * "status" and "result" values from their text, so each must be a JSON object or its string form.
 * Each nested constructor copies a key only when it is present, non-empty and not JSON null, and
 * otherwise keeps the field's default.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetTradingPairs {

    /**
     * The argument must be non-null because toString is called on it. The fields assigned here are
     * declared below the constructor, which Java allows, and they stay null when their key is
     * absent, empty or JSON null.
     */
    public JsonGetTradingPairs(Object result) throws Exception
    {
        JSONObject jsonObject = null;
        if(!TextUtils.isEmpty(result.toString()))
        {
            jsonObject = new JSONObject(result.toString());
        }else{
            jsonObject = new JSONObject();
        }
        if(jsonObject.has("status") && !TextUtils.isEmpty(jsonObject.getString("status")) && !jsonObject.getString("status").equals("null"))
        {
            status = new TradingPrairsStadus(new JSONObject(jsonObject.getString("status")));
        }
        if(jsonObject.has("result") && !TextUtils.isEmpty(jsonObject.getString("result")) && !jsonObject.getString("result").equals("null")) {
            // this.result is needed because the parameter of the same name shadows the field.
            this.result = new TradingPrairsDataList(new JSONObject(jsonObject.getString("result")));
        }
    }

    public TradingPrairsStadus status;
    public TradingPrairsDataList result;

    public static class TradingPrairsStadus{
        public int success = 0;
        public String message = "";

        /**
         * success is read with getInt, so a non-numeric value throws JSONException; absent keys
         * keep 0 and the empty message.
         */
        public TradingPrairsStadus(JSONObject jsonObject) throws JSONException
        {
            if(jsonObject.has("success") && !TextUtils.isEmpty(jsonObject.getString("success")) && !jsonObject.getString("success").equals("null"))
            {
                success = jsonObject.getInt("success");
            }
            if(jsonObject.has("message") && !TextUtils.isEmpty(jsonObject.getString("message")) && !jsonObject.getString("message").equals("null"))
            {
                message = jsonObject.getString("message");
            }
        }
    }

    public static class TradingPrairsDataList{
        /**
         * Starts empty, so a result without a usable data key still gives an empty list rather
         * than null.
         */
        public List<TradingPrairsData> list = new ArrayList<TradingPrairsData>();

        public TradingPrairsDataList(JSONObject jsonObject) throws Exception {

            if(jsonObject.has("data") && !TextUtils.isEmpty(jsonObject.getString("data")) && !jsonObject.getString("data").equals("null")) {
                // data must be a JSON array of JSON objects. Anything else throws JSONException,
                // and no partly built list is returned.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for(int i=0;i<jsonArray.length();i++)
                {
                    TradingPrairsData data = new TradingPrairsData(jsonArray.getJSONObject(i));
                    list.add(data);
                }
            }
        }
    }

    public static class TradingPrairsData{
        public String name = "";
        public String ask_asset_symbol = "";
        public String ask_asset_type = "";
        public String bid_asset_symbol = "";
        public String trading_pair = "";
        /**
         * Decimal counts default to 0 when absent, unlike the 8 that TickersData starts with.
         */
        public int ask_asset_decimals = 0;
        public int bid_asset_decimals = 0;
        public int trading = 0;
        public int type = 0;
        /**
         * display defaults to 1 when its key is absent, while trading and type default to 0.
         */
        public int display = 1;//是否展示

        /**
         * Integer keys are read with getInt, so a value that cannot be converted throws
         * JSONException and fails the whole list. String keys keep an empty string when absent.
         */
        public TradingPrairsData(JSONObject jsonObject) throws JSONException
        {
            if(jsonObject.has("trading") && !TextUtils.isEmpty(jsonObject.getString("trading")) && !jsonObject.getString("trading").equals("null"))
            {
                trading = jsonObject.getInt("trading");
            } 
            if(jsonObject.has("display") && !TextUtils.isEmpty(jsonObject.getString("display")) && !jsonObject.getString("display").equals("null"))
            {
                display = jsonObject.getInt("display");
            }
            if(jsonObject.has("ask_asset_decimals") && !TextUtils.isEmpty(jsonObject.getString("ask_asset_decimals")) && !jsonObject.getString("ask_asset_decimals").equals("null"))
            {
                ask_asset_decimals = jsonObject.getInt("ask_asset_decimals");
            }
            if(jsonObject.has("bid_asset_decimals") && !TextUtils.isEmpty(jsonObject.getString("bid_asset_decimals")) && !jsonObject.getString("bid_asset_decimals").equals("null"))
            {
                bid_asset_decimals = jsonObject.getInt("bid_asset_decimals");
            }
            if(jsonObject.has("name") && !TextUtils.isEmpty(jsonObject.getString("name")) && !jsonObject.getString("name").equals("null"))
            {
                name = jsonObject.getString("name");
            }
            if(jsonObject.has("ask_asset_symbol") && !TextUtils.isEmpty(jsonObject.getString("ask_asset_symbol")) && !jsonObject.getString("ask_asset_symbol").equals("null"))
            {
                ask_asset_symbol = jsonObject.getString("ask_asset_symbol");
            }
            if(jsonObject.has("ask_asset_type") && !TextUtils.isEmpty(jsonObject.getString("ask_asset_type")) && !jsonObject.getString("ask_asset_type").equals("null"))
            {
                ask_asset_type = jsonObject.getString("ask_asset_type");
            }
            if(jsonObject.has("bid_asset_symbol") && !TextUtils.isEmpty(jsonObject.getString("bid_asset_symbol")) && !jsonObject.getString("bid_asset_symbol").equals("null"))
            {
                bid_asset_symbol = jsonObject.getString("bid_asset_symbol");
            }
            if(jsonObject.has("trading_pair") && !TextUtils.isEmpty(jsonObject.getString("trading_pair")) && !jsonObject.getString("trading_pair").equals("null"))
            {
                trading_pair = jsonObject.getString("trading_pair");
            }
            if(jsonObject.has("type") && !TextUtils.isEmpty(jsonObject.getString("type")) && !jsonObject.getString("type").equals("null"))
            {
                type = jsonObject.getInt("type");
            }
        }
    }
}
