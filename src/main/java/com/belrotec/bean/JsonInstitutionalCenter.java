/*
 * Reads a JSON reply with a status object and a result object holding three totals, using
 * InstitutionalCenterStadus and InstitutionalCenterData. Keys are copied only when they are
 * present, non-empty and not the text null; otherwise defaults stay. Empty input text leaves both
 * fields null.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonInstitutionalCenter {
    public InstitutionalCenterStadus status;
    /**
     * Null unless result is present, non-empty and not null; when set, it was built from a nested
     * JSON object.
     */
    public InstitutionalCenterData result;

    public JsonInstitutionalCenter(Object obj) throws JSONException {
        JSONObject object;
        // obj.toString() supplies the text, so a null argument throws before any parsing.
        if (!TextUtils.isEmpty(obj.toString())) {
            object = new JSONObject(obj.toString());
        } else {
            object = new JSONObject();
        }
        if ((object.has("status")) && (!TextUtils.isEmpty(object.getString("status"))) && (!object.getString("status").equals("null"))) {
            this.status = new InstitutionalCenterStadus(new JSONObject(object.getString("status")));
        }
        // getJSONObject throws when result is a string or another non-object, aborting
        // construction.
        if ((object.has("result")) && (!TextUtils.isEmpty(object.getString("result"))) && (!object.getString("result").equals("null"))) {
            this.result = new InstitutionalCenterData(object.getJSONObject("result"));
        }
    }

    public static class InstitutionalCenterStadus {
        public int success = 0;
        public String message = "";

        public InstitutionalCenterStadus(JSONObject obj) throws JSONException {
            if ((obj.has("success")) && (!TextUtils.isEmpty(obj.getString("success"))) && (!obj.getString("success").equals("null"))) {
                this.success = obj.getInt("success");
            }
            if ((obj.has("message")) && (!TextUtils.isEmpty(obj.getString("message"))) && (!obj.getString("message").equals("null"))) {
                this.message = obj.getString("message");
            }
        }
    }

    /**
     * The totals are stored as strings, not numbers: getString turns a numeric 42 into "42".
     * Missing totals stay empty rather than 0, so callers must handle empty text before any
     * numeric conversion.
     */
    public static class InstitutionalCenterData {
        public String totalMember = "";
        public String totalDirect = "";
        public String totalNewRegister = "";

        public InstitutionalCenterData(JSONObject obj) throws JSONException {
            if ((obj.has("totalMember")) && (!TextUtils.isEmpty(obj.getString("totalMember"))) && (!obj.getString("totalMember").equals("null"))) {
                this.totalMember = obj.getString("totalMember");
            }
            if ((obj.has("totalDirect")) && (!TextUtils.isEmpty(obj.getString("totalDirect"))) && (!obj.getString("totalDirect").equals("null"))) {
                this.totalDirect = obj.getString("totalDirect");
            }


            if ((obj.has("totalNewRegister")) && (!TextUtils.isEmpty(obj.getString("totalNewRegister"))) && (!obj.getString("totalNewRegister").equals("null")))
                this.totalNewRegister = obj.getString("totalNewRegister");
        }
    }
}
