/*
 * Shows found Bluetooth devices as a list and handles taps on them. onCreateViewHolder inflates a
 * row, looks up its three child views and wraps them in a MediaItemBinding. onBindViewHolder fills
 * in the name and address of the entry at that position. A tap connects straight away when the
 * entry's alias is set; otherwise it first opens a name dialog whose result AddDeviceNameListener
 * handles. The listener must be the BluetoothScannerActivity that owns the scanner, because the
 * click handler casts it to that type.
 */
package bluetooth.devices;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.MediaItemBinding;
import app.bluetooth.DeviceEntry;
import app.theme.AlertBuilder;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.util.MapUtils;
import androidx.viewbinding.ViewBindings;

import com.evravan.jewelflowpro.feature_bluetooth.AddDeviceNameListener;
import com.evravan.jewelflowpro.feature_bluetooth.BluetoothScannerActivity;

import java.util.ArrayList;

public final class DeviceAdapter extends RecyclerView.Adapter
{
    /**
     * Must be set before the adapter is attached, since getItemCount reads its size directly.
     * Positions index into this list.
     */
    public ArrayList<DeviceEntry> devices;
    public DeviceListener listener;

    public interface DeviceListener
    {

    }

    @Override
    public final int getItemCount()
    {
        return devices.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        DeviceHolder deviceholder = (DeviceHolder) holder;
        DeviceEntry deviceEntry = devices.get(position);

        ((TextView) deviceholder.binding.videoView).setText(deviceEntry.getDisplayName());
        deviceholder.binding.caption.setText(deviceEntry.address);
        // The image view is hidden for every device row.
        deviceholder.binding.image.setVisibility(View.GONE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = MapUtils.inflate(parent, 2131558757, parent, false);
        // Id reported when a required child view is missing
        int missingId = 2131362772;
        ImageView image = (ImageView) ViewBindings.findChildViewById(view, 2131362772);
        if (image != null) {
            LinearLayout root = (LinearLayout) view;
            // missingId moves ahead before each lookup, so the exception names the first absent
            // child. For example, a found image with no primary text reports the second id.
            missingId = 2131364066;
            TextView primaryText = (TextView) ViewBindings.findChildViewById(view, 2131364066);
            if (primaryText != null) {
                missingId = 2131364067;
                TextView secondaryText = (TextView) ViewBindings.findChildViewById(view, 2131364067);
                if (secondaryText != null) {
                    MediaItemBinding binding = new MediaItemBinding(root, image, root, primaryText, secondaryText);
                    return new DeviceHolder(binding);
                }
            }
        }
        // A layout without these children fails here, at creation, rather than on first bind.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    public final class DeviceHolder extends RecyclerView.ViewHolder
    {
        public final MediaItemBinding binding;

        public DeviceHolder(MediaItemBinding binding)
        {
            super((LinearLayout) binding.container);
            this.binding = binding;
            ((LinearLayout) this.binding.progress).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    // NO_POSITION is returned while the item is being removed or a layout is
                    // pending. Returning here avoids calling get(-1) on the list.
                    int position = DeviceHolder.this.getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DeviceListener listener = DeviceAdapter.this.listener;
                    DeviceEntry entry = DeviceAdapter.this.devices.get(position);

                    // A listener that is not a BluetoothScannerActivity throws ClassCastException
                    // here.
                    BluetoothScannerActivity btactivity = (BluetoothScannerActivity) listener;

                    if (entry.aliasSet) {
                        // The loading dialog is dismissed before connecting to the entry's device
                        // through the activity's scanner.
                        LoadingDialogManager.getInstance().dismiss(btactivity);
                        btactivity.scanner.connect(entry.device);
                    } else {
                        // Unnamed devices first get a text-input dialog. AddDeviceNameListener
                        // receives the entry, its position and the builder so it can act on the
                        // submitted name.
                        AlertBuilder alertBuilder = AlertBuilder.create(btactivity);
                        alertBuilder.setMessage("Device Name", true);
                        alertBuilder.setSubtitle("", false);
                        alertBuilder.setPositiveButton("Submit");
                        alertBuilder.setNegativeButton("Cancel", true);
                        alertBuilder.setInput("Enter device name", "");
                        alertBuilder.inputKind = AlertBuilder.InputType.TEXT;
                        alertBuilder.dismissOnClick = Boolean.FALSE;
                        // Both colour pairs use the theme's primary button background and
                        // foreground.
                        alertBuilder.setColors(
                                ThemeColors.getColor("btn_primary_color"),
                                ThemeColors.getColor("btn_primary_foreground_color"),
                                ThemeColors.getColor("btn_primary_color"),
                                ThemeColors.getColor("btn_primary_foreground_color")
                        );
                        alertBuilder.iconType = 5;
                        alertBuilder.inputListener = new AddDeviceNameListener(
                                btactivity, entry, position, alertBuilder
                        );
                        alertBuilder.show();
                    }
                }
            });
        }
    }
}
