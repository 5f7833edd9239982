/*
 * Spinner listener that stores on the activity the id of the retailer at the chosen position in
 * AppConfig's Retailer list, after running bindSpinnerSelection.
 */
package app.kam.handlers

import android.view.View
import android.widget.AdapterView
import app.cart.LambdaFunction
import app.ui.AppConfig
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity

class RetailerSelectListener(
    private val activity: CreateKamMultiOrderActivity
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, id: Long) {
        CreateKamMultiOrderActivity.bindSpinnerSelection(activity, parentView, LambdaFunction(2))
        if (AppConfig.getInstance().Retailer.isNotEmpty()) {
            // When KamFilterResponse built the list, position 0 is the "Select" placeholder, whose
            // id is empty.
            activity.selectedRetailerId = AppConfig.getInstance().Retailer[position].id
        }
    }

    override fun onNothingSelected(parentView: AdapterView<*>?) {}
}
