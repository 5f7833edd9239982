/*
 * Refreshes the featured price card list with newly received card items. The fragment's
 * featuredItems is rebuilt from the current PriceCardAdapter's items, or left empty when the
 * RecyclerView has no adapter yet. The first new item's time is shown reformatted. A new adapter
 * is built from featuredItems and the new items, and then the progress icon is shown if one was
 * given.
 */
package app.home;

import app.adapter3.PriceCardAdapter;
import dates.DateFormatter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.CardItem;

import java.util.ArrayList;

public final class RecyclerUpdateCallback {
    public final HomeResponseListener owner;
    public final RecyclerView recyclerView;
    public final TextView dateText;
    public final ImageView progressIcon;

    public RecyclerUpdateCallback(HomeResponseListener homeResponseListener, RecyclerView recyclerView, TextView textView, ImageView imageView) {
        this.owner = homeResponseListener;
        this.recyclerView = recyclerView;
        this.dateText = textView;
        this.progressIcon = imageView;
    }

    public void updateItems(ArrayList<CardItem> arrayList) {
        this.owner.fragment.featuredItems.clear();
        if (this.recyclerView.getAdapter() != null) {
            this.owner.fragment.featuredItems.addAll(((PriceCardAdapter) this.recyclerView.getAdapter()).items);
        }
        // Needs a non-empty list, since element 0 supplies the time; the 24-hour numeric stamp
        // becomes a month-name stamp with a 12-hour clock.
        String reformat = DateFormatter.convert("dd/MM/yyyy HH:mm:ss", "dd MMM yyyy hh:mm:ss a", arrayList.get(0).time);
        this.dateText.setText(reformat);
        this.recyclerView.setAdapter(new PriceCardAdapter(this.owner.fragment.featuredItems, arrayList));
        ImageView imageView = this.progressIcon;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
