/*
 * Shows sort options as rows with an optional radio button and tracks a single selected position.
 * Tapping a row stores that row's position, redraws every row so that only the tapped row shows as
 * checked, and then reports the position and text to the listener. Binding checks each radio
 * button by comparing the row's position with selectedPosition.
 */
package app.ui.list;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import java.util.ArrayList;

import app.theme.ThemeColors;
import app.util.MapUtils;

public final class SortOptionAdapter extends RecyclerView.Adapter {

  public final ArrayList<String> items;
  public final OnSortSelectedListener listener;
  /**
   * The value starts at the constructor argument and is overwritten by taps. It is not
   * range-checked, so an out-of-range value leaves no row checked.
   */
  public int selectedPosition = 0;
  public final Boolean showRadioButtons;

  /**
   * Holds the most recently inflated row and is replaced on every onCreateViewHolder call.
   */
  public View currentView;
  public final String selectedValue = "";

  public SortOptionAdapter(ArrayList<String> items, int selectedPosition, boolean showRadioButtons, OnSortSelectedListener listener) {
    this.items = items;
    this.listener = listener;
    this.selectedPosition = selectedPosition;
    this.showRadioButtons = showRadioButtons;
  }

  public static interface OnSortSelectedListener {
    public abstract void onSortSelected(int selectedPosition, String text);
  }

  public final class SortViewHolder extends RecyclerView.ViewHolder {

    public final TextView label;
    public final RadioButton radioButton;

    public SortViewHolder(View view) {
      super(view);
      LinearLayout rowLayout = view.findViewById(R.id.sort_cell);
      label = view.findViewById(R.id.label);
      radioButton = view.findViewById(R.id.radioButton);

      // Radio visibility is set once per holder at creation, because showRadioButtons cannot
      // change after construction.
      if (showRadioButtons) {
        radioButton.setButtonTintList(ColorStateList.valueOf(ThemeColors.getColor("highlight_color")));
        radioButton.setHighlightColor(ThemeColors.getColor("highlight_color"));
        radioButton.setVisibility(View.VISIBLE);
      } else {
        radioButton.setVisibility(View.GONE);
      }

      label.setTextColor(ThemeColors.getColor("sort_fg_color"));
      // Handle item click
      rowLayout.setOnClickListener(new View.OnClickListener() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onClick(View v) {
          int position = getBindingAdapterPosition();
          // NO_POSITION means the holder is not bound, for example while it is being removed, so
          // the tap is dropped.
          if (position == RecyclerView.NO_POSITION) {
            return;
          }
          // The selection is stored before the full refresh so that every rebind sees the new
          // position.
          selectedPosition = position;
          notifyDataSetChanged(); // Update all radio buttons
          String str1 = items.get(selectedPosition);
          // The listener is skipped when the option text is null or empty, but the row still
          // becomes the selected one.
          if (listener != null && str1 != null && !str1.isEmpty()) {
            listener.onSortSelected(selectedPosition, str1);
          }
        }
      });
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    currentView = MapUtils.inflate(parent, R.layout.sort_cell, parent, false);
    return new SortViewHolder(currentView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    SortViewHolder sortViewHolder = (SortViewHolder) holder;
    // A row is checked when it is the selected position or its text matches a non-empty selectedValue ignoring
    // case; selectedValue is a fixed field, so the position normally decides.
    sortViewHolder.radioButton.setChecked(position == selectedPosition
      || (!selectedValue.isEmpty() && selectedValue.equalsIgnoreCase(items.get(position))));

    String item = items.get(position);
    sortViewHolder.label.setText(item);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

}
