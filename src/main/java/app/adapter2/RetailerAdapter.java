/*
 * Backs a RecyclerView of retailers with two lists: the full list and a filtered copy, which is
 * the only one the adapter displays. filterRetailers rebuilds the copy and redraws, while
 * getItemCount and onBindViewHolder read only the copy. Each row shows a retailer's code, city,
 * name and number. Tapping a row hands that retailer back to the SelectRetailer activity held in
 * listener, which then finishes. Callers using the no-argument constructor must assign both lists
 * before the view asks for items, and listener must be a SelectRetailer before any row is tapped.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.callbacks.SwitchTask;
import app.ui.binding.ItemBinding;

import com.evravan.jewelflowpro.common.models.Retailer;
import com.evravan.jewelflowpro.feature_order.SelectRetailer;

import java.util.ArrayList;
import java.util.List;

public final class RetailerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Retailer> retailers;
    public ArrayList filteredRetailers;
    public RetailerClickListener listener;

    public RetailerAdapter() {
    }

    /** Shows the given retailers; filterRetailers narrows the shown rows from this full list. */
    public RetailerAdapter(List<Retailer> retailers) {
        this.retailers = retailers;
        // Starting from a copy shows every retailer at first, and lets filtering clear and refill
        // the copy without touching retailers.
        this.filteredRetailers = new ArrayList(retailers);
    }

    public interface RetailerClickListener {
    }

    public final class RetailerViewHolder extends RecyclerView.ViewHolder {
        public ItemBinding binding;

        public RetailerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * An empty or null query restores every retailer. Otherwise the query is lowercased and
     * trimmed, and a retailer matches if its code, name, number or city contains it, ignoring
     * case. For example, " pune " matches a city of "PUNE".
     */
    public final void filterRetailers(String query) {
        filteredRetailers.clear();
        if (TextUtils.isEmpty(query)) {
            filteredRetailers.addAll(retailers);
        } else {
            String lowerCaseQuery = query.toLowerCase().trim();
            for (Retailer retailer : retailers) {
                if (retailer.code.toLowerCase().contains(lowerCaseQuery) ||
                        retailer.name.toLowerCase().contains(lowerCaseQuery) ||
                        retailer.number.toLowerCase().contains(lowerCaseQuery) ||
                        retailer.city.toLowerCase().contains(lowerCaseQuery)) {
                    filteredRetailers.add(retailer);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return filteredRetailers.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RetailerViewHolder holder2 = (RetailerViewHolder) holder;
        // The holder's adapter position indexes the filtered copy, so rows follow the current
        // filter rather than the full list.
        final Retailer retailer = (Retailer) filteredRetailers.get(holder2.getBindingAdapterPosition());
        // A missing code shows "-" so the subtitle is never blank, whereas the other three fields
        // hide their views when empty.
        if (retailer.code != null && retailer.code.length() > 0) {
            SwitchTask.appendAndSetText(new StringBuilder(""), retailer.code, (TextView) holder2.binding.subtitle);
        } else {
            ((TextView) holder2.binding.subtitle).setText("-");
        }
        if (retailer.city == null || retailer.city.length() <= 0) {
            holder2.binding.title.setVisibility(View.GONE);
        } else {
            SwitchTask.appendAndSetText(new StringBuilder("City: "), retailer.city, holder2.binding.title);
            holder2.binding.title.setVisibility(View.VISIBLE);
        }
        if (retailer.name == null || retailer.name.length() <= 0) {
            ((TextView) holder2.binding.amount).setVisibility(View.GONE);
        } else {
            SwitchTask.appendAndSetText(new StringBuilder("Name: "), retailer.name, (TextView) holder2.binding.amount);
            ((TextView) holder2.binding.amount).setVisibility(View.VISIBLE);
        }
        if (retailer.number == null || retailer.number.length() <= 0) {
            ((TextView) holder2.binding.date).setVisibility(View.GONE);
        } else {
            SwitchTask.appendAndSetText(new StringBuilder("Number: "), retailer.number, (TextView) holder2.binding.date);
            ((TextView) holder2.binding.date).setVisibility(View.VISIBLE);
        }
        ((LinearLayout) holder2.binding.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SelectRetailer sr = (SelectRetailer) listener;
                Retailer selectedRetailer = retailer;
                Log.e(sr.className, String.valueOf(selectedRetailer.code));
                Intent resultIntent = new Intent();
                // The caller reads the chosen retailer from the result Intent under the
                // "selectedRetailer" key.
                resultIntent.putExtra("selectedRetailer", selectedRetailer);
                sr.setResult(Activity.RESULT_OK, resultIntent);
                sr.finish();
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBinding binding = ItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        RetailerViewHolder holder = new RetailerViewHolder((LinearLayout) binding.root);
        // The binding is set after construction because the holder's constructor takes only the
        // root view; onBindViewHolder relies on it being present.
        holder.binding = binding;
        return holder;
    }
}
