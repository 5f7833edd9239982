/*
 * Builds and immediately shows a themed list dialog of company locations. The constructor inflates
 * the picker layout, hides its text field, and colours the title, divider and list from theme
 * keys. It binds the list through LocationListAdapter, with a LocationClickListener that receives
 * this dialog, the same list and the context. The dialog on screen is the AlertDialog held in
 * alertDialog, not this Dialog instance, so code that must close the visible picker works through
 * that field.
 */
package app.cart;

import app.ui.AppConfig;

import app.theme.ThemeColors;

import app.ui.list.LocationListAdapter;

import listeners.LocationClickListener;

import com.evravan.jewelflowpro.R;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class CompanyPickerDialog extends Dialog {
    public final AlertDialog alertDialog;

    public CompanyPickerDialog(final Context context, ArrayList alist) {
        super(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        // The view is inflated with a null parent because the dialog created by the builder
        // supplies the window the view ends up in.
        @SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.picker_list_layout, null);
        builder.setView(dialogLayout);
        super.setTitle("Select Company");
        final EditText edt = (EditText) dialogLayout.findViewById(R.id.edit_text);
        edt.setVisibility(View.GONE);
        TextView custom_title = (TextView) dialogLayout.findViewById(R.id.custom_title);
        custom_title.setTextColor(ThemeColors.getColor("call_whatsapp_title_fg_color"));
        custom_title.setBackgroundColor(ThemeColors.getColor("call_whatsapp_bg_color"));
        custom_title.setText(AppConfig.getInstance().settings.get("locateus_section_title_text"));
        View titleDivider = dialogLayout.findViewById(R.id.title_divider);
        titleDivider.setBackgroundColor(ThemeColors.getColor("menu_separator_color"));

        RecyclerView recyclerView = (RecyclerView) dialogLayout.findViewById(R.id.recyclerview);
        recyclerView.setBackgroundColor(ThemeColors.getColor("call_whatsapp_cell_bg_color"));
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        LocationListAdapter mAdapter = new LocationListAdapter(context, alist, new LocationClickListener(this, alist, context));
        recyclerView.setAdapter(mAdapter);

        alertDialog = builder.create();

        alertDialog.show();
    }
}
