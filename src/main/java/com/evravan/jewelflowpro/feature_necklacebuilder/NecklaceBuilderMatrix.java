package com.evravan.jewelflowpro.feature_necklacebuilder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.ui.AppConfig;
import server.config.ApiConfig;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CategoryLists;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import necklace.MatrixBackClickListener;
import necklace.MatrixRowsCallback;

/**
 * Grid of all top or bottom items of the necklace builder (extra "mode"), opened from a side's
 * label. It pages further items from Necklace_Builder/get_data as the grid scrolls, up to
 * "maxSize". Picking an item, or going back, returns "page" (the last page loaded) and
 * "selectedIndex" to NecklaceBuilder, which reads both without checking the result code.
 */
public class NecklaceBuilderMatrix extends BaseActivity {
    /** Result code passed back with the pick; NecklaceBuilder does not check it. */
    public static final int ZERO_CODE = 0;

    public RecyclerView recyclerView;
    public View loadingLayout;
    public boolean canLoadMore = true;
    public String mode;
    public int page;
    public int selectedIndex;
    public int maxSize;
    public final int pageSize = 96;
    public ApiConfig apiConfig;

    public final ArrayList<CategoryLists> items() {
        return mode.equalsIgnoreCase("top") ? AppConfig.getInstance().topItems : AppConfig.getInstance().bottomItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_necklace_builder_matrix);
        Intent intent = getIntent();
        mode = intent.getStringExtra("mode") == null ? "top" : intent.getStringExtra("mode");
        page = intent.getIntExtra("page", 0);
        selectedIndex = intent.getIntExtra("index", 0);
        maxSize = intent.getIntExtra("maxSize", 0);
        apiConfig = new ApiConfig(this);

        findViewById(R.id.necklace_matrix_back).setOnClickListener(new MatrixBackClickListener(this));
        ((TextView) findViewById(R.id.necklace_matrix_title)).setText(mode.equalsIgnoreCase("top") ? R.string.top : R.string.bottom);
        loadingLayout = findViewById(R.id.necklace_matrix_loading);
        loadingLayout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.necklace_matrix_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new ItemAdapter());
        recyclerView.scrollToPosition(selectedIndex);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // The next page is asked for once the last row shows and the server holds more.
                if (canLoadMore && layoutManager.findLastVisibleItemPosition() >= items().size() - 1
                        && items().size() < maxSize) {
                    loadNextPage();
                }
            }
        });
    }

    /** Requests the next page of this side; MatrixRowsCallback appends it and re-enables paging. */
    public final void loadNextPage() {
        canLoadMore = false;
        loadingLayout.setVisibility(View.VISIBLE);
        page++;
        String url = apiConfig.baseUrl + apiConfig.apiPath + "samplestore/Necklace_Builder/get_data";
        HashMap<String, String> params = new HashMap<>();
        params.put("cat_id", mode.equalsIgnoreCase("top") ? "25" : "26");
        params.put("page", "" + page);
        params.put("data", "" + pageSize);
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        ApiClient.request(this, url, params, false, "Necklace_Builder", "get_data",
                new MatrixRowsCallback(this, mode));
    }

    /** Called by MatrixRowsCallback after new rows were appended to the side's list. */
    public final void onRowsLoaded() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /** Returns the page counter and the chosen index to NecklaceBuilder and closes. */
    public final void finishWith(int index) {
        Intent data = new Intent();
        data.putExtra("page", page);
        data.putExtra("selectedIndex", index);
        setResult(ZERO_CODE == 0 ? RESULT_OK : ZERO_CODE, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back also returns the result data, so NecklaceBuilder gets the page counter and index.
        finishWith(selectedIndex);
    }

    /** One cell per item: its first image (from "files"), tap to pick it. */
    public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.thumb, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CategoryLists item = items().get(position);
            ImageView image = holder.itemView.findViewById(R.id.imageThumb);
            if (item.shapeNames != null && item.shapeNames.size() > 0) {
                Picasso.get().load(AppConfig.getInstance().imageBaseUrl + item.shapeNames.get(0))
                        .placeholder(R.drawable.loader_necklace).into(image);
            } else {
                image.setImageResource(R.drawable.loader_necklace);
            }
            holder.itemView.setAlpha(position == selectedIndex ? 0.5f : 1.0f);
            holder.itemView.setOnClickListener(v -> finishWith(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return items().size();
        }
    }
}
