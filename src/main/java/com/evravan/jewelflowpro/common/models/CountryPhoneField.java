/*
 * Bundles a phone input widget and its country code picker with dial code and number strings.
 * Nothing here syncs the strings with the widgets.
 */
package com.evravan.jewelflowpro.common.models;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

public final class CountryPhoneField {
    public MaterialEditText   phoneInput;
    public CountryCodePicker  countryPicker;
    public String             dialCode;
    public String             number;
}
