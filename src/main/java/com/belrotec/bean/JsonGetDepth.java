/*
 * Parses an order-book depth response from JSON text into a status block and a DepthData that
 * holds formatted ask and bid rows. The outer constructor turns the argument's string form into a
 * JSONObject and hands the "status" and "result" objects to the nested constructors. DepthData
 * scales every raw integer by 1E08 and formats it through NumberUtil. It then sorts each side with
 * its comparator, records the largest scaled value in max, and pads both sides to at least five
 * rows.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import com.belrotec.LocalConfig;
import com.belrotec.sort.SortAskComparator;
import com.belrotec.sort.SortBidComparator;
import com.belrotec.utils.NumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both fields stay null when the matching key is missing, empty or JSON null, so callers must
 * check them before use.
 */
public class JsonGetDepth {
    public GetDepthStadus status;
    public DepthData data;
    /**
     * The argument must be non-null, since toString is called on it. An empty string yields an
     * empty JSONObject, and text that is not a JSON object makes the JSONObject constructor throw.
     */
    public JsonGetDepth(Object result) throws Exception
    {
        JSONObject jsonObject = null;
        if(!TextUtils.isEmpty(result.toString()))
        {
            jsonObject = new JSONObject(result.toString());
        }else{
            jsonObject = new JSONObject();
        }
        // org.json's getString returns the text "null" for a JSON null value, so the equals check
        // skips that case as well as an empty entry. has is tested first because getString throws
        // on a missing key.
        if(jsonObject.has("status") && !TextUtils.isEmpty(jsonObject.getString("status")) && !jsonObject.getString("status").equals("null"))
        {
            status = new GetDepthStadus(new JSONObject(jsonObject.getString("status")));
        }

        if(jsonObject.has("result") && !TextUtils.isEmpty(jsonObject.getString("result")) && !jsonObject.getString("result").equals("null")) {
            // Unlike status, which is re-parsed from its text, result is taken with getJSONObject,
            // so it must already be a JSON object.
            data = new DepthData(jsonObject.getJSONObject("result"));
        }
    }

    public static class GetDepthStadus{
        public int success = 0;
        public String message = "";

        public GetDepthStadus(JSONObject jsonObject) throws JSONException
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

    public static class DepthData{

        public List<List<String>> ask = new ArrayList<List<String>>();
        public List<List<String>> bid = new ArrayList<List<String>>();
        /**
         * Largest scaled value seen on both sides and in every column, prices and quantities
         * alike. It starts at 0.00001, so it stays above zero even when no rows arrive.
         */
        public double max = 0.00001;

        public DepthData(JSONObject jsonObject) throws Exception
        {
            if(jsonObject.has("ask") && !TextUtils.isEmpty(jsonObject.getString("ask")) && !jsonObject.getString("ask").equals("null"))
            {
                JSONArray jsonArray = jsonObject.getJSONArray("ask");
                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONArray arr = (JSONArray)jsonArray.get(i);
                    List<String> list = new ArrayList<String>();
                    for(int j=0;j<arr.length();j++)
                    {
                        max = Math.max((double)arr.getLong(j)/ 1E08,max);
                        // Raw values are integers scaled by 1E08, so an entry [150000000,
                        // 2500000000] becomes 1.5 and 25.0 before formatting, and max becomes at
                        // least 25.0. Column 0 uses the asset decimals and the later columns use
                        // the quantity decimals.
                        list.add(NumberUtil.beautifulDouble((double)arr.getLong(j)/ 1E08,j==0?LocalConfig.AssetDecimal:LocalConfig.QuantityDecimal));
                    }
                    ask.add(list);
                }

                SortAskComparator cmpAsk = new SortAskComparator();
                Collections.sort(ask,cmpAsk);
            }

            // pad to five rows; asks are filled in at the front
            List<String> null_ask = new ArrayList<String>();
            // One blank row of three empty strings; every padding row added below on either side
            // is this same list object.
            null_ask.add("");
            null_ask.add("");
            null_ask.add("");
            // Two real asks end up at indexes 3 and 4 after three blanks are inserted ahead of
            // them. Five or more rows are left as they are, and a missing ask key gives five
            // blanks.
            if(ask.size()==0)
            {
                ask.add(0,null_ask);
                ask.add(0,null_ask);
                ask.add(0,null_ask);
                ask.add(0,null_ask);
                ask.add(0,null_ask);
            }else if(ask.size()==1)
            {
                ask.add(0,null_ask);
                ask.add(0,null_ask);
                ask.add(0,null_ask);
                ask.add(0,null_ask);
            }else if(ask.size()==2)
            {
                ask.add(0,null_ask);
                ask.add(0,null_ask);
                ask.add(0,null_ask);
            }else if(ask.size()==3)
            {
                ask.add(0,null_ask);
                ask.add(0,null_ask);
            }else if(ask.size()==4)
            {
                ask.add(0,null_ask);
            }

            if(jsonObject.has("bid") && !TextUtils.isEmpty(jsonObject.getString("bid")) && !jsonObject.getString("bid").equals("null"))
            {
                JSONArray jsonArray = jsonObject.getJSONArray("bid");
                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONArray arr = (JSONArray)jsonArray.get(i);
                    List<String> list = new ArrayList<String>();
                    for(int j=0;j<arr.length();j++)
                    {
                        max = Math.max((double)arr.getLong(j)/ 1E08,max);
                        list.add(NumberUtil.beautifulDouble((double)arr.getLong(j)/ 1E08,j==0?LocalConfig.AssetDecimal:LocalConfig.QuantityDecimal));
                    }
                    bid.add(list);
                }

                SortBidComparator cmpBid = new SortBidComparator();
                Collections.sort(bid,cmpBid);
            }

            // Bids shorter than five rows get blanks appended after the sorted real rows, so real
            // bids start at index 0. Sorting ran first, so blanks are never mixed in among real
            // rows.
            if(bid.size()==0)
            {
                bid.add(null_ask);
                bid.add(null_ask);
                bid.add(null_ask);
                bid.add(null_ask);
                bid.add(null_ask);
            }else if(bid.size()==1)
            {
                bid.add(null_ask);
                bid.add(null_ask);
                bid.add(null_ask);
                bid.add(null_ask);
            }else if(bid.size()==2)
            {
                bid.add(null_ask);
                bid.add(null_ask);
                bid.add(null_ask);
            }else if(bid.size()==3)
            {
                bid.add(null_ask);
                bid.add(null_ask);
            }else if(bid.size()==4)
            {
                bid.add(null_ask);
            }
        }
    }
}
