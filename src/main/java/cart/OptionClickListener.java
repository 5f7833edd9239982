/*
 * Handles a tap on one parameter of a cart row by opening a bottom sheet of options for that
 * parameter. It resolves the cart item from the holder's current binding position, and only goes
 * on when a listener exists and the parameter's catalogue has more than one entry. The sheet hosts
 * an OptionPicker list styled from theme colours and is attached to the CartFragment reached
 * through the adapter's listener. Picks go to OptionPickListener, and the close icon and dismissal
 * go to DismissClickListener and DismissListener on that fragment.
 */
package cart;

import app.ui.UiHelper;

import app.theme.ThemeColors;

import app.style.SwitchCallback;

import app.picker.OptionPicker;

import app.cart4.CartFragment;
import app.cart4.CartUpdateDispatcher;
import app.cart4.DismissClickListener;
import app.cart4.DismissListener;
import app.cart4.OptionPickListener;

import listeners.CartActionListener;

import com.evravan.jewelflowpro.common.models.CartItem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.evravan.jewelflowpro.R;

import java.util.ArrayList;

public final class OptionClickListener implements View.OnClickListener {
    public final CartAdapter.ItemViewHolder holder;
    /**
     * Index into the cart item's params list, not an adapter position.
     */
    public final int position;

    public OptionClickListener(CartAdapter.ItemViewHolder holder, int i) {
        this.holder = holder;
        this.position = i;
    }

    @Override
    public final void onClick(View v) {
        CartAdapter.ItemViewHolder itemViewHolder = this.holder;
        // Nothing happens without a listener, for an unbound row, or when the parameter has fewer
        // than two options.
        if (itemViewHolder.adapter.listener != null && itemViewHolder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            CartItem cartItem = itemViewHolder.adapter.items.get(itemViewHolder.getBindingAdapterPosition());
            ArrayList<CartItem.ProductParam> params = cartItem.params;
            int i = this.position;
            if (params.get(i).catalogue != null && cartItem.params.get(i).catalogue.size() > 1) {
                CartActionListener cartActionListener = this.holder.adapter.listener;
                this.holder.getBindingAdapterPosition();
                // The adapter's listener must be a CartUpdateDispatcher, or this cast throws
                // ClassCastException. Its fragment inflates the sheet and holds the dialog.
                CartFragment productFragment = ((CartUpdateDispatcher) cartActionListener).fragment;
                // A parameter is editable only when its editable flag equals "1", ignoring case.
                boolean isEditable = cartItem.params.get(i).editable.equalsIgnoreCase("1");
                // size_param parameters pass input mode 2 to the picker and every other type
                // passes 1.
                int inputMode = cartItem.params.get(i).type.equalsIgnoreCase("size_param") ? 2 : 1;
                // The layout is inflated without a parent, because the dialog becomes its parent
                // in setContentView.
                View contentView = productFragment.getLayoutInflater().inflate(R.layout.cart_collapse_layout, (ViewGroup) null);
                CardView cardView = (CardView) contentView.findViewById(R.id.cardView1);
                cardView.setCardBackgroundColor(ThemeColors.getColor("cart_selection_popup_bg_color"));
                cardView.setBackgroundColor(ThemeColors.getColor("cart_selection_popup_bg_color"));
                TextView textView = (TextView) contentView.findViewById(R.id.tv_cell_header);
                textView.setText("SELECT " + cartItem.params.get(i).label);
                textView.setTextColor(ThemeColors.getColor("highlight_color"));
                textView.setAllCaps(true);
                LinearLayout bgColor = (LinearLayout) SwitchCallback.setBackgroundAndFindView("cart_selection_popup_bg_color", (LinearLayout) contentView.findViewById(R.id.ll_main), contentView, R.id.rv_cart_collapse);
                OptionPicker optionPickerStyleBuilder = OptionPicker.create(productFragment.getActivity());
                optionPickerStyleBuilder.itemHeight = -200;
                optionPickerStyleBuilder.layoutType = 36664;
                optionPickerStyleBuilder.layoutStyle = 36663;
                optionPickerStyleBuilder.setItems(cartItem.params.get(i).catalogue);
                optionPickerStyleBuilder.itemSpacing = 4;
                optionPickerStyleBuilder.textMatchMode = true;
                optionPickerStyleBuilder.setInput(cartItem.params.get(i).inputType, inputMode, isEditable);
                optionPickerStyleBuilder.flexboxEnabled = false;
                optionPickerStyleBuilder.setColors(ThemeColors.getColor("button_unselected_bg_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("button_unselected_fg_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("button_unselected_border_color"), ThemeColors.getColor("btn_primary_color"));
                // Preselects the parameter's current value in the list.
                optionPickerStyleBuilder.selectedText = cartItem.params.get(i).selectedValue;
                optionPickerStyleBuilder.itemClickListener = new OptionPickListener(productFragment, cartItem, i);
                // Lets a typed value outside the catalogue be shown for editing. For example, with
                // catalogue ["16","18"], selected "17" and editable "1", "17" is passed to
                // setEditValue.
                if (isEditable && !cartItem.params.get(i).catalogue.contains(cartItem.params.get(i).selectedValue)) {
                    optionPickerStyleBuilder.setEditValue(cartItem.params.get(i).selectedValue);
                }
                bgColor.addView(optionPickerStyleBuilder.buildRecyclerView());
                ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_close);
                imageView.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new DismissClickListener(productFragment));
                // A new dialog replaces whatever the fragment's bottomSheet field held before.
                productFragment.bottomSheet = new BottomSheetDialog(productFragment.getActivity());
                productFragment.bottomSheet.setContentView(contentView);
                ((View) contentView.getParent()).setBackgroundColor(productFragment.getActivity().getResources().getColor(android.R.color.transparent));
                BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
                // Dragging is turned off, so swipes do not move or collapse the sheet.
                behavior.setDraggable(false);
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                if (UiHelper.isTabletActivity(productFragment.getActivity())) {
                    // Tablets get a fixed peek height of 600 px, while phones keep the behaviour's
                    // default.
                    behavior.setPeekHeight(600);
                }
                productFragment.bottomSheet.show();
                productFragment.bottomSheet.setOnDismissListener(new DismissListener(productFragment));
            }
        }
    }
}
