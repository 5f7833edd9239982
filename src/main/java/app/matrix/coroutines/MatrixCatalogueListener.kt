/*
 * Confirmation handler whose positive button keeps the screen awake, then runs
 * RemoveAllProductCoroutine for the catalogue id in matrixParams and sends its results to
 * MatrixNavigationHandler. The negative button does nothing.
 */
package app.matrix.coroutines

import app.async.buildLiveData
import app.theme.AlertBuilder
import app.ui.extensions.setWakeLock
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity

class MatrixCatalogueListener(
    private val matrixActivity: MatrixActivity
) : AlertBuilder.ButtonListener {
    override fun onNegative() {}
    override fun onPositive() {
        matrixActivity.setWakeLock(true)
        val mainViewmodel = matrixActivity.viewModel
        val mainActionJob = RemoveAllProductCoroutine(
            mainViewmodel,
            matrixActivity.matrixParams.myCatalogueId
        )
        // The observer is tied to the activity's lifecycle, so results stop arriving once it is
        // destroyed.
        buildLiveData(mainActionJob)
            .observe(
                matrixActivity,
                MatrixActivity.FunctionObserver(
                    MatrixNavigationHandler(matrixActivity, 0)
                )
            )
    }
}
