/*
 * Toggles accordion-style rows in the fragment's uspLayout, where each row is identified by its
 * view tag. A tap opens the tapped row's sub-menu text if it was hidden, and hides the text of
 * every other row. Each row's arrow is rotated to match its state.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

public final class ExpandableSectionClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public ExpandableSectionClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        String obj = view.getTag().toString();
        if (this.fragment.uspLayout != null) {
            // Expand the tapped section if it is collapsed; collapse every other one
            for (int i = 1; i < this.fragment.uspLayout.getChildCount(); i++) {
                // Visibility 8 is View.GONE. A tapped row that is already open falls into this
                // branch and collapses, so a second tap on it closes it.
                if (!obj.equalsIgnoreCase(this.fragment.uspLayout.getChildAt(i).getTag().toString()) || this.fragment.uspLayout.getChildAt(i).findViewById(R.id.subMenuTV).getVisibility() != 8) {
                    TextView textView = (TextView) this.fragment.uspLayout.getChildAt(i).findViewById(R.id.subMenuTV);
                    ImageView imageView = (ImageView) this.fragment.uspLayout.getChildAt(i).findViewById(R.id.menuarrowIV);
                    textView.setVisibility(View.GONE);
                    imageView.setRotation(90.0f);
                } else {
                    TextView textView2 = (TextView) this.fragment.uspLayout.getChildAt(i).findViewById(R.id.subMenuTV);
                    ImageView imageView2 = (ImageView) this.fragment.uspLayout.getChildAt(i).findViewById(R.id.menuarrowIV);
                    textView2.setVisibility(View.VISIBLE);
                    imageView2.setRotation(-90.0f);
                }
            }
        }
    }
}
