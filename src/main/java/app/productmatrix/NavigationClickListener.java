/*
 * Click listener whose kind picks one of eight unrelated actions, each casting source and target
 * to its own types. The branches edit a quantity through an input sheet, pass holder clicks to
 * adapter callbacks, switch the scanner to the inventory master and store that choice, open a date
 * picker, launch item selection with earlier choices, dial a store, or report a tapped order.
 */
package app.productmatrix;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import app.base.PreferenceStore;
import prefs.AppPreferences;
import catalogue.CategoryAdapter;
import app.catalogue3.KamOrderAdapter;
import input.InputCallback;
import app.theme.InputSheetBuilder;
import app.theme.ThemeColors;
import app.ui.CallbackInvoker;
import app.ui.PhoneDialer;
import databinding.JfLayoutBarcodeDecoderBinding;
import binding.QuantityBinding;
import app.ui.extensions.ViewExtensionsKt;
import app.update.ui.UpdateListAdapter;

import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.SelectedItem;
import com.evravan.jewelflowpro.common.models.SelectionResult;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity;
import com.evravan.jewelflowpro.feature_store.StoreListing;

import dates.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.functions.Function1;

public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final Object source;
    public final Object target;

    /**
     * The kind must match the types of source and target, since each branch casts them without
     * checks.
     */
    public NavigationClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.source = obj;
        this.target = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Object matrixAdapter = this.source;
                // The input sheet starts with the quantity currently typed, and its callback
                // receives the quantity binding.
                InputSheetBuilder sheetBuilder = InputSheetBuilder.create(((ProductMatrixAdapter) matrixAdapter).activity);
                QuantityBinding quantityBinding = (QuantityBinding) this.target;
                sheetBuilder.initialText = quantityBinding.quantityInput.getText().toString();
                sheetBuilder.inputType = 1;
                sheetBuilder.listener = new InputCallback(quantityBinding, 6);
                sheetBuilder.show();
                break;
            case 1:
                Object updateHolder = this.source;
                UpdateListAdapter updateListAdapter = (UpdateListAdapter) this.target;
                // The holder and adapter are handed to the binding-position helper, with a
                // CallbackInvoker of kind 7 to run.
                ViewExtensionsKt.onBindingPosition((UpdateListAdapter.UpdateViewHolder) updateHolder, new CallbackInvoker(updateListAdapter, 7));
                break;
            case 2:
                JfLayoutBarcodeDecoderBinding estimateBinding = (JfLayoutBarcodeDecoderBinding) this.source;
                // The inventory button takes the active segment colors and the design button is
                // reset to inactive with no background.
                estimateBinding.btnInventoryMaster.setTextColor(ThemeColors.getColor("menu_segment_active_fg"));
                int activeBg = ThemeColors.getColor("menu_segment_active_bg");
                PosScannerActivity posScannerActivity = (PosScannerActivity) this.target;
                GradientDrawable mode = PosScannerActivity.Companion.createRoundedColorDrawable(activeBg);
                estimateBinding.btnInventoryMaster.setBackground(mode);
                Button button = estimateBinding.btnDesignMaster;
                button.setBackground(null);
                button.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"));
                button.setBackgroundColor(0);
                // The choice is set on the activity before it is read back and stored under
                // "intDesScanProd", so the preference always matches the field.
                posScannerActivity.whichMaster = "inventory_master";
                PreferenceStore appPreferences = new AppPreferences(posScannerActivity);
                String intDesScanProd = posScannerActivity.whichMaster;
                appPreferences.putString("intDesScanProd", intDesScanProd);
                break;
            case 3:
                // If the text does not parse to a date, the picker opens at the current time.
                Calendar calendar = Calendar.getInstance();
                TextView textView = (TextView) this.source;
                Date date = DateFormatter.parse(textView.getText().toString());
                if (date != null) {
                    calendar.setTime(date);
                }
                ((KamFilterActivity) this.target).showDatePicker(textView, calendar, false);
                break;
            case 4:
                Object filterActivity = this.source;
                ActivityResultLauncher<Intent> launcher = ((KamFilterActivity) filterActivity).getResultLauncher();
                Intent intent = new Intent((KamFilterActivity) filterActivity, ItemSelectActivity.class);
                Object filterField = this.target;
                FilterParams filterParams = (FilterParams) filterField;
                // The extras come from the filter's cityId, areaId and priceTo fields; areaId also
                // keys the lookup of earlier selections below.
                intent.putExtra("title", filterParams.cityId);
                intent.putExtra("short_code", filterParams.areaId);
                intent.putExtra("control_type", filterParams.priceTo);
                ArrayList arrayList = new ArrayList();
                SelectionResult selectionResult = ((KamFilterActivity) filterActivity).getListFields().get(((FilterParams) filterField).areaId);
                if (selectionResult != null) {
                    // Names and ids are paired by index, so ids must have at least as many entries
                    // as names; for names [A, B] and ids [7, 9] the items are (A, 7) and (B, 9).
                    int index = 0;
                    for (Object value : selectionResult.names) {
                        int next = index + 1;
                        String selectedValue = (String) value;
                        arrayList.add(new SelectedItem(selectedValue, selectionResult.ids.get(index)));
                        index = next;
                    }
                }
                // With no earlier selection, an empty list is still sent.
                intent.putParcelableArrayListExtra("selectedItem", arrayList);
                launcher.launch(intent);
                break;
            case 5:
                Object phoneObject = this.source;
                String phone = (String) phoneObject;
                // A null phone number does nothing.
                if (phone != null) {
                    PhoneDialer.dial((StoreListing) this.target, phone);
                    break;
                }
                break;
            case 6:
                Object kamOrderAdapter = this.source;
                Function1 function1 = ((KamOrderAdapter) kamOrderAdapter).onItemClick;
                // The absolute adapter position indexes the adapter's orders, and that order is
                // passed to onItemClick.
                int absoluteAdapterPosition = ((KamOrderAdapter.KamOrderViewHolder) this.target).getAbsoluteAdapterPosition();
                function1.invoke(((KamOrderAdapter) kamOrderAdapter).orders.get(absoluteAdapterPosition));
                break;
            default:
                // Any other kind passes a category holder click to the binding-position helper
                // with a CallbackInvoker of kind 12.
                Object categoryHolder = this.source;
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.target;
                ViewExtensionsKt.onBindingPosition((CategoryAdapter.CategoryViewHolder) categoryHolder, new CallbackInvoker(categoryAdapter, 12));
                break;
        }
    }
}
