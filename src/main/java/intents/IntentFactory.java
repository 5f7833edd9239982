package intents;

import android.content.Context;
import android.content.Intent;

import details.DetailsArguments;

/** Builds the intent that starts image capture for the picker's settings. */
public interface IntentFactory {
    Intent createIntent(Context context, DetailsArguments config);
}
