/*
 * Shows one level of a category tree as a scrolling list or grid and drills into the next level
 * when an entry is tapped. onCreate unpacks the subcategory list, title and modes from the
 * fragment arguments. onCreateView builds the toolbar, picks a layout manager, builds the display
 * labels and attaches one of two adapters. Taps go to openCategory, which works on one position. A
 * home-screen collection goes to the collection listener. An entry whose children are allowed to
 * open pushes a new CategoryGridFragment onto the back stack. Any other entry starts
 * MatrixActivity with codes derived from that entry.
 */
package app.category.ui;

import app.ui.UiHelper;

import app.ui.AppConfig;


import app.adapter3.CategoryAdapter;

import app.adapter3.MenuAdapter;

import app.home.CollectionSelectionListener;
import app.home.HomeFragment;

import app.valvaro.dispatch.MultiPurposeHandler;

import app.theme.ThemeColors;

import app.compat.ContextCompatHelper;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.common.models.KeyValuePair;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;

public class CategoryGridFragment extends Fragment {
  /**
   * Filled from the "subcat" argument in onCreate; onCreateView may drop a leading "All" entry
   * before items is built, so both lists keep the same order and one index reads both.
   */
  public final ArrayList<DesignCategory> subCategories = new ArrayList<>();
  /**
   * Display labels, one per subCategories entry in the same order, rebuilt in onCreateView and
   * passed to MenuAdapter.
   */
  public ArrayList<KeyValuePair> items;
  public Toolbar toolbar;
  public View rootView;
  public RecyclerView recyclerView;
  public String displayMode = "sideBar"; // default is sideBar, "home_screen" when shown on the home screen
  public String categoryName;
  public String categoryMode = "category";

  /**
   * layout_type and layout_style are copied from the first subcategory in onCreate and choose the
   * column count, layout manager and adapter; height_ratio only reaches CategoryAdapter.
   */
  public String height_ratio = "", layout_type = "", layout_style = "";
  public LinearLayout menuContainer;

  public CategoryGridFragment() {
    items = new ArrayList<>();
  }

  /**
   * Static so adapter callbacks can pass the fragment in; parentCategoryIndex must be valid in
   * both owner.items and owner.subCategories, and the chosen entry's visibleFlag must be non-null.
   */
  public static void openCategory(
      CategoryGridFragment owner, int parentCategoryIndex, String subcategoryHeightRatio) {
    // The label, which may carry a short-code suffix, comes from items; every other field comes
    // from the matching DesignCategory.
    String selectedCatText = owner.items.get(parentCategoryIndex).key;
    ArrayList<DesignCategory> parentCategories = owner.subCategories;
    String code = parentCategories.get(parentCategoryIndex).code;
    String note = parentCategories.get(parentCategoryIndex).note;
    String price = parentCategories.get(parentCategoryIndex).price;
    String unit = parentCategories.get(parentCategoryIndex).unit;
    DesignCategory clickedMenuItem = parentCategories.get(parentCategoryIndex);
    ArrayList<DesignCategory> subcategories = parentCategories.get(parentCategoryIndex).children;
    String visibleFlag = parentCategories.get(parentCategoryIndex).visibleFlag;

    // Children open only when visibleFlag is "YES", except in sidebar mode with
    // use_show_subCat_in_menu set to "No", where they always open if present.
    boolean openSubcategoryFlag = visibleFlag.equalsIgnoreCase("YES");
    if ((owner.displayMode.equalsIgnoreCase("sidebar")
        && AppConfig.getInstance().settings.get("use_show_subCat_in_menu").equalsIgnoreCase("No"))) {
      openSubcategoryFlag = true;
    }

    // A collection of the home screen's Collections tab goes the home screen's collection way:
    // its categories (collection_to_category) or its whole list.
    if (owner.requireArguments().getBoolean("home_collections")) {
      // Only the owner's own arguments set "home_collections"; the bundle built for child grids
      // below never does, so nested grids always read false. The fragment in R.id.fragment_content
      // must be a HomeFragment for the cast to succeed.
      ArrayList<DesignCategory> chosen = new ArrayList<>();
      chosen.add(clickedMenuItem);
      new CollectionSelectionListener((HomeFragment) owner.requireActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_content))
          .onItemsChosen(clickedMenuItem, chosen, "collection");
    } else if (subcategories != null && !subcategories.isEmpty() && openSubcategoryFlag) { // Has children
      // The child grid receives its list, title, category mode and height ratio through arguments,
      // and onCreate reads them back under the same keys.
      FragmentManager fragmentManager = owner.requireActivity().getSupportFragmentManager();

      Fragment subMenuFragment = new CategoryGridFragment();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      Bundle args = new Bundle();
      args.putParcelableArrayList("subcat", subcategories);
      args.putString("selectedCatName", selectedCatText);
      args.putString("catMode", owner.categoryMode);
      args.putString("subcategory_height_ratio", subcategoryHeightRatio);
      // Without "mode" the child keeps the default sideBar display, so home-screen mode is passed
      // down only from a home-screen parent.
      if (owner.displayMode.equalsIgnoreCase("home_screen")) {
        args.putString("mode", "home_screen");
      }
      subMenuFragment.setArguments(args);

      transaction.setCustomAnimations(
          R.anim.anim_slide_in_left,
          R.anim.anim_slide_out_left,
          R.anim.anim_slide_in_right,
          R.anim.anim_slide_out_right);

      // Home-screen grids replace the R.id.imagebuttons container; sidebar grids replace the
      // container whose id is written as a literal.
      if (owner.displayMode.equalsIgnoreCase("home_screen")) {
        transaction.replace(R.id.imagebuttons, subMenuFragment, null);
      } else {
        transaction.replace(2131363390, subMenuFragment, null);
      }

      // Back-stack entry lets the back button return to the parent level with the reverse slide
      // animations.
      transaction.addToBackStack("subcategory");
      transaction.commit();
      // Runs the replacement at once instead of waiting for the next frame.
      fragmentManager.executePendingTransactions();
    } else { // No children
      String filterType =
          "filter"; // This is where category From click will open Filter Type Screen.
      // Only an "All" entry at position 0 opens the unfiltered screen; an "All" entry at any other
      // position keeps "filter".
      if (parentCategoryIndex == 0
          && parentCategories.get(parentCategoryIndex).name.equalsIgnoreCase("all")) {
        filterType = "all_filter";
      }

      // Removes the suffix added in onCreateView: for "Ring (RNG)" indexOf('(') is 5, so
      // substring(0, 4) gives "Ring" and drops the space before the bracket.
      if (!AppConfig.getInstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")
          && selectedCatText.contains("(")) {
        selectedCatText =
            selectedCatText.substring(0, selectedCatText.indexOf('(') - 1); // strip the short code suffix like " (RING)"
      }

      // Outside collection mode the category code is sent as the shape code and the stone code
      // stays empty.
      String shapecode = code, stonecode = "";
      if (AppConfig.getInstance().settings.get("show_collection_on_app").equalsIgnoreCase("Yes")
          && owner.categoryMode.equalsIgnoreCase("collection")) {

        // Missing shape or stone values become "0" and are written back into the DesignCategory,
        // so they persist for later taps.
        if (clickedMenuItem.shape == null) {
          clickedMenuItem.shape = "0";
        }
        if (clickedMenuItem.stone == null) {
          clickedMenuItem.stone = "0";
        }

        // A collection entry sends its shape plus its own code as the stone code; any other entry
        // sends its own code as the shape code plus its stone value.
        if (clickedMenuItem.categoryName.equalsIgnoreCase("collection")) {
          shapecode = clickedMenuItem.shape;
          stonecode = clickedMenuItem.code;
        } else {
          shapecode = clickedMenuItem.code;
          stonecode = clickedMenuItem.stone;
        }
      }

      MatrixActivity.startCollection(
          owner.getActivity(),
          filterType,
          shapecode,
          stonecode,
          selectedCatText,
          note,
          parentCategories.get(parentCategoryIndex).groupName,
          unit,
          price,
          "",
          AppConfig.getInstance().matrixOption);
    }
  }

  /**
   * Stays 1 unless layout_type is imagebuttons in home-screen mode. For example, a phone with
   * style minibgimg_centertitle_centercount gets 2. A tablet overrides any style, giving 3 when
   * isTabletActivity is true and 2 otherwise.
   */
  public final int columnCount() {
    int noofcolumn = 1;
    if (layout_type.equalsIgnoreCase("imagebuttons")) {
      if (displayMode.equalsIgnoreCase("home_screen")) {

        if (layout_style.equalsIgnoreCase("minibgimg_nllefttitle_nlleftcount")
            || layout_style.equalsIgnoreCase("minibgimg_centertitle_centercount")
            || layout_style.equalsIgnoreCase("minibgimg_nlcentertitle_nlcentercount")) {
          noofcolumn = 2;
        }
        // Needs an attached activity, since requireActivity throws otherwise.
        if (UiHelper.getInstance().isTablet(requireActivity())) {
          noofcolumn = UiHelper.getInstance().isTabletActivity(getActivity()) ? 3 : 2;
        }
      }
    }

    return noofcolumn;
  }

  /**
   * Arguments are optional, but when present "subcat" must hold at least one entry, because the
   * list is copied and its first element is read.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey("mode")) {
        displayMode = args.getString("mode");
      }
      if (args.containsKey("catMode")) {
        categoryMode = args.getString("catMode");
      }

      // Cleared before copying so a second onCreate does not duplicate entries.
      subCategories.clear();
      subCategories.addAll(args.getParcelableArrayList("subcat"));
      if (AppConfig.getInstance().settings.get("show_short_code_in_category") != null
          && !AppConfig.getInstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
        if (args.getString("selectedCatName").contains("(")) {
          categoryName =
              args.getString("selectedCatName")
                  .substring(0, args.getString("selectedCatName").indexOf('(') - 1); // strip the short code suffix like " (RING)"
        } else {
          categoryName = args.getString("selectedCatName");
        }
      } else {
        categoryName = args.getString("selectedCatName");
      }

      height_ratio = args.getString("subcategory_height_ratio");
      // The first entry's size and length fields act as layout type and layout style for the whole
      // list.
      layout_type = subCategories.get(0).size;
      layout_style = subCategories.get(0).length;
      // An empty or absent type falls back to "tableview", which columnCount and onCreateView
      // treat as the plain menu layout.
      if (layout_type == null || layout_type.isEmpty()) {
        layout_type = "tableview";
      }
      if (layout_style == null) {
        layout_style = "";
      }
    }
  }

  /**
   * Relies on onCreate having set categoryName and the layout fields, so the fragment must be
   * created with arguments.
   */
  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    if (displayMode.equalsIgnoreCase("home_screen")) {
      rootView =
          inflater.inflate(R.layout.fragment_category_list_homeimage, container, false);
    } else {
      rootView = inflater.inflate(R.layout.fragment_category_list, container, false);
    }

    toolbar = rootView.findViewById(R.id.toolbar);
    toolbar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));

    // Set title on toolbar
    TextView title_txt = toolbar.findViewById(R.id.textViewItem);
    title_txt.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
    // categoryName is only assigned when arguments were present; uppercasing it requires it to be
    // non-null.
    title_txt.setText(categoryName.toUpperCase());

    // Setting back button
    ImageView backButton = toolbar.findViewById(R.id.back_btn);
    Drawable backIcon =
        ContextCompatHelper.getDrawable(getActivity(), R.drawable.back_icon);
    backIcon.setColorFilter(
        ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
    backButton.setImageDrawable(backIcon);
    // BackButtonListener and PopToRootListener receive this fragment as their owner.
    backButton.setOnClickListener(new BackButtonListener(this));

    // Setting home button
    ImageView homeButton = toolbar.findViewById(R.id.home_btn);
    // Icon is tinted with the navigation foreground colour like the back icon, and is hidden when
    // the setting is "No".
    if (AppConfig.getInstance().settings.get("show_home_icon_app_menu").equalsIgnoreCase("No")) {
      homeButton.setVisibility(View.GONE);
    } else {
      homeButton.setVisibility(View.VISIBLE);
      Drawable homeIcon =
          ContextCompatHelper.getDrawable(getActivity(), R.drawable.icon_home);
      homeIcon.setColorFilter(
              ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
      homeButton.setImageDrawable(homeIcon);
      homeButton.setOnClickListener(new PopToRootListener(this));
    }

    // Setting tableview
    recyclerView = rootView.findViewById(R.id.rvItems);
    recyclerView.setHasFixedSize(true);

    int columncount = columnCount();

    // GridLayoutManager is a LinearLayoutManager, so one variable covers both; the
    // horizontal-scroll style replaces the grid with a single horizontal row and ignores the
    // column count.
    LinearLayoutManager lm = new GridLayoutManager(getActivity(), columncount);
    if (layout_style.equalsIgnoreCase("minibgimg_nllefttitle_nlleftcount_horizontalscroll")) {
      lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    }
    recyclerView.setLayoutManager(lm);

    AppConfig.getInstance().cartCount = 1;

    menuContainer = rootView.findViewById(R.id.sideBar);

    // Setting the background colour
    if (subCategories != null && subCategories.size() > 0) {
      // Image buttons on the home screen use the page body colour, other home-screen lists use the
      // home menu colour, and sidebar lists use the menu colour.
      if (layout_type.equalsIgnoreCase("imagebuttons")
          && displayMode.equalsIgnoreCase("home_screen")) {

        menuContainer.setBackgroundColor(ThemeColors.getColor("body_background"));
      } else {
        if (displayMode.equalsIgnoreCase("home_screen")) {

          menuContainer.setBackgroundColor(ThemeColors.getColor("homescreen_menu_bg_color"));
        } else {

          menuContainer.setBackgroundColor(ThemeColors.getColor("menu_bg_color"));
        }
      }
    }

    // Generating list of sub-categories
    if (subCategories != null && subCategories.size() > 0) {
      // A leading "All" entry is removed according to a different setting in each layout; this
      // happens before items is built so labels and categories stay aligned.
      if (layout_type.equalsIgnoreCase("imagebuttons")
          && displayMode.equalsIgnoreCase("home_screen")) {
        if (AppConfig.getInstance().settings.get("show_all_on_subcategory_imagebutton").equalsIgnoreCase("No")
            && subCategories.get(0).name.equalsIgnoreCase("all")) {
          subCategories.remove(0);
        }
      } else {
        if (AppConfig.getInstance().settings.get("all_category_button").equalsIgnoreCase("No")
            && subCategories.get(0).name.equalsIgnoreCase("all")) {
          subCategories.remove(0);
        }
      }
      // The loop builds one KeyValuePair per remaining subcategory, with the note as its value.
      items = new ArrayList<>();
      for (int k = 0; k < subCategories.size(); k++) {
        DesignCategory readCategory = null;
        KeyValuePair newCategory = null;
        if (subCategories.get(k).children != null) {
          readCategory = subCategories.get(k);
          readCategory.children.isEmpty();
        }

        // An empty or "ALL" description gives the bare name; otherwise the short code is appended
        // unless disabled, e.g. name "Ring" with description "rng" becomes "Ring (RNG)".
        if (subCategories.get(k).description.isEmpty()
            || subCategories.get(k).description.equalsIgnoreCase("ALL")) {
          newCategory = new KeyValuePair(0, subCategories.get(k).name, subCategories.get(k).note);
        } else {
          if (AppConfig.getInstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
            newCategory = new KeyValuePair(0, subCategories.get(k).name, subCategories.get(k).note);
          } else {
            newCategory =
                new KeyValuePair(0,
                    subCategories.get(k).name + " (" + subCategories.get(k).description.toUpperCase() + ")",
                    subCategories.get(k).note);
          }
        }
        items.add(newCategory);
      }
    }

    if (layout_type != null && layout_type.equalsIgnoreCase("imagebuttons")
        && displayMode.equalsIgnoreCase("home_screen")) {
      // Home-screen image buttons get the full DesignCategory list rather than the text labels,
      // plus the column count, style and height ratio.
      CategoryAdapter adapter =
          new CategoryAdapter(
              getActivity(),
              columnCount(),
              subCategories,
              layout_style,
              height_ratio,
              new MultiPurposeHandler(this, 15));
      recyclerView.setAdapter(adapter);
      // Padding of 4, 8, 4 and 16 dp is converted to pixels for the current screen density.
      recyclerView.setPadding(
          UiHelper.getInstance().dpToPx(getContext(), 4),
          UiHelper.getInstance().dpToPx(getContext(), 8),
          UiHelper.getInstance().dpToPx(getContext(), 4),
          UiHelper.getInstance().dpToPx(getContext(), 16));

      // Lets items scroll into the padding instead of being clipped at its edge.
      recyclerView.setClipToPadding(false);
    } else {
      // Any other layout uses MenuAdapter over the text labels; taps call openCategory with an
      // empty height ratio, which is what child grids opened from here receive.
      MenuAdapter menuAdapter =
          // ApiCallbackAdapter kind 14 onTabSelected: open the tapped category.
          new MenuAdapter(items, displayMode, position -> openCategory(this, position, ""));
      recyclerView.setAdapter(menuAdapter);
    }
    return rootView;
  }
}
