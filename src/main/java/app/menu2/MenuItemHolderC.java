/*
 * Fills a menu row for one tree node using the level_menu_item_c layout: title from the payload, a
 * count badge from the tag, and an icon chosen by whether the node is enabled. Views, context and
 * badgeVisible are injected by the factory after construction. setExpanded animates the same
 * rotation that bind sets directly for non-enabled nodes.
 */
package app.menu2;

import app.ui.UiHelper;

import checks.Preconditions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.ThemeColors;
import ui.tree.TreeNode;
import menuholders.CheckableViewHolder;
import com.evravan.jewelflowpro.R;

public final class MenuItemHolderC extends CheckableViewHolder
{
	public TextView titleView;
	public TextView badgeView;
	public ImageView iconView;
	public Context context;
	/**
	 * Set from the factory's enabled flag; when false, bind hides the badge whatever the count.
	 */
	public boolean badgeVisible;
	
	@Override
	public final int getLayoutId()
	{
		return R.layout.level_menu_item_c;
	}

	public MenuItemHolderC(View iv)
	{
		super(iv);
	}

	@Override
	public final void setExpanded(boolean e)
	{
		if (e)
		{
			iconView.animate().rotation(90).setDuration(200).start();
		}
		else
		{
			iconView.animate().rotation(0).setDuration(200).start();
		}
	}

	@Override
	public final void bind(TreeNode node)
	{
		// payload must be non-null; its toString result becomes the row title.
		String titleS = node.payload.toString();
		titleView.setText(titleS);
		Object countO = node.tag;

		if (countO.toString().equals("0"))
		{
			badgeView.setVisibility(View.GONE);
		}
		else
		{
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText(" " + countO.toString() + " ");
			Drawable v = badgeView.getBackground();
			v.setColorFilter(ThemeColors.getColor("count_badge_background"), PorterDuff.Mode.SRC_IN);
			badgeView.setTextColor(ThemeColors.getColor("count_badge_foreground"));
			// This padding is 10 raw pixels on each side, unlike the icon padding, which is
			// converted from 8 dp.
			badgeView.setPadding(10, 10, 10, 10);
		}
		// Runs after the count check, so the badge shows only when badgeVisible is set and the count is not zero.
		if (badgeVisible && !countO.toString().equals("0"))
		{
			badgeView.setVisibility(View.VISIBLE);
		}
		else
		{
			badgeView.setVisibility(View.GONE);
		}

		if (node.enabled)
		{
			iconView.setImageResource(R.drawable.ic_document);
			iconView.setRotation(0);
			if (UiHelper.cachedInstance == null)
			{
				UiHelper.cachedInstance = new UiHelper();
			}
			Preconditions.checkNotNull(UiHelper.cachedInstance);
			// Needs the context supplied by the factory to convert dp to pixels for the current
			// screen density.
			int padding = UiHelper.dpToPx(context, 8); // Padding of 8 dp
	        iconView.setPadding(padding, padding, padding, padding);
		}
		else
		{
		 	iconView.setPadding(0, 0, 0, 0);
            iconView.setImageResource(R.drawable.ic_arrow_right);
			iconView.setRotation(node.expanded ? 90 : 0);
			
		}
		iconView.setColorFilter(Color.BLACK);
	}

}
