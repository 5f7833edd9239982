/*
 * Each tap on the spinner builds a new search dialog from the adapter's items as they are at that
 * moment. Two parallel lists drive the filter: shown holds adapter positions and shownLabels holds
 * the rows the dialog lists. Both are rewritten together on every edit, so a tapped row maps back
 * to its adapter position. The dialog field keeps the open dialog, so a second tap does not stack
 * another one.
 */
package spinner;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;

/**
 * A spinner that, instead of its drop-down, opens a dialog listing the adapter's items with a
 * search field; typing narrows the list (case-insensitive "contains"), and picking a row selects
 * that item in the spinner, which fires the usual OnItemSelectedListener.
 */
public class SpinnerView extends AppCompatSpinner implements View.OnTouchListener {
    public Context context;
    public String title = "Select Item";
    public String positiveButtonText = "Close";
    public AlertDialog dialog;

    /**
     * The context is stored before init registers the touch listener, so the dialog can later use
     * it.
     */
    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /** Leaves init() to the caller, which sets context first. */
    public SpinnerView(Context context) {
        super(context);
    }

    public final void init() {
        setOnTouchListener(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        this.positiveButtonText = text;
    }

    /**
     * Returning true consumes every touch, so the spinner's own drop-down never opens. Only
     * ACTION_UP opens the dialog, so one tap opens it once rather than on the down and move events
     * too.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showSearchDialog();
        }
        return true;
    }

    /** Shows the searchable list of the adapter's items; does nothing without items. */
    public final void showSearchDialog() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0 || (dialog != null && dialog.isShowing())) {
            return;
        }
        final ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // A null item becomes an empty label, and that row is listed only while the query is
            // empty.
            labels.add(item == null ? "" : item.toString());
        }
        // shown.get(k) is the adapter position of dialog row k; it starts as the identity mapping.
        final ArrayList<Integer> shown = new ArrayList<>();
        final ArrayList<String> shownLabels = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            shown.add(i);
            shownLabels.add(labels.get(i));
        }
        // The context field stays null when the one-argument constructor is used, so the view's
        // own context is the fallback.
        Context ctx = context != null ? context : getContext();
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(ctx);
        search.setHint("Search");
        search.setSingleLine(true);
        ListView listView = new ListView(ctx);
        // The ArrayAdapter reads shownLabels directly, so the filter edits that list in place and
        // then notifies the adapter.
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, shownLabels);
        listView.setAdapter(listAdapter);
        layout.addView(search);
        layout.addView(listView);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case is ignored and the query is trimmed, e.g. " ring " matches "Gold RING 22k".
                String query = s.toString().trim().toLowerCase();
                shown.clear();
                shownLabels.clear();
                for (int i = 0; i < labels.size(); i++) {
                    if (query.isEmpty() || labels.get(i).toLowerCase().contains(query)) {
                        shown.add(i);
                        shownLabels.add(labels.get(i));
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position is a row of the filtered list. E.g. with labels [Apple, Banana, Cherry]
            // and the query "an", shown is [1], so tapping row 0 selects item 1.
            setSelection(shown.get(position));
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        // The field is set before show, so the row click can dismiss this same dialog.
        dialog = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(positiveButtonText, (d, which) -> d.dismiss())
                .create();
        dialog.show();
    }
}
