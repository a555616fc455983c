/*
 * Extracts a user-facing error text from a server reply: null when its nested status object
 * reports success 1, a fixed network-error message otherwise, and the exception's message when
 * parsing fails.
 */
package com.belrotec.utils;

import android.text.TextUtils;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * 获取提示的错误信息，status.success为1时返回null
     */
    public static String errorMessage(Object reicver) {
        try {
            JSONObject revJson = null;
            if (!TextUtils.isEmpty(reicver.toString())) {
                revJson = new JSONObject(reicver.toString());
            } else {
                revJson = new JSONObject();
            }

            if (revJson.has("status") && !TextUtils.isEmpty(revJson.getString("status"))
                    && !revJson.getString("status").equals("null")) {
                // The status value is itself parsed as JSON, so {"status":{"success":0}} yields
                // the fixed message; a missing success key throws and lands in the catch.
                int success = new JSONObject(revJson.getString("status")).getInt("success");
                if (success == 1) {
                    return null;
                }
            }
            return "网络连接错误，请稍候重试";
        } catch (Exception e) {
            return e.getLocalizedMessage();
        }
    }
}
