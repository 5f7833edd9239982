/*
 * Opens the matrix screen for the home section at a stored position, with the same logic as the
 * other featured tile listeners. A featured productName gives featuredBased mode keyed by
 * orderNumber, while any other section gives filter mode keyed by productCode. The remaining
 * section fields pass through unchanged.
 */
package app.home;

import android.view.View;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

public final class FeaturedTileTwoClickListener implements View.OnClickListener {
    public final HomeFragment home;
    /**
     * Position in home.sections; the section is looked up anew on every tap.
     */
    public final int position;

    public FeaturedTileTwoClickListener(HomeFragment homeFragment, int i) {
        this.home = homeFragment;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        String str;
        String str2;
        String str3;
        String str4;
        if (this.home.sections.get(this.position).productName.equalsIgnoreCase("featured")) {
            str3 = this.home.sections.get(this.position).orderNumber;
            str4 = this.home.sections.get(this.position).customerName;
            str2 = "";
            str = "featuredBased";
        } else {
            str2 = this.home.sections.get(this.position).productCode;
            str4 = this.home.sections.get(this.position).customerName;
            str = "filter";
            str3 = "";
        }
        // Whichever of the product code and the order number does not apply is sent as an empty
        // string.
        MatrixActivity.startMatrix(this.home.getActivity(), str, str2, str3, str4, this.home.sections.get(this.position).discount, this.home.sections.get(this.position).customerEmail, this.home.sections.get(this.position).deliveryDate);
    }
}
