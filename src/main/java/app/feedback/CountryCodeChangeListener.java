/*
 * Listens for country picker changes and copies the newly chosen dial code into the activity and a
 * text view. Each selection rebuilds the code from a "+" prefix, stores it in the activity's
 * countryCode field, and then shows it.
 */
package app.feedback;

import app.util.MapUtils;

import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;

/**
 * Updates the displayed country code text whenever the country picker
 * selection changes.
 */
public final class CountryCodeChangeListener implements CountryCodePicker.OnCountryChangeListener {

    public final FeedbackActivity activity;
    public final TextView codeView;

    public CountryCodeChangeListener(FeedbackActivity activity, TextView codeView) {
        this.activity = activity;
        this.codeView = codeView;
    }

    @Override
    public final void onCountrySelected() {
        // Starts from "+" so the stored and displayed code carries the dial prefix.
        StringBuilder builder = new StringBuilder("+");
        activity.countryCode = MapUtils.appendCountryCode(activity.countryCodePicker, builder);
        for (int i = 0; i < activity.feedbackFields.size(); i++) {
            codeView.setText(activity.countryCode);
        }
    }
}
