/*
 * Parses a node response from JSON text into a status block and a GetNode record. The outer
 * constructor parses the argument's string form, then re-parses the "status" and "result" values
 * from their text and passes them to the nested constructors. Those constructors copy each
 * present, non-empty, non-null key into a field and otherwise keep the default.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetNode {
    public GetNodeStadus status;
    public GetNode result;
    /**
     * The parameter shadows the result field, which is why the assignment below goes through
     * this.result. The argument must be non-null because toString is called on it, and status or
     * result stays null when its key is missing, empty or JSON null.
     */
    public JsonGetNode(Object result) throws JSONException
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
            status = new GetNodeStadus(new JSONObject(jsonObject.getString("status")));
        }

        if(jsonObject.has("result") && !TextUtils.isEmpty(jsonObject.getString("result")) && !jsonObject.getString("result").equals("null")) {
            this.result = new GetNode(new JSONObject(jsonObject.getString("result")));
        }
    }

    public static class GetNodeStadus{
        public int success = 0;
        public String message = "";

        /**
         * success is read with getInt, so a non-numeric value throws JSONException; absent keys
         * keep 0 and the empty message.
         */
        public GetNodeStadus(JSONObject jsonObject) throws JSONException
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

    /**
     * Every field is kept as text from getString, numbers included. stock_num and node_price
     * default to "0" and the rest to an empty string when their key is absent.
     */
    public static class GetNode{
        public String product_id = "";
        public String stock_num = "0";
        public String product_type = "";
        public String node_asset = "";
        public String node_price = "0";

        public GetNode(JSONObject jsonObject) throws JSONException
        {
            if(jsonObject.has("product_id") && !TextUtils.isEmpty(jsonObject.getString("product_id")) && !jsonObject.getString("product_id").equals("null"))
            {
                product_id = jsonObject.getString("product_id");
            }
            if(jsonObject.has("stock_num") && !TextUtils.isEmpty(jsonObject.getString("stock_num")) && !jsonObject.getString("stock_num").equals("null"))
            {
                stock_num = jsonObject.getString("stock_num");
            }
            if(jsonObject.has("product_type") && !TextUtils.isEmpty(jsonObject.getString("product_type")) && !jsonObject.getString("product_type").equals("null"))
            {
                product_type = jsonObject.getString("product_type");
            }
            if(jsonObject.has("node_asset") && !TextUtils.isEmpty(jsonObject.getString("node_asset")) && !jsonObject.getString("node_asset").equals("null"))
            {
                node_asset = jsonObject.getString("node_asset");
            }
            if(jsonObject.has("node_price") && !TextUtils.isEmpty(jsonObject.getString("node_price")) && !jsonObject.getString("node_price").equals("null"))
            {
                node_price = jsonObject.getString("node_price");
            }
        }
    }
}
