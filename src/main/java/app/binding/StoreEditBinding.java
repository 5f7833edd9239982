package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the edit-store screen (layout store_edit): the save button, the container the form
 * fields are added to, the logo grid, the header whose typeface the fields copy, and the logo
 * label. StoreEdit looks the views up and hands them in.
 */
public final class StoreEditBinding implements ViewBinding {
    public final LinearLayout root;
    public final View saveButton;
    public final View formContainer;
    public final View recyclerView;
    public final View headerView;
    public final View logoLabel;

    public StoreEditBinding(LinearLayout root, Button saveButton, LinearLayout formContainer,
                           RecyclerView recyclerView, TextView headerView, TextView logoLabel) {
        this.root = root;
        this.saveButton = saveButton;
        this.formContainer = formContainer;
        this.recyclerView = recyclerView;
        this.headerView = headerView;
        this.logoLabel = logoLabel;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
