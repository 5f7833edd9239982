/*
 * Renders a tree node as a menu row with the level_menu_item_g layout: the title text, a count
 * badge and either a document or an arrow icon. The factory sets the public views, context and
 * badgeVisible after construction, before bind or setExpanded may run. Badge content comes from
 * the node tag, and the icon's look from the node's enabled and expanded flags.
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

public final class MenuItemHolderG extends CheckableViewHolder
{
	public TextView titleView;
	public TextView badgeView;
	public ImageView iconView;
	public Context context;
	public boolean badgeVisible;
	
	@Override
	public final int getLayoutId()
	{
		return R.layout.level_menu_item_g;
	}

	public MenuItemHolderG(View iv)
	{
		super(iv);
	}

	/**
	 * Rotates whatever icon bind last set, from its current angle to 90 or 0 over 200 ms.
	 */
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
		String titleS = node.payload.toString();
		titleView.setText(titleS);
		Object countO = node.tag;

		// A null tag throws NullPointerException here; otherwise a non-zero count such as 7 gets
		// the text " 7 " and theme colours, even if badgeVisible hides the badge below.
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
			badgeView.setPadding(10, 10, 10, 10);
		}
		// This check overrides the visibility from the count branch, except that a zero count keeps
		// the badge hidden.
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
			int padding = UiHelper.dpToPx(context, 8); // Padding of 8 dp
	        // 8 dp is converted to pixels with the context the factory supplied, so the inset
	        // scales with screen density.
	        iconView.setPadding(padding, padding, padding, padding);
		}
		else
		{
		 	iconView.setPadding(0, 0, 0, 0);
            iconView.setImageResource(R.drawable.ic_arrow_right);
			// expanded true gives 90 degrees and false gives 0, the same end angles setExpanded
			// animates to.
			iconView.setRotation(node.expanded ? 90 : 0);
			
		}
		iconView.setColorFilter(Color.BLACK);
	}

}
