package app.schedule.adapters;

import app.ui.UiHelper;

import checks.Preconditions;

import app.util.MapUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.OptionGroup;

import java.util.ArrayList;

/**
 * TextListAdapter
 *
 * RecyclerView adapter to display option groups.
 * Displays each OptionGroup's title/subtitle plus a list of options inside each card.
 * Items are set through the public items field.
 *
 * UI Behavior:
 *  - Builds a header string: "<index>. <title> - <subtitle>"
 *  - Programmatically adds one TextView row per option inside a LinearLayout container
 *  - Sets size, color, alignment, padding, and text for each row at runtime
 *
 * Notes:
 *  - Options are inserted as individual TextViews with vertical padding and start gravity
 *  - Text size uses SP units (16sp); padding uses dp converted via UiHelper
 */
public final class TextListAdapter extends RecyclerView.Adapter {

    // Context of the parent view, used to create the option rows
    public Context context;

    // Data: groups of options with header meta
    public ArrayList<OptionGroup> items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Reads the item by getBindingAdapterPosition() rather than the position argument, so the
        // header number and the options always come from the same item.
        TextViewHolder viewHolder = (TextViewHolder) holder;
        OptionGroup collab = items.get(viewHolder.getBindingAdapterPosition());
        // The number shown is one-based: the item at adapter position 0 is shown as "1. title -
        // subtitle".
        String textVal = (viewHolder.getBindingAdapterPosition() + 1) + ". " + collab.title + " - " + collab.subtitle;
        viewHolder.title.setText(textVal);
        // Rows are recycled, so the option views from the previous binding must be cleared before
        // new ones are added, or they would pile up.
        viewHolder.container.removeAllViews();

        ArrayList<String> options = collab.options;
        // A null or empty options list leaves the container empty, with only the header shown.
        if (options != null && options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                TextView optionView = new TextView(context);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each option row fills the width and
                // wraps its own height.
                optionView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                optionView.setGravity(Gravity.START);
                optionView.setText(options.get(i));
                optionView.setTextColor(Color.BLACK);
                // Makes sure the shared UiHelper instance exists before padding is converted, and
                // creates it the first time if needed.
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                Preconditions.checkNotNull(UiHelper.cachedInstance);
                int topPadding = UiHelper.dpToPx(context, 4);
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                Preconditions.checkNotNull(UiHelper.cachedInstance);
                // The same 4dp value is used as the top and bottom padding, with no horizontal
                // padding.
                optionView.setPadding(0, topPadding, 0, UiHelper.dpToPx(context, 4));
                optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                viewHolder.container.addView(optionView);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is kept from the parent so that onBindViewHolder can build TextViews, so a
        // holder must be created before any bind.
        context = parent.getContext();
        View itemView = MapUtils.inflate(parent, R.layout.text_list_item, parent, false);
        return new TextViewHolder(itemView);
    }

    /**
     * TextViewHolder
     *
     * Holds references to card title and dynamic option container (LinearLayout).
     */
    public final class TextViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final LinearLayout container;

        public TextViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.titleTextView);
            container = v.findViewById(R.id.containerLayout);
        }
    }
}
