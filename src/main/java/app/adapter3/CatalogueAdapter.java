/*
 * Shows catalogue categories as rows with a name and a product count, styled from ThemeColors and
 * AppConfig settings. onCreateViewHolder inflates a row, finds its two TextViews and stores them
 * in an ItemBinding on the holder. onBindViewHolder fills and colors those views. It also sets a
 * click handler that opens MatrixActivity or CatalogueCategory, depending on the
 * "my_catalogue_push_to" setting. The navigator passed in must be a HomeFragment, because the
 * click handler casts it to one.
 */
package app.adapter3;

import app.home.HomeFragment;
import app.work.Logger;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.util.MapUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CatalogueMaster;
import com.evravan.jewelflowpro.feature_catalogue.CatalogueCategory;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;

public final class CatalogueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ArrayList<CatalogueMaster> categories;
    public final CategoryNavigator navigator;
    public final int categoryBorderColor;
    /**
     * The badge colors are read once, when the adapter is created, so every row bound later uses
     * those values.
     */
    public final int countBadgeBgColor = ThemeColors.getColor("count_badge_background");
    public final int countBadgeFgColor = ThemeColors.getColor("count_badge_foreground");

    public CatalogueAdapter(FragmentActivity context, ArrayList<CatalogueMaster> categories, CategoryNavigator navigator) {
        ThemeColors.getColor("menu_separator_color");
        categoryBorderColor = ThemeColors.getColor("cat_block_border_color");
        this.context = context;
        this.categories = categories;
        this.navigator = navigator;
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        // The row's root view is cast to RelativeLayout just below, so the inflated layout must
        // have one at its root.
        View view = MapUtils.inflate(parent, 2131558779, parent, false);
        RelativeLayout layout = (RelativeLayout) view;
        // missingId tracks which view is being looked up, so the error names the first view that
        // is absent: the name text first, then the count.
        int missingId = 2131364039;
        TextView nameView = (TextView) Logger.findChildViewById(view, 2131364039);
        if (nameView != null) {
            missingId = 2131364057;
            TextView countView = (TextView) Logger.findChildViewById(view, 2131364057);
            if (countView != null) {
                ItemBinding binding = new ItemBinding(layout, nameView, countView);
                CategoryViewHolder holder = new CategoryViewHolder(layout);
                holder.binding = binding;
                return holder;
            }
        }
        // A row lacking either TextView fails creation with a NullPointerException that carries
        // the view's resource name.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        CategoryViewHolder holder1 = (CategoryViewHolder) holder;
        // The position comes from the holder rather than from the pos argument.
        int position = holder1.getBindingAdapterPosition();
        final CatalogueMaster category = categories.get(position);

        // Concatenating with "" turns each value into text, so a null name would show as the word
        // null.
        holder1.binding.nameText.setText("" + category.getCatalogueName());
        holder1.binding.countText.setText("" + category.getProductCount());

        // The "category_text_case" setting must be present, because equalsIgnoreCase is called on
        // it without a null check.
        if (AppConfig.getInstance().settings.get("category_text_case").equalsIgnoreCase("upper_case")) {
            holder1.binding.nameText.setAllCaps(true);
        } else {
            holder1.binding.nameText.setAllCaps(false);
        }

        holder1.binding.nameText.setTextColor(ThemeColors.getColor("menu_cell_fg_color"));

        holder1.binding.countText.setTextColor(countBadgeFgColor);
        // The background is reset to shape_rounded before the cast, so it must be a
        // GradientDrawable for setColor to tint the badge.
        holder1.binding.countText.setBackgroundResource(R.drawable.shape_rounded);
        ((GradientDrawable) holder1.binding.countText.getBackground()).setColor(countBadgeBgColor);


        // The grid background gets a border 2 pixels wide in the color read at construction, and
        // is then set on the row.
        GradientDrawable drawableBackground = (GradientDrawable) this.context.getDrawable(R.drawable.app_cat_grid_background);
        drawableBackground.setStroke(2, categoryBorderColor);
        holder1.binding.container.setBackground(drawableBackground);

        holder1.binding.container.setOnClickListener(v -> {
            CategoryNavigator navigator = CatalogueAdapter.this.navigator;
            // The position is read again at click time, so a row that has moved since binding
            // opens the category it now shows.
            int position1 = holder.getBindingAdapterPosition();
            CatalogueMaster category1 = categories.get(position1);
            // The navigator is the host fragment.
            Fragment fragment = (HomeFragment) navigator;
            // A missing setting falls through to the CatalogueCategory branch. The match against
            // "Matrix" ignores case.
            if (AppConfig.getInstance().settings.get("my_catalogue_push_to") != null && AppConfig.getInstance().settings.get("my_catalogue_push_to").equalsIgnoreCase("Matrix")) {
                MatrixActivity.startMyCatalogue(fragment.getActivity(), "", category1.getItemId(), category1.getCatalogueName(), category1.getProductCount(), category1.getWhichMaster());
            } else {
                // The category id, name, master and product count go to CatalogueCategory as
                // intent extras under these keys.
                fragment.startActivity(new Intent(fragment.getActivity(), CatalogueCategory.class).putExtra("catalogueId", category1.getItemId()).putExtra("catalogue_name", category1.getCatalogueName()).putExtra("which_master", category1.getWhichMaster()).putExtra("product_count", category1.getProductCount()));
                // The new screen slides in from the right while the current one slides out to the
                // left.
                fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
    }

    // NativeLibraryHelper(root, container, firstText, secondText): the row's view binding, kept
    // here as the three views the holder binds.
    public static final class ItemBinding {
        public final RelativeLayout container;
        public final TextView nameText;
        public final TextView countText;

        public ItemBinding(RelativeLayout container, TextView nameText, TextView countText) {
            this.container = container;
            this.nameText = nameText;
            this.countText = countText;
        }
    }

    /**
     * binding is null until onCreateViewHolder assigns it, right after the holder is constructed.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ItemBinding binding;

        public CategoryViewHolder(View view) {
            super(view);
        }
    }

    /**
     * It declares no methods; the adapter uses it only by casting it to HomeFragment.
     */
    public interface CategoryNavigator {
    }
}
