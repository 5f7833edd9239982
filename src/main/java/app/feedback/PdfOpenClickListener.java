/*
 * Opens the activity's pdfUrl when clicked. It prefers an app that declares it handles PDF content
 * and otherwise hands the URL to any app that views it, such as a browser. Failures to start an
 * activity are caught and reported with a short toast rather than crashing.
 */
package app.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;

import java.util.List;

/**
 * Opens the feedback PDF URL in a PDF viewer. If no viewer is installed,
 * falls back to opening the URL in a browser.
 */
public final class PdfOpenClickListener implements View.OnClickListener {

    public final FeedbackActivity activity;

    public PdfOpenClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final String url = activity.pdfUrl;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("application/pdf");
        PackageManager pm = activity.getPackageManager();
        // Probes with a type-only intent with no data, just to learn whether any PDF-handling
        // activity exists before the real intent is built.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            Uri uri = Uri.parse(url);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(uri, "application/pdf");
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                // If the PDF launch still fails, the same URL is retried as a plain view intent
                // before giving up with a toast.
                activity.startActivity(pdfIntent);
            } catch (ActivityNotFoundException exception) {
                exception.printStackTrace();
                Uri fallbackUri = Uri.parse(url);
                Intent browser = new Intent(Intent.ACTION_VIEW, fallbackUri);
                try {
                    activity.startActivity(browser);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(activity, "No PDF viewer app found.", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // With no PDF handler found, the URL goes straight to a generic view intent.
            Uri uri = Uri.parse(url);
            Intent browser = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(browser);
            } catch (ActivityNotFoundException exception) {
                exception.printStackTrace();
                Toast.makeText(activity, "No browser app found.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
