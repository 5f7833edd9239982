// Stand-in for the Freshchat SDK's chat user (see Freshchat.java): the fields the app sets.
package com.freshchat.consumer.sdk;

public final class FreshchatUser {
    private String firstName;
    private String email;
    private String phoneCountryCode;
    private String phone;

    public String getFirstName() {
        return firstName;
    }

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public FreshchatUser setEmail(String email) {
        this.email = email;
        return this;
    }

    /**
     * This stub has no phone getters, unlike the SDK's user class.
     */
    public FreshchatUser setPhone(String countryCode, String phone) {
        this.phoneCountryCode = countryCode;
        this.phone = phone;
        return this;
    }
}
