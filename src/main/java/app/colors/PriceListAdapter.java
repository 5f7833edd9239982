/*
 * Shows a list of price cards, coloring each card's rate by comparing it with the previous list at
 * the same position. A rise or fall sets a color, then ColorResetTaskA or ColorResetTaskB restores
 * the default color 2000 ms later on the main looper. Each bind stores the current item into the
 * previous list, so the next bind of that position compares against what was last shown.
 */
package app.colors;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.MapUtils;
import app.theme.ThemeColors;
import com.evravan.jewelflowpro.common.models.CardItem;

import java.util.ArrayList;

public final class PriceListAdapter extends RecyclerView.Adapter {
  public final ArrayList<CardItem> previousItems;

  public final ArrayList<CardItem> currentItems;

  /**
   * Copies both arguments into new lists. A null argument leaves its list empty; an empty previous
   * list disables highlighting.
   */
  public PriceListAdapter(ArrayList<CardItem> previousItems,
      ArrayList<CardItem> updatedItems) {
    this.previousItems = new ArrayList<>();
    this.currentItems = new ArrayList<>();
    if (previousItems != null) {
      this.previousItems.clear();
      this.previousItems.addAll(previousItems);
    }

    if (updatedItems != null) {
      this.currentItems.clear();
      this.currentItems.addAll(updatedItems);
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    PriceViewHolder priceViewHolder = new PriceViewHolder(MapUtils.inflate(viewGroup, 2131558735, viewGroup, false));
    return priceViewHolder;
  }

  /**
   * Binding relies on the previous list having an entry at the holder's position. If it does not,
   * the lookup throws, the catch sets the default color, and nothing is stored for that position.
   */
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    PriceViewHolder priceViewHolder = (PriceViewHolder) holder;
    CardItem cardItem = this.currentItems.get(
      priceViewHolder.getBindingAdapterPosition());
    priceViewHolder.titleView.setText(cardItem.displayName);
    priceViewHolder.valueView.setText(cardItem.shortCode);
    priceViewHolder.subtitleView.setText(cardItem.desc);
    priceViewHolder.changeView.setText(cardItem.rate);
    ArrayList<CardItem> arrayList = this.previousItems;
    if (arrayList == null || arrayList.size() == 0) {
      priceViewHolder.changeView.setTextColor(-16777216);
      return;
    }
    int i = Color.parseColor("#289310");
    int j = Color.parseColor("#ca1119");
    try {
      // For example, a previous rate "10.0" and a current "10.5" give 10.0 < 10.5, which takes the
      // rise color, and ColorResetTaskA restores the default 2000 ms later.
      if (Double.parseDouble(this.previousItems.get(priceViewHolder.getBindingAdapterPosition()).rate) < Double.parseDouble(cardItem.rate)) {
        priceViewHolder.changeView.setTextColor(i);
        final ColorResetTaskA colorResetTaskA = new ColorResetTaskA(priceViewHolder);
        Handler handler1 = new Handler(Looper.getMainLooper());
        handler1.postDelayed(colorResetTaskA, 2000L);
      } else if (Double.parseDouble(this.previousItems.get(priceViewHolder.getBindingAdapterPosition()).rate) > Double.parseDouble(cardItem.rate)) {
        priceViewHolder.changeView.setTextColor(j);
        final ColorResetTaskB colorResetTaskB = new ColorResetTaskB(priceViewHolder);
        Handler handler1 = new Handler(Looper.getMainLooper());
        handler1.postDelayed(colorResetTaskB, 2000L);
      } else {
        priceViewHolder.changeView.setTextColor(-16777216);
      }
      // Runs only after a successful comparison, replacing the previous item so a repeated bind
      // with the same data shows no change.
      this.previousItems.set(priceViewHolder.getBindingAdapterPosition(), cardItem);
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      priceViewHolder.changeView.setTextColor(-16777216);
      return;
    }
  }

  /**
   * Counts only the current items; the previous list may be shorter.
   */
  @Override
  public final int getItemCount() {
    return this.currentItems.size();
  }

  /**
   * An inner holder whose changeView is recolored both by binding and by the delayed reset tasks.
   */
  public final class PriceViewHolder extends RecyclerView.ViewHolder {
    public final TextView changeView;

    public final TextView titleView;

    public final TextView valueView;

    public final TextView subtitleView;

    public PriceViewHolder(View itemView) {
      super(itemView);
      this.titleView = itemView.findViewById(2131364452);
      this.valueView = itemView.findViewById(2131364290);
      this.subtitleView = itemView.findViewById(2131364279);
      this.changeView = itemView.findViewById(2131364418);
      this.titleView.getBackground().setColorFilter(ThemeColors.getColor("highlight_color"), PorterDuff.Mode.SRC_IN);
    }
  }
}
