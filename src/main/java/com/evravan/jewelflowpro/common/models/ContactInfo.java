/*
 * Holds four public contact strings (mobile, phone, email and fax), each null by default.
 */
package com.evravan.jewelflowpro.common.models;

public final class ContactInfo {
        public String mobile, phone, email, fax;
    }
