/*
 * Shows view-style tiles in a sheet and lets the user pick one. Each LabelCount's count is used as
 * a drawable resource and its label as a comma-separated list of style codes. A tile is outlined
 * in selectedColor when selectedValue is one of its codes, and in grey otherwise. A click sets
 * selectedValue and redraws every tile. When a listener is present, the click also pushes the
 * value into the activity's matrixParams and saves it when the "save_view_style_option" setting
 * allows. It then dismisses the sheet and calls applyViewStyle. items, activity and selectedColor
 * must be set before the first bind, and activity before the first holder is created.
 */
package app.productmatrix;

import app.base.PreferenceStore;
import app.util.MapUtils;
import app.matrix.coroutines.MatrixSheetListener;
import app.style.SwitchCallback;
import app.ui.AppConfig;
import app.ui.UiHelper;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.LabelCount;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class ViewStyleAdapter extends RecyclerView.Adapter {
    public ArrayList<LabelCount> items;
    public Activity activity;

    public MatrixSheetListener listener;
    public int selectedColor;
    public String selectedValue;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewStyleHolder holder = (ViewStyleHolder) viewHolder;
        // The count field holds a drawable resource id here, not a count.
        int backgroundResource = holder.getAdapter().items.get(holder.getBindingAdapterPosition()).count;
        holder.imageView.setBackgroundResource(backgroundResource);
        LabelCount item = holder.getAdapter().items.get(holder.getBindingAdapterPosition());
        ViewStyleAdapter adapter = holder.getAdapter();
        String str = item.label;
        String searchKey = adapter.selectedValue;
        // The item is selected when the selected value is one of its comma-separated labels
        if (SwitchCallback.appendPair(new StringBuilder(","), str, ",").contains("," + searchKey + ",")) {
            holder.container.setBackground(holder.createBackground(holder.getAdapter().selectedColor));
        } else {
            holder.container.setBackground(holder.createBackground(holder.getAdapter().activity.getResources().getColor(R.color.grey)));
        }
        String text = "View Layout " + (viewHolder.getBindingAdapterPosition() + 1);
        holder.label.setText(text);
        holder.label.setVisibility(View.GONE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = MapUtils.inflate(parent, R.layout.view_detail_item, parent, false);
        return new ViewStyleHolder(view);

    }

    public final class ViewStyleHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final ImageView imageView;
        public final TextView label;

        /**
         * Reads the outer activity field during construction, so that field must already be set.
         */
        public ViewStyleHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            LinearLayout.LayoutParams params;

            {
                UiHelper.UiHelperProvider.getInstance();
                boolean isTablet = UiHelper.isTabletActivity(activity);
                // Tablets get a 150x75 dp image and phones a 100x100 dp one.
                if (isTablet) {
                    UiHelper.UiHelperProvider.getInstance();
                    int width = UiHelper.dpToPx(activity, 150);
                    UiHelper.UiHelperProvider.getInstance();
                    int height = UiHelper.dpToPx(activity, 75);
                    params = new LinearLayout.LayoutParams(width, height);
                } else {
                    UiHelper.UiHelperProvider.getInstance();
                    int width = UiHelper.dpToPx(activity, 100);
                    UiHelper.UiHelperProvider.getInstance();
                    int height = UiHelper.dpToPx(activity, 100);
                    params = new LinearLayout.LayoutParams(width, height);
                }
            }
            imageView.setLayoutParams(params);
            container = view.findViewById(R.id.container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    UiHelper.UiHelperProvider.getInstance();

                    {
                        boolean isTablet = UiHelper.isTabletActivity(getAdapter().activity);

                        // Tablets store the whole label, which then matches that same tile in
                        // bind. Phones store the first code of a known group, so tapping "3,4,5"
                        // stores "3". A phone label outside the five listed leaves selectedValue
                        // as it was.
                        if (isTablet) {
                            ViewStyleAdapter adapter = getAdapter();
                            String itemLabel = getAdapter().items.get(getBindingAdapterPosition()).label;
                            adapter.selectedValue = itemLabel;
                        } else if (getAdapter().items.get(getBindingAdapterPosition()).label.equalsIgnoreCase("0,1")) {
                            getAdapter().selectedValue = "0";
                        } else if (getAdapter().items.get(getBindingAdapterPosition()).label.equalsIgnoreCase("2,6")) {
                            getAdapter().selectedValue = "2";
                        } else if (getAdapter().items.get(getBindingAdapterPosition()).label.equalsIgnoreCase("3,4,5")) {
                            getAdapter().selectedValue = "3";
                        } else if (getAdapter().items.get(getBindingAdapterPosition()).label.equalsIgnoreCase("8")) {
                            getAdapter().selectedValue = "8";
                        } else if (getAdapter().items.get(getBindingAdapterPosition()).label.equalsIgnoreCase("9")) {
                            getAdapter().selectedValue = "9";
                        }
                    }
                    // Rebinds every tile so the previously outlined tile drops its selection
                    // colour.
                    getAdapter().notifyDataSetChanged();
                    MatrixSheetListener matrixSheetListener = ViewStyleAdapter.this.listener;
                    // Without a listener a click only changes the highlight.
                    if (matrixSheetListener != null) {
                        String value = getAdapter().selectedValue;
                        MatrixActivity matrixActivity = matrixSheetListener.activity;
                        matrixActivity.matrixParams.setViewStyle(value);
                        // Compares ignoring case; a null setting compares unequal, so nothing is
                        // saved.
                        if (StringsKt.equals(AppConfig.getInstance().settings.get("save_view_style_option"), "Yes", true)) {
                            MatrixViewModel viewModel = matrixActivity.getViewModel();
                            String viewStyle = matrixActivity.matrixParams.getViewStyle();
                            PreferenceStore preferenceStore = viewModel.preferenceStore;
                            preferenceStore.putString("key_view_style", viewStyle);
                        }
                        matrixSheetListener.sheet.dismiss();
                        matrixActivity.applyViewStyle();
                    }

                }
            });

            label = view.findViewById(R.id.label);
        }


        /**
         * Returns the enclosing adapter, whose fields the holder reads on each bind and click.
         */
        final ViewStyleAdapter getAdapter() {
            return ViewStyleAdapter.this;
        }

        public final GradientDrawable createBackground(int color) {
            GradientDrawable drawable = new GradientDrawable();
            // -1 is Color.WHITE, so every tile has a white fill and only the stroke colour shows
            // selection.
            drawable.setColor(-1);
            UiHelper.UiHelperProvider.getInstance();
            // A 2 dp stroke in the given colour, then a 4 dp corner radius, both converted with
            // the outer activity.
            int dpToPx = UiHelper.dpToPx(activity, 2);
            drawable.setStroke(dpToPx, color);
            UiHelper.UiHelperProvider.getInstance();
            dpToPx = UiHelper.dpToPx(activity, 4);
            drawable.setCornerRadius((float) dpToPx);

            return drawable;
        }

    }
}
