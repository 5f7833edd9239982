/*
 * SpinnerView subclass that passes an ACTION_UP to the base touch handling only when the static
 * touchConsumed flag is clear. The flag is shared by every instance and cleared by
 * ResetTouchRunnable 500 ms after events that are not passed on.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import spinner.SpinnerView;

@SuppressLint("ParcelCreator")
public class CustomSearchableSpinner extends SpinnerView implements Parcelable {
    public static boolean touchConsumed;

    public CustomSearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSearchableSpinner(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Example: a tap's UP finds the flag clear, sets it and is passed to the base class. A
        // second tap whose UP arrives within 500 ms of its DOWN finds the flag still set, so it
        // clears the flag and is swallowed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!touchConsumed) {
                touchConsumed = true;
                super.onTouch(v, event);
                return true;
            } else
                touchConsumed = false;
        }
        // Every event that is not passed on posts its own reset; the passed-on UP returns early
        // and posts none.
        new Handler(Looper.getMainLooper()).postDelayed(new ResetTouchRunnable(), 500);
        return true;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

    }
}
