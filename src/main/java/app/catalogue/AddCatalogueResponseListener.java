/*
 * Loads an existing catalogue into the add/edit catalogue screen from a server reply. When ack is
 * "1", each record's fields go into the activity's inputs, dropdowns and switches, and into the
 * string fields the activity keeps alongside them. Any other ack shows the server's msg text. A
 * parse or field error, and any network error, ends in a short toast with one fixed string
 * resource. The activity's fields are written directly, so the order of the steps matters for
 * calls back into the activity such as updateSwitches.
 */
package app.catalogue;

import android.widget.Toast;
import app.network.ApiClient;
import app.picker.OptionPicker;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_catalogue.AddCatalogueActivity;

import org.json.JSONObject;

public final class AddCatalogueResponseListener implements ApiClient.ApiCallback {
    public final AddCatalogueActivity activity;

    public AddCatalogueResponseListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        AddCatalogueActivity activity = this.activity;
        try {
            JSONObject jSONObject = new JSONObject(response);
            if (jSONObject.getString("ack").equals("1")) {
                // A success reply with no data key leaves the screen untouched and shows nothing.
                if (jSONObject.has("data")) {
                    // The array is looked up again on each pass, and every element writes the same
                    // fields, so with several records the last one wins.
                    for (int i2 = 0; i2 < jSONObject.getJSONArray("data").length(); i2++) {
                        JSONObject obj = jSONObject.getJSONArray("data").getJSONObject(i2);
                        activity.nameEditText.edittext.setText(obj.getString("catalogue_name"));
                        activity.mobileEditText.setText(obj.getString("mobile_no"));
                        activity.expiryDateView.setText(obj.getString("expiry_date"));
                        // expiryDateTime keeps the raw server value until
                        // CatalogueTimePickerListener replaces it with the selected date plus
                        // hour:minute.
                        activity.expiryDateTime = obj.getString("expiry_date");
                        // When product_count is absent, lockState keeps whatever value the
                        // activity already held.
                        if (obj.has("product_count")) {
                            activity.lockState = obj.getString("product_count");
                        }
                        // Only types "1" and "2" map to dropdown labels; any other value leaves
                        // both the dropdown and catalogueType as they were.
                        if (obj.getString("catalogue_type").equals("1")) {
                            activity.catalogTypeDropdown.setSelectedText("Design Based");
                            activity.catalogueType = "1";
                        } else if (obj.getString("catalogue_type").equals("2")) {
                            activity.catalogTypeDropdown.setSelectedText("Inventory Based");
                            activity.catalogueType = "2";
                        }
                        // parseInt throws NumberFormatException on a null or non-numeric
                        // lockState; the catch turns that into the generic toast and the remaining
                        // fields stay unfilled. A count such as "5" disables the type dropdown,
                        // while "0" leaves it enabled.
                        if (Integer.parseInt(activity.lockState) > 0) {
                            OptionPicker catalogTypeDropdown = activity.catalogTypeDropdown;
                            if (catalogTypeDropdown != null) {
                                catalogTypeDropdown.disabled = true;
                            }
                        }
                        // Values 1, 3, 4 and 6 each set the dropdown label, submit button text,
                        // sendWhom and selectedSendOption. Values 1 and 6 share one button string
                        // and 3 and 4 share another; any other value keeps the previous selection.
                        if (obj.getString("send_whom").equals("1")) {
                            activity.sendToDropdown.setSelectedText("All User");
                            activity.submitButton.setText(activity.getString(2131952934));
                            activity.sendWhom = "1";
                            activity.selectedSendOption = "All User";
                        } else if (obj.getString("send_whom").equals("3")) {
                            activity.selectedSendOption = "Selective Users";
                            activity.sendToDropdown.setSelectedText("Selective Users");
                            activity.submitButton.setText(activity.getString(2131952555));
                            activity.sendWhom = "3";
                        } else if (obj.getString("send_whom").equals("4")) {
                            activity.selectedSendOption = "Selective Clients";
                            activity.sendToDropdown.setSelectedText("Selective Clients");
                            activity.submitButton.setText(activity.getString(2131952555));
                            activity.sendWhom = "4";
                        } else if (obj.getString("send_whom").equals("6")) {
                            activity.sendToDropdown.setSelectedText("Show To Me");
                            activity.submitButton.setText(activity.getString(2131952934));
                            activity.sendWhom = "6";
                            activity.selectedSendOption = "Show To Me";
                        }
                        // This runs only after selectedSendOption is set, so the switches follow
                        // the loaded audience; with an unknown send_whom they follow the earlier
                        // value.
                        activity.updateSwitches(activity.selectedSendOption);
                        // Each flag is expected as "0" or "1"; any other value leaves both the
                        // switch and its string field unchanged.
                        if (obj.getString("show_catalogue_in_app").equals("0")) {
                            activity.showInAppSwitch.setChecked(false);
                            activity.showInApp = "0";
                        } else if (obj.getString("show_catalogue_in_app").equals("1")) {
                            activity.showInAppSwitch.setChecked(true);
                            activity.showInApp = "1";
                        }
                        if (obj.getString("show_in_offline").equals("0")) {
                            activity.showOfflineSwitch.setChecked(false);
                            activity.showOffline = "0";
                        } else if (obj.getString("show_in_offline").equals("1")) {
                            activity.showOfflineSwitch.setChecked(true);
                            activity.showOffline = "1";
                        }
                        if (obj.getString("show_on_home_screen").equals("0")) {
                            activity.homeScreenSwitch.setChecked(false);
                            activity.showOnHomeScreen = "0";
                        } else if (obj.getString("show_on_home_screen").equals("1")) {
                            activity.homeScreenSwitch.setChecked(true);
                            activity.showOnHomeScreen = "1";
                        }
                        // The secured and new-registration flags are read only when the my_cat_v2
                        // setting equals "1", ignoring case.
                        if (AppConfig.getInstance().settings.get("my_cat_v2").equalsIgnoreCase("1")) {
                            if (obj.getString("is_secured").equals("0")) {
                                activity.securedSwitch.setChecked(false);
                                activity.isSecured = "0";
                            } else if (obj.getString("is_secured").equals("1")) {
                                activity.securedSwitch.setChecked(true);
                                activity.isSecured = "1";
                            }
                            if (obj.getString("allow_new_registration").equals("0")) {
                                activity.newRegistrationSwitch.setChecked(false);
                                activity.allowNewRegistration = "0";
                            } else if (obj.getString("allow_new_registration").equals("1")) {
                                activity.newRegistrationSwitch.setChecked(true);
                                activity.allowNewRegistration = "1";
                            }
                        }
                    }
                }
            } else {
                // If msg is missing, getString throws and the catch shows the generic text
                // instead.
                ThemeColors.showToast(activity, Toast.LENGTH_SHORT, jSONObject.getString("msg"));
            }
        } catch (Exception e2) {
            // An exception stops the loop partway, so fields set before the failing key stay
            // filled on screen.
            e2.printStackTrace();
            ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(2131952913));
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Network failures show the same string resource as parse failures.
        ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(2131952913));
    }
}
