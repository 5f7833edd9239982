/*
 * Shows a full-screen dialog with a number wheel for picking a value from 1 to total, with the
 * labels listed in descending order. onCreate reads total and current from the arguments.
 * onViewCreated builds the labels, preselects the current entry and colours the views from theme
 * keys. The Done label reports the chosen number through listener, which the caller must set;
 * while it is null, Done does nothing.
 */
package app.cart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.theme.ThemeColors;

import com.evravan.jewelflowpro.R;

import java.util.ArrayList;

public class MatrixPickerFragment extends DialogFragment {
    public int total;
    public int current;
    public final ArrayList<String> displayValues = new ArrayList<>();
    public OnValueSelectedListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, total and current both stay 0.
        if (getArguments() != null) {
            total = getArguments().getInt("com.evravan.jewelflowpro.feature_matrix.total");
            current = getArguments().getInt("com.evravan.jewelflowpro.feature_matrix.current");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before content is added to the window, which
        // happens only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return inflater.inflate(R.layout.popup_activity_matrix_dialog, container, false);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout lytContainer = view.findViewById(R.id.number_picker_container);
        TextView txtTitle = view.findViewById(R.id.number_picker_title);
        TextView txtLeft = view.findViewById(R.id.number_picker_left);
        TextView txtOfTotal = view.findViewById(R.id.number_picker_of_total);
        TextView txtDone = view.findViewById(R.id.number_picker_done);
        NumberPicker numPicker = view.findViewById(R.id.number_picker);

        numPicker.setMaxValue(total);
        numPicker.setMinValue(1);
        numPicker.setWrapSelectorWheel(false);
        numPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numPicker.clearFocus();

        txtOfTotal.setText("of " + total);

        // Labels run from total down to 1, with single digits zero-padded, so wheel value v shows
        // the number total - v + 1. For total 12, value 1 shows "12" and value 12 shows "01".
        for (int i = total; i >= 1; i--) {
            if (i <= 9) {
                displayValues.add("0" + i);
            } else {
                displayValues.add(String.valueOf(i));
            }
        }

        // The displayed array needs exactly total entries to match the wheel range of 1 to total
        // set above.
        numPicker.setDisplayedValues(displayValues.toArray(new String[total]));

        txtTitle.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        txtTitle.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        txtDone.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

        lytContainer.setBackgroundColor(Color.WHITE);

        txtLeft.setTextColor(Color.BLACK);
        txtOfTotal.setTextColor(Color.BLACK);
        // Value current + 1 shows the number total - current; with total 12 and current 2, the
        // wheel opens on "10".
        numPicker.setValue(current + 1);

        txtDone.setOnClickListener(v -> {
            // Converts the wheel value back to a list index and parses that label, so the reported
            // number is the one shown on screen. Value 3 of 12 gives index 2 and label "10", and
            // 10 is passed to the listener.
            int index = numPicker.getValue() - 1;
            if (listener != null) {
                listener.onValueSelected(Integer.parseInt(displayValues.get(index)));
            }
        });
    }

    public interface OnValueSelectedListener {
        void onValueSelected(int value);
    }
}
