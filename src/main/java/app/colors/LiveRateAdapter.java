/*
 * Binds a list of RateItem rows into a RecyclerView, with section items shown as placeholder rows
 * and the rest as full rate rows. On each bind, the new bid and ask rates are compared with the
 * old ones. A rise or fall colors the rate, and unless persistHighlight is set, a task posted to
 * the main looper resets the colors 2000 ms later. The horizontal flag picks a boxed style, with
 * colored backgrounds and a larger, horizontally laid out buy text, or a plain style. App
 * settings, read as strings, control which columns, low/high labels, margins and corner radii
 * appear.
 */
package app.colors;

import app.ui.AppConfig;
import app.ui.DrawableUtils;

import checks.Preconditions;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.totals.CartTotals;
import app.home.LiveRateItemCallback;
import app.home.LiveRateListCallback;
import app.util.MapUtils;
import app.text.StringHelper;
import app.theme.ThemeColors;
import com.evravan.jewelflowpro.common.models.RateItem;
import com.evravan.jewelflowpro.feature_liverate.GoldRateNewActivity;

import java.util.ArrayList;

public final class LiveRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Static, so one value is shared by every adapter instance. When true, rise and fall colors stay
   * until the row is bound again, and no delayed reset is posted.
   */
  public static boolean persistHighlight = false;

  /**
   * Indexed by adapter position; getItemCount returns its size, so it must be set before the list
   * asks for items.
   */
  public ArrayList<RateItem> rates;

  /**
   * Unboxed in the holder constructor, in onBindViewHolder and in DelayedColorRunnable, so it must
   * be non-null before any row is created.
   */
  public Boolean horizontal;

  /**
   * Checked only on row click, where it is cast to LiveRateItemCallback to reach the fragment that
   * starts the rate screen.
   */
  public RateClickListener clickListener;

  /**
   * Declares no methods; the click handler casts it to LiveRateItemCallback rather than calling
   * through it.
   */
  public static interface RateClickListener {
  }

  @Override
  public final int getItemCount() {
    return rates.size();
  }

  @Override
  public final int getItemViewType(int position) {
    // Section items get type 20, which onCreateViewHolder has no branch for, so they fall through
    // to PlaceholderViewHolder. Every other item gets type 10, the full rate row.
    if (rates.get(position).isSection()) {
      return 20;
    }
    return 10;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The holder's class, not the view type, picks the binding branch; a PlaceholderViewHolder
    // matches neither branch and is left as built.
    if (holder instanceof RateViewHolder) {
      RateViewHolder rateViewHolder = (RateViewHolder) holder;
      // Reads the holder's own binding position rather than the position argument, so the item
      // fetched is the one the holder is currently bound to.
      RateItem rateItem = rates.get(rateViewHolder.getBindingAdapterPosition());
      rateViewHolder.nameView.setText(rateItem.getDisplayName());
      TextView buyView = rateViewHolder.buyView;
      buyView.setText(rateItem.getBidRate());
      TextView sellView = rateViewHolder.sellView;
      sellView.setText(rateItem.getAskRate());
      TextView lowBuyView = rateViewHolder.lowBuyView;
      lowBuyView.setText("L:" + rateItem.getLowRate());
      TextView highBuyView = rateViewHolder.highBuyView;
      highBuyView.setText("H:" + rateItem.getHighRate());
      // Only an exact case-insensitive "Yes" shows and fills the sell-column low/high views here.
      // Any other value leaves their visibility as the constructor or an earlier bind set it.
      boolean showLowHighInSell = AppConfig.getInstance().settings.get("live_rate_show_low_high_rate_in_sell_column")
          .equalsIgnoreCase("Yes");
      TextView lowSellView = rateViewHolder.lowSellView;
      if (showLowHighInSell) {
        lowSellView.setVisibility(View.VISIBLE);
        lowSellView.setText("L:" + rateItem.getLowRate());
        rateViewHolder.highSellView.setVisibility(View.VISIBLE);
        rateViewHolder.highSellView.setText("H:" + rateItem.getHighRate());
      }
      TextView lowView = rateViewHolder.lowView;
      lowView.setText("L:" + rateItem.getLowRate());
      TextView highView = rateViewHolder.highView;
      highView.setText("H:" + rateItem.getHighRate());
      // Theme colors are looked up again on every bind, so a theme change shows on the next bind
      // without rebuilding holders.
      int fgColor = ThemeColors.getColor("live_rate_full_cell_fg_color");
      int boxedDefaultBg = ThemeColors.getColor("live_rate_boxed_default_bg_color");
      int boxedGreenBg = ThemeColors.getColor("live_rate_boxed_green_bg_color");
      int boxedGreenFg = ThemeColors.getColor("live_rate_boxed_green_fg_color");
      int boxedRedBg = ThemeColors.getColor("live_rate_boxed_red_bg_color");
      int boxedRedFg = ThemeColors.getColor("live_rate_boxed_red_fg_color");
      int lowFg = ThemeColors.getColor("live_rate_low_fg_color");
      int highFg = ThemeColors.getColor("live_rate_high_fg_color");
      lowBuyView.setTextColor(lowFg);
      lowView.setTextColor(lowFg);
      lowSellView.setTextColor(lowFg);
      highBuyView.setTextColor(highFg);
      highView.setTextColor(highFg);
      TextView highSellView = rateViewHolder.highSellView;
      highSellView.setTextColor(highFg);
      // A show-low flag of "0" hides all three low views. Otherwise only the buy-side and column
      // views are re-shown, and the sell-column one keeps the visibility decided by the setting
      // above.
      if (rateItem.getShowLow().equalsIgnoreCase("0")) {
        lowBuyView.setVisibility(View.GONE);
        lowView.setVisibility(View.GONE);
        lowSellView.setVisibility(View.GONE);
      } else {
        lowBuyView.setVisibility(View.VISIBLE);
        lowView.setVisibility(View.VISIBLE);
      }
      // Same rule as the low views: "0" hides all three, and any other value re-shows only the
      // buy-side and column high views.
      if (rateItem.getShowHigh().equalsIgnoreCase("0")) {
        highBuyView.setVisibility(View.GONE);
        highView.setVisibility(View.GONE);
        highSellView.setVisibility(View.GONE);
      } else {
        highBuyView.setVisibility(View.VISIBLE);
        highView.setVisibility(View.VISIBLE);
      }
      Boolean boxed = horizontal;
      int riseColor;
      int fallColor;
      // In boxed mode, the buy background is reset to the default first, so only a rise or fall
      // below repaints it. Rise and fall text then use the boxed green/red foregrounds instead of
      // the plain live-rate green/red.
      if (boxed) {
        buyView.setBackgroundColor(boxedDefaultBg);
        riseColor = boxedGreenFg;
        fallColor = boxedRedFg;
      } else {
        riseColor = ThemeColors.getColor("live_rate_green_color");
        fallColor = ThemeColors.getColor("live_rate_red_color");
      }
      // Highlighting needs a bid that is non-null, non-empty, not "0" and textually different from
      // the old bid, ignoring case. For example, old "100.5" and new "101" parse to 100.5 < 101,
      // which is a rise. Old "100" and new "100.0" differ as text but parse equal, so they reach
      // the plain-color branch.
      if (rateItem.getBidRate() != null && !rateItem.getBidRate().isEmpty() && !rateItem.getBidRate().equalsIgnoreCase("0")
          && !rateItem.getBidRate().equalsIgnoreCase(rateItem.getOldBidRate())) {
        try {
          double previousBuy = Double.parseDouble(rateItem.getOldBidRate());
          double currentBuy = Double.parseDouble(rateItem.getBidRate());
          if (previousBuy < currentBuy) {
            // With persistHighlight, the rise color is kept and nothing is scheduled, so it stays
            // until this row is bound again.
            if (persistHighlight) {
              buyView.setTextColor(riseColor);
              // In boxed mode, riseColor already equals boxedGreenFg, so the second setTextColor
              // keeps the same color and the green background is added.
              if (boxed) {
                buyView.setTextColor(boxedGreenFg);
                buyView.setBackgroundColor(boxedGreenBg);
              }
            } else {
              buyView.setTextColor(riseColor);
              if (boxed) {
                buyView.setTextColor(boxedGreenFg);
                buyView.setBackgroundColor(boxedGreenBg);
              }
              // After 2000 ms, DelayedColorRunnable sets the buy text back to fgColor, and the
              // background to the boxed default when horizontal is true. It acts on whatever item
              // the holder shows when it fires.
              new Handler(Looper.getMainLooper())
                  .postDelayed(new DelayedColorRunnable(rateViewHolder, fgColor, boxedDefaultBg), 2000L);
            }
          } else if (Double.parseDouble(rateItem.getOldBidRate()) > Double.parseDouble(rateItem.getBidRate())) {
            if (persistHighlight) {
              buyView.setTextColor(fallColor);
              if (boxed) {
                buyView.setTextColor(boxedRedFg);
                buyView.setBackgroundColor(boxedRedBg);
              }
            } else {
              buyView.setTextColor(fallColor);
              if (boxed) {
                buyView.setTextColor(boxedRedFg);
                buyView.setBackgroundColor(boxedRedBg);
              }
              // The fall reset is posted with the same holder and default colors as the rise
              // reset, again 2000 ms later on the main looper.
              new Handler(Looper.getMainLooper())
                  .postDelayed(new LabelColorTask(rateViewHolder, fgColor, boxedDefaultBg), 2000L);
            }
          } else {
            // Equal numeric values get the plain foreground; in boxed mode, the background was
            // already reset before the comparison.
            buyView.setTextColor(fgColor);
          }
        } catch (Exception exception) {
          exception.printStackTrace();
          buyView.setTextColor(fgColor);
          if (boxed) {
            buyView.setBackgroundColor(boxedDefaultBg);
          }
        }
      } else {
        buyView.setTextColor(fgColor);
        if (boxed) {
          buyView.setBackgroundColor(boxedDefaultBg);
        }
      }
      // The ask rate follows the same rules as the bid. In boxed mode, only the background is
      // changed explicitly, because riseColor and fallColor already hold the boxed green/red
      // foregrounds.
      if (rateItem.getAskRate() != null && !rateItem.getAskRate().isEmpty() && !rateItem.getAskRate().equalsIgnoreCase("0")
          && !rateItem.getAskRate().equalsIgnoreCase(rateItem.getOldAskRate())) {
        try {
          if (Double.parseDouble(rateItem.getOldAskRate()) < Double.parseDouble(rateItem.getAskRate())) {
            if (persistHighlight) {
              sellView.setTextColor(riseColor);
              if (boxed) {
                sellView.setBackgroundColor(boxedGreenBg);
              }
            } else {
              sellView.setTextColor(riseColor);
              if (boxed) {
                sellView.setBackgroundColor(boxedGreenBg);
              }
              // The rise reset for the sell column is a DetailColorTask built with the same holder
              // and default colors, and the fall reset below is a PriceColorTask.
              new Handler(Looper.getMainLooper())
                  .postDelayed(new DetailColorTask(rateViewHolder, fgColor, boxedDefaultBg), 2000L);
            }
          } else if (Double.parseDouble(rateItem.getOldAskRate()) > Double.parseDouble(rateItem.getAskRate())) {
            if (persistHighlight) {
              sellView.setTextColor(fallColor);
              if (boxed) {
                sellView.setBackgroundColor(boxedRedBg);
              }
            } else {
              sellView.setTextColor(fallColor);
              if (boxed) {
                sellView.setBackgroundColor(boxedRedBg);
              }
              new Handler(Looper.getMainLooper())
                  .postDelayed(new PriceColorTask(rateViewHolder, fgColor, boxedDefaultBg), 2000L);
            }
          } else {
            // Unlike the bid side, the equal case here also resets the boxed background, since the
            // ask path has no reset before the comparison.
            sellView.setTextColor(fgColor);
            if (boxed) {
              sellView.setBackgroundColor(boxedDefaultBg);
            }
          }
        } catch (Exception exception) {
          exception.printStackTrace();
          sellView.setTextColor(fgColor);
          if (boxed) {
            sellView.setBackgroundColor(boxedDefaultBg);
          }
        }
      } else {
        sellView.setTextColor(fgColor);
        if (boxed) {
          sellView.setBackgroundColor(boxedDefaultBg);
        }
      }
    } else if (holder instanceof CompactViewHolder) {
      // Compact rows show the short code, display name, timestamp and ask rate. They always use
      // the plain live-rate green/red, whatever the horizontal flag is.
      CompactViewHolder compactViewHolder = (CompactViewHolder) holder;
      RateItem rateItem = rates.get(compactViewHolder.getBindingAdapterPosition());
      compactViewHolder.nameView.setText(rateItem.getShortCode());
      compactViewHolder.valueView.setText(rateItem.getDisplayName());
      compactViewHolder.dateView.setText(rateItem.getTimeStamp());
      TextView rateView = compactViewHolder.rateView;
      rateView.setText(rateItem.getAskRate());
      // Only "0" and an unchanged ask rate skip highlighting here. An empty ask rate reaches
      // parseDouble, throws, and gets the default color in the catch.
      if (!rateItem.getAskRate().equalsIgnoreCase("0") && !rateItem.getAskRate().equalsIgnoreCase(rateItem.getOldAskRate())) {
        int greenColor = ThemeColors.getColor("live_rate_green_color");
        int redColor = ThemeColors.getColor("live_rate_red_color");
        try {
          if (Double.parseDouble(rateItem.getOldAskRate()) < Double.parseDouble(rateItem.getAskRate())) {
            if (persistHighlight) {
              rateView.setTextColor(greenColor);
            } else {
              rateView.setTextColor(greenColor);
              // Without persistHighlight, a BlackTextTask for this holder is posted 2000 ms later;
              // a fall posts a ResetTextColorTask instead.
              new Handler(Looper.getMainLooper()).postDelayed(new BlackTextTask(compactViewHolder), 2000L);
            }
          } else if (Double.parseDouble(rateItem.getOldAskRate()) > Double.parseDouble(rateItem.getAskRate())) {
            if (persistHighlight) {
              rateView.setTextColor(redColor);
            } else {
              rateView.setTextColor(redColor);
              new Handler(Looper.getMainLooper()).postDelayed(new ResetTextColorTask(compactViewHolder), 2000L);
            }
          } else {
            // The default text color -16777216 is used for equal values, parse failures and
            // unchanged or zero rates.
            rateView.setTextColor(-16777216);
          }
        } catch (Exception exception) {
          exception.printStackTrace();
          rateView.setTextColor(-16777216);
        }
      } else {
        rateView.setTextColor(-16777216);
      }
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // Type 10 builds a full rate row and type 30 a compact row. Any other type, including the 20
    // used for sections, builds a placeholder.
    if (viewType == 10) {
      View view = MapUtils.inflate(viewGroup, 2131558737, viewGroup, false);
      return new RateViewHolder(view);
    }
    if (viewType == 30) {
      View view = MapUtils.inflate(viewGroup, 2131558735, viewGroup, false);
      return new CompactViewHolder(view);
    }
    View view = MapUtils.inflate(viewGroup, 2131558738, viewGroup, false);
    return new PlaceholderViewHolder(view);
  }

  /**
   * An inner class, so each holder keeps its adapter, which DelayedColorRunnable reads through the
   * adapter field. The constructor styles the row once from theme and settings, so later setting
   * changes reach only holders created afterwards.
   */
  public final class RateViewHolder extends RecyclerView.ViewHolder {
    // Owning adapter, read by the delayed color runnables.
    final LiveRateAdapter adapter = LiveRateAdapter.this;

    public final TextView nameView;

    public final TextView buyView;

    public final TextView lowBuyView;

    public final TextView lowSellView;

    public final TextView lowView;

    public final TextView highView;

    public final TextView highSellView;

    public final TextView sellView;

    public final TextView highBuyView;

    /**
     * The corner-radius and margin settings must parse as integers after CartTotals.trim, or
     * construction throws NumberFormatException.
     */
    public RateViewHolder(View itemView) {
      super(itemView);
      this.nameView = (TextView) itemView.findViewById(2131364420);
      this.buyView = (TextView) itemView.findViewById(2131364232);
      this.lowBuyView = (TextView) itemView.findViewById(2131364363);
      this.lowSellView = (TextView) itemView.findViewById(2131364446);
      this.lowView = (TextView) itemView.findViewById(2131364364);
      this.highView = (TextView) itemView.findViewById(2131364334);
      this.highSellView = (TextView) itemView.findViewById(2131364243);
      this.sellView = (TextView) itemView.findViewById(2131364233);
      this.highBuyView = (TextView) itemView.findViewById(2131364333);
      View view = itemView.findViewById(2131362303);
      LinearLayout linearLayout = (LinearLayout) itemView.findViewById(
        2131363188);
      LinearLayout linearLayout1 = (LinearLayout) itemView.findViewById(
        2131363123);
      LinearLayout linearLayout2 = (LinearLayout) itemView.findViewById(
        2131363326);
      LinearLayout linearLayout3 = (LinearLayout) itemView.findViewById(
        2131363200);
      LinearLayout linearLayout4 = (LinearLayout) itemView.findViewById(
        2131362958);
      LinearLayout linearLayout5 = (LinearLayout) itemView.findViewById(
        2131362957);
      TextView textView1 = this.highSellView;
      LinearLayout insideView = (LinearLayout) itemView.findViewById(2131363313);
      // Creates the shared DrawableUtils instance on first use so the non-null check that follows
      // passes.
      if (DrawableUtils.instance == null)
        DrawableUtils.instance = new DrawableUtils();
      Preconditions.checkNotNull(DrawableUtils.instance);
      insideView.setBackground(DrawableUtils.createStrokedBox(itemView.getContext(),
          ThemeColors.getColor("live_rate_cell_insideview_border_color"),
          ThemeColors.getColor("live_rate_cell_insideview_bg_color"),
          Integer.parseInt(
            CartTotals.trim(
              AppConfig.getInstance().settings.get("live_rate_cell_insideview_corner_radius"))), 2));
      // The cast requires insideView's parent to be a LinearLayout.
      ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) insideView.getLayoutParams();
      // The same pixel margin goes on all four sides; a setting of "8", for example, gives 8 px on
      // each side.
      int i = Integer.parseInt(CartTotals.trim(AppConfig.getInstance().settings.get("live_rate_cell_insideview_outside_margin")));
      layoutParams.setMargins(i, i, i, i);
      insideView.setLayoutParams(layoutParams);
      // SRC_IN replaces the background drawable's colors with the icon color while keeping its
      // shape and transparency.
      this.nameView.getBackground().setColorFilter(ThemeColors.getColor("live_rate_full_icon_bg_color"), PorterDuff.Mode.SRC_IN);
      this.nameView.setTextColor(ThemeColors.getColor("live_rate_full_icon_fg_color"));
      view.setBackgroundColor(ThemeColors.getColor("live_rate_hairline_color"));
      this.buyView.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
      linearLayout.setBackgroundColor(StringHelper.resolveColor(this.highBuyView, StringHelper.resolveColor(this.sellView, ThemeColors.getColor("live_rate_full_cell_fg_color"), "live_rate_full_cell_fg_color", this.lowBuyView, "live_rate_full_cell_fg_color"), "live_rate_full_cell_fg_color", this.lowSellView, "live_rate_full_cell_bg_color"));
      // Only a case-insensitive "yes" shows the buy block; any other value hides it. The
      // sell-block check below follows the same rule.
      if (AppConfig.getInstance().settings.get("live_rate_show_buy_rate").equalsIgnoreCase("yes")) {
        linearLayout1.setVisibility(View.VISIBLE);
      } else {
        linearLayout1.setVisibility(View.GONE);
      }
      if (AppConfig.getInstance().settings.get("live_rate_show_sell_rate").equalsIgnoreCase("yes")) {
        linearLayout2.setVisibility(View.VISIBLE);
      } else {
        linearLayout2.setVisibility(View.GONE);
      }
      // The extra low/high column shows only for the "column" style.
      if (AppConfig.getInstance().settings.get("high_low_rate_display_style").equalsIgnoreCase("column")) {
        linearLayout3.setVisibility(View.VISIBLE);
      } else {
        linearLayout3.setVisibility(View.GONE);
      }
      // Boxed rows lay the rate blocks out horizontally and enlarge the buy text.
      // With the setting "4", for example, the size is 4 + 20 = 24sp.
      if (horizontal.booleanValue()) {
        linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout5.setOrientation(LinearLayout.HORIZONTAL);
        this.buyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (Integer.parseInt(CartTotals.trim(AppConfig.getInstance().settings.get("live_rate_increase_rate_font_by_value"))) + 20));
      } else {
        // Plain rows use a fixed 20sp and vertical orientation.
        this.buyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        linearLayout4.setOrientation(LinearLayout.VERTICAL);
        linearLayout5.setOrientation(LinearLayout.VERTICAL);
      }
      // Only "No" hides the sell-column low/high views here; onBindViewHolder re-shows them when
      // the setting is "Yes".
      if (AppConfig.getInstance().settings.get("live_rate_show_low_high_rate_in_sell_column").equalsIgnoreCase("No")) {
        textView1.setVisibility(View.GONE);
        this.lowSellView.setVisibility(View.GONE);
      }
      // On click, the listener is cast to LiveRateItemCallback and the rate screen is started from
      // the callback chain's fragment. The intent carries no row data.
      itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            RateClickListener rateClickListener = LiveRateAdapter.this.clickListener;
            if (rateClickListener != null) {
              LiveRateItemCallback liveRateItemCallback = (LiveRateItemCallback) rateClickListener;
              LiveRateListCallback liveRateListCallback = liveRateItemCallback.rateListCallback;
              Intent intent = new Intent(liveRateListCallback.owner.fragment.getActivity(), GoldRateNewActivity.class);
              liveRateListCallback.owner.fragment.startActivity(intent);
            }
          }
        });
    }
  }

  /**
   * Uses the same view IDs and highlight tint as PriceListAdapter's holder. It is created only for
   * view type 30.
   */
  public final class CompactViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;

    public final TextView valueView;

    public final TextView dateView;

    public final TextView rateView;

    public CompactViewHolder(View itemView) {
      super(itemView);
      this.nameView = (TextView) itemView.findViewById(2131364452);
      this.valueView = (TextView) itemView.findViewById(2131364290);
      this.dateView = (TextView) itemView.findViewById(2131364279);
      this.rateView = (TextView) itemView.findViewById(2131364418);
      this.nameView.getBackground().setColorFilter(ThemeColors.getColor("highlight_color"), PorterDuff.Mode.SRC_IN);
    }
  }

  /**
   * Static because it needs no adapter state; it only paints one container with the full
   * background color.
   */
  public static final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View itemView) {
      super(itemView);
      itemView.findViewById(2131362303);
      LinearLayout linearLayout = (LinearLayout) itemView.findViewById(
        2131362961);
      int i = ThemeColors.getColor("live_rate_full_bg_color");
      linearLayout.setBackgroundColor(i);
    }
  }
}
