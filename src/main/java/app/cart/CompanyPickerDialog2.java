/*
 * Shows a list of company codes in an AlertDialog built from the city-picker layout, with the
 * search box hidden. The header, divider and list are coloured from theme keys. Taps go through
 * CompanyClickListener, which receives this dialog, the same code list and the current company
 * code.
 */
package app.cart;

import app.ui.AppConfig;
import app.theme.ThemeColors;
import app.ui.list.LocationListAdapter;
import app.company.CompanyClickListener;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import java.util.ArrayList;

public final class CompanyPickerDialog2 extends Dialog {
    public final AlertDialog dialog;

    /**
     * companyCodes is a raw ArrayList, so its element type is set only by how LocationListAdapter
     * and CompanyClickListener read it.
     */
    public CompanyPickerDialog2(Context context, ArrayList companyCodes, String currentCompanyCode) {
        super(context);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        var layout = getLayoutInflater().inflate(R.layout.dialog_city_picker, null);
        dialogBuilder.setView(layout);
        setTitle("Select Company");

        EditText searchBox = layout.findViewById(R.id._query);
        searchBox.setVisibility(View.GONE);

        TextView titleLabel = layout.findViewById(R.id._header);
        titleLabel.setTextColor(ThemeColors.getColor("call_whatsapp_title_fg_color"));
        titleLabel.setBackgroundColor(ThemeColors.getColor("call_whatsapp_bg_color"));
        // The header text comes from the whatsappus_section_title_text setting.
        titleLabel.setText(AppConfig.getInstance().settings.get("whatsappus_section_title_text"));

        layout.findViewById(R.id._divider).setBackgroundColor(ThemeColors.getColor("menu_separator_color"));

        RecyclerView list = layout.findViewById(R.id._list);
        list.setBackgroundColor(ThemeColors.getColor("call_whatsapp_cell_bg_color"));
        // A fixed size lets the RecyclerView skip relaying itself out when the adapter's contents
        // change.
        list.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);

        LocationListAdapter adapter = new LocationListAdapter(context, companyCodes, new CompanyClickListener(this, companyCodes, currentCompanyCode, context));
        list.setAdapter(adapter);

        // The built AlertDialog is what appears on screen; this Dialog subclass is not shown here.
        dialog = dialogBuilder.create();
        dialog.show();
    }
}
