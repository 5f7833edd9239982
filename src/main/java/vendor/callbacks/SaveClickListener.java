/*
 * Validates the dynamic form and, if it passes, sends its values to the client or vendor save
 * endpoint. Validation walks `fieldList` in order and looks only at entries with `hasImage` set.
 * Each entry's control type (`priceTo`) and required flag (`priceFrom`, "1" for required) pick the
 * check. The walk stops at the first failing field. If it succeeds, every `hasImage` field's value
 * is gathered from whichever view map holds its short code. The request then goes out with
 * `AddClientSuccessCallback` handling the reply.
 */
package vendor.callbacks;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.picker.OptionPicker;
import app.ui.AppConfig;
import app.ui.UserSession;
import app.async.FormValueWriter;
import app.style.SwitchCallback;
import dates.DateFormatter;
import app.form.FieldErrors;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SaveClickListener implements View.OnClickListener {
   public final AddClientVendorActivity activity;
   
   public SaveClickListener(AddClientVendorActivity activity) {
      this.activity = activity;
   }
   
   
   @Override
   public final void onClick(View view) {
      // This flag holds the outcome of the last field that set it. If no field sets it, it stays
      // false and nothing is submitted, for example with no `hasImage` entries, or when all of
      // them are optional telephones left blank.
      boolean valid = false;
      AddClientVendorActivity activity = this.activity;
      ArrayList<FilterParams> fieldList = activity.fieldList;
      HashMap<String, MaterialEditText> editTexts = activity.textFields;
      HashMap<String, Spinner> spinners = activity.spinnerFields;
      HashMap<String, OptionPicker> selectionViews = activity.selectionViews;
      HashMap<String, TextView> dateViews = activity.dateViews;
      HashMap<String, MaterialEditText> textAreas = activity.textAreas;
      
      for(int i = 0; i < fieldList.size(); i++){
         
         if(fieldList.get(i).hasImage) {
            // A required number must be non-empty and valid for `countryNameCode`. An optional one
            // is checked only when something was typed.
            if (fieldList.get(i).priceTo.equalsIgnoreCase("Telephone")) {
               String stringValue = editTexts.get(fieldList.get(i).areaId).getText().toString();
               
               if (fieldList.get(i).priceFrom.equals("1")) {
                  if (stringValue == null || stringValue.equals("")) {
                     // marks the field with the message and returns the field entry
                     MaterialEditText text = editTexts.get(fieldList.get(i).areaId);
                     editTexts.get(((FilterParams) FieldErrors.setFieldError(new StringBuilder().append(activity.getString(2131952645)).append(" "),
                        fieldList.get(i).cityId, text, fieldList, i)).areaId).requestFocus();
                     valid = false;
                     break;
                     
                  } else if (!DateFormatter.isValidNumber(stringValue, activity.countryNameCode)) {
                     editTexts.get(fieldList.get(i).areaId).setError(activity.getString(R.string.numeric_error));
                     editTexts.get(fieldList.get(i).areaId).requestFocus();
                     valid = false;
                     break;
                     
                  } else
                     valid = true;
                  
               } else {
                  // An empty optional number leaves `valid` as it was, so it neither passes nor
                  // fails the form on its own.
                  if (stringValue != null && !stringValue.equals("")) {
                     if (!DateFormatter.isValidNumber(stringValue, activity.countryNameCode)) {
                        editTexts.get(fieldList.get(i).areaId).setError(activity.getString(R.string.numeric_error));
                        editTexts.get(fieldList.get(i).areaId).requestFocus();
                        valid = false;
                        break;
                     } else
                        valid = true;
                  }
               }
               
            } else if (fieldList.get(i).priceTo.equalsIgnoreCase("Textfield") && fieldList.get(i).priceFrom.equalsIgnoreCase("1")) {
               // The validation_options value email_send_mail adds an address-pattern check. Every
               // other required text field only needs to be non-empty.
               if (fieldList.get(i).keyword.equalsIgnoreCase("email_send_mail")) {
                  String emailStr = editTexts.get(fieldList.get(i).areaId).getText().toString();
                  if (emailStr == null || emailStr.equals("")) {
                     MaterialEditText text = editTexts.get(fieldList.get(i).areaId);
                     editTexts.get(((FilterParams) FieldErrors.setFieldError(new StringBuilder("Please enter "), fieldList.get(i).cityId, text, fieldList,
                        i)).areaId).requestFocus();
                     valid = false;
                     break;
                     
                  } else if (!Patterns.EMAIL_ADDRESS.matcher(emailStr).matches()) {
                     editTexts.get(fieldList.get(i).areaId).setError("Invalid email address");
                     editTexts.get(fieldList.get(i).areaId).requestFocus();
                     valid = false;
                     break;
                  } else
                     valid = true;
               } else if (!SwitchCallback.isMaterialEditTextEmpty(editTexts.get(fieldList.get(i).areaId))) {
                  valid = true;
               } else {
                  MaterialEditText text = editTexts.get(fieldList.get(i).areaId);
                  editTexts.get(((FilterParams) FieldErrors.setFieldError(new StringBuilder("Please enter "), fieldList.get(i).cityId, text, fieldList, i)).areaId)
                     .requestFocus();
                  valid = false;
                  break;
                  
               }
               
            } else if(fieldList.get(i).priceTo.equalsIgnoreCase("Dropdown") && fieldList.get(i).priceFrom.equalsIgnoreCase("1")) {
               // Required dropdowns are checked only when the catalogue selection setting is
               // "button" or "buttonflow". Even then, only a registered picker with empty text
               // fails. Under other settings the field leaves `valid` unchanged.
               if(AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") || AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")){
                  if (selectionViews.get(fieldList.get(i).areaId) != null && selectionViews.containsKey(fieldList.get(i).areaId)
                  && selectionViews.get(fieldList.get(i).areaId).getSelectedText().equalsIgnoreCase("")) {
                     Toast.makeText(activity, "Please select "+fieldList.get(i).cityId, Toast.LENGTH_LONG).show();
                     valid = false;
                     break;
                     
                  } else
                     valid = true;
                  
               }
               
            } else if(fieldList.get(i).priceTo.equalsIgnoreCase("date_picker") && fieldList.get(i).priceFrom.equalsIgnoreCase("1")) {
               // A missing date view or empty date text fails the form without setting any error
               // text or toast.
               TextView checkText = dateViews.get(fieldList.get(i).areaId);
               if(checkText != null && !checkText.getText().toString().isEmpty()){
                  valid = true;
               }
               else {
                  valid = false;
                  break;
               }
               
            } else if(fieldList.get(i).priceTo.equalsIgnoreCase("Textarea") && fieldList.get(i).priceFrom.equalsIgnoreCase("1")) {
               // A required text area with no registered view fails without a message. An empty
               // one gets an inline error and focus.
               if (textAreas.get(fieldList.get(i).areaId) != null) {
                  if (!SwitchCallback.isMaterialEditTextEmpty(textAreas.get(fieldList.get(i).areaId))) {
                     valid = true;
                  } else {
                     textAreas.get(fieldList.get(i).areaId).setError("Please enter the field");
                     textAreas.get(fieldList.get(i).areaId).requestFocus();
                     valid = false;
                     break;
                     
                  }
                  
               }
               else {
                  valid = false;
                  break;
                  
               }
               
            }
            else if(fieldList.get(i).priceFrom.equalsIgnoreCase("0")){
               valid = true;
               
            }
            
         }
         
      }
      
      if(valid) {
         List<String> oldFilterList = new ArrayList<String>();
         
         // The collected short codes become the request's parameter keys, in form order.
         for (int g = 0; g < fieldList.size(); g++){
            FilterParams filterList = fieldList.get(g);
            
            if(filterList.hasImage) {
               oldFilterList.add(filterList.areaId);
               
            }
            
         }
         
         String urlString = "";
         HashMap<String, String> params = new HashMap<>();
         params.put("user_id", UserSession.prefs.getUserId());
         params.put("company_code", CompanyCodeProvider.getCompanyCode());
         
         // Client saves send both mobile and spouse country codes and use `client_master_id` for
         // the edited record. Vendor saves send a single `country_code` and use `vendor_id`.
         // Update mode adds mode=edit to either.
         if (activity.source.equals("client")) {
            urlString = SwitchCallback.appendPair(new StringBuilder().append(activity.serverConfig.baseUrl).append(activity.serverConfig.path), AppConfig.getInstance().settings.get("append_kam_path_folder"), "/set_client_master_data");
            
            params.put("mobile_country_code", activity.phoneCode);
            params.put("spouse_country_code", activity.spousePhoneCode);
            
            if(activity.mode.equalsIgnoreCase("update")){
               params.put("mode", "edit");
               params.put("client_master_id", activity.itemId);
               
            }
            
         } else if(activity.source.equals("vendor")){
            
            urlString = SwitchCallback.appendPair(new StringBuilder().append(activity.serverConfig.baseUrl).append(activity.serverConfig.path), AppConfig.getInstance().settings.get("append_kam_path_folder"), "/set_vendor_data");
            params.put("country_code", activity.phoneCode);
            
            if(activity.mode.equalsIgnoreCase("update")){
               params.put("mode", "edit");
               params.put("vendor_id", activity.itemId);
               
            }
            
         }
         
         // Each key takes its value from the first map that holds it, checked in this order: edit
         // texts, spinners, pickers, text areas, date views. Keys found in none fall back to the
         // country, state and city ids stored by the selection listeners. Any other key is left
         // out.
         for(int i = 0; i < oldFilterList.size(); i++){
            
            if(editTexts.containsKey(oldFilterList.get(i))) {
               FormValueWriter.writeValue(editTexts.get(oldFilterList.get(i)), params, oldFilterList.get(i));
               
            } else if(spinners.containsKey(oldFilterList.get(i))) {
               // A spinner with nothing selected sends an empty string instead of omitting the
               // key.
               params.put(oldFilterList.get(i), spinners.get(oldFilterList.get(i)).getSelectedItem() == null ? "" : spinners.get(oldFilterList.get(i)).getSelectedItem().toString());
               
            } else if(selectionViews.containsKey(oldFilterList.get(i))) {
               boolean isMultiSelect = selectionViews.get(oldFilterList.get(i)).multiSelect;
               // Multi-select values are comma-joined. For example, ["Gold", "Silver"] is sent as
               // "Gold,Silver". An empty or null checked list omits the key entirely.
               if(isMultiSelect) {
                  ArrayList<String> checkedItems = selectionViews.get(oldFilterList.get(i)).checkedItems;
                  
                  if(checkedItems != null && checkedItems.size() > 0) {
                     String value = TextUtils.join(",", checkedItems);
                     params.put(oldFilterList.get(i), value);
                     
                  }
                  
               } else 
                  params.put(oldFilterList.get(i), selectionViews.get(oldFilterList.get(i)).getSelectedText());
               
            } else if(textAreas.containsKey(oldFilterList.get(i))) {
               
               FormValueWriter.writeValue(textAreas.get(oldFilterList.get(i)), params, oldFilterList.get(i));
               
            } else if(dateViews.containsKey(oldFilterList.get(i))) {
               params.put( oldFilterList.get(i), dateViews.get(oldFilterList.get(i)).getText().toString());
               
            } else if(oldFilterList.get(i).equalsIgnoreCase("country_id")) {
               params.put(oldFilterList.get(i), activity.selectedCountry);
               
            } else if(oldFilterList.get(i).equalsIgnoreCase("state_id")) {
               params.put(oldFilterList.get(i), activity.extraValueOne);
               
            } else if(oldFilterList.get(i).equalsIgnoreCase("city_id")) {
               params.put(oldFilterList.get(i), activity.extraValueTwo);
               
            }
            
         }
         
         // The true flag differs from the location lookups, which pass false. The tag names both
         // possible endpoints.
         ApiClient.request(activity, urlString, params, true, "AddClientVendorActivity", "set_client_master_data/set_vendor_data", new AddClientSuccessCallback(activity));
         
      }
      
   }
   
   
}
