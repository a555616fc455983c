/*
 * Turns a response text into an optional status block, holding a success code and a message, and
 * an optional result block, holding a list of asset entries with symbol, logo, balances, state
 * flags, decimals and language aliases. Every key goes through the same guard. The guard skips a
 * key that is absent, empty, JSON null or the text "null", so the field keeps its default. The
 * top-level status and result stay null when their keys fail the guard, so callers must check
 * them. A nested value of the wrong type, or text that is not valid JSON, throws.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import com.belrotec.F;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCoinType {

    public CoinTypeResult result;
    public BalanceStadus status;

    /**
     * Empty text becomes an empty object, which leaves both status and result null. A null content
     * throws NullPointerException from toString.
     */
    public JsonCoinType(Object content) throws Exception {
        JSONObject jsonObject;
        if (!TextUtils.isEmpty(content.toString())) {
            jsonObject = new JSONObject(content.toString());
        } else {
            jsonObject = new JSONObject();
        }

        // Status is read back as text and parsed again, while result is taken with getJSONObject.
        // Both throw JSONException if the value is not an object.
        if (jsonObject.has("status") && !TextUtils.isEmpty(jsonObject.getString("status")) && !jsonObject.getString("status").equals("null")) {
            status = new BalanceStadus(new JSONObject(jsonObject.getString("status")));
        }

        if (jsonObject.has("result") && !TextUtils.isEmpty(jsonObject.getString("result")) && !jsonObject.getString("result").equals("null")) {
            result = new CoinTypeResult(jsonObject.getJSONObject("result"));
        }

    }


    public static class CoinTypeResult {
        public List<CoinTypeData> resultlist;

        public CoinTypeResult(JSONObject jsonObject) throws Exception {

            // The list is created before the data check, so it is empty rather than null when data
            // is missing. An empty array such as [] passes the guard and adds nothing.
            resultlist = new ArrayList<>();

            if (jsonObject.has("data") && !TextUtils.isEmpty(jsonObject.getString("data")) && !jsonObject.getString("data").equals("null")) {
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    resultlist.add(new CoinTypeData(array.getJSONObject(i)));
                }
            }

        }
    }


    /**
     * One asset entry. The defaults hold for any key the response leaves out; for example, balance
     * stays "0" and decimals stays 8.
     */
    public static class CoinTypeData {

        public String symbol = "";
        public String logo = "";
        public String type = "";
        public String name = "";
        public String balance = "0";
        public String frozen = "0";
        public String state = "0";
        public String lock = "0";

        public int decimals = 8;
        public int deposit = 0; //充值
        public int withdraw = 0; //提现

        public String zh_alias = "";
        public String en_alias = "";
        public String jp_alias = "";

        /**
         * Leaves every field at its default, for entries built without a response.
         */
        public CoinTypeData() {
        }

        public CoinTypeData(JSONObject jsonObject) throws JSONException {

            if (jsonObject.has("zh_alias") && !TextUtils.isEmpty(jsonObject.getString("zh_alias")) && !jsonObject.getString("zh_alias").equals("null")) {
                zh_alias = jsonObject.getString("zh_alias");
            }

            if (jsonObject.has("en_alias") && !TextUtils.isEmpty(jsonObject.getString("en_alias")) && !jsonObject.getString("en_alias").equals("null")) {
                en_alias = jsonObject.getString("en_alias");
            }

            if (jsonObject.has("jp_alias") && !TextUtils.isEmpty(jsonObject.getString("jp_alias")) && !jsonObject.getString("jp_alias").equals("null")) {
                jp_alias = jsonObject.getString("jp_alias");
            }

            // asset is read first and symbol afterwards, so symbol wins when both are present.
            // name is set only from the symbol key, so an entry with only asset keeps an empty
            // name.
            if (jsonObject.has("asset") && !TextUtils.isEmpty(jsonObject.getString("asset")) && !jsonObject.getString("asset").equals("null")) {
                symbol = jsonObject.getString("asset");
            }
            if (jsonObject.has("symbol") && !TextUtils.isEmpty(jsonObject.getString("symbol")) && !jsonObject.getString("symbol").equals("null")) {
                symbol = jsonObject.getString("symbol");
                name = F.getAssetName(symbol);
            }

            if (jsonObject.has("logo") && !TextUtils.isEmpty(jsonObject.getString("logo")) && !jsonObject.getString("logo").equals("null")) {
                logo = jsonObject.getString("logo");
            }
            // Same overwrite order as the symbol keys: {"available":"1.5","balance":"2"} ends with
            // balance "2".
            if (jsonObject.has("available") && !TextUtils.isEmpty(jsonObject.getString("available")) && !jsonObject.getString("available").equals("null")) {
                balance = jsonObject.getString("available");
            }

            if (jsonObject.has("balance") && !TextUtils.isEmpty(jsonObject.getString("balance")) && !jsonObject.getString("balance").equals("null")) {
                balance = jsonObject.getString("balance");

            }


            if (jsonObject.has("frozen") && !TextUtils.isEmpty(jsonObject.getString("frozen")) && !jsonObject.getString("frozen").equals("null")) {
                frozen = jsonObject.getString("frozen");
            }

            if (jsonObject.has("state") && !TextUtils.isEmpty(jsonObject.getString("state")) && !jsonObject.getString("state").equals("null")) {
                state = jsonObject.getString("state");
            }

            if (jsonObject.has("lock") && !TextUtils.isEmpty(jsonObject.getString("lock")) && !jsonObject.getString("lock").equals("null")) {
                lock = jsonObject.getString("lock");
            }

            if (jsonObject.has("type") && !TextUtils.isEmpty(jsonObject.getString("type")) && !jsonObject.getString("type").equals("null")) {
                type = jsonObject.getString("type");
            }
            // getInt throws JSONException when the value is not numeric, which aborts the parse of
            // the whole response.
            if (jsonObject.has("decimals") && !TextUtils.isEmpty(jsonObject.getString("decimals")) && !jsonObject.getString("decimals").equals("null")) {
                decimals = jsonObject.getInt("decimals");
            }
            //提现
            if (jsonObject.has("withdraw") && !TextUtils.isEmpty(jsonObject.getString("withdraw")) && !jsonObject.getString("withdraw").equals("null")) {
                withdraw = jsonObject.getInt("withdraw");
            }
            //充值
            if (jsonObject.has("deposit") && !TextUtils.isEmpty(jsonObject.getString("deposit")) && !jsonObject.getString("deposit").equals("null")) {
                deposit = jsonObject.getInt("deposit");
            }
        }
    }

    public static class BalanceStadus {
        public String message;
        public int success;

        /**
         * success stays 0 and message stays empty when their keys are missing, empty or null.
         */
        public BalanceStadus(JSONObject jsonObject) throws JSONException {
            message = "";
            success = 0;

            if (jsonObject.has("success") && !TextUtils.isEmpty(jsonObject.getString("success")) && !jsonObject.getString("success").equals("null")) {
                success = jsonObject.getInt("success");
            }
            if (jsonObject.has("message") && !TextUtils.isEmpty(jsonObject.getString("message")) && !jsonObject.getString("message").equals("null")) {
                message = jsonObject.getString("message");
            }

        }
    }
}
