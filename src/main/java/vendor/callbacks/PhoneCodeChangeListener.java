/*
 * Reacts to a change on the activity's country code picker. It stores the "+"-prefixed code as the
 * spouse code for the spouse_mobile_no field and as the main phone code for any other field. It
 * shows that code on the given label. `SaveClickListener` sends these codes and validates numbers
 * against the stored country name code.
 */
package vendor.callbacks;

import app.util.MapUtils;

import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;

public final class PhoneCodeChangeListener implements CountryCodePicker.OnCountryChangeListener {
   public final AddClientVendorActivity activity;
   public final FilterParams field;
   public final TextView label;
   
   public PhoneCodeChangeListener(AddClientVendorActivity activity, FilterParams field, TextView label) {
      this.activity = activity;
      this.field = field;
      this.label = label;
   }
   
   
   @Override
   public final void onCountrySelected() {
      AddClientVendorActivity activity = this.activity;
      // Both branches read the one shared `countryCodePicker`, so the field's short code alone
      // decides which stored code changes.
      if(field.areaId.equalsIgnoreCase("spouse_mobile_no")){
         activity.spousePhoneCode = MapUtils.appendCountryCode(activity.countryCodePicker, new StringBuilder("+"));
         
      } else {
         activity.phoneCode = MapUtils.appendCountryCode(activity.countryCodePicker, new StringBuilder("+"));
         
      }
      
      // `SaveClickListener` passes this name code to `DateFormatter.isValidNumber` when checking
      // telephone fields.
      activity.countryNameCode = activity.countryCodePicker.getSelectedCountryNameCode();
      // The same text is set once per field; the label shows the code stored for this field.
      for(int p = 0; p < activity.fieldList.size(); p++) {
         label.setText(field.areaId.equalsIgnoreCase("spouse_mobile_no") ? activity.spousePhoneCode : activity.phoneCode);
         
      }
      
   }
   
   
}
