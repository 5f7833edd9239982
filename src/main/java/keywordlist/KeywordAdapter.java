/*
 * Shows keyword strings in RecyclerView rows themed through ThemeColors and passes a tapped
 * keyword, with the row's context, to a KeywordSelectListener. The listener's default opens a
 * product search in MatrixActivity. items and listener are public fields assigned from outside. A
 * null list shows no rows, and a null listener makes taps do nothing.
 */
package keywordlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import java.util.ArrayList;

import app.theme.ThemeColors;
import keywordsearch.KeywordSelectListener;

/**
 * The keywords matching the typed text; tapping one hands it to the listener.
 */
public final class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.KeywordHolder> {
    public ArrayList<String> items;
    public KeywordSelectListener listener;

    public static final class KeywordHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final View divider;

        public KeywordHolder(View view) {
            super(view);
            label = view.findViewById(R.id.subcategory_name);
            divider = view.findViewById(R.id.subcategory_divider);
        }
    }

    @Override
    public KeywordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KeywordHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_subcategory, parent, false));
    }

    @Override
    public void onBindViewHolder(KeywordHolder holder, int position) {
        // The keyword is captured at bind time, so a tap sends the text shown in that row.
        String keyword = items.get(position);
        holder.label.setText(keyword);
        holder.label.setTextColor(ThemeColors.getColor("menu_cell_fg_color"));
        holder.divider.setBackgroundColor(ThemeColors.getColor("menu_separator_color"));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onKeywordSelected(v.getContext(), keyword);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before items is set.
        return items == null ? 0 : items.size();
    }
}
