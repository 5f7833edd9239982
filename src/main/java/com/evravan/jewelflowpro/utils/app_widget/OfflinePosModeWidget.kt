/*
 * Home-screen widget that shows and flips an offline POS mode. updateWidget chooses the enabled or
 * disabled icon from two stored "valvaro" preference values and the JewelPosMode server URL, and
 * wires a tap to a toggle broadcast sent back to this provider. onReceive handles that broadcast:
 * when the same checks pass, it flips JewelPosMode, clears several stored values, refreshes every
 * widget and, if the app has a main activity, closes it and ends the process. Otherwise it shows a
 * toast and refreshes the widgets so the icon matches the stored state.
 */
package com.evravan.jewelflowpro.utils.app_widget

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.RemoteViews
import android.widget.Toast
import com.evravan.jewelflowpro.App
import com.evravan.jewelflowpro.R
import prefs.AppPreferences
import app.pos.JewelPosMode
import kotlin.system.exitProcess

class OfflinePosModeWidget : AppWidgetProvider() {
    companion object {
        /**
         * One-shot hook that runs on the next APPWIDGET_UPDATE broadcast and is then reset to a
         * no-op.
         */
        var intentHandler: (Intent) -> Unit = {}
    }
    @SuppressLint("ApplySharedPref")
    override fun onReceive(context: Context, intent: Intent) {
        // Calling super first lets the framework dispatch APPWIDGET_UPDATE to onUpdate before
        // intentHandler runs below.
        super.onReceive(context, intent)
        Log.d("PosModeStateWidget", "onReceive: ${intent.action}")

        when (intent.action) {
            "com.evravan.jewelflowpro.action.TOGGLE_OFFLINE_POS_STATUS" -> {
                // These are the same two checks updateWidget uses before it can show the enabled
                // icon, so a toggle is accepted only when the widget could display it as on.
                if (AppPreferences(context, "valvaro").getString("0", "0").equals("1", ignoreCase = true) &&
                    AppPreferences(context, "valvaro").getString("offline_status", "No").equals("Yes", ignoreCase = true)
                ) {
                    val jewelId = JewelPosMode(context).getString("sb_jewelpos_server_url", "")

                    if (jewelId!!.isNotEmpty()) {
                        // The state is read once and negated, so an enabled mode is stored as
                        // "No"/false and a disabled one as "Yes"/true.
                        val isPosMode = !JewelPosMode(context).isEnabled()
                        JewelPosMode(context).setMode(if (isPosMode) "Yes" else "No", isPosMode)
                        // These values are cleared after the mode flip and before the widgets are
                        // redrawn.
                        AppPreferences(context, "valvaro").apply {
                            setOfflineMode("0")
                            setServerUrl("")
                            setUserId("")
                            setToken("")
                        }
                        WidgetUpdater.updateAllWidgets(context)
                        (context.applicationContext as App).mainActivity?.apply {
                            // finishAffinity closes the task's activities and exitProcess(0) then
                            // ends the process; with no main activity held, the change is stored
                            // and the widgets are redrawn, but the process keeps running.
                            finishAffinity()
                            exitProcess(0)
                        }
                    } else {
                        Toast.makeText(context, "Offline POS Mode Ip address not found", Toast.LENGTH_LONG).show()
                        // The widgets are redrawn even though nothing changed, so the icon
                        // reflects the stored state after the rejected tap.
                        WidgetUpdater.updateAllWidgets(context)
                    }
                } else {
                    Toast.makeText(context, "Offline POS Mode is unavailable", Toast.LENGTH_LONG).show()
                    WidgetUpdater.updateAllWidgets(context)
                }
            }
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                intentHandler(intent)
                // The reset limits a handler to a single update broadcast.
                intentHandler = {}
            }
        }
    }

    /**
     * The framework passes the ids that need a redraw, and each one is rebuilt the same way
     * updateAllWidgets does it.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Log.d("PosModeStateWidget", "onUpdate")

        for (appWidgetId in appWidgetIds) {
            WidgetUpdater.updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    object WidgetUpdater {
        /**
         * Looks up every placed instance of this provider, so a change made by one tap appears on
         * all of them.
         */
        fun updateAllWidgets(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, OfflinePosModeWidget::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

            for (appWidgetId in appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId)
            }
        }

        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            Log.d("PosModeStateWidget", "updateAppWidget: $appWidgetId")

            val unselectedPosRes = R.drawable.ic_offline_disabled_status
            val selectedPosRes = R.drawable.ic_offline_enabled_status
            val views = RemoteViews(context.packageName, R.layout.pos_widget)

            if (AppPreferences(context, "valvaro").getString("0", "0").equals("1", ignoreCase = true) &&
                AppPreferences(context, "valvaro").getString("offline_status", "No").equals("Yes", ignoreCase = true)) {
                val jewelId = JewelPosMode(context).getString("sb_jewelpos_server_url", "")
                // With an empty server URL, the disabled icon is shown even if JewelPosMode
                // reports that it is enabled.
                views.setImageViewResource(R.id.img_cache_toggle, if (jewelId!!.isNotEmpty()) {
                    if (JewelPosMode(context).isEnabled()) selectedPosRes else unselectedPosRes
                }else unselectedPosRes)
            } else {
                views.setImageViewResource(R.id.img_cache_toggle, unselectedPosRes)
            }

            val toggleIntent = Intent(context, OfflinePosModeWidget::class.java).apply {
                action = "com.evravan.jewelflowpro.action.TOGGLE_OFFLINE_POS_STATUS"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
            }

            // Using the widget id as the request code gives each instance its own PendingIntent.
            // FLAG_UPDATE_CURRENT replaces its extras on every redraw, and FLAG_IMMUTABLE stops
            // the sender from altering the intent.
            val togglePendingIntent = PendingIntent.getBroadcast(
                context,
                appWidgetId,
                toggleIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // The whole widget layout is the tap target, not only the icon.
            views.setOnClickPendingIntent(R.id.layout_widget, togglePendingIntent)
            appWidgetManager.updateAppWidget(appWidgetId, views)

        }
    }
}
