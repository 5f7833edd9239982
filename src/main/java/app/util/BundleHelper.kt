package app.util

import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import com.evravan.jewelflowpro.common.models.LocationModel

/**
 * Typed Bundle reads for Android 13+, where the untyped getParcelableArrayList is deprecated.
 */
object BundleHelper {
    /** The options an OptionSheet lists, stored under "option_list"; null when absent. */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @JvmStatic
    fun getOptionList(bundle: Bundle): ArrayList<LocationModel>? =
        bundle.getParcelableArrayList("option_list", LocationModel::class.java)
}
