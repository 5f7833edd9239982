package views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.utils.jfview.JfSegmentControl;

/**
 * View binding of the Bluetooth device scan screen (layout bluetooth_scanner): the device list,
 * the BLE/SPP mode switch and the "scanning" status line.
 */
public final class ScannerViewBinding {

    public final LinearLayout root;
    public final View devicesView;
    public final View modeView;
    public final View statusView;

    public ScannerViewBinding(LinearLayout root, RecyclerView devicesView, JfSegmentControl modeView, TextView statusView) {
        this.root = root;
        this.devicesView = devicesView;
        this.modeView = modeView;
        this.statusView = statusView;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
