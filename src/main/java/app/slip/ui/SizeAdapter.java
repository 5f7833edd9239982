/*
 * Lists the sizes in quantities, each with a quantity counter the user can change with plus and
 * minus buttons or by typing into an input sheet. Every change writes the new count back into
 * quantities as text, so the map is the state the caller reads. Positions follow the map's key
 * iteration order, recomputed on each bind; putting a value under an existing key does not reorder
 * a HashMap, so edits keep positions stable. The lowest allowed count is 1 when allow_lessthan_moq
 * is "Yes", otherwise minQuantity, and typed input follows the same rule as the minus button.
 */
package app.slip.ui;

import app.account.callbacks.SizeItemBinding;
import app.theme.InputSheetBuilder;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.MapUtils;
import app.totals.CartTotals;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class SizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public Context context;
	public int minQuantity;
	/**
	 * Maps each size label to its quantity as decimal text; every value must be non-null and parse
	 * as an int.
	 */
	public HashMap<String, String> quantities;

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The inflated root must be a CardView, because it is cast to one before the binding is
		// built.
		View view = MapUtils.inflate(parent, 2131558792, parent, false);
		// Looks up each required child view; the id of the first missing one is reported
		int missingId = 2131362372;
		TextView firstTextView = (TextView) ViewBindings.findChildViewById(view, 2131362372);
		if (firstTextView != null) {
			missingId = 2131362781;
			ImageView firstImageView = (ImageView) ViewBindings.findChildViewById(view, 2131362781);
			if (firstImageView != null) {
				missingId = 2131362792;
				ImageView secondImageView = (ImageView) ViewBindings.findChildViewById(view, 2131362792);
				if (secondImageView != null) {
					missingId = 2131363285;
					if ((LinearLayout) ViewBindings.findChildViewById(view, 2131363285) != null) {
						missingId = 2131364139;
						if ((TextView) ViewBindings.findChildViewById(view, 2131364139) != null) {
							missingId = 2131364175;
							TextView secondTextView = (TextView) ViewBindings.findChildViewById(view, 2131364175);
							if (secondTextView != null) {
								CardView root = (CardView) view;
								// Six children are checked but only four reach the binding; the
								// LinearLayout and one TextView must exist yet are not kept.
								SizeItemBinding binding = new SizeItemBinding(root, firstTextView, firstImageView,
										secondImageView, secondTextView);
								SizeViewHolder sizeHolder = new SizeViewHolder(root);
								sizeHolder.binding = binding;
								return sizeHolder;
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
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		SizeViewHolder sizeHolder = (SizeViewHolder) viewHolder;

		// The keys are copied into a new list on every bind, so each bind costs time in proportion
		// to the number of sizes.
		String size = new ArrayList<>(quantities.keySet()).get(position);
		String qty = quantities.get(size);
		Objects.requireNonNull(qty);
		// A one-element array lets the three anonymous listeners share and change the count, since
		// captured locals must be effectively final. It is reloaded from the map on every bind.
		final int[] quantityBox = {Integer.parseInt(String.valueOf(qty))};

		sizeHolder.binding.quantity.setTextColor(
				ThemeColors.getColor("matrix_fsv_textfield_fg_color"));

		SizeItemBinding binding = sizeHolder.binding;

		binding.sizeLabel.setText("Size : " + size);
		binding.quantity.setText(String.valueOf(qty));

		binding.increment.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// There is no upper bound; the map is updated before the label.
						quantityBox[0] = quantityBox[0] + 1;
						quantities.put(size, String.valueOf(quantityBox[0]));

						sizeHolder.binding.quantity.setText(String.valueOf(quantityBox[0]));
					}
				});
		binding.decrement.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With minQuantity 3 and the setting not "Yes", 4 drops to 3 and 3 stays
						// 3. With "Yes" the count stops at 1.
						if (AppConfig.getInstance()
								.settings
								.get("allow_lessthan_moq")
								.equalsIgnoreCase("Yes")) {
							if (quantityBox[0] >= 2) {
								quantityBox[0] = quantityBox[0] - 1;
							}
						} else {
							if (quantityBox[0] >= (minQuantity + 1)) {
								quantityBox[0] = quantityBox[0] - 1;
							}
						}
						quantities.put(size, String.valueOf(quantityBox[0]));
						sizeHolder.binding.quantity.setText(String.valueOf(quantityBox[0]));
					}
				});
		binding.quantity.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// context must be an Activity for this cast to succeed.
						InputSheetBuilder inputSheet = InputSheetBuilder.create((Activity) context);
						inputSheet.initialText = sizeHolder.binding.quantity.getText().toString();
						inputSheet.inputType = 1;
						inputSheet.listener =
										new InputSheetBuilder.SubmitListener() {
											@Override
											public void onSubmit(String text) {
												// Empty input counts as "1", but quantityBox and the map
												// change only if the sanitized label parses.
												if (text == null || text.length() == 0) {
													sizeHolder.binding.quantity.setText("1");
												} else {
													sizeHolder.binding.quantity.setText(text);
												}
												try {
													int parsed =
															Integer.parseInt(
																	CartTotals.trim(
																			sizeHolder
																					.binding
																					.quantity
																					.getText()
																					.toString()));
													// For example, typing "2" with minQuantity 6 and the
													// setting not "Yes" stores 6, written to the map as
													// "6".
													int floor = AppConfig.getInstance().settings.get("allow_lessthan_moq").equalsIgnoreCase("Yes") ? 1 : minQuantity;
													quantityBox[0] = Math.max(parsed, floor);
													sizeHolder.binding.quantity.setText(String.valueOf(quantityBox[0]));

													quantities.put(
															size,
															String.valueOf(quantityBox[0]));
												} catch (Exception e) {
													// On a parse failure the label returns to the last
													// stored count and the map is left unchanged.
													sizeHolder.binding.quantity.setText(String.valueOf(quantityBox[0]));
													e.printStackTrace();
												}
											}
										};
						inputSheet.show();
					}
				});
	}

	@Override
	public final int getItemCount() {
		// quantities must be set before the adapter is attached.
		return quantities.size();
	}
	public final class SizeViewHolder extends RecyclerView.ViewHolder {
		public SizeViewHolder(View view) {
			super(view);
		}

		public SizeItemBinding binding;
	}

}
