/*
 * Binds MenuItem2 entries to sub-menu rows showing each name, and passes the tapped MenuItem2
 * itself to an EmptyItemListener. Row colors, the separator color and the "single" menu-breakup
 * setting follow the same rules as in DrawerMenuAdapter, but here the colors and layout come from
 * public fields instead of a constructor.
 */
package app.adapter3;

import app.callbacks2.EmptyItemListener;
import app.ui.AppConfig;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.MenuItem2;

import java.util.ArrayList;

/**
 * With no constructor, layoutRes, textColor and separatorColor default to 0 and items and listener
 * to null until a caller assigns them. They must be set before the first holder is created,
 * because the holder reads them at that point.
 */
public final class MenuAdapter2 extends RecyclerView.Adapter {
    public ArrayList<MenuItem2> items;
    public int layoutRes;
    public EmptyItemListener listener;
    public int textColor;
    public int separatorColor;

    public final class MenuViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;

        public MenuViewHolder(View itemView) {
            super(itemView);
            LinearLayout container = (LinearLayout) itemView.findViewById(R.id.container);
            this.titleText = (TextView) itemView.findViewById(R.id.sub_menus);
            ImageView arrow = (ImageView) itemView.findViewById(R.id.imggo);
            View separator = itemView.findViewById(R.id.sepertore);
            this.titleText.setTextColor(textColor);
            arrow.setColorFilter(textColor);
            // Uses the list size when the holder is created, so a one-entry list gets a
            // transparent separator.
            if (items.size() == 1) {
                separator.setBackgroundColor(0);
            } else {
                separator.setBackgroundColor(separatorColor);
            }
            if (AppConfig.getInstance().settings.containsKey("app_menu_breakup") && AppConfig.getInstance().settings.get("app_menu_breakup").equalsIgnoreCase("single")) {
                separator.setVisibility(View.GONE);
            }
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    int position = getBindingAdapterPosition();
                    // NO_POSITION (-1) occurs when the row is tapped while its position is pending
                    // or after it was removed. Returning here avoids calling items.get(-1).
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    getOuter().listener.onItemClicked(getOuter().items.get(position));
                }
            });
        }

        final MenuAdapter2 getOuter() {
            return MenuAdapter2.this;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MenuViewHolder) holder).titleText.setText(this.items.get(position).name);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
