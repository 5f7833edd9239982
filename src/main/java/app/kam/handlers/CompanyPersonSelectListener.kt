/*
 * Spinner listener that stores on the activity the name of the company person at the chosen
 * position in AppConfig's CompanyPersonName list, after running bindSpinnerSelection on the
 * spinner.
 */
package app.kam.handlers

import android.view.View
import android.widget.AdapterView
import app.cart.LambdaFunction
import app.ui.AppConfig
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity

class CompanyPersonSelectListener(
    private val activity: CreateKamMultiOrderActivity
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, id: Long) {
        CreateKamMultiOrderActivity.bindSpinnerSelection(activity, parentView, LambdaFunction(2))
        // The spinner position indexes this list directly, so the spinner's items must be in the
        // same order as the list.
        if (AppConfig.getInstance().CompanyPersonName.isNotEmpty()) {
            // An empty list leaves selectedBehalfUserId unchanged.
            activity.selectedBehalfUserId = AppConfig.getInstance().CompanyPersonName[position].name
        }
    }

    override fun onNothingSelected(parentView: AdapterView<*>?) {}
}
