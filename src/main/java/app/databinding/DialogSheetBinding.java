package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;

/**
 * View binding of the option bottom sheet, layout dialog_sheet: a card holding a header (title and
 * the sort icon that closes the sheet) above the list of options.
 */
public final class DialogSheetBinding implements ViewBinding {
    public final LinearLayout root;
    public final CardView cardView;
    public final LinearLayout container;
    public final TextView title;
    public final ImageView sortIcon;
    public final RecyclerView recyclerView;

    private DialogSheetBinding(LinearLayout root) {
        this.root = root;
        cardView = root.findViewById(R.id.dialog_sheet_card);
        container = root.findViewById(R.id.dialog_sheet_container);
        title = root.findViewById(R.id.dialog_sheet_title);
        sortIcon = root.findViewById(R.id.dialog_sheet_icon);
        recyclerView = root.findViewById(R.id.dialog_sheet_list);
    }

    public static DialogSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_sheet, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return new DialogSheetBinding((LinearLayout) view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
