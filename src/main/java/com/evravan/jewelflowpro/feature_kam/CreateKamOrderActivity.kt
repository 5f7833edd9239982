/*
 * Hosts the order-creation screen for one or many orders. It reads a mode and related ids from the
 * intent, builds the toolbar title, and puts either a category fragment or an order fragment into
 * R.id.frameFragment depending on the mode. Back presses are routed through a hosted
 * KamOrderFragment: multi-entry sessions return its collected order parameters as the activity
 * result, and other cases ask for confirmation before leaving. Activity results and permission
 * results are forwarded to every top-level fragment.
 */
package com.evravan.jewelflowpro.feature_kam

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.base.BaseActivity
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.Category
import app.feature.listeners.KamCategoryFragment
import app.feature.listeners.KamOrderFragment
import handlers.KamBackPressHandler
import app.ui.AppConfig
import media.MediaBucket
import prefs.AppPreferences
import app.theme.AlertBuilder
import app.theme.ThemeColors
import app.theme.ToolbarHelper
import app.work.Logger

class CreateKamOrderActivity : BaseActivity() {
    var screenTitle = ""
    var mode = "NEW_ORDER"
    /**
     * This stays -1 when the intent has no kam_order_id. Only the last branch of onCreate passes
     * it on.
     */
    private var orderId: String = "-1"
    private var categoryId: String = ""
    private var designNo: String = ""
    private var kamCategory: MediaBucket = MediaBucket()
    /**
     * This starts true and is only ever switched to false here, for MULTI_NEW_ORDER and
     * MULTI_EDIT_ORDER. onBackPressed uses it to choose between returning the list and showing the
     * dialog.
     */
    private var isSingleEntry = true
    var imagePaths: ArrayList<String> = ArrayList()

    /**
     * This runs from onCreate before any fragment is added, and again from onNewIntent. Each field
     * falls back to a default when its extra is missing; for example, no mode extra gives
     * NEW_ORDER.
     */
    fun loadIntentExtras() {
        intent?.let {
            mode = it.getStringExtra("mode") ?: "NEW_ORDER"
            orderId = it.getStringExtra("kam_order_id") ?: "-1"
            categoryId = it.getStringExtra("kam_cat_id") ?: ""
            designNo = it.getStringExtra("design_no") ?: ""
            kamCategory = it.getParcelableExtra("kam_order_detail") ?: MediaBucket()
            if (mode.equals("MULTI_NEW_ORDER", true)
                || mode.equals("MULTI_EDIT_ORDER", true)
            ) {
                isSingleEntry = false
            }
            // Stored image paths are copied into imagePaths, and an empty JSON list is then
            // written under save_image_kam_order. When nothing is stored, the current list is
            // kept.
            val mPref = AppPreferences(this, "valvaro")
            if (mPref.getImagePaths().isNotEmpty()) {
                imagePaths.clear()
                imagePaths = ArrayList(mPref.getImagePaths())
                mPref.putString("save_image_kam_order", mPref.gson().toJson(ArrayList<String>()))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_custom_order)
        loadIntentExtras()
        // The default title joins the new_order string with the kam_module_title setting. The two
        // multi modes below replace it entirely.
        screenTitle =
            getString(R.string.new_order) + " " + AppConfig.getInstance().settings["kam_module_title"]
        if (mode.equals("MULTI_NEW_ORDER", true)) {
            screenTitle = getString(R.string.create_orders)
        } else if (mode.equals("MULTI_EDIT_ORDER", true)) {
            screenTitle = getString(R.string.edit_order_plural)
        }
        ToolbarHelper().setup(this, null, screenTitle)


        // Mode checks ignore case. For example, MULTI_NEW_ORDER opens the category fragment, and
        // MULTI_NEW_ORDER_BY_DESIGN_NO opens the order fragment with designNo. MULTI_EDIT_ORDER
        // and MULTI_EDIT_ORDER_BY_DESIGN_NO both match the startsWith branch. Any other value,
        // such as EDIT_ORDER, lands in the last branch with categoryId and orderId.
        if (mode.equals("NEW_ORDER", true)
            || mode.equals("MULTI_NEW_ORDER", true)
        ) {
            supportFragmentManager.commit {
                add(
                    R.id.frameFragment,
                    KamCategoryFragment()
                )
            }

        } else if (mode.equals(
                "MULTI_NEW_ORDER_BY_DESIGN_NO",
                true
            )
        ) {
            supportFragmentManager.commit {
                add(
                    R.id.frameFragment,
                    KamOrderFragment.newInstance(mode, designNo)
                )
            }
        } else if (mode.startsWith("MULTI_EDIT_ORDER", true)) {
            // For edits not keyed by design number, a Category is added to the arguments that
            // newInstance created, under cat_selected_name. It is built from the bucket's cat_id
            // detail (empty if absent) and its title.
            supportFragmentManager.commit {
                add(
                    R.id.frameFragment,
                    KamOrderFragment.newInstance(
                        mode, kamCategory
                    ).apply { if (!mode.contains("BY_DESIGN_NO", true)) requireArguments().putParcelable("cat_selected_name", Category(kamCategory.details["cat_id"] ?: "", kamCategory.title)) }
                )
            }
        } else {
            supportFragmentManager.commit {
                add(
                    R.id.frameFragment,
                    KamOrderFragment.newInstance(
                        mode, Category(name = categoryId),
                        orderId
                    )
                )
                addToBackStack("detailsFrag")
            }
        }
    }

    /**
     * This runs loadIntentExtras again, which also re-copies any stored image paths. Fragments
     * already added stay in place, and executePendingTransactions runs any queued commits at once.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        loadIntentExtras()
        supportFragmentManager.executePendingTransactions()
    }

    override fun onBackPressed() {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.frameFragment)
        if (fragment is KamOrderFragment) {
            // The list is returned only if multiple entries are allowed, at least one entry
            // exists, and the mode is not exactly MULTI_EDIT_ORDER (ignoring case). For example,
            // MULTI_NEW_ORDER with two entries finishes with RESULT_OK.
            // MULTI_EDIT_ORDER_BY_DESIGN_NO also qualifies, since it is not equal to
            // MULTI_EDIT_ORDER. NEW_ORDER, or an empty list, leads to the dialog.
            if (!isSingleEntry && fragment.orderParamsList.isNotEmpty() && !mode.equals(
                    "MULTI_EDIT_ORDER",
                    true
                )
            ) {
                if (fragment.orderParamsList.isNotEmpty()) {
                    val intent = Intent()
                    // The caller reads the entries under kamOrderParamsList.
                    intent.putParcelableArrayListExtra(
                        "kamOrderParamsList",
                        fragment.orderParamsList
                    )
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    super.onBackPressed()
                }
            } else {
                // The dialog is marked non-cancelable, so leaving depends on its buttons, whose
                // clicks go to KamBackPressHandler.
                val alert = AlertBuilder.create(this)
                alert.setMessage(getString(R.string.backpress_msg), true)
                alert.setSubtitle(getString(R.string.discard), true)
                alert.setPositiveButton(getString(R.string.go_back))
                alert.setNegativeButton(getString(R.string.ok), true)
                alert.cancelable = false
                alert.iconType = 4
                alert.setColors(
                    ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("btn_primary_foreground_color"),
                    ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("btn_primary_foreground_color")
                )
                alert.buttonListener = KamBackPressHandler(this)
                alert.show()
            }
        } else {
            // If the container holds any other fragment, such as KamCategoryFragment, or is empty,
            // the default back handling runs.
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("CUSTOM_ORDER", "Activity result in act")
        // supportFragmentManager.fragments lists only fragments attached directly to this manager,
        // so child fragments are not reached by this loop.
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            // Every top-level fragment gets the callback, including fragments that made no
            // request, so each one has to check requestCode itself.
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    companion object {
        const val NO_FLAGS: Int = 0
        /** Request code of the order screen when started for a result (repeat orders start it without one). */
        const val INITIAL_CODE: Int = 0
    }
}
