package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;

/**
 * View binding of layout share_image_sheet: the image share sheet with its title, close icon,
 * horizontal image list and share button.
 */
public final class ShareImageSheetBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout contentLayout;
    public final TextView titleText;
    public final ImageView closeIcon;
    public final RecyclerView imageRecycler;
    public final Button shareButton;

    private ShareImageSheetBinding(LinearLayout root) {
        this.root = root;
        contentLayout = root;
        titleText = root.findViewById(R.id.titleText);
        closeIcon = root.findViewById(R.id.closeIcon);
        imageRecycler = root.findViewById(R.id.imageRecycler);
        shareButton = root.findViewById(R.id.shareButton);
    }

    public static ShareImageSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.share_image_sheet, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return new ShareImageSheetBinding((LinearLayout) view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
