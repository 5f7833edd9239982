/*
 * Binds the views of a scanner screen. A RelativeLayout root holds a search field, a back button,
 * top, middle and bottom panels, save and cancel buttons, a barcode preview, a list, a switch, a
 * footer and a status text. inflate inflates the layout detached, adds it to the parent only on
 * request, and hands the root to bind. bind looks each child up by id and passes all thirteen
 * views to the constructor. getRoot returns the root layout.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

public final class ScannerScreenBinding {

    public final SwitchMaterial enableSwitch;

    public final TextView statusText;

    public final Button saveButton;

    public final DecoratedBarcodeView barcodeView;

    public final ImageButton backButton;

    public final RecyclerView recyclerView;

    public final LinearLayout bottomPanel;

    public ScannerScreenBinding(

        RelativeLayout           rootView,

        MaterialEditText searchEditText,

        ImageButton            backButtonView,

        LinearLayout           topPanel,

        LinearLayout           middlePanel,

        LinearLayout           bottomPanel,

        Button                saveButton,

        Button               cancelButton,

        DecoratedBarcodeView barcodeView,

        RecyclerView           recyclerView,

        SwitchMaterial         enableSwitch,

        LinearLayout           footerLayout,

        TextView             statusText

    ){

        this.rootLayout        = rootView;

        this.searchEditText    = searchEditText;

        backButton             = backButtonView;

        this.topPanel          = topPanel;

        this.middlePanel       = middlePanel;

        this.bottomPanel       = bottomPanel;

        this.saveButton        = saveButton;

        this.cancelButton      = cancelButton;

        this.barcodeView       = barcodeView;

        this.recyclerView      = recyclerView;

        this.enableSwitch      = enableSwitch;

        this.footerLayout      = footerLayout;

        this.statusText        = statusText;
    }

    public final LinearLayout footerLayout;

    public final RelativeLayout rootLayout;

    public final MaterialEditText searchEditText;

    public final Button cancelButton;

    public final LinearLayout middlePanel;

    public final LinearLayout topPanel;

    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the returned root is not attached to any view.
     */
    public static ScannerScreenBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScannerScreenBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Inflation always passes attachToRoot false, and attaching is left to addView below. With
        // true, inflate would return the parent rather than the layout root that bind casts to
        // RelativeLayout.
        android.view.View root = inflater.inflate(com.evravan.jewelflowpro.R.layout.scanner_screen, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of layout scanner_screen. */
    public static ScannerScreenBinding bind(android.view.View root) {
        return new ScannerScreenBinding(
                (RelativeLayout) root,
                (MaterialEditText) root.findViewById(com.evravan.jewelflowpro.R.id.scanner_search),
                (ImageButton) root.findViewById(com.evravan.jewelflowpro.R.id.scanner_back),
                (LinearLayout) root.findViewById(com.evravan.jewelflowpro.R.id.scanner_top_panel),
                (LinearLayout) root.findViewById(com.evravan.jewelflowpro.R.id.scanner_middle_panel),
                (LinearLayout) root.findViewById(com.evravan.jewelflowpro.R.id.scanner_bottom_panel),
                (Button) root.findViewById(com.evravan.jewelflowpro.R.id.scanner_save),
                (Button) root.findViewById(com.evravan.jewelflowpro.R.id.scanner_cancel),
                (DecoratedBarcodeView) root.findViewById(com.evravan.jewelflowpro.R.id.scanner_barcode_view),
                (RecyclerView) root.findViewById(com.evravan.jewelflowpro.R.id.scanner_list),
                (SwitchMaterial) root.findViewById(com.evravan.jewelflowpro.R.id.scanner_enable_switch),
                (LinearLayout) root.findViewById(com.evravan.jewelflowpro.R.id.scanner_footer),
                (TextView) root.findViewById(com.evravan.jewelflowpro.R.id.scanner_status));
    }
}
