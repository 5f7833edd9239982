/*
 * Shows a row of price cards and briefly highlights how each price moved since its last bind. Each
 * bind sizes the card from the screen width and fills in the title, the change text and the
 * formatted price. It then compares the price against previousItems at the same position. A rise
 * turns the price green and a fall turns it red, and a runnable posted two seconds later resets
 * it. The current item then replaces the stored one, so the next update compares against it. The
 * context used in binding is captured in onCreateViewHolder, which RecyclerView calls before
 * binding a new holder.
 */
package app.adapter3;

import app.ui.UiHelper;
import app.account.callbacks.SwitchTask;
import app.format.NumberFormatter;
import app.util.MapUtils;
import app.theme.ThemeColors;
import com.evravan.jewelflowpro.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.CardItem;

import java.util.ArrayList;

public final class PriceCardAdapter extends RecyclerView.Adapter<PriceCardAdapter.PriceCardViewHolder> {
    public Context context;
    public final ArrayList<CardItem> items = new ArrayList<>();
    public final ArrayList<CardItem> previousItems = new ArrayList<>();
    public int screenWidth;

    /**
     * Both lists are copied into the adapter's own lists, so the set call in onBindViewHolder
     * changes only the copy; a null argument leaves that list empty.
     */
    public PriceCardAdapter(ArrayList<CardItem> previousItems, ArrayList<CardItem> items) {
        if (previousItems != null) {
            this.previousItems.clear();
            this.previousItems.addAll(previousItems);
        }
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(PriceCardViewHolder priceCardViewHolder, int position) {
        PriceCardViewHolder holder = priceCardViewHolder;
        PriceCardAdapter adapter = holder.outerAdapter();
        adapter.screenWidth = adapter.context.getResources().getDisplayMetrics().widthPixels;
        UiHelper.Companion.getInstance();
        // The first card gets a 10dp leading margin and every other card 4dp, so the row starts
        // further from the edge than the cards are from each other.
        int m = UiHelper.dpToPx(adapter.context, 4);
        if (holder.getBindingAdapterPosition() == 0) {
            UiHelper.Companion.getInstance();
            m = UiHelper.dpToPx(adapter.context, 10);
        }
        // Phone cards take screenWidth / 3.2; for example, 1080 px gives 337 px after the cast
        // truncates, so just over three card widths fit the screen. On tablets -2,
        // ViewGroup.LayoutParams.WRAP_CONTENT, lets the card size to its content.
        int i = (int) (adapter.screenWidth / 3.2d);
        UiHelper.Companion.getInstance();
        // The cast requires the context captured in onCreateViewHolder to be an Activity.
        if (UiHelper.isTabletActivity((Activity) adapter.context)) {
            i = -2;
        }
        ViewGroup.MarginLayoutParams lpParent = new ViewGroup.MarginLayoutParams(i, -2);
        int anInt = UiHelper.dpToPx(adapter.context, 8);
        UiHelper.Companion.getInstance();
        lpParent.setMargins(m, anInt, 0, UiHelper.dpToPx(adapter.context, 8));
        PriceCardViewHolder holder2 = holder;
        holder2.card.setLayoutParams(lpParent);
        String st = adapter.items.get(holder.getBindingAdapterPosition()).title;
        holder2.titleView.setText(st);
        int trendTextColor = ThemeColors.parseColor(adapter.items.get(holder.getBindingAdapterPosition()).changeTextColor);
        int trendBgColor = ThemeColors.parseColor(adapter.items.get(holder.getBindingAdapterPosition()).changeBgColor);
        String trendText = adapter.items.get(holder.getBindingAdapterPosition()).changeText;
        holder2.changeView.setText(trendText);
        holder2.changeView.setTextColor(trendTextColor);
        Drawable trendBg = holder2.changeView.getBackground();
        // SRC_IN keeps the badge drawable's shape and fills it with the parsed background color.
        trendBg.setColorFilter(trendBgColor, PorterDuff.Mode.SRC_IN);
        String val = NumberFormatter.formatAmount(adapter.items.get(holder.getBindingAdapterPosition()).price);
        holder2.priceView.setText(val);
        // With no previous prices, every price is shown in black and nothing is stored for a later
        // comparison.
        if (adapter.previousItems == null || adapter.previousItems.size() == 0) {
            holder2.priceView.setTextColor(Color.BLACK);
        } else {
            try {
                // Any failure here, such as a price that does not parse as a double or a
                // previousItems list shorter than items, lands in the catch. The price then stays
                // black and the new item is not stored.
                if (Double.parseDouble(adapter.previousItems.get(holder.getBindingAdapterPosition()).price) < Double.parseDouble(adapter.items.get(holder.getBindingAdapterPosition()).price)) {
                    holder2.priceView.setTextColor(Color.parseColor("#309E48"));
                    new Handler(Looper.getMainLooper()).postDelayed(new ResetTrendColorUpRunnable(holder), 2000L);
                } else if (Double.parseDouble(adapter.previousItems.get(holder.getBindingAdapterPosition()).price) > Double.parseDouble(adapter.items.get(holder.getBindingAdapterPosition()).price)) {
                    holder2.priceView.setTextColor(Color.RED);
                    new Handler(Looper.getMainLooper()).postDelayed(new ResetTrendColorDownRunnable(holder), 2000L);
                } else {
                    holder2.priceView.setTextColor(Color.BLACK);
                }
                // Storing the current item after the comparison means a rebind with unchanged data
                // finds equal prices and shows black.
                adapter.previousItems.set(holder.getBindingAdapterPosition(), adapter.items.get(holder.getBindingAdapterPosition()));
            } catch (Exception e) {
                e.printStackTrace();
                holder2.priceView.setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    public final PriceCardViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        this.context = parent.getContext();
        View view = MapUtils.inflate(parent, R.layout.layout_price_card, parent, false);
        return new PriceCardViewHolder(view);
    }

    public final class PriceCardViewHolder extends RecyclerView.ViewHolder {
        public final CardView card;
        public final TextView priceView;
        public final TextView changeView;
        public final TextView titleView;

        public PriceCardViewHolder(View view) {
            super(view);
            this.card = (CardView) view.findViewById(R.id.card);
            this.priceView = (TextView) view.findViewById(R.id.price_tv);
            this.titleView = (TextView) view.findViewById(R.id.title_tv);
            this.changeView = (TextView) view.findViewById(R.id.change_tv);
            ImageView trendImage = (ImageView) view.findViewById(R.id.trend_img);
        }

        final PriceCardAdapter outerAdapter() {
            return PriceCardAdapter.this;
        }
    }
}
