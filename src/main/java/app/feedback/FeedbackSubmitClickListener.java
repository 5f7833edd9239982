/*
 * Checks the dynamic feedback form on a click and, if it passes, posts its values to the server.
 * The activity's feedbackFields list describes each field. A field's areaId is the key into the
 * activity's widget maps (textFields, quantityFields, optionPickers and the rest), and its cityId
 * is the label shown in messages. Checking stops at the first failing required field, shows its
 * error and sends nothing. On success the loader is shown, the endpoint is picked from fromScreen
 * and feedbackType, fixed and per-field parameters are gathered into a map, and
 * FeedbackResponseListener receives the reply.
 */
package app.feedback;

import app.ui.AppConfig;
import app.ui.UserSession;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.async.FormValueWriter;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.LoadingDialogManager;

import com.evravan.jewelflowpro.common.models.EditTextRange;
import com.evravan.jewelflowpro.common.models.EditTextSpinnerPair;
import com.evravan.jewelflowpro.common.models.SpinnerRange;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.feature_feedback.FeedbackResponseListener;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import app.pos.JewelPosMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Validates the feedback form and submits it to the server.
 */
public final class FeedbackSubmitClickListener implements View.OnClickListener {

    /**
     * Activity whose form maps, settings and preferences are read here, and whose choiceList is
     * replaced on each successful submit.
     */
    public final FeedbackActivity activity;

    public FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Holds the result for the last field examined. It starts false, so a form with no field
        // whose hasImage is true never submits. A field whose type matches no branch and is not
        // marked optional leaves the previous value in place.
        boolean isValid = false;
        int i;
        // Only fields with hasImage set are checked. priceTo names the widget type, priceFrom "1"
        // marks the field required, and "0" marks it optional and always valid. Each failure sets
        // an error or toast and breaks, so only the first bad field is reported.
        for (i = 0; i < activity.feedbackFields.size(); i++) {
            if (activity.feedbackFields.get(i).hasImage) {
                if (activity.feedbackFields.get(i).priceTo.equalsIgnoreCase("Textfield") && activity.feedbackFields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    if (activity.feedbackFields.get(i).keyword.equalsIgnoreCase("email_send_mail")) {
                        // Email fields need non-empty text that matches the platform email
                        // pattern; an empty value gets a message followed by the field's cityId.
                        String str = ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).areaId)).getText().toString();
                        if (str == null || str.equals("")) {
                            ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).areaId)).setError(activity.getString(2131952645) + " " + activity.feedbackFields.get(i).cityId);
                            ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).areaId)).requestFocus();
                            isValid = false;
                            break;
                        } else if (!Patterns.EMAIL_ADDRESS.matcher(str).matches()) {
                            ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).areaId)).setError(activity.getString(2131952354));
                            ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).areaId)).requestFocus();
                            isValid = false;
                            break;
                        } else {
                            isValid = true;
                        }
                    } else if (activity.feedbackFields.get(i).keyword.equalsIgnoreCase("mobile_number")) {
                        // A mobile number must be exactly ten ASCII digits: "9876543210" passes,
                        // while "98765 43210" fails the digit pattern and "+919876543210" fails
                        // both the pattern and the length.
                        String str2 = ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).areaId)).getText().toString();
                        if (str2 == null || str2.equals("")) {
                            ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).areaId)).setError(activity.getString(2131952645) + " " + activity.feedbackFields.get(i).cityId);
                            ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).areaId)).requestFocus();
                            isValid = false;
                            break;
                        } else if (!str2.matches("[0-9]+") || str2.length() != 10) {
                            ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).areaId)).setError(activity.getString(2131952350));
                            ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).areaId)).requestFocus();
                            isValid = false;
                            break;
                        } else {
                            isValid = true;
                        }
                    } else if (SwitchCallback.isEmpty((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).areaId))) {
                        ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).areaId)).setError(activity.getString(2131952650));
                        ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).areaId)).requestFocus();
                        // Other required text fields fail only when the isEmpty check reports them
                        // empty; this message carries no field label.
                        isValid = false;
                        break;
                    } else {
                        isValid = true;
                    }
                } else if (activity.feedbackFields.get(i).priceTo.equalsIgnoreCase("quantity_with_unit") && activity.feedbackFields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // A required quantity field with no registered widget fails without any
                    // visible message.
                    if (activity.quantityFields.get(activity.feedbackFields.get(i).areaId) == null) {
                        isValid = false;
                        break;
                    } else if (SwitchCallback.isEmpty(((EditTextSpinnerPair) activity.quantityFields.get(activity.feedbackFields.get(i).areaId)).input)) {
                        ((EditTextSpinnerPair) activity.quantityFields.get(activity.feedbackFields.get(i).areaId)).input.setError(activity.getString(2131952645) + " " + activity.feedbackFields.get(i).cityId);
                        ((EditTextSpinnerPair) activity.quantityFields.get(activity.feedbackFields.get(i).areaId)).input.requestFocus();
                        isValid = false;
                        break;
                    } else {
                        isValid = true;
                    }
                } else if (activity.feedbackFields.get(i).priceTo.equalsIgnoreCase("Dropdown") && activity.feedbackFields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // Dropdowns are checked only in button or buttonflow catalogue modes;
                    // otherwise they count as valid.
                    if (AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") || AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                        // A picker missing from optionPickers counts as valid. An empty selected
                        // text raises a toast naming the field rather than an inline error.
                        if (activity.optionPickers.get(activity.feedbackFields.get(i).areaId) != null) {
                            String text = activity.optionPickers.get(activity.feedbackFields.get(i).areaId).getSelectedText();
                            if (activity.optionPickers.containsKey(activity.feedbackFields.get(i).areaId)) {
                                if (text.equalsIgnoreCase("")) {
                                    Toast.makeText(activity, activity.getString(2131952668) + " " + activity.feedbackFields.get(i).cityId, Toast.LENGTH_LONG).show();
                                    isValid = false;
                                    break;
                                } else {
                                    isValid = true;
                                }
                            } else {
                                isValid = true;
                            }
                        } else {
                            isValid = true;
                        }
                    } else {
                        isValid = true;
                    }
                } else if (activity.feedbackFields.get(i).priceTo.equalsIgnoreCase("RangeTextfield") && activity.feedbackFields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // Both range ends are checked, so each empty end gets its own error. When both
                    // are empty the to-field is focused last and keeps focus. The message and
                    // cityId are joined without a space.
                    EditTextRange editTextRange = activity.rangeTextFields.get(activity.feedbackFields.get(i).areaId);
                    if (!editTextRange.isFilled()) {
                        if (editTextRange.fromField != null && editTextRange.fromField.getText().toString().trim().equalsIgnoreCase("")) {
                            editTextRange.fromField.setError(activity.getString(2131952651) + activity.feedbackFields.get(i).cityId);
                            editTextRange.fromField.requestFocus();
                        }
                        if (editTextRange.toField != null && editTextRange.toField.getText().toString().trim().equalsIgnoreCase("")) {
                            editTextRange.toField.setError(activity.getString(2131952659) + activity.feedbackFields.get(i).cityId);
                            editTextRange.toField.requestFocus();
                        }
                        isValid = false;
                        break;
                    } else {
                        isValid = true;
                    }
                } else if (activity.feedbackFields.get(i).priceTo.equalsIgnoreCase("RangeDropdown") && activity.feedbackFields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // The "From" placeholder is tested before "To", so when both ends are unset
                    // only the from-side toast appears.
                    SpinnerRange spinnerRange = activity.rangeDropdowns.get(activity.feedbackFields.get(i).areaId);
                    if (!spinnerRange.isSelectionValid()) {
                        if (spinnerRange.fromSpinner == null || spinnerRange.fromSpinner.getSelectedItem().equals("From")) {
                            Toast.makeText(activity, activity.getString(2131952668) + " " + activity.feedbackFields.get(i).cityId + activity.getString(2131952267), Toast.LENGTH_LONG).show();
                        } else if (spinnerRange.toSpinner == null || spinnerRange.toSpinner.getSelectedItem().equals("To")) {
                            Toast.makeText(activity, activity.getString(2131952668) + " " + activity.feedbackFields.get(i).cityId + activity.getString(2131952965), Toast.LENGTH_LONG).show();
                        }
                        isValid = false;
                        break;
                    } else {
                        isValid = true;
                    }
                } else if (activity.feedbackFields.get(i).priceTo.equalsIgnoreCase("date_picker") && activity.feedbackFields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // A date field counts as filled once its hint view shows any text; a missing
                    // view or empty text fails with no message.
                    TextView textView = activity.hintViews.get(activity.feedbackFields.get(i).areaId);
                    if (textView != null && !textView.getText().toString().isEmpty()) {
                        isValid = true;
                    } else {
                        isValid = false;
                    }
                    if (!isValid) {
                        break;
                    }
                } else if (activity.feedbackFields.get(i).priceTo.equalsIgnoreCase("Textarea") && activity.feedbackFields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // A required text area that is not registered fails silently; one that is
                    // empty gets an inline error and focus.
                    if (activity.textAreas.get(activity.feedbackFields.get(i).areaId) == null) {
                        isValid = false;
                        break;
                    } else if (SwitchCallback.isEmpty(activity.textAreas.get(activity.feedbackFields.get(i).areaId))) {
                        activity.textAreas.get(activity.feedbackFields.get(i).areaId).setError(activity.getString(2131952650));
                        activity.textAreas.get(activity.feedbackFields.get(i).areaId).requestFocus();
                        isValid = false;
                        break;
                    } else {
                        isValid = true;
                    }
                } else if (activity.feedbackFields.get(i).priceFrom.equalsIgnoreCase("0")) {
                    isValid = true;
                }
            }
        }
        // Submission runs only when the last examined field left isValid true.
        if (isValid) {
            LoadingDialogManager.getInstance().showLoader(activity);
            // choiceList is rebuilt on each submit from the areaId of every field with hasImage
            // set, in list order, and decides which widget values are sent.
            activity.choiceList = new ArrayList<>();
            for (int i2 = 0; i2 < activity.feedbackFields.size(); i2++) {
                if (activity.feedbackFields.get(i2).hasImage) {
                    activity.choiceList.add(activity.feedbackFields.get(i2).areaId);
                }
            }
            // fromScreen "MainActivity" defers to feedbackType: "kamOrder" gives the KAM path and
            // "order" the order path. "KamOrder" and "order" pick those paths directly, and
            // "myaccount" picks the general path. For example, "myaccount" joins baseUrl, path and
            // "Finalize/set_general_feedback" through appendPair. The KAM form appends the
            // append_kam_path_folder setting and "/set_kam_feedback" to baseUrl plus path. Any
            // other combination yields an empty URL.
            String url = activity.fromScreen.equals("MainActivity") ? activity.feedbackType.equals("kamOrder") ? SwitchCallback.appendPair(new StringBuilder(String.valueOf(activity.apiConfig.baseUrl)).append(activity.apiConfig.path), AppConfig.getInstance().settings.get("append_kam_path_folder"), "/set_kam_feedback") : activity.feedbackType.equals("order") ? SwitchCallback.appendPair(new StringBuilder(String.valueOf(activity.apiConfig.baseUrl)), activity.apiConfig.path, "Finalize/set_order_feedback") : "" : activity.fromScreen.equals("KamOrder") ? SwitchCallback.appendPair(new StringBuilder(String.valueOf(activity.apiConfig.baseUrl)).append(activity.apiConfig.path), AppConfig.getInstance().settings.get("append_kam_path_folder"), "/set_kam_feedback") : activity.fromScreen.equals("order") ? SwitchCallback.appendPair(new StringBuilder(String.valueOf(activity.apiConfig.baseUrl)), activity.apiConfig.path, "Finalize/set_order_feedback") : activity.fromScreen.equals("myaccount") ? SwitchCallback.appendPair(new StringBuilder(String.valueOf(activity.apiConfig.baseUrl)), activity.apiConfig.path, "Finalize/set_general_feedback") : "";
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            // Account-screen feedback carries no order_id; every other screen sends the stored
            // kam_feedback_order value, or "" when that preference is unset.
            if (!activity.fromScreen.equals("myaccount")) {
                params.put("order_id", activity.preferences.getString("kam_feedback_order", ""));
            }
            // The POS mode parameter is sent only when that mode is enabled.
            if (new JewelPosMode(activity).isEnabled()) {
                params.put("sb_jewelpos_mode", new JewelPosMode(activity).getMode());
            }
            params.put("company_code", CompanyCodeProvider.getCompanyCode());
            // Reuses i from the validation loop. Maps are tried in the order textFields, spinners,
            // optionPickers, textAreas, so a key present in several is written from the first
            // match. Keys found in none of the four add no parameter.
            for (i = 0; i < activity.choiceList.size(); i++) {
                if (activity.textFields.containsKey(activity.choiceList.get(i))) {
                    FormValueWriter.writeValue((MaterialEditText) activity.textFields.get(activity.choiceList.get(i)), params, activity.choiceList.get(i));
                } else if (activity.spinners.containsKey(activity.choiceList.get(i))) {
                    params.put(activity.choiceList.get(i), activity.spinners.get(activity.choiceList.get(i)).getSelectedItem().toString());
                } else if (activity.optionPickers.containsKey(activity.choiceList.get(i))) {
                    // Multi-select pickers send their checked items joined by commas, so ["Gold",
                    // "Silver"] becomes "Gold,Silver"; with nothing checked the key is left out.
                    // Single-select pickers always send their selected text, even if it is empty.
                    if (activity.optionPickers.get(activity.choiceList.get(i)).multiSelect) {
                        ArrayList<String> arrayList = activity.optionPickers.get(activity.choiceList.get(i)).checkedItems;
                        if (arrayList != null && arrayList.size() > 0) {
                            params.put(activity.choiceList.get(i), TextUtils.join(",", arrayList));
                        }
                    } else {
                        params.put(activity.choiceList.get(i), activity.optionPickers.get(activity.choiceList.get(i)).getSelectedText());
                    }
                } else if (activity.textAreas.containsKey(activity.choiceList.get(i))) {
                    FormValueWriter.writeValue(activity.textAreas.get(activity.choiceList.get(i)), params, activity.choiceList.get(i));
                }
            }
            // Hands the URL, the parameters and the activity name and "feedback" tags to
            // ApiClient.request, with FeedbackResponseListener receiving the response.
            ApiClient.request(activity, url, params, false, FeedbackActivity.class.getSimpleName(), "feedback", new FeedbackResponseListener(activity));
        }
    }
}
