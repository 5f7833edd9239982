/*
 * Binds a list of key/value pairs to menu rows, showing each key as the row title and each value
 * in a round count badge. Text, badge and separator colors are read from ThemeColors once, in the
 * constructor. On the home_screen screen each bind also reads a cell background and text color,
 * which override the default text color. A tap on a row reports its adapter position to the
 * TabListener, leaving the listener to map that position back to the list.
 */
package app.adapter3;

import app.ui.AppConfig;
import app.theme.ThemeColors;
import app.callbacks2.TabListener;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.KeyValuePair;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    public final int badgeBackgroundColor;
    public final int badgeForegroundColor;
    public final ArrayList<KeyValuePair> items;
    public final int layoutId;
    public final TabListener listener;
    public final int menuTextColor;
    public final String screenName;
    public final int separatorColor;
    /**
     * Set to true in the only constructor, so badge visibility depends only on the two count
     * settings read in onBindViewHolder.
     */
    public final boolean showCounts;

    public MenuAdapter(ArrayList<KeyValuePair> arrayList, String screenName, TabListener listener) {
        this.menuTextColor = ThemeColors.getColor("menu_text_color");
        this.badgeBackgroundColor = ThemeColors.getColor("count_badge_background");
        this.badgeForegroundColor = ThemeColors.getColor("count_badge_foreground");
        this.separatorColor = ThemeColors.getColor("menu_separator_color");
        this.items = arrayList;
        this.layoutId = R.layout.cell_menu;
        this.screenName = screenName;
        this.showCounts = true;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(MenuViewHolder menuViewHolder, int position) {
        MenuViewHolder holder = menuViewHolder;
        MenuAdapter menuAdapter = this;
        MenuViewHolder holder2 = holder;
        // The default text color is applied first so that, on the home screen, the override below
        // is the one that sticks.
        holder2.titleView.setTextColor(menuAdapter.menuTextColor);
        if (menuAdapter.screenName.equalsIgnoreCase("home_screen")) {
            int bg = ThemeColors.getColor("menu_cell_bg_color");
            holder.cell.setBackgroundColor(bg);
            int fg = ThemeColors.getColor("menu_cell_fg_color");
            holder.titleView.setTextColor(fg);
        }
        TextView countView = holder.countView;
        countView.setTextColor(menuAdapter.badgeForegroundColor);
        // The cast on the next line relies on circle_shape inflating to a GradientDrawable;
        // setting the resource first gives the badge its circle before it is tinted with the badge
        // color.
        countView.setBackgroundResource(R.drawable.circle_shape);
        ((GradientDrawable) countView.getBackground()).setColor(menuAdapter.badgeBackgroundColor);
        holder.separatorView.setBackgroundColor(menuAdapter.separatorColor);
        KeyValuePair item = menuAdapter.items.get(position);
        holder.titleView.setText(item.key);
        // The badge shows only when show_hide_category_counts is show and show_category_count is
        // not no, both compared without regard to case; otherwise it is hidden, so a recycled row
        // does not keep an earlier count.
        if (menuAdapter.showCounts && AppConfig.getInstance().settings.get("show_hide_category_counts").equalsIgnoreCase("show")) {
            if (AppConfig.getInstance().settings.get("show_category_count").toLowerCase().equals("no")) {
                countView.setVisibility(View.GONE);
            } else {
                countView.setVisibility(View.VISIBLE);
                countView.setText(item.value);
            }
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    @Override
    public final MenuViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
        return new MenuViewHolder(view);
    }

    public final class MenuViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout cell;
        public final TextView countView;
        public final View separatorView;
        public final TextView titleView;

        public MenuViewHolder(View view) {
            super(view);
            this.cell = (LinearLayout) view.findViewById(R.id.llMainLL);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.countView = (TextView) view.findViewById(R.id.CountTV);
            this.separatorView = view.findViewById(R.id.viewSeprator);
            this.cell.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View v) {
                    // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row
                    // was removed or the data changed before the next layout, and that value is
                    // passed on unchanged.
                    MenuViewHolder.this.outerAdapter().listener.onTabSelected(MenuViewHolder.this.getBindingAdapterPosition());
                }
            });
        }

        final MenuAdapter outerAdapter() {
            return MenuAdapter.this;
        }
    }
}
