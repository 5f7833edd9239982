/*
 * Lists locations given as string maps, showing the "location" and "contact" entries plus a "View
 * On Map" button when a non-empty "mapurl" entry is present. Views are looked up and themed once
 * for each created holder. Each bind then fills in the text and button state and attaches new
 * listeners. The row and the map button both report the same position to the one
 * SelectionListener, so the call alone does not reveal which of the two was tapped.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import java.util.List;
import java.util.Map;

import app.callbacks2.SelectionListener;
import app.text.StringHelper;
import app.theme.ThemeColors;
import app.util.MapUtils;

public final class LocationListAdapter extends RecyclerView.Adapter {
  public final SelectionListener listener;
  public final List<Map<String, String>> locations;

  public LocationListAdapter(Context context, List<Map<String, String>> locations, SelectionListener listener) {
    this.listener = listener;
    this.locations = locations;
  }

  /**
   * These fields are filled by onCreateViewHolder after construction and stay null until that
   * method assigns them.
   */
  public final class LocationViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView mapButton;
    public LinearLayout rowLayout;

    public LocationViewHolder(View view) {
      super(view);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = MapUtils.inflate(parent, R.layout.call_whatsapp_cell, parent, false);
    LocationViewHolder vh = new LocationViewHolder(view);
    vh.titleView = view.findViewById(R.id.cell_title);
    vh.subtitleView = view.findViewById(R.id.cell_subtitle);
    vh.mapButton = view.findViewById(R.id.locate_button);
    vh.rowLayout = view.findViewById(R.id.cell_list);
    // Set colors dynamically
    LinearLayout innerInfo = view.findViewById(R.id.inner_info);
    View separator = view.findViewById(R.id.separator);
    vh.rowLayout.setBackgroundColor(ThemeColors.getColor("call_whatsapp_cell_bg_color"));
    innerInfo.setBackgroundColor(ThemeColors.getColor("call_whatsapp_cell_bg_color"));
    // The separator's color is the value returned by StringHelper.resolveColor, which also
    // receives both text views, the foreground color and two theme keys.
    int separatorColor = StringHelper.resolveColor(vh.titleView, ThemeColors.getColor("call_whatsapp_cell_fg_color"), "call_whatsapp_cell_fg_color", vh.subtitleView, "menu_separator_color");
    separator.setBackgroundColor(separatorColor);
    return vh;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    LocationViewHolder viewHolder = (LocationViewHolder) holder;
    // Logs the raw "location" value; a missing key is logged as the text "null".
    Log.d("wahtapp", String.valueOf(locations.get(position).get("location")));

    // A missing key returns null from the map, and setText shows null as empty text.
    viewHolder.titleView.setText(locations.get(position).get("location"));
    CharSequence contact = locations.get(position).get("contact");
    viewHolder.subtitleView.setText(contact);
    // The map button is shown only for a non-empty "mapurl" and hidden otherwise, so a
    // recycled row does not keep a visible button from an earlier item.
    if (locations.get(position).containsKey("mapurl") && !locations.get(position).get("mapurl").equals("")) {
      viewHolder.mapButton.setVisibility(View.VISIBLE);
      viewHolder.mapButton.setText("View On Map");
      // SRC_IN tints the button's background drawable with the primary color while keeping the
      // drawable's shape.
      viewHolder.mapButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
      viewHolder.mapButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
    } else {
      viewHolder.mapButton.setVisibility(View.GONE);
    }

    viewHolder.rowLayout.setTag(position);
    // Both listeners are recreated on each bind, so a recycled row reports its current position.
    viewHolder.rowLayout.setOnClickListener(new RowClickListener(this, position));
    viewHolder.mapButton.setOnClickListener(new MapClickListener(this, position));
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemCount() {
    Log.d("wahtapp", String.valueOf(locations.size()));
    return locations.size();
  }
}
