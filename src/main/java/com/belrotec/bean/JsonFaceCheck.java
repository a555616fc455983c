/*
 * Reads two top-level values, result and data, as plain text, each left empty when missing, empty
 * or null. A nested object under data is kept as its JSON text.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFaceCheck {

    public String result;
    public String data;

    public JsonFaceCheck(Object content) throws JSONException {
        JSONObject jsonObject;
        if (!TextUtils.isEmpty(content.toString())) {
            jsonObject = new JSONObject(content.toString());
        } else {
            jsonObject = new JSONObject();

        }
        // Both fields start empty, so callers never see null after a successful parse.
        result="";
        data="";

        if(jsonObject.has("result")&&!TextUtils.isEmpty(jsonObject.getString("result")) && !jsonObject.getString("result").equals("null")){
            result=jsonObject.getString("result");
        }

        if(jsonObject.has("data")&&!TextUtils.isEmpty(jsonObject.getString("data")) && !jsonObject.getString("data").equals("null")){
            data=jsonObject.getString("data");
        }
    }
}
