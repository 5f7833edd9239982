package app.matrix.coroutines

import app.theme.AlertBuilder
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity

/**
 * Listener that marks the selected products as sold.
 */
class MarkSoldListener(
    private val matrixActivity: MatrixActivity
) : AlertBuilder.ButtonListener {
    override fun onNegative() {}
    /**
     * Marks the selected ids as sold; the negative button does nothing.
     */
    override fun onPositive() {
        MatrixActivity.markProducts(
            matrixActivity,
            MatrixActivity.joinSelectedIds(matrixActivity),
            "sold"
        )
    }
}
