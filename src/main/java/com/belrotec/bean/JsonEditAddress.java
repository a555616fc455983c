/*
 * Parses the reply to an address edit into a status block and a result block with the record id
 * and user id. Both blocks are optional and stay null when their keys are missing, empty or null.
 * Inside them, fields default to empty text or to success 0.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonEditAddress {

    public EditAddressStadus status;
    public EditAddressData result;

    /**
     * Empty text gives an empty object, which leaves both blocks null.
     */
    public JsonEditAddress(Object content) throws JSONException {
        JSONObject jsonObject;
        if (!TextUtils.isEmpty(content.toString())) {
            jsonObject = new JSONObject(content.toString());
        } else {
            jsonObject = new JSONObject();

        }

        // Each block is parsed again from its text, so a status or result that is not a JSON
        // object throws JSONException.
        if (jsonObject.has("status") && !TextUtils.isEmpty(jsonObject.getString("status")) && !jsonObject.getString("status").equals("null")) {
            status = new EditAddressStadus(new JSONObject(jsonObject.getString("status")));
        }

        if (jsonObject.has("result") && !TextUtils.isEmpty(jsonObject.getString("result")) && !jsonObject.getString("result").equals("null")) {
            result = new EditAddressData(new JSONObject(jsonObject.getString("result")));
        }
    }

    public static class EditAddressData {
        public String id;
        public String user_id;

        /**
         * Ids are kept as text; getString turns a numeric id such as 42 into "42".
         */
        public EditAddressData(JSONObject jsonObject) throws JSONException {
            id = "";
            user_id = "";
            if (jsonObject.has("id") && !TextUtils.isEmpty(jsonObject.getString("id")) && !jsonObject.getString("id").equals("null")) {
                id = jsonObject.getString("id");
            }
            if (jsonObject.has("user_id") && !TextUtils.isEmpty(jsonObject.getString("user_id")) && !jsonObject.getString("user_id").equals("null")) {
                user_id = jsonObject.getString("user_id");
            }
        }
    }


    public static class EditAddressStadus {
        public String message;
        public int success;

        public EditAddressStadus(JSONObject jsonObject) throws JSONException {
            message = "";
            success = 0;
            // success is read with getInt and throws JSONException on non-numeric text. message is
            // kept as text.
            if (jsonObject.has("success") && !TextUtils.isEmpty(jsonObject.getString("success")) && !jsonObject.getString("success").equals("null")) {
                success = jsonObject.getInt("success");
            }
            if (jsonObject.has("message") && !TextUtils.isEmpty(jsonObject.getString("message")) && !jsonObject.getString("message").equals("null")) {
                message = jsonObject.getString("message");
            }
        }
    }
}
