/*
 * Builds and shows an alert dialog that lists contact entries; tapping a row dials that entry's
 * "contact" value and cancels the alert. The constructor inflates the layout, applies theme
 * colours and the configured section title, and hides the search field. It then wires the list
 * adapter and finally creates and shows the AlertDialog kept in dialog. The search field carries a
 * watcher that does nothing, which onStop removes again.
 */
package app.cart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.PhoneDialer;
import app.ui.list.LocationListAdapter;

import com.evravan.jewelflowpro.R;

import java.util.List;
import java.util.Map;

/**
 * Dialog listing the contacts that can be called.
 */
public final class CallUsDialog extends Dialog implements View.OnClickListener {

    /**
     * This is the dialog actually on screen. It is assigned only after the adapter is wired, and
     * the row callback reads it at tap time, when it is already set.
     */
    public final AlertDialog dialog;

    public final EditText searchField;

    /**
     * Every callback is empty, so attaching this watcher changes nothing about how the search
     * field behaves.
     */
    public static final class NoOpTextWatcher implements TextWatcher {

        public NoOpTextWatcher() {
        }

        public final void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        public final void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Kept in a field so that the same instance added in the constructor can be removed in onStop.
     */
    public final NoOpTextWatcher textWatcher = new NoOpTextWatcher();

    public CallUsDialog(final Context context, List<Map<String, String>> data) {
        super(context);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // No parent is passed because the view goes to the builder, and the lint warning about
        // that is suppressed.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.layout_wh_dialog, null);
        builder.setView(view);

        setTitle("Select Company");

        searchField = view.findViewById(R.id.et_item_description);
        View line_cj = view.findViewById(R.id.line_cj);
        TextView tv_title = view.findViewById(R.id.tv_title);

        // Colours are looked up in the theme by string key, not from resources.
        line_cj.setBackgroundColor(ThemeColors.getColor("fsv_hairline_color"));
        tv_title.setTextColor(ThemeColors.getColor("call_whatsapp_title_fg_color"));
        tv_title.setBackgroundColor(ThemeColors.getColor("call_whatsapp_bg_color"));

        AppConfig appConfig = AppConfig.getInstance();
        tv_title.setText(appConfig.settings.get("callus_section_title_text"));

        searchField.addTextChangedListener(textWatcher);
        // The search field stays in the layout but is hidden, and the list is not filtered.
        searchField.setVisibility(View.GONE);

        RecyclerView rv_items = view.findViewById(R.id.rv_items);
        rv_items.setBackgroundColor(ThemeColors.getColor("call_whatsapp_cell_bg_color"));
        rv_items.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rv_items.setLayoutManager(llm);

        // Each map in data is one row. A row without a "contact" key hands null to
        // PhoneDialer.dial when tapped.
        Log.d("CallUsDialog", data.toString());
        // NativeLibraryHelper(dialog, context, data).onSelect: a row selection dials its "contact"
        // and then cancels the dialog.
        LocationListAdapter adapter = new LocationListAdapter(context, data, position -> {
            // The position indexes data directly, so the adapter must show rows in the list's
            // order.
            PhoneDialer.dial(context, data.get(position).get("contact"));
            CallUsDialog.this.dialog.cancel();
        });
        rv_items.setAdapter(adapter);

        // Created and shown inside the constructor, so constructing this object is enough to
        // display the list.
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public final void onStop() {
        // Pairs with the addTextChangedListener call in the constructor.
        searchField.removeTextChangedListener(textWatcher);
    }

    @Override
    public final void onClick(View v) {
    }
}
