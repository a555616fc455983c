/*
 * Parses a statistics reply shaped as {status:{success,message}, result:{data:[...]}}. The result
 * goes into the field named data, which holds one MytensionStatisData per array element. Each
 * element fills text, integer and decimal fields, and every key is optional. If a key is missing
 * or empty, or its string form is "null", the field keeps its default: "" for text, 0 for counts,
 * 0.0 for amounts, and 5 for user_type. Wrong JSON shapes, and non-numeric text in a number field,
 * throw and abort the whole reply.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMytensionStatis {

    public MytensionStatisStadus status;
    /**
     * Holds the reply's result key even though it is named data. It stays null when result is
     * missing or null.
     */
    public MytensionStatisResult data;

    /**
     * Declared to throw Exception rather than only JSONException, so callers must catch the
     * broader type.
     */
    public JsonMytensionStatis(Object jsonObj) throws Exception {

        JSONObject jsonObject=null;
        if (!TextUtils.isEmpty(jsonObj.toString())) {
            jsonObject = new JSONObject(jsonObj.toString());
        }else {
            jsonObject=new JSONObject();
        }

        /**
         * status
         */
        if (jsonObject.has("status")
                && !TextUtils.isEmpty(jsonObject.getString("status"))
                && !jsonObject.getString("status").equals("null")) {
            // status is re-parsed from its string form, so it must be a JSON object or valid
            // object text; anything else throws.
            status = new MytensionStatisStadus(new JSONObject(jsonObject.getString("status")));
        }

        /**
         * result
         */
        if (jsonObject.has("result")
                && !TextUtils.isEmpty(jsonObject.getString("result"))
                && !jsonObject.getString("result").equals("null")) {
            // result must be a JSON object here; a string or an array makes getJSONObject throw.
            data = new MytensionStatisResult(jsonObject.getJSONObject("result"));
        }

    }

    /**
     * Holds success and message. Either one keeps its default when its key is absent or null.
     */
    public static class MytensionStatisStadus {

        public String message = "";
        public int success=0;

        public MytensionStatisStadus(JSONObject jsonObj) throws JSONException {

            /**
             * success
             */
            if (jsonObj.has("success")
                    && !TextUtils.isEmpty(jsonObj.getString("success"))
                    && !jsonObj.getString("success").equals("null")) {
                success = jsonObj.getInt("success");
            }


            /**
             * message
             */
            if (jsonObj.has("message")
                    && !TextUtils.isEmpty(jsonObj.getString("message"))
                    && !jsonObj.getString("message").equals("null")) {
                message = jsonObj.getString("message");
            }

        }
    }
    public static class MytensionStatisResult {

        /**
         * Always non-null. It is filled only when data holds an array, and entries are appended in
         * array order.
         */
        public List<MytensionStatisData> datalist=new ArrayList<MytensionStatisData>();

        public MytensionStatisResult(JSONObject jsonObj) throws Exception {

            /**
             * data
             */
            if (jsonObj.has("data")
                    && !TextUtils.isEmpty(jsonObj.getString("data"))
                    && !jsonObj.getString("data").equals("null")) {
                // A data value that is not an array, or an element that is not an object, throws
                // and discards every entry already read.
                JSONArray jArray = jsonObj.getJSONArray("data");

                for (int i = 0; i < jArray.length(); i++) {

                    MytensionStatisData data = new MytensionStatisData(jArray.getJSONObject(i));

                    datalist.add(data);

                }
            }
        }
    }
    /**
     * Reads its fields one by one. The first value that cannot be converted throws, and the record
     * is dropped along with the whole reply.
     */
    public static class MytensionStatisData {
        /**
         * 用户id
         */
        public String user_id = "";
        /**
         * 日期
         */
        public String statis_date = "";
        /**
         * 用户类型
         */
        public int user_type=5;
        /**
         * 新开户用户数
         */
        public int new_member_number=0;
        /**
         * 下级用户总数
         */
        public int all_next_number=0;
        /**
         * 有效下级用户数
         */
        public int all_next_valid_number=0;
        /**
         * 用户当前账户总资产
         */
        public Double total_assets=0.0;
        /**
         * 用户当前账户总交易量
         */
        public Double total_trading=0.0;
        /**
         * 总充币金额
         */
        public Double asset_total_pay=0.0;
        /**
         * 总提币金额
         */
        public Double asset_total_withdrawal=0.0;
        /**
         * 总充值法币人民币 (CNY 标识)
         */
        public Double cny_total_pay=0.0;
        /**
         * 总提现法币人民币数 (CNY 标识)
         */
        public Double cny_total_withdrawl=0.0;

        /**
         * Fields are read in the order written below. This order only decides which bad key is
         * reported first, since any failure aborts the constructor.
         */
        public MytensionStatisData(JSONObject jsonObj) throws JSONException {

            /**
             * user_id
             */
            if (jsonObj.has("user_id")
                    && !TextUtils.isEmpty(jsonObj.getString("user_id"))
                    && !jsonObj.getString("user_id").equals("null")) {
                user_id = jsonObj.getString("user_id");
            }

            /**
             * total_assets
             */
            if (jsonObj.has("total_assets")
                    && !TextUtils.isEmpty(jsonObj.getString("total_assets"))
                    && !jsonObj.getString("total_assets").equals("null")) {
                // getDouble accepts a number or numeric text, so "12.5" gives 12.5. The boxed
                // value is never null: it starts at 0.0 and getDouble returns a primitive.
                total_assets = jsonObj.getDouble("total_assets");
            }

            /**
             * total_trading
             */
            if (jsonObj.has("total_trading")
                    && !TextUtils.isEmpty(jsonObj.getString("total_trading"))
                    && !jsonObj.getString("total_trading").equals("null")) {
                total_trading = jsonObj.getDouble("total_trading");
            }
            /**
             * asset_total_pay
             */
            if (jsonObj.has("asset_total_pay")
                    && !TextUtils.isEmpty(jsonObj.getString("asset_total_pay"))
                    && !jsonObj.getString("asset_total_pay").equals("null")) {
                asset_total_pay = jsonObj.getDouble("asset_total_pay");
            }
            /**
             * asset_total_withdrawal
             */
            if (jsonObj.has("asset_total_withdrawal")
                    && !TextUtils.isEmpty(jsonObj.getString("asset_total_withdrawal"))
                    && !jsonObj.getString("asset_total_withdrawal").equals("null")) {
                asset_total_withdrawal = jsonObj.getDouble("asset_total_withdrawal");
            }
            /**
             * cny_total_pay
             */
            if (jsonObj.has("cny_total_pay")
                    && !TextUtils.isEmpty(jsonObj.getString("cny_total_pay"))
                    && !jsonObj.getString("cny_total_pay").equals("null")) {
                cny_total_pay = jsonObj.getDouble("cny_total_pay");
            }
            /**
             * cny_total_withdrawl
             */
            if (jsonObj.has("cny_total_withdrawl")
                    && !TextUtils.isEmpty(jsonObj.getString("cny_total_withdrawl"))
                    && !jsonObj.getString("cny_total_withdrawl").equals("null")) {
                // The key is spelled cny_total_withdrawl, unlike asset_total_withdrawal; each must
                // match the reply exactly.
                cny_total_withdrawl = jsonObj.getDouble("cny_total_withdrawl");
            }
            /**
             * statis_date
             */
            if (jsonObj.has("statis_date")
                    && !TextUtils.isEmpty(jsonObj.getString("statis_date"))
                    && !jsonObj.getString("statis_date").equals("null")) {
                statis_date = jsonObj.getString("statis_date");
            }
            /**
             * user_type
             */
            if (jsonObj.has("user_type")
                    && !TextUtils.isEmpty(jsonObj.getString("user_type"))
                    && !jsonObj.getString("user_type").equals("null")) {
                // Falls back to 5, not 0, when user_type is missing or null.
                user_type = jsonObj.getInt("user_type");
            }
            /**
             * new_member_number
             */
            if (jsonObj.has("new_member_number")
                    && !TextUtils.isEmpty(jsonObj.getString("new_member_number"))
                    && !jsonObj.getString("new_member_number").equals("null")) {
                // getInt truncates fractions, so 3.8 becomes 3; non-numeric text throws.
                new_member_number = jsonObj.getInt("new_member_number");
            }
            /**
             * all_next_number
             */
            if (jsonObj.has("all_next_number")
                    && !TextUtils.isEmpty(jsonObj.getString("all_next_number"))
                    && !jsonObj.getString("all_next_number").equals("null")) {
                all_next_number = jsonObj.getInt("all_next_number");
            }
            /**
             * all_next_valid_number
             */
            if (jsonObj.has("all_next_valid_number")
                    && !TextUtils.isEmpty(jsonObj.getString("all_next_valid_number"))
                    && !jsonObj.getString("all_next_valid_number").equals("null")) {
                // Counts come straight from the reply. Nothing here checks them against each
                // other, for example valid ones against the total.
                all_next_valid_number = jsonObj.getInt("all_next_valid_number");
            }
        }
    }

}
