package toolbarbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the toolbar included at the top of the list screens (sessions, retailers). The
 * toolbar's title and back button are set up by ToolbarHelper; this only wraps the included view.
 */
public final class ToolbarBinding implements ViewBinding {
    public final View root;

    private ToolbarBinding(View root) {
        this.root = root;
    }

    /** Wraps the included toolbar view; a null view means the layout lacks the toolbar. */
    @NonNull
    public static ToolbarBinding bind(@NonNull View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new ToolbarBinding(view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
