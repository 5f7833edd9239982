/*
 * Keeps a flat list of `RateItem` rates and pushes it to `listener`. `startUpdates` picks a mode
 * from the "live_rate_based_on" setting. In socket mode one REST fetch loads the full list and
 * opens a `LiveRateSocketClient`, whose messages then replace single items. Otherwise REST is
 * polled every "live_rate_refresh_time" seconds. `fetchRates` wraps one `RateRequestTask` call in
 * an `Observable`, and `handleMessage` parses either a full snapshot or a single socket item
 * before notifying.
 */
package app.theme

import app.callbacks.RateRequestTask
import app.network.ApiClient
import app.rates.RateHelper
import app.ui.AppConfig

import android.content.Context
import android.util.Log

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.android.volley.VolleyError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evravan.jewelflowpro.common.models.RateItem

import java.net.URI
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException

class JfLiveRates(
    private val context: Context,
    private val fromScreen: String,
    private val sectionId: String
) {
    /**
     * Replaced each time a REST response arrives with `connectSocket` true; an open previous
     * client is closed first.
     */
    private var socketClient: LiveRateSocketClient? = null

    /**
     * Read once at construction; later config changes do not switch the mode.
     */
    private val useSocket: Boolean =
        AppConfig.getInstance().settings["live_rate_based_on"] == "socket"

    private val rateHelper = RateHelper()

    /**
     * Group snapshots are separated by divider items with `section` set. The listener receives
     * this same list instance, not a copy.
     */
    private val rates = ArrayList<RateItem>()

    var listener: RatesListener? = null

    /** The polling subscriptions, kept for the owner to dispose when its screen closes. */
    val disposables = CompositeDisposable()

    fun fetchRates(): Observable<String> {
        val rateRequestTask = RateRequestTask(context)
        // Each subscription starts a new request on the shared task. The emitter gets one value
        // and completes, or just completes on error.
        return Observable.create<String> { taskProgress ->
            val volleyResponseHandler = VolleyResponseHandler(taskProgress)
            rateRequestTask.run(
                volleyResponseHandler,
                fromScreen,
                sectionId
            )
        }
    }

    fun startUpdates() {
        if (useSocket) {
            // A single REST fetch loads the whole list; passing true makes `handleMessage` open
            // the socket instead of notifying.
            fetchRates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response: String ->
                    handleMessage(
                        response,
                        "REST(SOCKET)",
                        true
                    )

                }
        } else {
            // A null setting falls back to 15 seconds; a non-numeric value makes `toInt` throw.
            val refreshSetting = AppConfig.getInstance().settings["live_rate_refresh_time"]
            val time = if (refreshSetting != null)
                refreshSetting.toInt()
            else
                15

            // `interval` first fires after one full period, so with 15 the fetches run at 15 s, 30
            // s and so on, never at once. `flatMap` lets a slow request overlap the next tick.
            disposables.add(Observable.interval(time.toLong(), TimeUnit.SECONDS)
                .flatMap { fetchRates() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response -> handleMessage(response, "REST", false) })
        }
    }

    /**
     * `type` "SOCKET" means a single-item JSON update; any other type, such as "REST" or
     * "REST(SOCKET)", is treated as a full JSON array snapshot. A null response does nothing.
     */
    fun handleMessage(response: String?, type: String, connectSocket: Boolean) {
        var selectedItemShortCode: String? = ""
        if (null != response) {
            var selectedItemIndex = -1
            val fromSocket = type == "SOCKET"
            if (fromSocket) {
                val gson = Gson()
                val item: RateItem =
                    gson.fromJson(response, object : TypeToken<RateItem>() {}.type)
                val rawTimeStamp = item.getTimeStamp()
                var timestamp = ""
                if (rawTimeStamp != null && !rawTimeStamp.equals("", ignoreCase = true)) {
                    // The timestamp must be epoch milliseconds as text; it is reformatted in the
                    // device locale before storing.
                    val millis = rawTimeStamp.toLong()
                    timestamp = SimpleDateFormat(
                        "MM/dd/yyyy hh:mm:ss a",
                        Locale.getDefault()
                    ).format(millis)
                } else {
                    // A missing or empty timestamp gets a fixed placeholder string.
                    timestamp = "01/01/1990 08:00:00 am"
                }
                item.setTimeStamp(timestamp)

                var oldItem: RateItem? = null
                val itemsIterator: Iterator<RateItem> = rates.iterator()
                // Finds the first existing item with the same short code.
                while (itemsIterator.hasNext()) {
                    val rlItem = itemsIterator.next()
                    if (rlItem.getShortCode() == item.getShortCode()) {
                        oldItem = rlItem
                        break
                    }
                }

                // The previous ask, bid, high and low go into the `old*` fields, and the section
                // and show flags are carried over, before the item takes the old slot. An item
                // with no match is dropped, and `selectedItemIndex` stays -1.
                if (null != oldItem) {
                    Log.e("JF_LIVE_RATE_SOCKET", "item: $oldItem")
                    item.setOldAskRate(oldItem.getAskRate())
                    item.setOldBidRate(oldItem.getBidRate())
                    item.setOldHighRate(oldItem.getHighRate())
                    item.setOldLowRate(oldItem.getLowRate())
                    item.setSection(oldItem.isSection())
                    item.setShowHigh(oldItem.getShowHigh())
                    item.setShowLow(oldItem.getShowLow())

                    val index = rates.indexOf(oldItem)
                    selectedItemIndex = index
                    rates[index] = item

                }
            } else {
                try {
                    val tempRates = ArrayList<RateItem>()
                    // Expects an array whose first object maps group names to item arrays.
                    // `{"a":[x,y],"b":[z]}` becomes `[x, y, divider, z]`, with a divider before
                    // every group but the first.
                    val jArray = JSONArray(response)
                    val jObj = jArray.getJSONObject(0)
                    var names = jObj.names()
                    if (null == names) {
                        names = JSONArray("[]")
                    }
                    for (i in 0..<names.length()) {
                        val jgArray = jObj.getJSONArray(names.get(i).toString())
                        if (i != 0) {
                            val divider = RateItem()
                            divider.setSection(true)
                            tempRates.add(divider)
                        }
                        for (j in 0..<jgArray.length()) {
                            val jItem = jgArray.getJSONObject(j)
                            val gson = Gson()
                            val item = gson.fromJson(
                                jItem.toString(),
                                RateItem::class.java
                            )
                            tempRates.add(item)

                        }
                    }
                    // The list is swapped only after the whole parse succeeds; on a
                    // `JSONException` the previous rates stay.
                    rates.clear()
                    rates.addAll(tempRates)
                    tempRates.clear()

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // The socket is opened even when the snapshot failed to parse.
                if (connectSocket) {
                    val socketUrlRaw = AppConfig.getInstance().settings["live_rate_socket_url"]

                    if (null != socketUrlRaw) {
                        val socketUrl = socketUrlRaw.trim()
                        if (null != socketClient) {
                            val isOpen = socketClient!!.getConnection().isOpen
                            if (isOpen) {
                                socketClient!!.close()
                            }
                            socketClient = null
                        }

                        // An invalid URL makes the `URI` constructor throw.
                        socketClient = LiveRateSocketClient(this, URI(socketUrl))
                        socketClient!!.connect()
                    }
                }
            }

            // The listener hears socket updates and polled snapshots, but not the first snapshot
            // in socket mode. A short code is passed only when a socket update replaced an item.
            if (!connectSocket) {
                if (selectedItemIndex > -1 && rates.size > selectedItemIndex) {
                    selectedItemShortCode = rates.get(selectedItemIndex).getShortCode()
                }
                listener?.onRatesUpdated(selectedItemShortCode, rates)
            }
        }
    }

    fun interface RatesListener {
        fun onRatesUpdated(selectedItemShortCode: String?, rates: ArrayList<RateItem>)
    }

    /**
     * Bridges the API callback to the Rx emitter.
     */
    private class VolleyResponseHandler(private val presenter: ObservableEmitter<String>) :
        ApiClient.ApiCallback {
        override fun onStart() {
            // No-op
        }

        override fun onSuccess(response: String) {
            presenter.onNext(response)
            presenter.onComplete()
        }

        /**
         * The error is completed rather than signalled, so a failed poll tick emits nothing and
         * the interval keeps running.
         */
        override fun onError(error: VolleyError) {
            error.printStackTrace()
            presenter.onComplete()
        }
    }
}
