/*
 * Parses a ticker list response from JSON text into a status block and a list of TickersData, one
 * per element of the "result" array, in array order. The outer constructor parses the argument's
 * string form and re-parses the status text before building each entry. TickersData also carries
 * fields that its JSON constructor never sets. It implements Comparable on sort_num, so a list of
 * entries can be sorted with Collections.sort.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetTickers {
    public TickersStadus status;
    /**
     * Starts empty rather than null, so it can be iterated even when result is missing, empty or
     * JSON null.
     */
    public List<TickersData> resultlist = new ArrayList<TickersData>();

    /**
     * The argument must be non-null because toString is called on it. An empty string gives an
     * empty JSONObject, and so a null status and an empty list.
     */
    public JsonGetTickers(Object result) throws JSONException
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
            status = new TickersStadus(new JSONObject(jsonObject.getString("status")));
        }

        if(jsonObject.has("result") && !TextUtils.isEmpty(jsonObject.getString("result")) && !jsonObject.getString("result").equals("null")) {
            // result must be a JSON array of JSON objects. Otherwise getJSONArray or getJSONObject
            // throws JSONException and the whole constructor fails.
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for(int i=0;i<jsonArray.length();i++)
            {
                TickersData tickers = new TickersData(jsonArray.getJSONObject(i));
                resultlist.add(tickers);
            }
        }
    }

    public static class TickersStadus{
        public int success = 0;
        public String message = "";

        /**
         * success is read with getInt, so a non-numeric value throws JSONException; absent keys
         * keep 0 and the empty message.
         */
        public TickersStadus(JSONObject jsonObject) throws JSONException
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


    public static class TickersData implements Comparable<TickersData>{
        public String market = "";
        /**
         * Price and volume fields are raw longs read with getLong and stored unscaled. Each
         * absent, empty or JSON null key leaves 0.
         */
        public long buy;
        public long high;
        public long low;
        public long sell;
        public long last;
        public long last24h;
        public long vol24h;
        public long vol;
        public long open;
        public long close;
        public long up;//涨
        public long down;//跌
        public int sort_num;

        //非接口取得
        public String ask = "";
        /**
         * Like ask above, none of the fields from here on are touched by the JSON constructor.
         * They keep these defaults until other code assigns them; both decimal counts start at 8
         * and isGone starts true.
         */
        public String bid = "";
        public String logo = "";//logo
        public String name = "";//市场名称
        public String BTC_USDT="";
        public String exchangeRate = "";//汇率
        public String price ="";//价格
        public String zhangfu ="0";
        /**
         * These are boxed Boolean fields, so code that unboxes one fails with NullPointerException
         * if it is set to null.
         */
        public Boolean isCheck = false;
        public Boolean isGone = true;
        public Boolean isOwn = false;
        public int bid_asset_decimals = 8;
        public int ask_asset_decimals = 8;
        public int trading = 0;
        public int type = 0;

        /**
         * Leaves every field at its default, so market is empty and all numbers are 0 until
         * assigned.
         */
        public TickersData() {}

        /**
         * A value that getLong or getInt cannot convert throws JSONException, which aborts the
         * enclosing list parse as well.
         */
        public TickersData(JSONObject jsonObject) throws JSONException
        {
            if(jsonObject.has("market") && !TextUtils.isEmpty(jsonObject.getString("market")) && !jsonObject.getString("market").equals("null"))
            {
                market = jsonObject.getString("market");
            }
            if(jsonObject.has("buy") && !TextUtils.isEmpty(jsonObject.getString("buy")) && !jsonObject.getString("buy").equals("null"))
            {
                buy = jsonObject.getLong("buy");
            }
            if(jsonObject.has("high") && !TextUtils.isEmpty(jsonObject.getString("high")) && !jsonObject.getString("high").equals("null"))
            {
                high = jsonObject.getLong("high");
            }
            if(jsonObject.has("low") && !TextUtils.isEmpty(jsonObject.getString("low")) && !jsonObject.getString("low").equals("null"))
            {
                low = jsonObject.getLong("low");
            }
            if(jsonObject.has("sell") && !TextUtils.isEmpty(jsonObject.getString("sell")) && !jsonObject.getString("sell").equals("null"))
            {
                sell = jsonObject.getLong("sell");
            }
            if(jsonObject.has("last") && !TextUtils.isEmpty(jsonObject.getString("last")) && !jsonObject.getString("last").equals("null"))
            {
                last = jsonObject.getLong("last");
            }
            if(jsonObject.has("last24h") && !TextUtils.isEmpty(jsonObject.getString("last24h")) && !jsonObject.getString("last24h").equals("null"))
            {
                last24h = jsonObject.getLong("last24h");
            }
            if(jsonObject.has("vol24h") && !TextUtils.isEmpty(jsonObject.getString("vol24h")) && !jsonObject.getString("vol24h").equals("null"))
            {
                vol24h = jsonObject.getLong("vol24h");
            }
            if(jsonObject.has("vol") && !TextUtils.isEmpty(jsonObject.getString("vol")) && !jsonObject.getString("vol").equals("null"))
            {
                vol = jsonObject.getLong("vol");
            }
            if(jsonObject.has("open") && !TextUtils.isEmpty(jsonObject.getString("open")) && !jsonObject.getString("open").equals("null"))
            {
                open = jsonObject.getLong("open");
            }
            if(jsonObject.has("close") && !TextUtils.isEmpty(jsonObject.getString("close")) && !jsonObject.getString("close").equals("null"))
            {
                close = jsonObject.getLong("close");
            }
            if(jsonObject.has("up") && !TextUtils.isEmpty(jsonObject.getString("up")) && !jsonObject.getString("up").equals("null"))
            {
                up = jsonObject.getLong("up");
            }
            if(jsonObject.has("down") && !TextUtils.isEmpty(jsonObject.getString("down")) && !jsonObject.getString("down").equals("null"))
            {
                down = jsonObject.getLong("down");
            }
            if(jsonObject.has("sort_num") && !TextUtils.isEmpty(jsonObject.getString("sort_num")) && !jsonObject.getString("sort_num").equals("null"))
            {
                sort_num = jsonObject.getInt("sort_num");
            }
        }

        /**
         * Orders tickers by ascending sort_num, so 2 comes before 5. Integer.compare avoids the
         * overflow that subtracting two ints could hit.
         */
        @Override
        public int compareTo(TickersData item) {
            // Equal sort_num values compare as equal.
            return Integer.compare(this.sort_num, item.sort_num);
        }

        /**
         * Falls back to market when name is null or empty: with name "" and market "X" it returns
         * "X".
         */
        public String getName(){
            if(name!=null && !name.isEmpty()){
                return  name;
            }else{
                return market;
            }
        }
    }
}
