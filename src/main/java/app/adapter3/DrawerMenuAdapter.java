/*
 * Binds a list of DrawerItem entries to sub-menu rows, shows each entry's pageName and reports
 * taps to a SizeListener by position. Text and separator colors come from ThemeColors when the
 * adapter is built. They are applied to each row view as it is created, so later theme changes do
 * not reach rows that already exist.
 */
package app.adapter3;

import app.callbacks2.SizeListener;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DrawerItem;

import java.util.ArrayList;

public final class DrawerMenuAdapter extends RecyclerView.Adapter {
    public final ArrayList<DrawerItem> items;
    public final int layoutRes;
    public final SizeListener listener;
    public final int separatorColor;
    /**
     * Set by a field initializer, which Java runs before the constructor body, so it is ready
     * before any holder can be made.
     */
    public final int textColor = ThemeColors.getColor("menu_text_color");

    public final class DrawerMenuViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;

        public DrawerMenuViewHolder(View itemView) {
            super(itemView);
            LinearLayout container = (LinearLayout) itemView.findViewById(R.id.container);
            this.titleText = (TextView) itemView.findViewById(R.id.sub_menus);
            ImageView arrow = (ImageView) itemView.findViewById(R.id.imggo);
            View separator = itemView.findViewById(R.id.sepertore);

            this.titleText.setTextColor(textColor);
            arrow.setColorFilter(textColor);

            // The separator color depends on the list size when the holder is created, not when it
            // is bound. A one-entry list gets color 0, which is fully transparent in Android's
            // ARGB ints.
            if (items.size() == 1) {
                separator.setBackgroundColor(0);
            } else {
                separator.setBackgroundColor(separatorColor);
            }

            // The value "single" for app_menu_breakup, in any case, hides the separator and
            // overrides the color chosen above. The containsKey check keeps a missing key from
            // reaching equalsIgnoreCase.
            if (AppConfig.getInstance().settings.containsKey("app_menu_breakup") && AppConfig.getInstance().settings.get("app_menu_breakup").equalsIgnoreCase("single")) {
                 separator.setVisibility(View.GONE);
            }

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position from getBindingAdapterPosition at tap time rather than
                    // the item, so the listener must map it back to the list itself.
                    getOuter().listener.onSizeChanged(getBindingAdapterPosition());
                }
            });
        }

        final DrawerMenuAdapter getOuter() {
            return DrawerMenuAdapter.this;
        }
    }

    /**
     * The raw ArrayList is stored unchecked in the typed items field and kept by reference, so
     * later changes to it show up in getItemCount and binding.
     */
    public DrawerMenuAdapter(ArrayList items, SizeListener listener) {
        this.separatorColor = ThemeColors.getColor("menu_separator_color");
        this.items = items;
        this.layoutRes = R.layout.item_sub_menu;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrawerMenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DrawerMenuViewHolder) holder).titleText.setText(this.items.get(position).pageName);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
