package multiselect;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * Dialog listing options with a check box each. The caller fills the public fields before show();
 * the positive button reports the checked ids to submitListener (onClear when none is checked),
 * the negative button (Clear) unticks every option and reports onClear.
 */
public class MultiSelectDialog extends DialogFragment {
    public String title;
    /** Title text size in sp; 0 keeps the dialog's default size. */
    public float titleSize;
    public String positiveButtonText;
    public int positiveButtonColor;
    public String negativeButtonText;
    public int negativeButtonColor;
    /** Ids checked right now; starts as the caller's preselection. */
    public ArrayList<Integer> preselectedIds = new ArrayList<>();
    /** Ids checked when the dialog opened. */
    public ArrayList<Integer> initialSelectedIds = new ArrayList<>();
    /** Options shown in the list. */
    public ArrayList<MultiSelectOption> options = new ArrayList<>();
    /** Every option the dialog was given. */
    public ArrayList<MultiSelectOption> allOptions = new ArrayList<>();
    /** Most options that may be checked at once; 0 means no limit. */
    public int selectionLimit;
    public SelectionListener submitListener;

    /** Told the outcome of the dialog. */
    public interface SelectionListener {
        /** The positive button with at least one option checked: the checked ids (Integer). */
        void onSelectionChanged(ArrayList selectedIds);

        /** The negative button, or the positive button with no option checked. */
        void onClear();

        /** The selection is left as it was when the dialog opened. */
        void onClose();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[options.size()];
        boolean[] checked = new boolean[options.size()];
        for (int i = 0; i < options.size(); i++) {
            labels[i] = options.get(i).name;
            checked[i] = preselectedIds.contains(options.get(i).id);
        }

        TextView titleView = new TextView(requireContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        titleView.setPadding(padding, padding, padding, padding / 2);
        titleView.setText(title);
        if (titleSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        }

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setCustomTitle(titleView)
                .setMultiChoiceItems(labels, checked, (d, which, isChecked) -> {
                    Integer id = options.get(which).id;
                    if (isChecked) {
                        if (selectionLimit > 0 && preselectedIds.size() >= selectionLimit) {
                            // Over the limit: the tap is undone (the array is the one the list
                            // reads its check marks from).
                            checked[which] = false;
                            ((AlertDialog) d).getListView().setItemChecked(which, false);
                            return;
                        }
                        if (!preselectedIds.contains(id)) {
                            preselectedIds.add(id);
                        }
                    } else {
                        preselectedIds.remove(id);
                    }
                })
                .setPositiveButton(positiveButtonText, (d, which) -> {
                    if (submitListener == null) {
                        return;
                    }
                    if (preselectedIds.isEmpty()) {
                        submitListener.onClear();
                    } else {
                        submitListener.onSelectionChanged(new ArrayList<>(preselectedIds));
                    }
                })
                .setNegativeButton(negativeButtonText, (d, which) -> {
                    preselectedIds = new ArrayList<>();
                    if (submitListener != null) {
                        submitListener.onClear();
                    }
                })
                .create();
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(positiveButtonColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(negativeButtonColor);
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        preselectedIds = new ArrayList<>(initialSelectedIds);
        if (submitListener != null) {
            submitListener.onClose();
        }
    }
}
