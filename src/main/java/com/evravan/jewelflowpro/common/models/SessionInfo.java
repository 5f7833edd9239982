/*
 * Session details for one session. Each field is declared with an empty-string default where set,
 * and fromJson builds an instance from a JSON object.
 */
package com.evravan.jewelflowpro.common.models;

import org.json.JSONObject;

import app.totals.CartTotals;

public final class SessionInfo {
        public String id, sessionName;
        public String card1, card2;
        /**
         * These empty-string defaults hold only for instances built directly, since fromJson
         * reassigns every field.
         */
        public String name               = "";
        public String contactPersonName  = "";
        public String contactPersonNumber = "";
        public String city               = "";
        public String createdBy          = "";
        public String  distributorName            = "";

        /**
         * Fills each of the ten fields from CartTotals.optString using the matching snake_case
         * key; for example, contactPersonNumber comes from contact_person_number.
         */
        public static SessionInfo fromJson(JSONObject j) {
            SessionInfo s          = new SessionInfo();
            s.id                   = CartTotals.optString(j, "id");
            s.sessionName          = CartTotals.optString(j, "session_name");
            s.card1                = CartTotals.optString(j, "card1");
            s.card2                = CartTotals.optString(j, "card2");
            s.name                 = CartTotals.optString(j, "name");
            s.contactPersonName    = CartTotals.optString(j, "contact_person_name");
            s.contactPersonNumber  = CartTotals.optString(j, "contact_person_number");
            s.city                 = CartTotals.optString(j, "city");
            s.createdBy            = CartTotals.optString(j, "created_by");
            s.distributorName               = CartTotals.optString(j, "distributor_name");
            return s;
        }
    }
