/*
 * Creates the view holder for a menu row by view type, finds its title, badge and icon views
 * through the same three view IDs in the given row view, and hands it the shared context and badge
 * flag. Types 0 to 4 map to the background item holder and holders E, C, B and G, and any other
 * type gets holder F. enabled is copied into each new holder's badgeVisible at creation, so
 * changing it later does not affect holders already made.
 */
package app.menu2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.ThemeColors;
import app.tree.BaseViewHolder;
import com.evravan.jewelflowpro.R;

public final class MenuHolderFactory
{
	/**
	 * Copied into badgeVisible of every holder made after it is set; while false, those holders
	 * hide their badge whatever the count.
	 */
	public boolean enabled;
	/**
	 * Kept as Object and cast to Context on each call, so a non-Context value throws
	 * ClassCastException in createViewHolder; the no-argument constructor leaves it null, which
	 * passes a null context to every holder.
	 */
	public Object context;

	public MenuHolderFactory(Object o)
	{
		context = o;
	}

	public BaseViewHolder createViewHolder(View view, int viewType)
	{
		boolean _enabled = enabled;
		Context _context = (Context) context;
		// For example, viewType 3 returns a MenuItemHolderB, while viewType 9 or -1 falls through
		// to the default MenuItemHolderF.
		switch (viewType)
		{
			case 0:
				{
					MenuBgItemHolder holder_bgLevelItem = new MenuBgItemHolder(view);
					ThemeColors.getColor("menu_bg_color");
					holder_bgLevelItem.titleView = (TextView) view.findViewById(R.id.level_bg_itemtextv);
					holder_bgLevelItem.badgeView = (TextView) view.findViewById(R.id.level_bg_itemcount);
					holder_bgLevelItem.iconView = (ImageView) view.findViewById(R.id.level_bg_itemicon);
					holder_bgLevelItem.badgeVisible = _enabled;
					holder_bgLevelItem.context = _context;
					return holder_bgLevelItem;
				}
			case 1:
				{
					MenuItemHolderE holder_itemE = new MenuItemHolderE(view);
					ThemeColors.getColor("menu_header_text_color");
					holder_itemE.titleView = (TextView) view.findViewById(R.id.level_bg_itemtextv);
					holder_itemE.badgeView = (TextView) view.findViewById(R.id.level_bg_itemcount);
					holder_itemE.iconView = (ImageView) view.findViewById(R.id.level_bg_itemicon);
					holder_itemE.context = _context;
					holder_itemE.badgeVisible = _enabled;
					return holder_itemE;
				}
			case 2:
				{
					MenuItemHolderC holder_itemC = new MenuItemHolderC(view);
					ThemeColors.getColor("menu_header_text_color");
					holder_itemC.titleView = (TextView) view.findViewById(R.id.level_bg_itemtextv);
					holder_itemC.badgeView = (TextView) view.findViewById(R.id.level_bg_itemcount);
					holder_itemC.iconView = (ImageView) view.findViewById(R.id.level_bg_itemicon);
					holder_itemC.context = _context;
					holder_itemC.badgeVisible = _enabled;
					return holder_itemC;
				}
			case 3:
				{
					MenuItemHolderB holder_itemB = new MenuItemHolderB(view);
					ThemeColors.getColor("menu_header_text_color");
					holder_itemB.badgeView = (TextView) view.findViewById(R.id.level_bg_itemcount);
					holder_itemB.titleView = (TextView) view.findViewById(R.id.level_bg_itemtextv);
					holder_itemB.iconView = (ImageView) view.findViewById(R.id.level_bg_itemicon);
					holder_itemB.context = _context;
					holder_itemB.badgeVisible = _enabled;
					return holder_itemB;
				}
			case 4:
				{
					MenuItemHolderG holder_itemG = new MenuItemHolderG(view);
					ThemeColors.getColor("menu_header_text_color");
					holder_itemG.titleView = (TextView) view.findViewById(R.id.level_bg_itemtextv);
					holder_itemG.badgeView = (TextView) view.findViewById(R.id.level_bg_itemcount);
					holder_itemG.iconView = (ImageView) view.findViewById(R.id.level_bg_itemicon);
					holder_itemG.context = _context;
					holder_itemG.badgeVisible = _enabled;
					return holder_itemG;
				}

			default:
				{
					MenuItemHolderF holder_itemF = new MenuItemHolderF(view);
					ThemeColors.getColor("menu_header_text_color");
					holder_itemF.titleView = (TextView) view.findViewById(R.id.level_bg_itemtextv);
					holder_itemF.badgeView = (TextView) view.findViewById(R.id.level_bg_itemcount);
					holder_itemF.iconView = (ImageView) view.findViewById(R.id.level_bg_itemicon);
					holder_itemF.context = _context;
					holder_itemF.badgeVisible = _enabled;
					return holder_itemF;
				}
		}
	}

	/**
	 * Leaves context null, so holders created before it is assigned get a null context.
	 */
	public MenuHolderFactory()
	{
	}

}
