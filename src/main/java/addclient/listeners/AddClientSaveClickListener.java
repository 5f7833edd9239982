/*
 * Validates the dynamic client form when save is clicked and gathers its entries into two parallel
 * lists on the AddClient activity, extraKeys and extraValues, then either posts them or starts the
 * OTP step. Keys are taken first from every form model's areaId. A second pass adds one value per
 * model in the same order and drops the key of any model whose kind it does not handle, so index i
 * in both lists stays paired. Any failed check sets a field error or shows a toast and returns
 * before a request is made. In "Add Client" mode the pairs are posted and AddClientSaveResponse
 * handles the reply; other modes call sendOtp with 30000.
 */
package addclient.listeners;

import app.lifecycle.CompanyCodeProvider;
import app.work.Logger;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UserSession;
import dates.DateFormatter;

import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_client.AddClient;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public final class AddClientSaveClickListener implements View.OnClickListener {
    private final AddClient client;

    public AddClientSaveClickListener(AddClient client) {
        this.client = client;
    }

    @Override
    public void onClick(View view) {
        // The lists are rebuilt on each click, so a retry after a failed check starts from empty
        // lists rather than appending to the old ones.
        client.extraKeys = new ArrayList<>();
        client.extraValues = new ArrayList<>();
        // Keys are collected for every model up front; the second loop removes the ones that end
        // up with no value.
        for(int i =0;i<client.mFormFilterModels.size();i++){
            FilterParams paramsget = client.mFormFilterModels.get(i);
            client.extraKeys.add(paramsget.areaId);
        }


        for(int i =0;i<client.mFormFilterModels.size();i++){
            // The model's priceTo string picks the field kind and is compared ignoring case; for
            // Textfield and the location kinds, priceFrom "1" marks the field as required.
            if(client.mFormFilterModels.get(i).priceTo.equalsIgnoreCase("Telephone")){
                String phone= client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).getText().toString();
                // An empty phone gets the empty-field message followed by the model's cityId as
                // its error, and focus moves to that field.
                if(phone== null ||phone.equals("")){
                    client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).setError( client.getString(R.string.err_empty_field) + " "+ client.mFormFilterModels.get(i).cityId);client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).requestFocus();
                    return;
                }
                // Validation and normalisation both use selectedCountryNameCode, and the
                // normalised number is stored instead of the raw text.
                if (DateFormatter.isValidNumber(phone,client.selectedCountryNameCode)) {
                    client.extraValues.add(DateFormatter.normalizeNumber(phone, client.selectedCountryNameCode));
                } else {
                    client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).setError(client.getString(R.string.alert_phone));
                    client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).requestFocus();
                    return;
                }

            }else if(client.mFormFilterModels.get(i).priceTo.equalsIgnoreCase("Textfield")
                    && client.mFormFilterModels.get(i).priceFrom.equalsIgnoreCase("1")){
                // Required text fields whose keyword is "email" are trimmed and must match
                // Android's Patterns.EMAIL_ADDRESS.
                if(client.mFormFilterModels.get(i).keyword.equalsIgnoreCase("email")){
                    String emailAddress = client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).getText().toString().trim();
                    if(emailAddress == null ||  emailAddress.equals("")){
                        client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).setError( client.getString(R.string.err_empty_field) + " "+ client.mFormFilterModels.get(i).cityId);client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).requestFocus();
                        return;
                    }
                    Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;
                     if (!EMAIL_ADDRESS_PATTERN.matcher(emailAddress).matches())
                     {
                         client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).setError( client.getString(R.string.invalid_email));
                         client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).requestFocus();
                         return;
                     }else
                     {
                         client.extraValues.add(emailAddress);
                     }

                }
                else {
                    // A required field keyed "gst_number" is trimmed and upper-cased before it is
                    // checked.
                    if(client.mFormFilterModels.get(i).areaId.equalsIgnoreCase("gst_number"))
                    {
                        String gstNumber= client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).getText().toString().trim().toUpperCase();
                        if(gstNumber == null || gstNumber.equals("") || gstNumber.isEmpty()){
                            client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).setError( client.getString(R.string.err_empty_field) + " "+ client.mFormFilterModels.get(i).cityId);client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).requestFocus();
                            return;
                        }
                        // The pattern needs exactly 15 characters: two digits, five letters, four
                        // digits, a letter, a letter or digit, a literal Z, then a letter or
                        // digit. Upper-casing first lets lowercase input pass.
                        if(gstNumber.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z]{1}[A-Z\\d]{1}[Z]{1}[A-Z\\d]{1}")==false) {
                            client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).setError( client.getString(R.string.invalid_number));
                            client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).requestFocus();
                            return;
                        }else
                        {
                            client.extraValues.add(gstNumber);
                        }
                    }else
                    {
                        // Other required text fields fail when SwitchCallback reports the edit
                        // text empty; the untrimmed text is what gets stored.
                        if (client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).getText().toString() == null || SwitchCallback.isMaterialEditTextEmpty(client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId))) {
                            client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).setError( client.getString(R.string.err_empty_field) + " "+ client.mFormFilterModels.get(i).cityId);client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).requestFocus();
                            return;
                        } else {
                            client.extraValues.add(client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).getText().toString());
                        }
                    }

                }
            }else if(client.mFormFilterModels.get(i).priceTo.equalsIgnoreCase("Textfield")
                    && client.mFormFilterModels.get(i).priceFrom.equalsIgnoreCase("0")){
                // Optional text fields always add a value, "" when empty, so their key keeps its
                // slot.
                if (client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).getText().toString() == null || SwitchCallback.isMaterialEditTextEmpty(client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId))) {
                    client.extraValues.add("");
                } else {
                    client.extraValues.add(client.formEditTextViews.get(client.mFormFilterModels.get(i).areaId).getText().toString());
                }
            }
            else if(client.mFormFilterModels.get(i).priceTo.equalsIgnoreCase("Country")){
                // Country reads selectedStateId. An empty value or "0" fails only when priceFrom
                // is "1"; otherwise the value is stored as it is, "0" included.
                if((client.selectedStateId.isEmpty() ||client.selectedStateId.equalsIgnoreCase("0") )
                        && client.mFormFilterModels.get(i).priceFrom.equalsIgnoreCase("1")){

                    ThemeColors.showToast(client, Toast.LENGTH_LONG, client.getString( R.string.err_select_country));
                    return;
                }else {
                client.extraValues.add( client.selectedStateId);}
            }else if(client.mFormFilterModels.get(i).priceTo.equalsIgnoreCase("State")){
                // State stores clientId and City stores defaultValue, under the same empty-or-"0"
                // rule, with a toast instead of a field error.
                if((client.clientId.isEmpty() ||client.clientId.equalsIgnoreCase("0") ) && client.mFormFilterModels.get(i).priceFrom.equalsIgnoreCase("1")){

                    ThemeColors.showToast(client, Toast.LENGTH_LONG, client.getString(R.string.err_select_state));
                    return;
                }else {
                client.extraValues.add( client.clientId);}
            }else if(client.mFormFilterModels.get(i).priceTo.equalsIgnoreCase("City")){
                if((client.defaultValue.isEmpty() || client.defaultValue.equalsIgnoreCase("0")) && client.mFormFilterModels.get(i).priceFrom.equalsIgnoreCase("1")){

                    ThemeColors.showToast(client, Toast.LENGTH_LONG, client.getString(R.string.err_select_city));
                    return;
                }else {
                client.extraValues.add(client.defaultValue);}
            }else if(client.mFormFilterModels.get(i).priceTo.equalsIgnoreCase("Dropdown")){
                // Dropdowns store the toString of the spinner's selected item under areaId, with
                // no required check.
                client.extraValues.add(client.formSpinnerViews.get(
                        client.mFormFilterModels.get(i).areaId).getSelectedItem().toString());
            } else {
                // No value is added here, so the key at index extraValues.size() is removed, which
                // is this model's position after earlier removals. Example: for models [Telephone,
                // Label, Textfield], keys start with 3 entries. After the phone the values list
                // has size 1, so index 1, the Label key, is removed. The keys then line up with
                // the two values.
                client.extraKeys.remove(client.extraValues.size());
            }


        }
        // The custom field is chosen from AppConfig by selectedCountryIndex. It is checked only
        // when the list is non-empty, that entry has a non-empty label, and the form holds a
        // "cinLable" edit text.
        if (AppConfig.getInstance().customFields.size() > 0 && AppConfig.getInstance().customFields.get(client.selectedCountryIndex).label != null &&
                AppConfig.getInstance().customFields.get(client.selectedCountryIndex).label.length() > 0) {
            if(client.formEditTextViews!=null && client.formEditTextViews.containsKey("cinLable")) {
                String label = AppConfig.getInstance().customFields.get(client.selectedCountryIndex).label;
                // Both lengths stay 0 when their config strings are null or empty; with 0, the
                // minimum check can never fail.
                int maxLength = 0, minLength = 0;
                if (AppConfig.getInstance().customFields.get(client.selectedCountryIndex).maxLength != null &&
                        AppConfig.getInstance().customFields.get(client.selectedCountryIndex).maxLength.length() > 0) {
                    maxLength = Integer.parseInt(AppConfig.getInstance().customFields.get(client.selectedCountryIndex).maxLength);
                }
                if (AppConfig.getInstance().customFields.get(client.selectedCountryIndex).minLength != null &&
                        AppConfig.getInstance().customFields.get(client.selectedCountryIndex).minLength.length() > 0) {
                    minLength = Integer.parseInt(AppConfig.getInstance().customFields.get(client.selectedCountryIndex).minLength);
                }
                MaterialEditText cin = client.formEditTextViews.get("cinLable");
                // When required is "Yes" or "1", empty text or text shorter than minLength fails.
                // maxLength appears only in the message and is not checked.
                if (AppConfig.getInstance().customFields.get(client.selectedCountryIndex).required != null &&
                        (AppConfig.getInstance().customFields.get(client.selectedCountryIndex).required.equalsIgnoreCase("Yes") ||
                                AppConfig.getInstance().customFields.get(client.selectedCountryIndex).required.equalsIgnoreCase("1"))) {
                    if (cin.getText().toString().trim().length() == 0) {
                    cin.setError("Please enter your " + label);
                        return;
                    } else if (cin.getText().toString().trim().length() < minLength) {
                    cin.setError("Minimum " + minLength + " or maximum " + maxLength + " characters required");
                        return;
                    } else {
                    // The value is appended after the form pairs under the fixed key "gst_number";
                    // if a form model used the same key, the later put into the map wins.
                    client.extraKeys.add("gst_number");
                    client.extraValues.add(cin.getText().toString().trim());
                    }
                } else {
                    // When required is "No", any text given must meet minLength and empty text is
                    // sent as "". Any other required value, null included, sends the trimmed text
                    // unchecked.
                    if (AppConfig.getInstance().customFields.get(client.selectedCountryIndex).required != null &&
                            AppConfig.getInstance().customFields.get(client.selectedCountryIndex).required.equalsIgnoreCase("No")) {
                        if(cin.getText().toString().trim().length() > 0){
                            if(cin.getText().toString().trim().length() < minLength){
                                cin.setError("Minimum " + minLength + " or maximum " + maxLength + " characters required");
                                return;
                            } else {
                            client.extraKeys.add("gst_number");
                            client.extraValues.add(cin.getText().toString().trim());}
                        } else {
                            client.extraKeys.add("gst_number");
                            client.extraValues.add(cin.getText().toString().trim());
                        }
                    } else {
                        client.extraKeys.add("gst_number");
                        client.extraValues.add(cin.getText().toString().trim());
                    }
                }
            }
        }
        // mode must equal "Add Client" exactly, case included.
        if(client.mode.equals("Add Client")) {
            String url = SwitchCallback.appendPair(new StringBuilder().append(client.server.host),
                    client.server.path, "Finalize/add_client_save_parameter");

            // user_id, company_code and country_code are put first, so a form key with the same
            // name replaces them.
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", UserSession.prefs.getUserId());
            params.put("company_code", CompanyCodeProvider.getCompanyCode());
            params.put("country_code", client.countryCode);
            Logger.log("Keys = ", client.extraKeys.toString());
            Logger.log("Values", client.extraValues.toString());
            // Keys and values are paired by index into the request map.
            for (int i = 0; i < client.extraKeys.size(); i++) {
                params.put(client.extraKeys.get(i), client.extraValues.get(i));
            }

            ApiClient.request(
                    client,
                    url,
                    params,
                    true,
                    "add client",
                    "add_client_save_parameter",
                    new AddClientSaveResponse(client)
            );
        } else{
           // Other modes send no form data here; sendOtp gets 30000, while ResendOtpClickListener
           // passes 60000.
           AddClient.sendOtp(client, 30000);
        }
    }
}
