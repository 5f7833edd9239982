/*
 * Text view that acts as a searchable picker. initDialog builds a SearchableSpinnerDialog from
 * id/name items and may preselect one. A tap shows that dialog through the hosting
 * FragmentActivity, and the dialog's item handlers write the chosen name and id back into this
 * view's fields. initDialog must run before a tap can open anything, and before setTitle,
 * setPositiveButton or setKeyboardStateVisible, which write straight into the dialog. A
 * preselection made before a listener is attached is replayed once when the listener is set.
 */
package com.evravan.jewelflowpro.utils.jfview.widget.searchableSpinner;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.evravan.jewelflowpro.R;

import androidx.fragment.app.FragmentActivity;

import searchlist.OnItemSelectedListener;
import searchlist.SearchListItem;

import java.util.ArrayList;

public class SearchableSpinner extends androidx.appcompat.widget.AppCompatTextView implements View.OnClickListener, SearchableSpinnerDialog.SpinnerCallback {
    /**
     * Id of the current selection, kept as a string; it holds "0" until something is chosen.
     */
    public String selectedIndex = "0";
    public String selectedItem = "";
    public SearchableSpinnerDialog dialog;
    /**
     * True only between a preselection in initDialog and the first non-null listener assignment,
     * which consumes it.
     */
    public boolean hasSelection = false;
    public String initialText;
    public OnItemSelectedListener itemSelectedListener;
    public final Context context;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // load custom styles
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchableSpinner);
        for (int i = 0, n = ta.getIndexCount(); i < n; i++) {
            int attr = ta.getIndex(i);
            // attribute index 0 holds the initial text
            if (attr == 0) {
                initialText = ta.getString(attr);
            }
        }
        ta.recycle();
        setOnClickListener(this);
        // Shows the styled initial text; the view stays blank when the attribute is absent, since
        // initialText is then null.
        setText(initialText);
    }

    /**
     * Walks the wrapper chain of the context until it reaches a FragmentActivity; returns null if
     * none is found.
     */
    public static FragmentActivity findFragmentActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof FragmentActivity) {
            return ((FragmentActivity) context);
        } else if (context instanceof ContextWrapper) {
            // Recurses through base contexts; for example, a ContextThemeWrapper around the
            // activity resolves on the second call.
            return findFragmentActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    public String getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    /**
     * Replaces any earlier dialog. The items go in as arguments with default_list mode and
     * cancelable set to true, and the spinner registers itself as the callback. An index of "-1"
     * skips preselection. Otherwise every item whose id matches sets the text and selection, so
     * with duplicate ids the last match wins. Example: ids "1" and "2" with index "2" show item
     * 2's name and set hasSelection.
     */
    public final void initDialog(String selectedItemIndex, ArrayList<SearchListItem> items) {
        dialog = new SearchableSpinnerDialog();
        Bundle b = new Bundle();
        b.putParcelableArrayList("items", items);
        b.putString("mode", "default_list");
        b.putBoolean("cancelable", true);
        this.dialog.setArguments(b);
        this.dialog.listener = this; // the data will be returned to SearchableSpinner
        if (!selectedItemIndex.equals("-1") && !items.isEmpty()) {
            for (SearchListItem i : items) {
                if (i.id.equals(selectedItemIndex)) {
                    setText(i.name);
                    selectedItem = i.name;
                    selectedIndex = i.id;
                    hasSelection = true;
                }
            }
        }
    }

    /**
     * The show is skipped while the dialog is already added, so a second tap before it closes does
     * not add it twice.
     */
    @Override
    public final void onClick(View v) {
        // calling dialog
        if (dialog != null
                && !(dialog.isAdded())) {
            // Throws if the context does not lead to a FragmentActivity, because the lookup then
            // returns null.
            dialog.show(SearchableSpinner.findFragmentActivity(context).getSupportFragmentManager(), "TAG");
        }
    }

    public void setKeyboardStateVisible(boolean visible) {
        // Both branches keep ADJUST_PAN and differ only in the requested keyboard state. The
        // dialog applies this value when it builds its window, so set it before the dialog opens.
        if (visible) {
            dialog.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        } else {
            dialog.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener _listener) {
        this.itemSelectedListener = _listener;
        // hasSelection is cleared first, so a later listener change does not replay the same
        // preselection.
        if (hasSelection && this.itemSelectedListener != null) {
            hasSelection = false;
            this.itemSelectedListener.onItemSelected(selectedItem);
        }
    }

    /**
     * Button text and title are read only in onCreateDialog, so changes made after the dialog is
     * built do not appear until it is built again.
     */
    public void setPositiveButton(String text) {
        this.dialog.positiveButtonText = text;
    }

    public void setTitle(String title) {
        this.dialog.title = title;
    }
}
