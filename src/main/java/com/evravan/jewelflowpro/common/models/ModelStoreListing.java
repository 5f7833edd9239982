/*
 * Holds one store's name, address parts, social and map links and logo as strings, plus the people
 * to contact. It has no behaviour of its own.
 */
package com.evravan.jewelflowpro.common.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Store details mapped from JSON by the @SerializedName keys. Contacts are nested as a list.
 */
public class ModelStoreListing {
    @SerializedName("company_name")
    public String company_name;
    @SerializedName("full_address")
    public String full_address;
    @SerializedName("area")
    public String area;
    @SerializedName("city")
    public String city;
    @SerializedName("state")
    public String state;
    @SerializedName("country")
    public String country;
    @SerializedName("pincode")
    public String pincode;
    @SerializedName("linkedin_link")
    public String linkedin_link;
    @SerializedName("facebook_link")
    public String facebook_link;
    @SerializedName("instagram_link")
    public String instagram_link;
    @SerializedName("google_map_link")
    public String google_map_link;
    @SerializedName("logo")
    public String logo;
    /**
     * Gson leaves this null when the key is absent, so check it before iterating.
     */
    @SerializedName("contact_person")
    public List<Contact_person> contact_person;

    /**
     * Static, because Gson can build a static nested class without an outer instance. The country
     * code, number and name are stored separately.
     */
    public static class Contact_person {
        @SerializedName("contact_person_country_code")
        public String contact_person_country_code;
        @SerializedName("contact_person_number")
        public String contact_person_number;
        @SerializedName("contact_person_name")
        public String contact_person_name;
    }
}
