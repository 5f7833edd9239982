/*
 * Dialog fragment that lists id/name items in a RecyclerView under a search box. onCreateDialog
 * reads the items, the mode and the cancelable flag from its arguments, picks an item handler and
 * starting visibility for the mode, and wraps the inflated view in an AlertDialog. Every text
 * change runs the adapter's filter and toggles the list against the empty view. In search_only
 * mode the list stays hidden until at least two characters are typed. Title, button text and
 * soft-input mode are plain fields that the caller sets before the dialog is shown.
 */
package com.evravan.jewelflowpro.utils.jfview.widget.searchableSpinner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import searchlist.ItemClickListener;
import searchlist.SearchListAdapter;

import java.util.ArrayList;

public class SearchableSpinnerDialog extends DialogFragment implements TextWatcher {
    public RecyclerView recyclerView;
    public SearchListAdapter adapter;
    public MaterialEditText searchEditText;
    /**
     * Set by SearchableSpinner.initDialog; the item handlers cast it back to SearchableSpinner.
     */
    public SpinnerCallback listener;
    public String title;
    public String positiveButtonText;
    public TextView emptyView;
    /**
     * Overwritten from the "mode" argument in onCreateDialog. "search_only" is compared ignoring
     * case, and any other value takes the default list path.
     */
    public String mode = "default_list";
    public boolean cancelable = true;
    public boolean hideList = false;
    /**
     * Window soft-input flags, applied when the dialog is created and again in onCreateView; the
     * value is zero when never set.
     */
    public int softInputMode;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the view is handed to AlertDialog.Builder.setView
        // rather than attached here.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.suggestive_search_dialog, null);
        searchEditText = v.findViewById(R.id.etSearch);
        searchEditText.clearFocus();
        searchEditText.addTextChangedListener(this);
        if (hideList) {
            LinearLayout layoutContainer = v.findViewById(R.id.llContainer);
            layoutContainer.setVisibility(View.GONE);
        }
        emptyView = v.findViewById(R.id.emptyElement);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

        // This list object becomes the adapter's items, so search_only mode empties it in place
        // below.
        ArrayList items = getArguments().getParcelableArrayList("items");
        mode = getArguments().getString("mode");
        recyclerView = v.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Matching ignores case, so "SEARCH_ONLY" also takes this branch. Search-only starts with
        // the list hidden behind the empty view, while default mode shows the list right away.
        if (mode.equalsIgnoreCase("search_only")) {
            final ItemClickListener listener = new SearchOnlyItemListener(this);
            // allItems keeps its own copy of the list, so the clear below empties only items.
            SearchListAdapter searchAdapter = new SearchListAdapter(0);
            searchAdapter.items = items;
            searchAdapter.allItems = new ArrayList(items);
            // search-only mode starts with an empty list
            items.clear();
            // The loop keeps only entries matching the placeholder, so the list stays empty until
            // typing calls filter.
            for (int i = 0; i < searchAdapter.allItems.size(); i++) {
                if (searchAdapter.allItems.get(i).name.toLowerCase().contains("@#$%^".toLowerCase())) {
                    items.add(searchAdapter.allItems.get(i));
                }
            }
            searchAdapter.notifyDataSetChanged();
            searchAdapter.itemClickListener = listener;
            adapter = searchAdapter;
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            final ItemClickListener listener = new DefaultItemListener(this);
            SearchListAdapter listAdapter = new SearchListAdapter(0);
            listAdapter.items = items;
            listAdapter.itemClickListener = listener;
            adapter = listAdapter;
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        recyclerView.setAdapter(adapter);
        // When false, the dialog cannot be cancelled and gets no positive button.
        cancelable = getArguments().getBoolean("cancelable");
        setCancelable(cancelable);
        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        if (cancelable) {
            // A null click listener still closes the dialog, because AlertDialog dismisses on
            // button clicks. The button text falls back to "CLOSE".
            builder.setPositiveButton(positiveButtonText == null ? "CLOSE" : positiveButtonText, null);
        }

        String dialogTitle = title;
        if (title == null) {
            dialogTitle = "Select Item";
        }

        // The title goes into the layout's own title view, not the AlertDialog title.
        TextView titleTv = v.findViewById(R.id.dialog_title);
        titleTv.setText(dialogTitle);
        Dialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(softInputMode);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getDialog returns the dialog here because DialogFragment creates it before it calls
        // onCreateView.
        getDialog().getWindow().setSoftInputMode(softInputMode);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The dialog is dismissed whenever the fragment pauses, so it never survives a pause.
        dismiss();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // unimplemented
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes are ignored while no adapter is attached.
        if (recyclerView.getAdapter() != null) {
            if (TextUtils.isEmpty(s)) {
                // Cleared text in search_only mode refilters with the same marker used at
                // creation, and the list hides again behind the empty view.
                if (mode.equalsIgnoreCase("search_only")) {
                    ((SearchListAdapter) recyclerView.getAdapter()).filter("@#$%^");
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    ((SearchListAdapter) recyclerView.getAdapter()).filter("");
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mode.equalsIgnoreCase("search_only")) {
                    // A single character changes nothing. For example, typing "r" keeps the empty
                    // view, "ri" filters and shows the list, and deleting back to "r" leaves the
                    // "ri" results showing.
                    if (s.length() > 1) {
                        ((SearchListAdapter) recyclerView.getAdapter()).filter(s.toString());
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ((SearchListAdapter) recyclerView.getAdapter()).filter(s.toString());
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // unimplemented
    }

    /**
     * Interface with no methods. The spinner implements it so the dialog can hold a reference,
     * which the item handlers cast back to the spinner.
     */
    public interface SpinnerCallback {
    }
}
