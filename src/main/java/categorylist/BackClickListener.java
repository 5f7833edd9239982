package categorylist;

import android.view.View;

import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;

/** The toolbar back arrow of CatSelectionActivity: behaves like the system back key. */
public final class BackClickListener implements View.OnClickListener {
    public final CatSelectionActivity activity;

    public BackClickListener(CatSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
