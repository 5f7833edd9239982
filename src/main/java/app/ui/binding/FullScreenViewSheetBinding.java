/*
 * Inflates or wraps the full-screen sheet layout and checks that all five child views exist before
 * building the binding, so every public field is non-null once construction returns. Both inflate
 * overloads end in bind, which does the lookups; the private constructor only stores what bind
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravan.jewelflowpro.R;

/**
 * View binding of the full-screen product sheet (layout full_screen_view_sheet, used by
 * FullScreenViewSheet): the card, its nav bar with title and close button, and the frame the
 * product fragment goes into.
 */
public final class FullScreenViewSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CardView card;
    @NonNull
    public final LinearLayout navBar;
    @NonNull
    public final TextView title;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final FrameLayout frame;

    private FullScreenViewSheetBinding(@NonNull LinearLayout rootView, @NonNull CardView card, @NonNull LinearLayout navBar,
                            @NonNull TextView title, @NonNull ImageView closeButton, @NonNull FrameLayout frame) {
        this.rootView = rootView;
        this.card = card;
        this.navBar = navBar;
        this.title = title;
        this.closeButton = closeButton;
        this.frame = frame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FullScreenViewSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is
        // left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FullScreenViewSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; a true attachToParent needs a non-null parent, since addView
        // on a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.full_screen_view_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FullScreenViewSheetBinding bind(@NonNull View rootView) {
        // id always holds the id of the latest lookup, so when a check fails it still names the
        // first missing view for the message below.
        int id = R.id.card;
        // The lookups run in the order card, nav_bar, title, close_button, frame; each is reached
        // only if all before it were found.
        CardView card = ViewBindings.findChildViewById(rootView, id);
        if (card != null) {
            id = R.id.nav_bar;
            LinearLayout navBar = ViewBindings.findChildViewById(rootView, id);
            if (navBar != null) {
                id = R.id.title;
                TextView title = ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                    id = R.id.close_button;
                    ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
                    if (closeButton != null) {
                        id = R.id.frame;
                        FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
                        if (frame != null) {
                            // The cast requires the layout's root to be a LinearLayout, otherwise
                            // ClassCastException is thrown.
                            return new FullScreenViewSheetBinding((LinearLayout) rootView, card, navBar, title, closeButton, frame);
                        }
                    }
                }
            }
        }
        // getResourceName yields the full name, so a missing title gives a message ending in
        // "<package>:id/title".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
