package com.evravan.jewelflowpro.common.models;

import java.util.List;

/**
 * Store details mapped from JSON by the c6.b_2 keys. Contacts are nested as a list.
 */
public class ModelStoreListing {
    @c6.b_2("company_name")
    public String company_name;
    @c6.b_2("full_address")
    public String full_address;
    @c6.b_2("area")
    public String area;
    @c6.b_2("city")
    public String city;
    @c6.b_2("state")
    public String state;
    @c6.b_2("country")
    public String country;
    @c6.b_2("pincode")
    public String pincode;
    @c6.b_2("linkedin_link")
    public String linkedin_link;
    @c6.b_2("facebook_link")
    public String facebook_link;
    @c6.b_2("instagram_link")
    public String instagram_link;
    @c6.b_2("google_map_link")
    public String google_map_link;
    @c6.b_2("logo")
    public String logo;
    @c6.b_2("contact_person")
    public List<Contact_person> contact_person;

    /**
     * Each contact keeps its country code apart from the number.
     */
    public static class Contact_person {
        @c6.b_2("contact_person_country_code")
        public String contact_person_country_code;
        @c6.b_2("contact_person_number")
        public String contact_person_number;
        @c6.b_2("contact_person_name")
        public String contact_person_name;
    }
}
