/*
 * Builds an AlertDialog from its constructor and shows it at once, listing the given company maps
 * in a RecyclerView. The layout's search field is hidden, and the title, divider and list take
 * colours from ThemeColors. The header text comes from the settings key
 * locateus_section_title_text. The enclosing Dialog only has its title set and is not shown here;
 * the window on screen is alertDialog, and tapping any row closes it.
 */
package app.cart

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors
import app.ui.AppConfig
import app.ui.list.LocationListAdapter
import com.evravan.jewelflowpro.R

/**
 * This class creates company dialog
 *
 */
class CompanyDialog(context: Context, val companies: ArrayList<Map<String, String>>) :
    Dialog(context) {
    /**
     * Assigned only after the adapter is attached. The tap lambda reads this property when a row
     * is tapped, not when the lambda is created. Taps can only happen once the dialog is shown,
     * which comes after the assignment.
     */
    lateinit var alertDialog: AlertDialog

    init {
        val dialogBuilder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val dialogBox =
            inflater.inflate(R.layout.simple_list, null)
        dialogBuilder.setView(dialogBox)
        val title = "Select Company"
        // This title goes on the outer Dialog, not on the AlertDialog that appears. The visible
        // header is titleView, filled from settings below.
        setTitle(title)
        val searchText =
            dialogBox.findViewById<View>(R.id.search_field) as EditText
        searchText.visibility = View.GONE
        val titleView = dialogBox.findViewById<View>(R.id.dialog_title) as TextView
        titleView.setTextColor(
            ThemeColors.getColor(
                "call_whatsapp_title_fg_color"
            )
        )
        titleView.setBackgroundColor(
            ThemeColors.getColor(
                "call_whatsapp_bg_color"
            )
        )
        titleView.text =
            AppConfig.getInstance().settings["locateus_section_title_text"]

        val divider = dialogBox.findViewById<View>(R.id.search_divider) as View
        divider.setBackgroundColor(
            ThemeColors.getColor(
                "menu_separator_color"
            )
        )

        val lstOptions =
            dialogBox.findViewById<View>(R.id.list_view) as RecyclerView
        lstOptions.setBackgroundColor(
            ThemeColors.getColor(
                "call_whatsapp_cell_bg_color"
            )
        )
        lstOptions.setHasFixedSize(true)
        lstOptions.layoutManager = LinearLayoutManager(context)
        // The tapped position is ignored here. Choosing any row only dismisses alertDialog.
        lstOptions.adapter = LocationListAdapter(context, companies) { position: Int? ->
            alertDialog.dismiss()
        }
        alertDialog = dialogBuilder.create()
        // Because show() runs inside init, constructing a CompanyDialog is enough to put the list
        // on screen.
        alertDialog.show()
    }
}
