/*
 * Click handler for the home search box: an empty field gives a toast, and otherwise the entered
 * text starts a product search in MatrixActivity.
 */
package app.home.click;

import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.HashMap;

import app.style.SwitchCallback;
import app.theme.ThemeColors;

public final class SearchClickListener implements View.OnClickListener {


    public final MainActivity mainActivity;
    public final MaterialEditText searchField;

    public  SearchClickListener(MainActivity mainActivity2, MaterialEditText materialEditText) {
        this.mainActivity = mainActivity2;
        this.searchField = materialEditText;
    }

    @Override
    public final void onClick(View v) {
        MainActivity mainActivity2 = mainActivity;
        MaterialEditText materialEditText = searchField;
        // Emptiness is judged by SwitchCallback.isMaterialEditTextEmpty. The text is passed to
        // startProductSearch without trimming, along with the fixed "No" argument and a new empty
        // map.
        if (SwitchCallback.isMaterialEditTextEmpty(materialEditText)) {
            ThemeColors.showToast(mainActivity2, Toast.LENGTH_LONG, "Search field is empty");
        } else {
            MatrixActivity.startProductSearch(mainActivity2, materialEditText.getText().toString(), "No", new HashMap());
        }
    }
}
