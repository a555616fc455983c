/*
 * Parses an upload response into msg, a success flag and a data string, all read from top-level
 * keys. Empty input parses as an empty object and leaves the defaults "", false and "".
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class JsonUploadPhoto {

    public String msg = "";
    public Boolean success = false;
    public String data = "";

    public JsonUploadPhoto(Object jsonstr) throws Exception {
        JSONObject jsondata;
        if (!TextUtils.isEmpty(jsonstr.toString())) {
            jsondata = new JSONObject(jsonstr.toString());
        } else {
            jsondata = new JSONObject();
        }
        if (jsondata.has("success") && !TextUtils.isEmpty(jsondata.getString("success")) && !jsondata.getString("success").equals("null")) {
            // getBoolean accepts true or false, or the strings "true" and "false" in any case.
            // Anything else throws.
            this.success = jsondata.getBoolean("success");
        }
        if (jsondata.has("msg") && !TextUtils.isEmpty(jsondata.getString("msg")) && !jsondata.getString("msg").equals("null")) {
            this.msg = jsondata.getString("msg");
        }
        if (jsondata.has("data") && !TextUtils.isEmpty(jsondata.getString("data")) && !jsondata.getString("data").equals("null")) {
            this.data = jsondata.getString("data");
        }
        // This check runs after the "data" check. When both keys pass the guard, image_path wins
        // and overwrites data.
        if (jsondata.has("image_path") && !TextUtils.isEmpty(jsondata.getString("image_path")) && !jsondata.getString("image_path").equals("null")) {
            this.data = jsondata.getString("image_path");
        }
    }
}
