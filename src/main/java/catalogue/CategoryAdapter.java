/*
 * Shows catalogue categories in a RecyclerView list, one row per category with its name and a
 * product-count badge. onCreateViewHolder inflates a row and checks that its three child views
 * exist. onBindViewHolder fills the row from the category at the holder's position, then applies
 * the text-case setting, the theme colors and the adapter's own color fields. A row click opens
 * either a deeper category screen or the product matrix. The click handler casts listener to
 * CatalogueCategory and reads its catalogue fields, so the listener must be that activity.
 */
package catalogue;

import binding.CategoryBinding;
import app.account.callbacks.SwitchTask;
import app.work.Logger;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.util.MapUtils;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ModelCatalogCat;
import com.evravan.jewelflowpro.feature_catalogue.CatalogueCategory;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for getItemCount, bind and click alike; it must be set before the list is
     * shown, since getItemCount calls size() on it.
     */
    public ArrayList<ModelCatalogCat> categories;
    /**
     * Divider color applied to every row on bind.
     */
    public int dividerColor;
    public CategoryClickListener listener;
    /**
     * Fill color for the count badge; textColor below colors the count text on top of it.
     */
    public int badgeColor;
    public int textColor;

    public interface CategoryClickListener {
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryBinding binding;

        public CategoryViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        // Position comes from the holder rather than the i argument. The click handler reads it
        // again at click time, so a click acts on whichever item sits at that position then.
        int bindingAdapterPosition = holder.getBindingAdapterPosition();
        ModelCatalogCat modelCatalogCat = this.categories.get(bindingAdapterPosition);
        TextView textView = (TextView) categoryViewHolder.binding.nameView;
        SwitchTask.appendAndSetText(new StringBuilder(""), modelCatalogCat.cat_name, textView);
        TextView textView2 = (TextView) categoryViewHolder.binding.countView;
        StringBuilder sb2 = new StringBuilder();
        // Appending the count and then an empty string turns it into text, e.g. a count of 12
        // becomes "12".
        sb2.append(modelCatalogCat.product_count);
        sb2.append("");
        textView2.setText(sb2.toString());
        // The setting decides letter case: "upper_case", in any mix of capitals, turns all-caps
        // on. Any other value turns it off, which also resets a recycled row.
        String str = AppConfig.getInstance().settings.get("category_text_case");
        if (str.equalsIgnoreCase("upper_case")) {
            ((TextView) categoryViewHolder.binding.nameView).setAllCaps(true);
        } else {
            ((TextView) categoryViewHolder.binding.nameView).setAllCaps(false);
        }
        ((RelativeLayout) categoryViewHolder.binding.rootLayout).setBackgroundColor(ThemeColors.getColor("menu_cell_bg_color"));
        ((TextView) categoryViewHolder.binding.nameView).setTextColor(ThemeColors.getColor("menu_cell_fg_color"));
        categoryViewHolder.binding.dividerView.setBackgroundColor(this.dividerColor);
        ((TextView) categoryViewHolder.binding.countView).setTextColor(this.textColor);
        ((TextView) categoryViewHolder.binding.countView).setBackgroundResource(2131231700);
        ((GradientDrawable) ((TextView) categoryViewHolder.binding.countView).getBackground()).setColor(this.badgeColor);
        ((RelativeLayout) categoryViewHolder.binding.rootLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CategoryClickListener categoryClickListener = CategoryAdapter.this.listener;
                ModelCatalogCat modelCatalogCat2 = CategoryAdapter.this.categories.get(holder.getBindingAdapterPosition());
                CatalogueCategory catalogueCategory = (CatalogueCategory) categoryClickListener;
                // categories with children open another category level, the rest open the product matrix
                if (modelCatalogCat2.subcategory.size() > 0) {
                    // Subcategory branch: starts CatalogueCategory again for the clicked category,
                    // passing the catalogue extras through and the category itself as "obj".
                    Intent intent = new Intent(catalogueCategory.self, CatalogueCategory.class);
                    intent.putExtra("catalogueId", catalogueCategory.catalogueId);
                    intent.putExtra("catalogue_name", catalogueCategory.catalogueName);
                    intent.putExtra("which_master", catalogueCategory.whichMaster);
                    intent.putExtra("product_count", modelCatalogCat2.product_count);
                    intent.putExtra("obj", modelCatalogCat2);
                    catalogueCategory.startActivity(intent);
                    catalogueCategory.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return;
                }
                // Leaf branch: the matrix gets the category id plus the catalogue id, catalogue
                // name, product count and master value.
                MatrixActivity.launch(catalogueCategory.self, modelCatalogCat2.id, catalogueCategory.catalogueId, catalogueCategory.catalogueName, modelCatalogCat2.product_count, catalogueCategory.whichMaster);
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = MapUtils.inflate(viewGroup, 2131558761, viewGroup, false);
        // i2 holds the id of the view being looked up, so the exception below names the first
        // missing view. For example, if nameView is absent, i2 is R.id.nameView when the throw is
        // reached.
        int i2 = R.id.dividerView;
        View findChildViewById = Logger.findChildViewById(inflate, R.id.dividerView);
        if (findChildViewById != null) {
            // The layout root must be a RelativeLayout; it is passed both as the binding root and
            // as rootLayout.
            RelativeLayout relativeLayout = (RelativeLayout) inflate;
            i2 = R.id.nameView;
            TextView textView = (TextView) Logger.findChildViewById(inflate, R.id.nameView);
            if (textView != null) {
                i2 = R.id.countView;
                TextView textView2 = (TextView) Logger.findChildViewById(inflate, R.id.countView);
                if (textView2 != null) {
                    CategoryBinding categoryBinding = new CategoryBinding(relativeLayout, findChildViewById, relativeLayout, textView, textView2, 9);
                    CategoryViewHolder categoryViewHolder = new CategoryViewHolder(relativeLayout);
                    categoryViewHolder.binding = categoryBinding;
                    return categoryViewHolder;
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
    }
}
