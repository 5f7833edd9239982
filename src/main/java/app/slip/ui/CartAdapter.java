/*
 * Shows one card per WeightEntry and lets the user change each entry's quantity with plus and
 * minus buttons or by typing a value into an input sheet. onCreateViewHolder checks that the item
 * layout holds every required child and wraps them in a CartItemBinding. onBindViewHolder fills
 * the card and attaches the three quantity handlers. Each handler writes the new quantity into the
 * list's own WeightEntry, redraws the quantity and the total weight (unit weight times quantity,
 * rounded per the gwt_decimal_count setting), then calls refreshTotals on the listener. The public
 * fields context, listener, weightEntries and minQuantity must be set before the adapter is
 * attached, because binding and counting read them without checks.
 */
package app.slip.ui;

import app.account.callbacks.SwitchTask;
import app.cart.listeners.ProductItemFragment;
import app.theme.InputSheetBuilder;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.binding.CartItemBinding;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.format.NumberFormatter;
import app.util.MapUtils;
import app.weight.WeightEntry;
import app.totals.CartTotals;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;

public final class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public Context context;
	public QuantityChangeListener listener;
	/**
	 * The click handlers change these entries in place, so after a tap the caller's list holds the
	 * quantity shown on screen.
	 */
	public ArrayList<WeightEntry> weightEntries;
	/**
	 * Lowest quantity that the minus button and typed input may reach when allow_lessthan_moq is
	 * not "Yes"; with "Yes" the floor is 1 instead.
	 */
	public int minQuantity;

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The inflated root must be a CardView, because it is cast to one before the binding is
		// built.
		View view = MapUtils.inflate(parent, 2131558778, parent, false);
		// Looks up each required child view; the id of the first missing one is reported
		int missingId = 2131363891;
		TextView firstTextView = (TextView) ViewBindings.findChildViewById(view, 2131363891);
		if (firstTextView != null) {
			missingId = 2131363894;
			ImageView firstImageView = (ImageView) ViewBindings.findChildViewById(view, 2131363894);
			if (firstImageView != null) {
				missingId = 2131363895;
				ImageView secondImageView = (ImageView) ViewBindings.findChildViewById(view, 2131363895);
				if (secondImageView != null) {
					missingId = 2131363898;
					if ((LinearLayout) ViewBindings.findChildViewById(view, 2131363898) != null) {
						missingId = 2131364239;
						if ((TextView) ViewBindings.findChildViewById(view, 2131364239) != null) {
							missingId = 2131364195;
							TextView secondTextView = (TextView) ViewBindings.findChildViewById(view, 2131364195);
							if (secondTextView != null) {
								missingId = 2131364218;
								TextView thirdTextView = (TextView) ViewBindings.findChildViewById(view, 2131364218);
								if (thirdTextView != null) {
									missingId = 2131364546;
									TextView fourthTextView = (TextView) ViewBindings.findChildViewById(view, 2131364546);
									if (fourthTextView != null) {
										CardView root = (CardView) view;
										// Eight children are checked but only six reach the
										// binding; the LinearLayout and one TextView must exist
										// yet are not kept.
										CartItemBinding binding = new CartItemBinding(root, firstTextView, firstImageView,
												secondImageView, secondTextView, thirdTextView, fourthTextView);
										// binding is assigned right after construction, so it is
										// already set whenever onBindViewHolder receives this
										// holder.
										CartViewHolder cartHolder = new CartViewHolder(root);
										cartHolder.binding = binding;
										return cartHolder;
									}
								}
							}
						}
					}
				}
			}
		}
		String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
		throw new NullPointerException(message);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CartViewHolder cartHolder = (CartViewHolder) holder;

		// setOnClickListener replaces any earlier listener, so when a recycled card is bound again
		// its handlers switch to this entry.
		WeightEntry entry = weightEntries.get(position);
		String size = weightEntries.get(position).size;
		int quantity = weightEntries.get(position).quantity;

		cartHolder.binding.quantity.setTextColor(
				ThemeColors.getColor("matrix_fsv_textfield_fg_color"));

		CartItemBinding binding = cartHolder.binding;

		binding.quantity.setText(String.valueOf(quantity));
		binding.sizeLabel.setText("Size: " + size);
		SwitchTask.appendAndSetText(new StringBuilder("Weight: "), entry.weight, binding.weight);

		int currentTotalWeight;
		// Reads back the label that was just set, so this equals quantity; for example, weight
		// "2.5" with quantity 3 gives 7.5 before formatting. entry.weight must parse as a double,
		// or NumberFormatException is thrown.
		currentTotalWeight =
				Integer.parseInt(binding.quantity.getText().toString());
		String decimalSettings = AppConfig.getInstance().settings.get("gwt_decimal_count");
		String formattedWeight = NumberFormatter.format(decimalSettings, (Double.parseDouble(entry.weight) * currentTotalWeight));
		binding.totalWeight.setText("Total Weight: " + formattedWeight);

		binding.increment.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// There is no upper bound; each tap adds exactly 1.
						entry.quantity = entry.quantity + 1;
						binding.quantity.setText(String.valueOf(entry.quantity));
						int currentTotalWeight;
						currentTotalWeight =
								Integer.parseInt(binding.quantity.getText().toString());
						String settings = AppConfig.getInstance().settings.get("gwt_decimal_count");
						String weightFormatted =
								NumberFormatter.format(settings, (Double.parseDouble(entry.weight)
                                            * currentTotalWeight));

						binding.totalWeight.setText("Total Weight: " + weightFormatted);

						((ProductItemFragment) listener).refreshTotals();
					}
				});
		binding.decrement.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Floor rule: with "Yes" the quantity stops at 1, because only values of 2
						// or more are lowered. Otherwise it stops at minQuantity; with minQuantity
						// 5, a quantity of 6 drops to 5 and 5 stays 5. A value already below the
						// floor is left as it is.
						if (AppConfig.getInstance()
								.settings
								.get("allow_lessthan_moq")
								.equalsIgnoreCase("Yes")) {
							if (entry.quantity >= 2) {
								entry.quantity = entry.quantity - 1;
							}
						} else {
							if ((entry.quantity >= (minQuantity + 1))) {
								entry.quantity = entry.quantity - 1;
							}
						}
						// The label and total are redrawn and refreshTotals runs even when the
						// floor blocked the change.
						binding.quantity.setText(String.valueOf(entry.quantity));
						int currentTotalWeight;
						currentTotalWeight =
								Integer.parseInt(
										binding.quantity.getText().toString());
						String decimalSettings = AppConfig.getInstance().settings.get("gwt_decimal_count");
						String formattedTotal =
								NumberFormatter.format(decimalSettings, (Double.parseDouble(entry.weight)
                                            * currentTotalWeight));

						binding.totalWeight.setText("Total Weight: " + formattedTotal);

						((ProductItemFragment) listener).refreshTotals();
					}
				});
		binding.quantity.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// context must be an Activity for this cast to succeed.
						InputSheetBuilder inputSheet = InputSheetBuilder.create((Activity) context);
						inputSheet.initialText = cartHolder.binding.quantity.getText().toString();
						inputSheet.inputType = 1;
						inputSheet.listener =
										new InputSheetBuilder.SubmitListener() {
											@Override
											public void onSubmit(String text) {
												// Empty or null input counts as 1; the decrement
												// button's floor applies to what is typed.
												if (text == null || text.length() == 0) {
													cartHolder.binding.quantity.setText("1");
												} else {
													cartHolder.binding.quantity.setText(text);
												}

												// On a parse failure entry.quantity keeps its old
												// value, which the label shows again.
												try {
													// A typed value below the floor is raised to it.
													// With minQuantity 5 and the setting not "Yes",
													// typing "3" stores 5.
													entry.quantity = Math.max(
															Integer.parseInt(
																	CartTotals.trim(
																			cartHolder
																					.binding
																					.quantity
																					.getText()
																					.toString())),
															AppConfig.getInstance().settings.get("allow_lessthan_moq").equalsIgnoreCase("Yes") ? 1 : minQuantity);

												} catch (Exception e) {
													e.printStackTrace();
												}
												// Replaces the typed text with the stored quantity,
												// so a raised or rejected value is what the user
												// sees.
												cartHolder.binding.quantity.setText(String.valueOf(entry.quantity));
												int currentTotalWeight;
												// Uses the quantity parsed above, which keeps its old
												// value when the typed text is not a number.
												currentTotalWeight = entry.quantity;
												String decimalSettings = AppConfig.getInstance().settings.get("gwt_decimal_count");
												String formattedTotal =
														NumberFormatter.format(
																decimalSettings,
																(Double.parseDouble(
                                                                                entry.weight)
                                                                        * currentTotalWeight));

												cartHolder.binding.totalWeight.setText(
														"Total Weight: " + formattedTotal);

												((ProductItemFragment) listener).refreshTotals();
											}
										};
						inputSheet.show();
					}
				});
	}

	@Override
	public final int getItemCount() {
		// weightEntries must be non-null by the time the RecyclerView asks for the count.
		return weightEntries.size();
	}

	/**
	 * Holder whose only state is the CartItemBinding attached in onCreateViewHolder.
	 */
	public final class CartViewHolder extends RecyclerView.ViewHolder {

		public CartViewHolder(View view) {
			super(view);
		}

		public CartItemBinding binding;
	}

	/**
	 * Declares no methods. The handlers cast listener to ProductItemFragment, so any other
	 * implementation fails with ClassCastException on the first quantity change.
	 */
	public interface QuantityChangeListener {
	}
}
