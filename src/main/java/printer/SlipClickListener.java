package printer;

import android.view.View;
import android.widget.Toast;

import app.printer.PrinterController;
import app.slip.listeners.SlipFragment;

import com.evravan.jewelflowpro.feature_printer.PrintSlipActivity;

/**
 * Print button of the print-slip screen: prints the slip shown on the current page on the Sunmi
 * built-in printer.
 */
public final class SlipClickListener implements View.OnClickListener {
    public final PrintSlipActivity activity;

    public SlipClickListener(PrintSlipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SlipFragment fragment = PrintSlipActivity.getCurrentFragment(activity);
        if (fragment == null || fragment.slipData == null) {
            Toast.makeText(activity, "Slip is still loading", Toast.LENGTH_SHORT).show();
            return;
        }
        new PrinterController().connect(activity, fragment.slipData, null);
    }
}
