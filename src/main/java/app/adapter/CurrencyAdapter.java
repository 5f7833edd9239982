/*
 * Shows CurrencyRate rows and keeps exactly one position as the shared selectedPosition state.
 * onBindViewHolder checks the row whose position equals it. A row tap sets it, redraws the list
 * and then passes the position and the currency name to the listener. The radio tint and the label
 * colour are read from the theme once, when each holder is created.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CurrencyRate;

import java.util.ArrayList;

import app.callbacks2.ValueCallback;
import app.theme.ThemeColors;

/**
 * Single-choice list of currencies (the base currency picker of My Account): each row shows the
 * currency name with a radio button; a tap checks that row and reports its position and name.
 */
public final class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.CurrencyViewHolder> {

    public final Context context;
    public final ArrayList<CurrencyRate> items;
    /**
     * Index into items of the checked row. A value outside 0 to size-1 leaves every row unchecked.
     */
    public int selectedPosition;
    /**
     * May be null, in which case a tap only moves the check.
     */
    public final ValueCallback listener;

    public CurrencyAdapter(Context context, ArrayList<CurrencyRate> items, int selectedPosition, ValueCallback listener) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    public final class CurrencyViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final RadioButton radioButton;

        public CurrencyViewHolder(View view) {
            super(view);
            LinearLayout rowLayout = view.findViewById(R.id.sort_cell);
            label = view.findViewById(R.id.label);
            radioButton = view.findViewById(R.id.radioButton);
            radioButton.setButtonTintList(ColorStateList.valueOf(ThemeColors.getColor("highlight_color")));
            label.setTextColor(ThemeColors.getColor("sort_fg_color"));
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at creation, because a holder
                    // is reused for other rows. NO_POSITION means the holder is not bound to a
                    // current row, so the tap is ignored.
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    selectedPosition = position;
                    // The previously checked row is not tracked separately, so the whole list is
                    // rebound. For example, moving the check from 2 to 5 needs row 2 unchecked and
                    // row 5 checked.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onValueEntered(position, items.get(position).name);
                    }
                }
            });
        }
    }

    @Override
    public CurrencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sort_cell, parent, false);
        return new CurrencyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CurrencyViewHolder holder, int position) {
        holder.radioButton.setChecked(position == selectedPosition);
        holder.label.setText(items.get(position).name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
