/*
 * Opens the news and updates screen through its companion start helper, passing the home activity
 * and an empty string.
 */
package app.home.click;

import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_news.NewsUpdatesActivity;

public final class NewsUpdatesClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public NewsUpdatesClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NewsUpdatesActivity.Companion.start(activity, "");
    }
}
