/*
 * Shows one tree node as a menu row from the level_menu_item_f layout, the holder the factory uses
 * for any unmatched view type. Title, badge and icon views plus context and badgeVisible are set
 * by the factory before use. bind decides badge text and visibility from the node tag and the
 * flag, and picks the icon from the node's enabled and expanded state.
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

public final class MenuItemHolderF extends CheckableViewHolder
{
	public TextView titleView;
	public TextView badgeView;
	public ImageView iconView;
	public Context context;
	public boolean badgeVisible;
	
	@Override
	public final int getLayoutId()
	{
		return R.layout.level_menu_item_f;
	}

	public MenuItemHolderF(View iv)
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
		String titleS = node.payload.toString();
		titleView.setText(titleS);
		Object countO = node.tag;

		// Because toString output is compared, Integer 0 and the string "0" both hide the badge,
		// while "00" or 0.0 still show one.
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
		// Placed after the count logic, so badgeVisible decides visibility, but a zero count stays hidden.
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
			// Creates the shared UiHelper once when none is cached; the dp conversion below is
			// called statically.
			if (UiHelper.cachedInstance == null)
			{
				UiHelper.cachedInstance = new UiHelper();
			}
			Preconditions.checkNotNull(UiHelper.cachedInstance);
			int padding = UiHelper.dpToPx(context, 8); // Padding of 8 dp
	        iconView.setPadding(padding, padding, padding, padding);
		}
		else
		{
		 	// Clearing the padding stops a holder that last showed an enabled node from keeping
		 	// the 8 dp inset on its arrow.
		 	iconView.setPadding(0, 0, 0, 0);
            iconView.setImageResource(R.drawable.ic_arrow_right);
			iconView.setRotation(node.expanded ? 90 : 0);
			
		}
		iconView.setColorFilter(Color.BLACK);
	}

}
