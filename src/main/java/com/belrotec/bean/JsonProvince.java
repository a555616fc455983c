/*
 * Parses a top-level JSON array of province objects into a list of Province entries, each with a
 * name and an integer code. Empty text, a value that is not an array, or an element that is not an
 * object throws, so the caller gets no list.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonProvince {

    public List<Province> resultlist = new ArrayList<Province>();

    public JsonProvince(Object jsonstr) throws Exception {
        JSONArray jsondata = new JSONArray(jsonstr.toString());
        for (int i = 0; i < jsondata.length(); i++) {
            resultlist.add(new Province(jsondata.getJSONObject(i)));
        }
    }

    // 省份
    public static class Province {
        public String name = "";
        public int code = 0;

        public Province(JSONObject jsondata) throws Exception {
            if (jsondata.has("name") && !TextUtils.isEmpty(jsondata.getString("name")) && !jsondata.getString("name").equals("null")) {
                this.name = jsondata.getString("name");
            }
            if (jsondata.has("code") && !TextUtils.isEmpty(jsondata.getString("code")) && !jsondata.getString("code").equals("null")) {
                // A missing code or a JSON null code stays 0. getInt accepts a numeric string such
                // as "11".
                this.code = jsondata.getInt("code");
            }
        }
    }
}
