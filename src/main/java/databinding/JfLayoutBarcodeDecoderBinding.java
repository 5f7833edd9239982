/*
 * Holds the POS scanner screen's views, each looked up by id once from the root LinearLayout in
 * the private constructor. An instance can be obtained only through inflate, which creates a fresh
 * view hierarchy each time. Attaching to a parent happens only when both the flag and a parent are
 * given.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Views of the POS scanner screen (layout jf_layout_barcode_decoder).
 */
public final class JfLayoutBarcodeDecoderBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * Camera preview that decodes barcodes, bound to barcode_view.
     */
    public final DecoratedBarcodeView barcodeView;
    /**
     * Buttons bound to btn_design_master, btn_inventory_master and btn_view_product.
     */
    public final Button btnDesignMaster;
    public final Button btnInventoryMaster;
    public final Button btnViewProduct;
    /**
     * Field for barcode text, bound to et_barcode.
     */
    public final EditText etBarcode;
    /**
     * Session row with its icon and text, bound to ll_session, iv_session and tv_session.
     */
    public final ImageView ivSession;
    public final LinearLayout llDesignInventoryTabsScan;
    public final LinearLayout llProductDetail;
    public final LinearLayout llSession;
    public final RelativeLayout rlScanner;
    /**
     * List of cart totals, bound to rv_cart_total.
     */
    public final RecyclerView rvCartTotal;
    /**
     * Toggles bound to switch_auto_add and switch_camera.
     */
    public final SwitchCompat switchAutoAdd;
    public final SwitchCompat switchCamera;
    public final TextView tvSession;

    /**
     * Lookups run once, so each field keeps its view for the life of this binding.
     */
    private JfLayoutBarcodeDecoderBinding(LinearLayout root) {
        this.root = root;
        this.barcodeView = root.findViewById(R.id.barcode_view);
        this.btnDesignMaster = root.findViewById(R.id.btn_design_master);
        this.btnInventoryMaster = root.findViewById(R.id.btn_inventory_master);
        this.btnViewProduct = root.findViewById(R.id.btn_view_product);
        this.etBarcode = root.findViewById(R.id.et_barcode);
        this.ivSession = root.findViewById(R.id.iv_session);
        this.llDesignInventoryTabsScan = root.findViewById(R.id.ll_design_inventory_tabs_scan);
        this.llProductDetail = root.findViewById(R.id.ll_product_detail);
        this.llSession = root.findViewById(R.id.ll_session);
        this.rlScanner = root.findViewById(R.id.rl_scanner);
        this.rvCartTotal = root.findViewById(R.id.rv_cart_total);
        this.switchAutoAdd = root.findViewById(R.id.switch_auto_add);
        this.switchCamera = root.findViewById(R.id.switch_camera);
        this.tvSession = root.findViewById(R.id.tv_session);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so layout_ attributes on the root are ignored until the caller
     * places the view.
     */
    public static JfLayoutBarcodeDecoderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static JfLayoutBarcodeDecoderBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false so the returned view is the layout's own root, which
        // the LinearLayout cast below needs.
        View view = inflater.inflate(R.layout.jf_layout_barcode_decoder, parent, false);
        // With a null parent the view simply stays unattached even when attachToParent is true.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return new JfLayoutBarcodeDecoderBinding((LinearLayout) view);
    }
}
