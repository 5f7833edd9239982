package app.products;

import app.theme.AlertBuilder;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

/**
 * Dismiss callback of the matrix grid's message dialogs; the code picks what happens once the
 * user closes the message: 2 reloads the grid from the first page (after an area was applied, or
 * products were added to or removed from a catalogue), and every code sets the catalogue button.
 */
public final class MessageDismissListener implements AlertBuilder.DismissListener {

    public final MatrixFragment fragment;
    public final int code;

    public MessageDismissListener(MatrixFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onDismiss() {
        switch (code) {
            case 2:
                // The page bar goes back to the first page with the rows.
                ((MatrixActivity) fragment.requireActivity()).currentPage = 0;
                ((MatrixActivity) fragment.requireActivity()).updatePageNavigation();
                fragment.changePage(0);
            default:
                fragment.updateCatalogButtonState();
        }
    }
}
