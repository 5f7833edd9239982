/*
 * Opens the news screen for the notice's newsId through NewsUpdatesActivity.Companion.start and
 * then dismisses the alert; unlike the order and retailer view handlers it does not clear the
 * activity's pushHandler.
 */
package app.pushalert.ui;

import android.view.View;

import app.notice.NewsNotice;

import com.evravan.jewelflowpro.feature_news.NewsUpdatesActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class NewsViewListener implements View.OnClickListener {
    public final PushAlertActivity activity;
    public final NewsNotice news;
    public final androidx.appcompat.app.AlertDialog dialog;

    public NewsViewListener(PushAlertActivity activity, NewsNotice news, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.news = news;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String newsId = news.newsId;
        NewsUpdatesActivity.Companion.start(activity, newsId);
        dialog.dismiss();
    }
}
