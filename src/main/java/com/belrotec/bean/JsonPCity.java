/*
 * Parses a top-level JSON array of city objects into a list of City entries, each with a name, a
 * code and a pcode. The whole input must be an array of objects. Empty text, a value that is not
 * an array, or an element that is not an object throws, and no list is produced.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonPCity {

    public List<City> resultlist = new ArrayList<City>();

    public JsonPCity(Object jsonstr) throws Exception {
        JSONArray jsondata = new JSONArray(jsonstr.toString());
        for (int i = 0; i < jsondata.length(); i++) {
            resultlist.add(new City(jsondata.getJSONObject(i)));
        }
    }

    // 城市
    public static class City {
        public String name = "";
        public int code = 0;
        public int pcode = 0;

        public City(JSONObject jsondata) throws Exception {
            if (jsondata.has("name") && !TextUtils.isEmpty(jsondata.getString("name")) && !jsondata.getString("name").equals("null")) {
                this.name = jsondata.getString("name");
            }
            if (jsondata.has("code") && !TextUtils.isEmpty(jsondata.getString("code")) && !jsondata.getString("code").equals("null")) {
                // getInt accepts numbers and numeric strings such as "3301". A missing code or a
                // JSON null code stays 0.
                this.code = jsondata.getInt("code");
            }
            if (jsondata.has("pcode") && !TextUtils.isEmpty(jsondata.getString("pcode")) && !jsondata.getString("pcode").equals("null")) {
                this.pcode = jsondata.getInt("pcode");
            }
        }
    }
}
