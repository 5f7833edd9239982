package app.matrix.coroutines

import app.theme.AlertBuilder
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity

/**
 * Listener that loads sold items matrix data.
 */
class MatrixSoldFilterListener(
    private val matrixActivity: MatrixActivity
) : AlertBuilder.ButtonListener {
    override fun onNegative() {}
    /**
     * Reloads the matrix for the selected ids with the sold filter; the negative button does
     * nothing.
     */
    override fun onPositive() {
        MatrixActivity.loadMatrixData(
            matrixActivity,
            MatrixActivity.joinSelectedIds(matrixActivity),
            "sold"
        )
    }
}
