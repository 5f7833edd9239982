/*
 * Handles a pick in the call-us dialog: it reads the Map at the chosen index, dials its contact
 * value through PhoneDialer, then cancels the dialog held by MainActivity.
 */
package com.evravan.jewelflowpro.feature_home;

import app.callbacks2.SelectionListener;
import app.ui.PhoneDialer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ContactSelectListener implements SelectionListener {
    @Override
    public final void onSelect(int index) {
        // Each element must be a Map with a String under contact, and index must lie within
        // contacts.
        Map contact = (Map) contacts.get(index);
        PhoneDialer.dial(owner.mainActivity, (String) contact.get("contact"));
        owner.mainActivity.callUsDialog.cancel();
    }

    public final List contacts;
    public final MainActivity.CallUsDialog owner;
    public ContactSelectListener(MainActivity.CallUsDialog callUsDialog, ArrayList contacts) {
        this.owner = callUsDialog;
        this.contacts = contacts;
    }
}
