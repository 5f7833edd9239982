package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one store contact row (layout contact_dialog_row): the row itself, its call and message
 * buttons and the name text.
 */
public final class ContactRowBinding {

    public final View rootView;

    public final View callButton;

    public final View messageButton;

    public final View container;

    public final View nameView;

    public ContactRowBinding(LinearLayout rootView, ImageView callButton, ImageView messageButton,
                             LinearLayout container, TextView nameView) {
        this.rootView      = rootView;
        this.callButton    = callButton;
        this.messageButton = messageButton;
        this.container     = container;
        this.nameView      = nameView;
    }
}
