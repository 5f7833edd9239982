/*
 * Shows one level of a tree of static pages as a themed list. The page items arrive as a
 * parcelable list in the fragment arguments. Tapping an item that has sub-pages replaces this
 * fragment with a new instance holding those children. Tapping an item without sub-pages opens
 * WebViewActivity with a StaticPage URL built from the API config and the company code. Each
 * nested level is added to the back stack, and the toolbar's back button calls the activity's
 * onBackPressed.
 */
package app.home;

import android.content.Intent;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter3.DrawerMenuAdapter;
import app.callbacks2.SizeListener;
import app.compat.ContextCompatHelper;
import server.config.ApiConfig;
import app.lifecycle.CompanyCodeProvider;
import app.theme.ThemeColors;
import app.util.MapUtils;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DrawerItem;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;

import java.util.ArrayList;

public class StaticPageFragment extends Fragment {


    /**
     * Both fragmentManager and transaction are set only when an item with sub-pages is tapped.
     */
    public FragmentManager fragmentManager;
    public androidx.fragment.app.FragmentTransaction transaction;
    public ApiConfig urlConfig;
    public RecyclerView recyclerView;
    /**
     * Starts empty and is replaced by the argument list, so a fragment created without arguments
     * shows no items.
     */
    public ArrayList<DrawerItem> pageList = new ArrayList<DrawerItem>();
    public Intent webIntent;
    public View rootView;
    public Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_page, container, false);



        LinearLayout layout = rootView.findViewById(R.id.main_layout);
        layout.setBackgroundColor(ThemeColors.getColor("menu_bg_color"));
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor( ThemeColors.getColor("nav_bar_bg_color"));

        TextView txtTitle = toolbar.findViewById(R.id.txt_title);
        txtTitle.setTextColor( ThemeColors.getColor("nav_bar_foreground_color"));

        ImageView backButton = toolbar.findViewById(R.id.left_menu_button);
        // The back icon is tinted with the nav bar foreground colour, the same colour used for the
        // title text.
        Drawable icon = ContextCompatHelper.getDrawable(getActivity(), R.drawable.ic_back);
        icon.setColorFilter( ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        backButton.setImageDrawable(icon);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            getActivity().onBackPressed();
            }
        });


        // Without arguments, the title keeps whatever text the layout gives it and pageList stays
        // empty.
        if(getArguments() != null){
            pageList = getArguments().getParcelableArrayList("sub_page_list");
            // The page name is shown upper-cased; for example, "About us" becomes "ABOUT US".
            txtTitle.setText(""+getArguments().getString("selected_page_name").toUpperCase());
        }

        // Created here so that the tap handler below can read baseUrl and apiPath when a page
        // without sub-pages is chosen.
        urlConfig = new ApiConfig(getActivity());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.static_page_menu_list);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The int passed to onSizeChanged is used as the position of the tapped item in pageList.
        DrawerMenuAdapter drawerMenuAdapter = new DrawerMenuAdapter(pageList, new SizeListener() {
            @Override
            public void onSizeChanged(int newSize) {

                DrawerItem item = pageList.get(newSize);

                ArrayList<DrawerItem> subPages = item.subPages;
                String pageName = item.pageName;

                // pages with children open a nested list, the others load in a web view
                if(subPages!= null && subPages.size() > 0) {
                    fragmentManager = getFragmentManager();
                    // The child fragment gets the tapped item's sub-pages and its name, so that
                    // name becomes the title one level down.
                    StaticPageFragment fragment = new StaticPageFragment();
                    transaction = MapUtils.beginTransaction(fragmentManager,fragmentManager);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("sub_page_list", item.subPages);
                    bundle.putString("selected_page_name",pageName);
                    fragment.setArguments(bundle);
                    // The new page slides in from the bottom while the old one fades out, and the
                    // second pair of animations runs when the entry is popped.
                    transaction.setCustomAnimations(R.anim.slide_in_from_bottom_fast, R.anim.fade_out_fast, R.anim.slide_out_from_top_fast,R.anim.fade_in_fast);
                    transaction.replace(R.id.pages_container, fragment, null);
                    // Every level uses the same back-stack name, "static_page_1", but each commit
                    // still adds its own entry.
                    transaction.addToBackStack("static_page_" + 1);
                    transaction.commit();
                } else {
                    webIntent = new Intent(getActivity(), WebViewActivity.class);
                    // The page name is passed as the "title" extra for the web view screen.
                    webIntent.putExtra("title", pageName);
                    String baseUrl = urlConfig.baseUrl + urlConfig.apiPath;

                    String cc = CompanyCodeProvider.getCompanyCode();

                    // For example, page key "terms" and company code "C7" give baseUrl + apiPath +
                    // "StaticPage?company_code=C7&page=terms&device=android". The values are
                    // joined exactly as they are.
                    String url = baseUrl + "StaticPage" + "?company_code=" + cc + "&page=" + item.pageKey + "&device=android";
                    webIntent.putExtra("url", url);
                    startActivity(webIntent);
                }
            }
        });
        recyclerView.setAdapter(drawerMenuAdapter);




        return rootView;
    }
}
