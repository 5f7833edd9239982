package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;

/**
 * View binding of one news/update row (layout item_update_list): the image (subtitle) with the
 * play button over it (ivPlay), the title (date), the description (title) and the detail
 * (amount) texts, named as UpdateListAdapter reads them.
 */
public final class UpdateItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivPlay;
    public final ImageView subtitle;
    public final TextView date;
    public final TextView title;
    public final TextView amount;

    private UpdateItemBinding(View view) {
        root = (LinearLayout) view;
        ivPlay = view.findViewById(R.id.update_item_play);
        subtitle = view.findViewById(R.id.update_item_image);
        date = view.findViewById(R.id.update_item_title);
        title = view.findViewById(R.id.update_item_description);
        amount = view.findViewById(R.id.update_item_detail);
    }

    public static UpdateItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_update_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new UpdateItemBinding(view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
