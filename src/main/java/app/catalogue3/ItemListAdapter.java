/*
 * Shows product records as selectable rows, each titled with the record's code and marked with an
 * icon when its name matches selectedKey. Each bind creates a PositionClickListener that hands the
 * row's position to the adapter's listener when the row is tapped. items, selectedKey and listener
 * are public fields set from outside, and items and selectedKey must be set before the list is
 * shown.
 */
package app.catalogue3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ProductRecord;

import java.util.ArrayList;

import app.callbacks2.SelectionListener;
import app.theme.ThemeColors;
import app.util.MapUtils;

public final class ItemListAdapter extends RecyclerView.Adapter {

  public SelectionListener listener;
  public ArrayList<ProductRecord> items;
  public String selectedKey;

  /**
   * Besides the row's views, the holder keeps a reference to its adapter so the click listener can
   * read the adapter's current listener when the row is tapped.
   */
  public final class ItemViewHolder extends RecyclerView.ViewHolder {
    final ItemListAdapter adapter;
    public final TextView titleView;
    public final LinearLayout rowLayout;
    public final ImageView iconView;

    public ItemViewHolder(View view) {
      super(view);
      this.adapter = ItemListAdapter.this;
      titleView = view.findViewById(R.id.title);
      rowLayout = (LinearLayout) view.findViewById(R.id.cell_list);
      iconView = (ImageView) view.findViewById(R.id.selectImageView);
      titleView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = MapUtils.inflate(parent, R.layout.selection_cell, parent, false);
    return new ItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ItemViewHolder viewHolder = (ItemViewHolder) holder;
    String st = items.get(viewHolder.getBindingAdapterPosition()).code;
    viewHolder.titleView.setText(st);

    // The match ignores case, so a selectedKey of "ring" marks an item named "Ring".
    if (selectedKey.equalsIgnoreCase(items.get(position).name)) {
      viewHolder.iconView.setVisibility(View.VISIBLE);
    } else {
      viewHolder.iconView.setVisibility(View.GONE);
    }

    viewHolder.rowLayout.setTag(position);
    // A new listener is created on every bind, so a recycled row reports its new position rather
    // than the one it was first bound at.
    viewHolder.rowLayout.setOnClickListener(new PositionClickListener(viewHolder, position));
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }


}
