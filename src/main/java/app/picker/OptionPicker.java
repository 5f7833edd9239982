/*
 * Builds a RecyclerView of tappable option buttons over a list of strings, and keeps the selection
 * state in this picker's public fields, which all three adapters read and write directly. Callers
 * get a themed picker from create(), adjust fields or setters, and then call buildRecyclerView().
 * That call picks the layout manager and one of three adapters: SingleSelectAdapter when
 * multiSelect is false, MultiSelectAdapter when selectionMode is "AUTO", and CountAdapter
 * otherwise. Methods such as selectIndex, selectItem and setCount change the shared fields and
 * then call notifyDataSetChanged on the built list, so every row repaints from those fields. An
 * optional trailing edit row takes a typed value, which is committed when the row loses focus
 * unless a label tap cleared saveOnFocusLoss first.
 */
package app.picker;

import app.ui.AccountSession;
import app.ui.AppConfig;
import app.ui.UiHelper;

import app.theme.ThemeColors;
import app.diamond.GridSpacingDecoration;

import app.color.ColorUtils;
import com.evravan.jewelflowpro.R;

import app.util.MapUtils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;

/** Builds a RecyclerView of selectable option buttons, for single or multiple selection. */
public final class OptionPicker
{
	/**
	 * Replaced on every buildRecyclerView call; the setters check it for null, so they only store
	 * state until the list has been built.
	 */
	public RecyclerView            recyclerView;
	/**
	 * buildRecyclerView passes this exact list to the adapter, so later in-place changes
	 * (updateItems) reach the adapter, but a new list from setItems does not.
	 */
	public ArrayList<String>       items;
	public Context                 context;

	/**
	 * A position in items when a label is selected, -1 when nothing is, and -2 when the typed
	 * value in the edit row is the selection.
	 */
	public int                     selectedIndex;
	public String                  selectedText;
	public SelectionListener       selectionListener;
	public ManualSelectionListener manualSelectionListener;
	public ItemClickListener       itemClickListener;

	public boolean                 scrollToSelected = true;
	public boolean                 hasExtraItem     = false;
	public int                     inputType        = InputType.TYPE_CLASS_NUMBER;
	/**
	 * Read once, when the picker is constructed, from the app setting
	 * "catalogue_selection_based_on", compared ignoring case; when true, buildRecyclerView
	 * switches to the wrapping flexbox layout.
	 */
	public boolean                 buttonFlow       = AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow");
	public boolean                 multiSelect      = false;
	public boolean                 disabled         = false;
	/**
	 * In single-select mode, highlights rows by comparing their text with selectedText ignoring
	 * case, instead of comparing positions with selectedIndex.
	 */
	public boolean                 textMatchMode    = false;
	/**
	 * Lets a second tap on the selected row clear the selection, leaving selectedIndex -1 and
	 * selectedText "".
	 */
	public boolean                 allowDeselect    = false;
	public boolean                 vibrateOnSelect  = true;
	/** 36663 lays the list out vertically, any other value horizontally. */
	public int                     layoutStyle;
	/** 36664 wraps the items with a flexbox layout, any other value uses a linear list. */
	public int                     layoutType;
	/**
	 * Given in dp and converted with UiHelper.dpToPx for row margins; passed unconverted to
	 * GridSpacingDecoration.
	 */
	public int                     itemSpacing;
	/**
	 * Also accepts -100 and -200; flexbox mode forces -200.
	 */
	public int                     itemHeight;

	// ── Theme colors and sizes ───────────

	public int unselectedBgColor,     selectedBgColor;
	public int unselectedFgColor,     selectedFgColor;
	public int unselectedBorderColor, selectedBorderColor;
	/**
	 * strokeWidth and cornerRadius go straight to GradientDrawable, which takes pixels; textSize
	 * is in sp and is applied only when it is above 0.
	 */
	public int strokeWidth, cornerRadius, textSize;

	/** Allows the flexbox layout when the catalogue selection is button-flow based. */
	public boolean flexboxEnabled  = true;

	/** When true, leaving focus commits the typed "other" value; set false to discard it. */
	public boolean saveOnFocusLoss = true;

	/** Set when committing the typed value fails; the next scroll then repaints the list. */
	public boolean needsRefresh    = false;
	/**
	 * editValue is the text of the edit row and is read with isEmpty() during binding, so it must
	 * never be null; "" means nothing has been typed.
	 */
	public String  hint = "",      editValue = "";
	/**
	 * With multiSelect on, "AUTO" (ignoring case) picks MultiSelectAdapter and any other value
	 * picks CountAdapter; updateItems resets counts only for "MANUAL".
	 */
	public String  selectionMode = "AUTO";
	/**
	 * Holds labels, not positions, and is matched with equals, so two items with the same text
	 * share one checked state; the edit row's typed value is stored here as well.
	 */
	public ArrayList<String>               checkedItems = new ArrayList<>();
	/**
	 * One entry per item, shown as the "(n)" suffix by CountAdapter; rebuilt as all zeros by
	 * buildRecyclerView.
	 */
	public final ArrayList<Integer> counts       = new ArrayList<>();
	/**
	 * Positions that CountAdapter paints as selected even when their count is 0; setCount with a
	 * count of 0 removes the position.
	 */
	public final ArrayList<Integer> countZeroIndexes = new ArrayList<>();


	/** Builds a picker with the default theme colors and sizes. */
	public static OptionPicker create(Context ctx)
	{
		// The context must be set before buildRecyclerView, which uses it for the view, the layout
		// managers and the dp conversions.
		OptionPicker picker = new OptionPicker();
		picker.context = ctx;

		picker.unselectedBgColor     = ThemeColors.getColor("button_unselected_bg_color");
		picker.unselectedFgColor     = ThemeColors.getColor("button_unselected_fg_color");
		picker.unselectedBorderColor = ThemeColors.getColor("button_unselected_border_color");
		picker.selectedBgColor       = ThemeColors.getColor("btn_primary_color");
		picker.selectedFgColor       = ThemeColors.getColor("btn_primary_foreground_color");
		picker.selectedBorderColor   = ThemeColors.getColor("btn_primary_color");
		picker.strokeWidth           = 3;
		picker.cornerRadius          = 8;
		// These defaults pick the horizontal linear list, because neither value is one of the
		// special values the layout checks test for.
		picker.layoutStyle           = 36662;
		picker.layoutType            = 36665;
		picker.itemSpacing           = 8;
		picker.itemHeight            = 48;
		picker.multiSelect           = false;
		picker.hasExtraItem          = false;
		// Read from the "vibrate_on_button_selection" setting; only "yes", ignoring case, turns
		// vibration on.
		picker.vibrateOnSelect       = AppConfig.getInstance().settings.get("vibrate_on_button_selection").equalsIgnoreCase("yes");

		return picker;
	}

	/** Builds the configured {@link RecyclerView}, wiring layout manager, decoration and adapter. */
	public final RecyclerView buildRecyclerView()
	{
		// items must be set before this call, because the counts loop and the adapter both use it.
		recyclerView = new RecyclerView(context, null);
		// Button-flow mode overrides the caller's height, layout and scrolling choices: the list
		// wraps its content, the buttons flow in rows, and nested scrolling is disabled.
		if (buttonFlow && flexboxEnabled)
		{
			itemHeight       = -200;
			layoutType       = 36664;
			scrollToSelected = false;
			recyclerView.setNestedScrollingEnabled(false);
		}
		// -100 fills the parent, -200 wraps the content, any other value is a height in dp
		if (itemHeight == -100)
		{
			recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		else if (itemHeight == -200)
		{
			recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		else
		{
			// A plain height is in dp, so the default of 48 becomes dpToPx(48) pixels.
			recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(context, itemHeight)));
		}

		recyclerView.setHasFixedSize(true);
		if (layoutType == 36664)
		{
			FlexboxLayoutManager lm = new FlexboxLayoutManager(context);
			lm.setFlexWrap(com.google.android.flexbox.FlexWrap.WRAP);
			lm.setFlexDirection(com.google.android.flexbox.FlexDirection.ROW);
			lm.setJustifyContent(com.google.android.flexbox.JustifyContent.FLEX_START);
			recyclerView.setLayoutManager(lm);
			// Puts 8 dp of padding on every side, and turning off clipping lets rows still draw
			// across that padding.
			int padding = UiHelper.dpToPx(context, 8);
			recyclerView.setPadding(padding, padding, padding, padding);
			recyclerView.setClipToPadding(false);
		}
		else
		{
			// Both linear orientations use FocusLockLayoutManager, so focusing the edit row never
			// makes the list jump to it.
			if (layoutStyle == 36663)
			{
				recyclerView.addItemDecoration(new GridSpacingDecoration(itemSpacing, 1));
				recyclerView.setLayoutManager(new FocusLockLayoutManager(context, LinearLayoutManager.VERTICAL));
			}
			else
			{
				recyclerView.addItemDecoration(new GridSpacingDecoration(itemSpacing, 0));
				recyclerView.setLayoutManager(new FocusLockLayoutManager(context, LinearLayoutManager.HORIZONTAL));
			}
		}

		// Resets to one zero per item; add(i, 0) with i equal to the current size simply appends,
		// so 3 items give [0, 0, 0].
		counts.clear();
		for (int i = 0; i < items.size(); i++)
		{
			counts.add(i, 0);
		}

		if (multiSelect)
		{
			if (selectionMode.equalsIgnoreCase("AUTO"))
			{
				recyclerView.setAdapter(new MultiSelectAdapter(items, selectionListener));
			}
			else
			{
				recyclerView.setAdapter(new CountAdapter(items, manualSelectionListener));
			}
		}
		else
		{
			recyclerView.setAdapter(new SingleSelectAdapter(items, itemClickListener));
		}

		// scrollToPosition only takes effect at the next layout pass, which is why it can run
		// before the list is attached.
		if (scrollToSelected)
		{
			recyclerView.scrollToPosition(selectedIndex);
		}
		// A failed commit in an edit row's focus handler sets needsRefresh; the repaint is put off
		// until the user next scrolls, and the flag is then cleared so it runs once.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy)
			{
				super.onScrolled(view, dx, dy);
				if (needsRefresh)
				{
					recyclerView.getAdapter().notifyDataSetChanged();
					needsRefresh = false;
				}
			}
		});
		return this.recyclerView;
	}

	/** Returns the current selected label, or "" when nothing is selected. */
	public final String getSelectedText()
	{
		// Maps null to "", so callers can compare the result without a null check.
		return selectedText == null ? "" : selectedText;
	}

	/** Overrides the six theme colors used to paint the picker. */
	public final void setColors(int unselectedBg, int selectedBg, int unselectedFg, int selectedFg, int unselectedBorder, int selectedBorder)
	{
		unselectedBgColor     = unselectedBg;
		selectedBgColor       = selectedBg;
		unselectedFgColor     = unselectedFg;
		selectedFgColor       = selectedFg;
		unselectedBorderColor = unselectedBorder;
		selectedBorderColor   = selectedBorder;
	}

	/** Sets the free-text value and, once the list is built, makes it the selection. */
	public final void setEditValue(String value)
	{
		// Before the list is built this only stores the value; the edit row's binding later paints
		// it as selected and sets selectedIndex to -2 itself.
		editValue = value;
		if (recyclerView != null && recyclerView.getAdapter() != null)
		{
			// -2 marks the typed value, not a label, as the current selection.
			selectedIndex = -2;
			selectedText = value;
			recyclerView.getAdapter().notifyDataSetChanged();
			if (scrollToSelected)
			{
				recyclerView.scrollToPosition(selectedIndex);
			}
		}
	}

	/** Replaces the full item list with a copy of {@code newItems}. */
	public final void setItems(ArrayList newItems)
	{
		// Copies into a fresh list, so an adapter already built keeps the old one; after
		// buildRecyclerView, use updateItems instead.
		items = new ArrayList<>();
		items.addAll(newItems);
	}

	/** Switches the picker onto the linear (non-flexbox) layout. */
	public final void useListLayout()
	{
		layoutType = 36665;
	}

	/** Selects the single- or multi-select adapter when the recycler view is built. */
	public final void setMultiSelect(boolean isMulti)
	{
		multiSelect = isMulti;
	}

	/** Resets the layout style to the default horizontal list. */
	public final void useDefaultDecoration()
	{
		layoutStyle = 36662;
	}

	/** Sets the list height in dp, or -100 to fill the parent and -200 to wrap the content. */
	public final void setItemHeight(int height)
	{
		itemHeight = height;
	}

	/** Register the delegate notified when the user taps an item. */
	public final void setItemClickListener(ItemClickListener listener)
	{
		itemClickListener = listener;
	}

	/** Marks the first item as selected (index 0). */
	public final void selectFirst()
	{
		// Does not touch selectedText or repaint the list, so call it before buildRecyclerView or
		// follow it with a refresh.
		selectedIndex = 0;
	}

	/** Sets {@link #selectedText} without refreshing the list. */
	public final void setSelectedText(String savedState)
	{
		selectedText = savedState;
	}

	/** Replaces the multi-select checked-items set. */
	public final void setCheckedItems(ArrayList checkedItems)
	{
		// Keeps the caller's list itself, so taps in MultiSelectAdapter add to and remove from
		// that same list.
		this.checkedItems = checkedItems;
	}

	/** Configures the optional free-text row: whether it is shown, its hint and input type. */
	public final void setInput(String hintText, int inputType, boolean hasExtraItem)
	{
		this.hasExtraItem = hasExtraItem;
		this.hint         = hintText;
		this.inputType    = inputType;
	}

	/** Updates the item list in place, resets the counts in manual multi-select mode, and rebinds. */
	public final void updateItems(ArrayList<String> newItems)
	{
		// Changes the list in place, so the adapter, which shares the list, sees the new items;
		// recyclerView must already be built.
		items.clear();
		items.addAll(newItems);
		// Only manual multi-select uses counts, so only then are they resized to one zero per new
		// item.
		if (multiSelect && selectionMode.equalsIgnoreCase("MANUAL"))
		{
			counts.clear();
			for (int i = 0; i < newItems.size(); i++)
			{
				counts.add(i, 0);
			}
		}
		if (recyclerView.getAdapter() != null)
		{
			recyclerView.getAdapter().notifyDataSetChanged();
		}
	}

	/** Sets the count badge for {@code index}, refreshing the attached recycler view. */
	public final void setCount(int index, int count)
	{
		// Does nothing in single-select mode; index must be within counts, or set throws.
		if (multiSelect)
		{
			if (count == 0 && countZeroIndexes.size() > 0)
			{
				// indexOf boxes index and searches by value, while remove(idx) removes by
				// position; for example, setCount(2, 0) with [2, 5] finds 2 at position 0 and
				// leaves [5].
				int idx = countZeroIndexes.indexOf(index);
				if (idx >= 0)
				{
					countZeroIndexes.remove(idx);
				}
			}
			counts.set(index, count);
			if (recyclerView != null && recyclerView.getAdapter() != null)
			{
				recyclerView.getAdapter().notifyDataSetChanged();
			}
		}
	}

	/** Programmatically selects the row at {@code index} (or clears selection for an invalid one). */
	public final void selectIndex(int index)
	{
		// An out-of-range index, including any negative one, sets selectedIndex to -1 but keeps
		// the old selectedText.
		if (items != null && items.size() > index && index >= 0)
		{
			selectedText = items.get(index);
			selectedIndex = index;
			if (recyclerView != null && recyclerView.getAdapter() != null)
			{
				recyclerView.getAdapter().notifyDataSetChanged();
				if (scrollToSelected)
				{
					recyclerView.scrollToPosition(selectedIndex);
				}
			}
		}
		else
		{
			selectedIndex = -1;
		}
	}

	/** Selects the first item whose text equals {@code item}, when present in the list. */
	public final void selectItem(String item)
	{
		// Uses the first matching entry; if the text is absent, all state is left as it was.
		if (items != null && items.size() > 0 && items.contains(item))
		{
			selectedText = item;
			selectedIndex = items.indexOf(item);
			if (recyclerView != null && recyclerView.getAdapter() != null)
			{
				recyclerView.getAdapter().notifyDataSetChanged();
				if (scrollToSelected)
				{
					recyclerView.scrollToPosition(selectedIndex);
				}
			}
		}
	}

	/**
	 * Unlike selectItem, this falls back to the first item when the text is absent, and it never
	 * scrolls.
	 */
	public final void updateSelectedItem(String item)
	{
		if (items != null && items.size() > 0)
		{
			if (items.contains(item))
			{
				selectedText = item;
				selectedIndex = items.indexOf(item);
			}
			else
			{
				selectedText = items.get(0);
				selectedIndex = 0;
			}
			if (recyclerView != null && recyclerView.getAdapter() != null)
			{
				Log.d("HvTest", "updateSelectedItemWithINFSupport notifyDataSetChanged: " + item + " Thread: " + Thread.currentThread().getName());
				recyclerView.getAdapter().notifyDataSetChanged();
			}
		}
	}

	/**
	 * Receives the tapped position, the live checkedItems list and whether a value was added
	 * (true) or removed (false).
	 */
	public interface SelectionListener
	{
		void onSelectionChanged(int position, ArrayList checkedItems, boolean added);
	}

	/**
	 * Shows a label row per item, plus an edit row at the end when hasExtraItem is set; a label
	 * looks checked when its text is in checkedItems.
	 */
	public final class MultiSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		public final ArrayList<String>           items;
		public final SelectionListener listener;

		public MultiSelectAdapter(ArrayList<String> arrayList, SelectionListener selectionListener)
		{
			items = arrayList;
			listener = selectionListener;
		}

		@Override
		public final int getItemCount()
		{
			// The edit row is counted after the items, so 3 items give 4 rows, and position 3 is
			// the edit row.
			return hasExtraItem ? (items.size() + 1) : items.size();
		}

		@Override
		public final int getItemViewType(int position)
		{
			// 20 marks the trailing edit row and 10 a label; onCreateViewHolder uses the same two
			// values.
			return (hasExtraItem && position >= items.size()) ? 20 : 10;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
		{
			if (viewHolder instanceof MultiSelectAdapter.TextViewHolder)
			{
				TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
				textViewHolder.label.setText(items.get(position));
				if (checkedItems.contains(items.get(position)))
				{
					textViewHolder.label.setBackground(OptionPicker.createSelectedDrawable(OptionPicker.this));
					textViewHolder.label.setTextColor(selectedFgColor);
				}
				else
				{
					textViewHolder.label.setBackground(OptionPicker.createUnselectedDrawable(OptionPicker.this));
					textViewHolder.label.setTextColor(unselectedFgColor);
				}
				// position is captured at bind time; this stays correct because every change to
				// the data is followed by notifyDataSetChanged, which rebinds each row.
				textViewHolder.label.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (!disabled)
						{
							if (vibrateOnSelect)
							{
								AccountSession.vibrate(context);
							}
							// A tap toggles the label: a checked label is removed and reported
							// with added false, otherwise it is added and reported with true.
							if (checkedItems.contains(items.get(position)))
							{
								checkedItems.remove(items.get(position));
								if (listener != null)
								{
									listener.onSelectionChanged(position, checkedItems, false);
								}
							}
							else
							{
								checkedItems.add(items.get(position));
								if (listener != null)
								{
									listener.onSelectionChanged(position, checkedItems, true);
								}
							}
							// Repaints every row so that each checked label gets its selected
							// colors.
							notifyDataSetChanged();
						}
					}
				});
				return;
			}
			// Any holder that is not a label holder is the edit row, as getItemViewType
			// guarantees.
			final EditViewHolder editViewHolder = (EditViewHolder) viewHolder;
			editViewHolder.editText.setHint(hint);
			// The hint uses the unselected text color at alpha 150 out of 255.
			editViewHolder.editText.setHintTextColor(ColorUtils.withAlpha(unselectedFgColor, 150));
			editViewHolder.editText.setText(editValue);
			editViewHolder.editText.setInputType(inputType);
			if (editValue.isEmpty())
			{
				editViewHolder.editText.setBackground(OptionPicker.createUnselectedDrawable(OptionPicker.this));
				editViewHolder.editText.setTextColor(unselectedFgColor);
			}
			else
			{
				editViewHolder.editText.setBackground(OptionPicker.createSelectedDrawable(OptionPicker.this));
				editViewHolder.editText.setTextColor(selectedFgColor);
				// Binding a non-empty typed value also marks it as the selection.
				selectedIndex = -2;
			}
			// While the row has focus it is painted as unselected; the commit on focus loss paints
			// it again.
			editViewHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View view, boolean gotFocus)
				{
					if (gotFocus)
					{
						editViewHolder.editText.setBackground(OptionPicker.createUnselectedDrawable(OptionPicker.this));
						editViewHolder.editText.setTextColor(unselectedFgColor);
					}
					else
					{
						if (saveOnFocusLoss)
						{
							try
							{
								// The old value is kept so that it can be swapped out of
								// checkedItems; typing "15" over "12" removes "12", adds "15" and
								// reports added true.
								String previousValue = editValue;
								editValue = editViewHolder.editText.getText().toString();
								editViewHolder.editText.setBackground(OptionPicker.createUnselectedDrawable(OptionPicker.this));
								editViewHolder.editText.setTextColor(unselectedFgColor);
								// Clearing the text unchecks the old typed value and reports added
								// false.
								if (editValue.isEmpty())
								{
									// Removes the previously typed value from the checked items.
									checkedItems.remove(previousValue);
									if (listener != null)
									{
										listener.onSelectionChanged(position, checkedItems, false);
									}
									notifyDataSetChanged();
								}
								else
								{
									editValue = editViewHolder.editText.getText().toString();
									checkedItems.remove(previousValue);
									checkedItems.add(editValue);
									if (listener != null)
									{
										listener.onSelectionChanged(position, checkedItems, true);
									}
									editViewHolder.editText.setBackground(OptionPicker.createSelectedDrawable(OptionPicker.this));
									editViewHolder.editText.setTextColor(selectedFgColor);
									notifyDataSetChanged();
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
								needsRefresh = true;
							}
						}
						// Reset after every focus loss, so that a skip requested by a label tap
						// applies only once.
						saveOnFocusLoss = true;
					}
				}
			});
			editViewHolder.editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				@Override
				public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
				{
					// Returning false for any other action lets the editor handle it in the
					// default way.
					if (actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_PREVIOUS)
					{
						return false;
					}
					((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(editViewHolder.editText.getWindowToken(), 0);
					saveOnFocusLoss = true;
					editViewHolder.editText.clearFocus();
					return true;
				}
			});
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
		{
			LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.button_layout, viewGroup, false);
			if (viewType == 20)
			{
				View inflate = MapUtils.inflate(viewGroup, R.layout.button_edit_layout, viewGroup, false);
				EditViewHolder editViewHolder = new EditViewHolder(inflate);
				editViewHolder.editText = (EditText) inflate.findViewById(R.id.etEditBox1);
				return editViewHolder;
			}
			else
			{
				View inflate = MapUtils.inflate(viewGroup, R.layout.button_layout, viewGroup, false);
				TextViewHolder textViewHolder = new TextViewHolder(inflate);
				textViewHolder.label = (TextView) inflate.findViewById(R.id.tvLabel);
				if (textSize > 0)
				{
					textViewHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				}
				// In flexbox mode each button gets right and bottom margins of itemSpacing dp,
				// which space it from its neighbours in the wrapped rows.
				if (layoutType == 36664)
				{
					ViewGroup.MarginLayoutParams layoutParams = (FlexboxLayoutManager.LayoutParams) textViewHolder.label.getLayoutParams();
					layoutParams.bottomMargin = UiHelper.dpToPx(context, itemSpacing);
					layoutParams.rightMargin = UiHelper.dpToPx(context, itemSpacing);
					textViewHolder.label.setLayoutParams(layoutParams);
				}
				return textViewHolder;
			}
		}

		public final class TextViewHolder extends RecyclerView.ViewHolder
		{
			public TextView label;

			public TextViewHolder(View view)
			{
				super(view);
			}
		}

		public final class EditViewHolder extends RecyclerView.ViewHolder
		{
			public EditText editText;

			public EditViewHolder(View view)
			{
				super(view);
			}
		}
	}

	/**
	 * Receives a row index, a list of selected indexes and whether the row was selected.
	 */
	public interface ManualSelectionListener
	{
		void onManualSelection(int index, ArrayList selectedIndexes, boolean isSelected);
	}

	/**
	 * Shows one label row per item and no edit row; a row is highlighted by its count, not by
	 * checkedItems.
	 */
	public final class CountAdapter extends RecyclerView.Adapter
	{
		public final ArrayList<String>           items;
		public final ManualSelectionListener listener;
		public final OptionPicker picker = OptionPicker.this;

		public CountAdapter(ArrayList<String> arrayList, ManualSelectionListener manualSelectionListener)
		{
			items = arrayList;
			listener = manualSelectionListener;
		}

		@Override
		public final int getItemCount()
		{
			return items.size();
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
		{
			final TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
			// Built for every row but shown only on highlighted ones; an item "Ring" with count 2
			// reads "Ring (2)".
			String countText = " (" + String.valueOf(counts.get(position)) + ")";
			// A listed zero position is highlighted with the suffix "(0)"; any other zero-count
			// row shows the plain label.
			if (countZeroIndexes.contains(position) || counts.get(position) > 0)
			{
				textViewHolder.label.setText(items.get(position) + countText);
				textViewHolder.label.setBackground(OptionPicker.createSelectedDrawable(OptionPicker.this));
				textViewHolder.label.setTextColor(selectedFgColor);
			}
			else
			{
				textViewHolder.label.setText(items.get(position));
				textViewHolder.label.setBackground(OptionPicker.createUnselectedDrawable(OptionPicker.this));
				textViewHolder.label.setTextColor(unselectedFgColor);
			}
			textViewHolder.label.setOnClickListener(new SelectionClickListener(this, position, textViewHolder));
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
		{
			View inflate = MapUtils.inflate(viewGroup, R.layout.button_layout, viewGroup, false);
			TextViewHolder textViewHolder = new TextViewHolder(inflate);
			textViewHolder.label = (TextView) inflate.findViewById(R.id.tvLabel);
			// A vertical list spaces rows with a top margin, and a horizontal list with a right
			// margin, each itemSpacing dp.
			ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) textViewHolder.label.getLayoutParams();
			if (layoutStyle == 36663)
			{
				layoutParams.setMargins(0, UiHelper.dpToPx(context, itemSpacing), 0, 0);
			}
			else
			{
				layoutParams.setMargins(0, 0, UiHelper.dpToPx(context, itemSpacing), 0);
			}
			textViewHolder.label.setLayoutParams(layoutParams);
			return textViewHolder;
		}

		public final class TextViewHolder extends RecyclerView.ViewHolder
		{
			public TextView label;

			public TextViewHolder(View view)
			{
				super(view);
			}
		}
	}

	/**
	 * index is -1 after a deselect and -2 when the typed value was committed; otherwise text is
	 * the item at index.
	 */
	public interface ItemClickListener
	{
		void onItemSelected(int index, String text);
	}

	/**
	 * Keeps one selection, either a label row or the typed value in the trailing edit row.
	 */
	public final class SingleSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		public final ArrayList<String>           items;
		public final ItemClickListener listener;

		public SingleSelectAdapter(ArrayList<String> arrayList, ItemClickListener itemClickListener)
		{
			items = arrayList;
			listener = itemClickListener;
		}

		@Override
		public final int getItemCount()
		{
			return hasExtraItem ? (items.size() + 1) : items.size();
		}

		@Override
		public final int getItemViewType(int position)
		{
			return (hasExtraItem && position >= items.size()) ? 20 : 10;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
		{
			if (viewHolder instanceof SingleSelectAdapter.TextViewHolder)
			{
				final TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
				textViewHolder.label.setText(items.get(position));
				// Matching by text can highlight more than one row when labels repeat; while a
				// typed value exists, no label is highlighted, because the typed value owns the
				// selection.
				if (textMatchMode)
				{
					if (items.get(position).equalsIgnoreCase(selectedText))
					{
						if (editValue != null && editValue.length() != 0)
						{
							textViewHolder.label.setBackground(OptionPicker.createUnselectedDrawable(OptionPicker.this));
							textViewHolder.label.setTextColor(unselectedFgColor);
						}
						else
						{
							textViewHolder.label.setBackground(OptionPicker.createSelectedDrawable(OptionPicker.this));
							textViewHolder.label.setTextColor(selectedFgColor);
						}
					}
					else
					{
						textViewHolder.label.setBackground(OptionPicker.createUnselectedDrawable(OptionPicker.this));
						textViewHolder.label.setTextColor(unselectedFgColor);
					}
				}
				else
				{
					if (position == selectedIndex)
					{
						textViewHolder.label.setBackground(OptionPicker.createSelectedDrawable(OptionPicker.this));
						textViewHolder.label.setTextColor(selectedFgColor);
					}
					else
					{
						textViewHolder.label.setBackground(OptionPicker.createUnselectedDrawable(OptionPicker.this));
						textViewHolder.label.setTextColor(unselectedFgColor);
					}
				}
				textViewHolder.label.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (!disabled)
						{
							if (vibrateOnSelect)
							{
								AccountSession.vibrate(context);
							}
							// The current binding position is read at click time instead of the
							// position captured at bind time; it is -1 while an update is pending,
							// and then the selection stays the same but the listener still fires.
							int adapterPosition = textViewHolder.getBindingAdapterPosition();
							if (adapterPosition > -1)
							{
								if (textMatchMode)
								{
									// In text mode, a tap on a row that already matches
									// selectedText ignoring case counts as a deselect.
									if (allowDeselect && OptionPicker.this.items.get(adapterPosition).equalsIgnoreCase(selectedText))
									{
										selectedIndex = -1;
										selectedText = "";
									}
									else
									{
										// Clearing the flag makes the edit row's next focus loss
										// skip its commit, and clearing editValue stops the old
										// typed text from competing with the tapped label.
										saveOnFocusLoss = false;
										editValue = "";
										selectedIndex = adapterPosition;
										selectedText = OptionPicker.this.items.get(adapterPosition);
									}
								}
								else if (allowDeselect && adapterPosition == selectedIndex)
								{
									selectedIndex = -1;
									selectedText = "";
								}
								else
								{
									saveOnFocusLoss = false;
									editValue = "";
									selectedIndex = adapterPosition;
									selectedText = OptionPicker.this.items.get(adapterPosition);
								}
							}
							notifyDataSetChanged();
							if (listener != null)
							{
								// A valid index is reported with that item's own text; otherwise
								// the raw fields are reported, so a deselect gives (-1, "").
								if (selectedIndex >= 0 && OptionPicker.this.items.size() > selectedIndex)
								{
									listener.onItemSelected(selectedIndex, OptionPicker.this.items.get(selectedIndex));
									return;
								}
								listener.onItemSelected(selectedIndex, selectedText);
							}
						}
					}
				});
				return;
			}
			// Binds the edit row in the same way as in MultiSelectAdapter, but it commits to
			// selectedIndex and selectedText instead of checkedItems.
			final EditViewHolder editViewHolder = (EditViewHolder) viewHolder;
			editViewHolder.editText.setHint(hint);
			editViewHolder.editText.setHintTextColor(ColorUtils.withAlpha(unselectedFgColor, 150));
			editViewHolder.editText.setText(editValue);
			editViewHolder.editText.setInputType(inputType);
			if (editValue.isEmpty())
			{
				editViewHolder.editText.setBackground(OptionPicker.createUnselectedDrawable(OptionPicker.this));
				editViewHolder.editText.setTextColor(unselectedFgColor);
			}
			else
			{
				editViewHolder.editText.setBackground(OptionPicker.createSelectedDrawable(OptionPicker.this));
				editViewHolder.editText.setTextColor(selectedFgColor);
				selectedIndex = -2;
			}
			editViewHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View view, boolean gotFocus)
				{
					if (gotFocus)
					{
						editViewHolder.editText.setBackground(OptionPicker.createUnselectedDrawable(OptionPicker.this));
						editViewHolder.editText.setTextColor(unselectedFgColor);
					}
					else
					{
						if (saveOnFocusLoss)
						{
							try
							{
								editValue = editViewHolder.editText.getText().toString();
								editViewHolder.editText.setBackground(OptionPicker.createUnselectedDrawable(OptionPicker.this));
								editViewHolder.editText.setTextColor(unselectedFgColor);
								if (editValue.isEmpty())
								{
									// An empty commit when no label is selected (index -1 or -2)
									// falls back to index 0 with text ""; clearing a typed "5"
									// therefore reports (0, "").
									if (selectedIndex < 0)
									{
										selectedIndex = 0;
										selectedText = "";
										listener.onItemSelected(0, "");
										notifyDataSetChanged();
									}
								}
								else
								{
									// A non-empty commit makes the typed text the selection; for
									// example, "5" is reported as (-2, "5").
									selectedIndex = -2;
									selectedText = editValue;
									listener.onItemSelected(selectedIndex, selectedText);
									editViewHolder.editText.setBackground(OptionPicker.createSelectedDrawable(OptionPicker.this));
									editViewHolder.editText.setTextColor(selectedFgColor);
									notifyDataSetChanged();
								}
							}
							catch (Exception e)
							{
								// As in the multi-select handler, a failed commit sets the flag
								// for a deferred repaint on the next scroll.
								e.printStackTrace();
								needsRefresh = true;
							}
						}
						saveOnFocusLoss = true;
					}
				}
			});
			editViewHolder.editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				@Override
				public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
				{
					if (actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_PREVIOUS)
					{
						return false;
					}
					((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(editViewHolder.editText.getWindowToken(), 0);
					saveOnFocusLoss = true;
					editViewHolder.editText.clearFocus();
					return true;
				}
			});
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
		{
			// View type 20 comes from getItemViewType and inflates the edit layout; every other
			// value inflates a label button.
			if (viewType == 20)
			{
				View inflate = MapUtils.inflate(viewGroup, R.layout.button_edit_layout, viewGroup, false);
				EditViewHolder editViewHolder = new EditViewHolder(inflate);
				editViewHolder.editText = (EditText) inflate.findViewById(R.id.etEditBox1);
				return editViewHolder;
			}
			else
			{
				View inflate = MapUtils.inflate(viewGroup, R.layout.button_layout, viewGroup, false);
				TextViewHolder textViewHolder = new TextViewHolder(inflate);
				textViewHolder.label = (TextView) inflate.findViewById(R.id.tvLabel);
				if (textSize > 0)
				{
					textViewHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				}
				if (layoutType == 36664)
				{
					ViewGroup.MarginLayoutParams layoutParams = (FlexboxLayoutManager.LayoutParams) textViewHolder.label.getLayoutParams();
					layoutParams.bottomMargin = UiHelper.dpToPx(context, itemSpacing);
					layoutParams.rightMargin = UiHelper.dpToPx(context, itemSpacing);
					textViewHolder.label.setLayoutParams(layoutParams);
				}
				return textViewHolder;
			}
		}

		public final class TextViewHolder extends RecyclerView.ViewHolder
		{
			public TextView label;

			public TextViewHolder(View view)
			{
				super(view);
			}
		}

		public final class EditViewHolder extends RecyclerView.ViewHolder
		{
			public EditText editText;

			public EditViewHolder(View view)
			{
				super(view);
			}
		}
	}

	/**
	 * Paints a row as selected with the primary background and border colors.
	 */

	public static GradientDrawable createSelectedDrawable(OptionPicker picker)
	{
		// A new drawable is made for every call, so no two rows share one mutable background; the
		// radius and stroke width are taken as pixels.
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.RECTANGLE);
		bg.setCornerRadius(picker.cornerRadius);
		bg.setColor(picker.selectedBgColor);
		bg.setStroke(picker.strokeWidth, picker.selectedBorderColor);
		return bg;
	}

	/**
	 * Paints a row as unselected with the unselected background and border colors.
	 */

	public static GradientDrawable createUnselectedDrawable(OptionPicker picker)
	{
		// Shape, radius and stroke width match the selected drawable, so switching between the two
		// states changes only the colors.
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.RECTANGLE);
		bg.setCornerRadius(picker.cornerRadius);
		bg.setColor(picker.unselectedBgColor);
		bg.setStroke(picker.strokeWidth, picker.unselectedBorderColor);
		return bg;
	}
}
