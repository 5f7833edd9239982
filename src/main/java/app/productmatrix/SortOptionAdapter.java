/*
 * Lists sort options as radio rows and reports a choice to the matrix screen. selectedPosition
 * marks the checked row, and a click updates it, rebinds every row so only that row stays checked,
 * then, for options with a sort code, applies it to the matrix parameters, shows the matrix
 * fragment and dismisses the sheet.
 */
package app.productmatrix;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.StatusRecord;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;

import app.matrix.coroutines.MatrixSheetListener;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.util.MapUtils;

public final class SortOptionAdapter extends RecyclerView.Adapter<SortOptionAdapter.SortViewHolder> {

    /**
     * Must be a MatrixSheetListener when set, since the click handler casts it to that type; while
     * null, clicks only move the check mark.
     */
    public SortListener listener;

    /**
     * Adapter index of the checked row; it starts at 0, so the first row shows as checked until a
     * click changes it.
     */
    public int selectedPosition;
    public View itemView;

    public ArrayList<StatusRecord> items;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(SortViewHolder holder, int position) {
        SortViewHolder sortViewHolder = holder;
        sortViewHolder.radioButton.setChecked(position == this.selectedPosition);
        StatusRecord item = this.items.get(position);
        sortViewHolder.item = item;
        // When the value is non-empty and "append_asc_desc_in_sort" is not "no", its first letter
        // is title-cased and appended: hint "Price" with value "asc" shows "Price Asc".
        if (item.value != null && !item.value.equalsIgnoreCase("") && !AppConfig.getInstance().settings.get("append_asc_desc_in_sort").equalsIgnoreCase("no")) {
            sortViewHolder.label.setText(item.hint + " " + Character.toTitleCase(item.value.charAt(0)) + item.value.substring(1));
        } else {
            sortViewHolder.label.setText(item.hint);
        }
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        itemView = MapUtils.inflate(viewGroup, R.layout.dialog_sort, viewGroup, false);
        return new SortViewHolder(this.itemView);
    }

    public interface SortListener {
    }

    public final class SortViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final RadioButton radioButton;
        public StatusRecord item;

        public SortViewHolder(View view) {
            super(view);
            LinearLayout llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            this.label = (TextView) view.findViewById(R.id.label);
            this.radioButton = (RadioButton) view.findViewById(R.id.radioBtn);
            RadioButton button = radioButton;
            button.setButtonTintList(ColorStateList.valueOf(ThemeColors.getColor("highlight_color")));
            button.setHighlightColor(ThemeColors.getColor("highlight_color"));
            label.setTextColor(ThemeColors.getColor("sort_fg_color"));
            llItem.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view2) {
                    // The full rebind unchecks the previously checked row, as onBindViewHolder
                    // checks only the row at selectedPosition.
                    selectedPosition = getBindingAdapterPosition();
                    SortOptionAdapter.this.notifyDataSetChanged();
                    if (listener != null) {
                        // Options with no sort code only move the check mark and leave the sheet
                        // open.
                        if (item.unit != null && !item.unit.isEmpty()) {
                            // throws when the key is not numeric
                            Integer.parseInt(item.key);
                            SortListener sortListener = listener;
                            String sortCode = item.unit;
                            // The sort code is stored on the matrix parameters before the fragment
                            // is shown, so the fragment uses the new order, and the sheet is
                            // dismissed last.
                            MatrixSheetListener sheetListener = (MatrixSheetListener) sortListener;
                            MatrixActivity matrixActivity = sheetListener.activity;
                            matrixActivity.matrixParams.setSortPosition(sortCode);
                            matrixActivity.showMatrixFragment();
                            sheetListener.sheet.dismiss();
                        }
                    }
                }
            });
        }
    }
}
