/*
 * Confirmation handler whose positive button deletes the selected products: it joins the selected
 * ids, keeps the screen awake, runs DeleteProductJob as LiveData and passes each emitted result to
 * MatrixStateHandler. The negative button does nothing.
 */
package app.matrix.coroutines

import app.async.buildLiveData
import app.theme.AlertBuilder
import app.ui.extensions.setWakeLock
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity

class DeleteSelectedListener(
    private val matrixActivity: MatrixActivity
) : AlertBuilder.ButtonListener {
    override fun onNegative() {}
    override fun onPositive() {
        val ids = MatrixActivity.joinSelectedIds(matrixActivity)
        matrixActivity.setWakeLock(true)
        val mViewModel = matrixActivity.viewModel
        val deleteJob = DeleteProductJob(mViewModel, ids)
        buildLiveData(deleteJob)
            .observe(
                matrixActivity,
                MatrixActivity.FunctionObserver(
                    MatrixStateHandler(matrixActivity, 1)
                )
            )
    }
}
