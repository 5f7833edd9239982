/*
 * Builds and shows, from its constructor, the same themed single-list AlertDialog of company maps,
 * with the search field hidden. The header text comes from the settings key
 * whatsappus_section_title_text. Tapping a row dismisses the dialog. The outer Dialog only
 * receives a title; the visible window is the AlertDialog held in the dialogBox property. A
 * BadTokenException from show() is caught and printed, so construction still finishes.
 */
package app.cart

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors
import app.ui.AppConfig
import app.ui.list.LocationListAdapter
import com.evravan.jewelflowpro.R

class CompanyPickerDialog3(context: Context, val companies: ArrayList<Map<String, String>>) : Dialog(context) {

    /**
     * Holds the created AlertDialog. The local view with the same name inside init hides this
     * property there.
     */
    lateinit var dialogBox: AlertDialog

    init {
        val dialogBuilder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        // This local inflated view shadows the dialogBox property for the rest of init. The
        // property is therefore reached only through this or this@CompanyPickerDialog3.
        val dialogBox = inflater.inflate(R.layout.simple_list, null)
        dialogBuilder.setView(dialogBox)
        val title = "Select Company"
        setTitle(title)
        val searchText = dialogBox.findViewById<View>(R.id.search_field) as EditText
        searchText.visibility = View.GONE
        val titleView = dialogBox.findViewById<View>(R.id.dialog_title) as TextView
        titleView.setTextColor(ThemeColors.getColor("call_whatsapp_title_fg_color"))
        titleView.setBackgroundColor(ThemeColors.getColor("call_whatsapp_bg_color"))
        titleView.text = AppConfig.getInstance().settings["whatsappus_section_title_text"]
        val divider = dialogBox.findViewById<View>(R.id.search_divider) as View
        divider.setBackgroundColor(ThemeColors.getColor("menu_separator_color"))
        val lstOptions =
            dialogBox.findViewById<View>(R.id.list_view) as RecyclerView
        lstOptions.setBackgroundColor(
            ThemeColors.getColor("call_whatsapp_cell_bg_color"),
        )
        lstOptions.setHasFixedSize(true)
        lstOptions.layoutManager = LinearLayoutManager(context)
        // A tap dismisses the AlertDialog shown at the end.
        lstOptions.adapter = LocationListAdapter(context, companies) { position ->
            this@CompanyPickerDialog3.dialogBox.dismiss()
        }
        // Assigned after the adapter lambda is built. The lambda reads the property at tap time,
        // when it is already set.
        this.dialogBox = dialogBuilder.create()

        // show() throws BadTokenException when the window token is no longer valid, for example
        // when the host activity has finished. In that case the trace is printed and nothing is
        // displayed.
        try {
            this.dialogBox.show()
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }
}
