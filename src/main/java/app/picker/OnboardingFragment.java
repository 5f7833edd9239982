/*
 * Shows a swipeable set of onboarding images chosen by the "for_which" argument ("home", "matrix"
 * or "cart"), with a page indicator bound to the pager. The close button records in shared
 * preferences that this screen was dismissed, then leaves it. Home restarts MainActivity, while
 * matrix and cart pop the back stack. The nested adapter inflates one page per drawable id and
 * loads the image with Picasso.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.utils.jfview.InkPageIndicator;

import java.util.ArrayList;

import app.compat.ContextCompatHelper;

public class OnboardingFragment extends Fragment {


    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public View rootView;
    public ViewPager viewPager;
    public InkPageIndicator pageIndicator;

    /**
     * Stays "" when the fragment has no arguments. That value matches none of the three screens,
     * so no adapter is set and the close button writes nothing.
     */
    public String forWhich = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.onboarding_view, container, false);
        viewPager = rootView.findViewById(R.id.picker_view_pager);
        ImageView ivClose = rootView.findViewById(R.id.iv_close);
        Drawable wrappedDrawable = ContextCompatHelper.getDrawable(getContext(), R.drawable.icon_close_onboarding);
        wrappedDrawable.setColorFilter(Color.BLACK,PorterDuff.Mode.SRC_ATOP);
        ivClose.setImageDrawable(wrappedDrawable);
        pageIndicator =  rootView.findViewById(R.id.indicator);
        if(getArguments()!=null)
            forWhich = getArguments().getString("for_which");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        // Each screen has a fixed image list: home has 2 pages, matrix 3 and cart 1.
        ArrayList<Integer> imagesList =  new ArrayList<>();
        if(forWhich.equalsIgnoreCase("home")){
            imagesList.add(R.drawable.onbo_1);
            imagesList.add(R.drawable.onbo_2);
        }else if(forWhich.equalsIgnoreCase("matrix")){
            imagesList.add(R.drawable.onbo_3);
            imagesList.add(R.drawable.onbo_4);
            imagesList.add(R.drawable.onbo_5);
        }else if(forWhich.equalsIgnoreCase("cart")){
            imagesList.add(R.drawable.onbo_for_cart);
        }
        // With an unrecognised forWhich, the pager gets no adapter and the indicator is never
        // bound.
        if(imagesList.size() > 0) {
            Activity activity = getActivity();
            OnboardingPagerAdapter pagerAdapter = new OnboardingPagerAdapter();
            pagerAdapter.imageResIds = imagesList;
            // Both adapter fields are filled before setAdapter, because getCount and
            // instantiateItem read them as soon as the pager uses the adapter.
            pagerAdapter.inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewPager.setAdapter(pagerAdapter);
            pageIndicator.setViewPager(viewPager);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "1" in "valvaroSettings" under the same key as forWhich to mark this
                // screen as dismissed.
                prefs = getActivity().getSharedPreferences(
                        "valvaroSettings", Context.MODE_PRIVATE);
                prefsEditor = prefs.edit();
                if(prefsEditor!=null){
                    if(forWhich.equalsIgnoreCase("home")){
                        prefsEditor.putString("home","1");
                        // Home replaces the activity with MainActivity without animation. Matrix
                        // and cart instead pop this fragment and hide the activity's
                        // R.id.container view.
                        MainActivity.startMainActivity(getActivity(), Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        getActivity().finish();
                    }else if(forWhich.equalsIgnoreCase("matrix")){
                        prefsEditor.putString("matrix","1");
                        getFragmentManager().popBackStack();
                        getActivity().findViewById(R.id.container).setVisibility(View.GONE);
                    }else if(forWhich.equalsIgnoreCase("cart")){
                        prefsEditor.putString("cart","1");
                        getFragmentManager().popBackStack();
                        getActivity().findViewById(R.id.container).setVisibility(View.GONE);
                    }
                    // Runs after whichever navigation branch was taken and saves the flag
                    // asynchronously.
                    prefsEditor.apply();
                }

            }
        });

        return rootView;
    }

    /**
     * Pager adapter that shows one image per drawable id. Both fields must be set before it is
     * attached to a pager.
     */
    public static final class OnboardingPagerAdapter
            extends PagerAdapter {

        public ArrayList<Integer> imageResIds;
        public LayoutInflater inflater;

        @Override public int getCount() {
            return imageResIds.size();
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            // Each page is identified by its own root view, which is what instantiateItem returns.
            return view == object;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            final View view = inflater.inflate(R.layout.onboarding_view_pager_item, container, false);
            final ImageView imageView = view.findViewById(R.id.image_view);
            Picasso.get().load(imageResIds.get(position)).into(imageView);
            container.addView(view);
            return view;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the item layout's root to be a RelativeLayout; any other root type
            // throws ClassCastException.
            container.removeView((RelativeLayout) object);
        }
    }
}
