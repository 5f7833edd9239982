package app.theme;

import app.network.ApiClient;
import app.ui.AppConfig;
import app.ui.UserSession;
import server.config.ApiConfig;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.RateItem;
import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live metal rates for the home screen and the gold rate screen. It posts Live_rates (static
 * rates) or Live_rates_sc; with live_rate_based_on = "socket" it fetches the snapshot once and then
 * follows the rate socket at live_rate_socket_url, otherwise it polls every live_rate_refresh_time
 * seconds (15 when unset). Each update goes to {@link #listener} and {@link #ratesListener}, off
 * the main thread.
 */
public final class LiveRateManager {

    /** MainActivity's listener: the changed item's short code ("" for a full list) and the rates. */
    public interface RateListener {
        void onRateUpdate(String rateType, ArrayList rateDataList);
    }

    /** GoldRateNewActivity's listener, same arguments. */
    public interface RatesListener {
        void onRatesUpdated(String title, ArrayList receivedRates);
    }

    public final Context context;
    /** "home" for the home screen (adds mode=home when the home rate section shows). */
    public final String fromScreen;
    /** The rate section button id; empty for all sections. */
    public final String sectionId;

    public RateListener listener;
    public RatesListener ratesListener;

    /** The current rates, in server order with section dividers. */
    public final ArrayList<RateItem> rates = new ArrayList<>();

    /** The open rate socket in socket mode, else null. */
    public WebSocketClient socket;
    /** Runs the polling in REST mode; cancelled on teardown. */
    public final Timer timer = new Timer("live-rates", true);
    /** The rate fetch subscriptions; disposed on teardown. */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final CompositeDisposable rateHelper = disposables;

    private final boolean useSocket;

    public LiveRateManager(Context context, String fromScreen, String sectionId) {
        this.context = context;
        this.fromScreen = fromScreen;
        this.sectionId = sectionId != null ? sectionId : "";
        this.useSocket = "socket".equalsIgnoreCase(AppConfig.getInstance().settings.get("live_rate_based_on"));
    }

    /** One POST of Live_rates / Live_rates_sc; emits the answer text then completes. */
    public final Observable<String> fetchRates() {
        return Observable.create(emitter -> {
            if (emitter.isDisposed()) {
                return;
            }
            String method = "static".equalsIgnoreCase(AppConfig.getInstance().settings.get("live_rate_based_on")) ? "Live_rates" : "Live_rates_sc";
            ApiConfig apiConfig = new ApiConfig(context);
            String url = apiConfig.baseUrl + apiConfig.apiPath + method;
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            if ("home".equalsIgnoreCase(fromScreen)
                    && "Yes".equalsIgnoreCase(AppConfig.getInstance().settings.get("show_gold_rate_homescreen_section"))) {
                params.put("mode", "home");
            }
            if (sectionId.length() > 0) {
                params.put("live_rate_section_buttons_id", sectionId);
            }
            ApiClient.request(context, url, params, "JF_LIVE_RATE_WS", method, new VolleyResponseHandler(emitter));
        });
    }

    /** Starts the updates (MainActivity's name for {@link #startUpdates()}). */
    public final void start() {
        startUpdates();
    }

    public final void startUpdates() {
        if (useSocket) {
            disposables.add(fetchRates().subscribeOn(Schedulers.io())
                    .subscribe(response -> applyRates(this, response, "REST(SOCKET)", true), Throwable::printStackTrace));
        } else {
            String seconds = AppConfig.getInstance().settings.get("live_rate_refresh_time");
            long period = 15;
            if (seconds != null && seconds.trim().length() > 0) {
                period = Long.parseLong(seconds.trim());
            }
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // MainActivity's teardown only disposes the subscriptions; that ends the polling too.
                    if (disposables.isDisposed()) {
                        timer.cancel();
                        return;
                    }
                    disposables.add(fetchRates().subscribe(response -> applyRates(LiveRateManager.this, response, "REST", false),
                            Throwable::printStackTrace));
                }
            }, 0, period * 1000L);
        }
    }

    /**
     * Applies one answer. A "SOCKET" message replaces the one item with its short code (keeping
     * the old rates for the up/down colours); anything else is the full list (first object, one
     * array per group, a divider between groups). With connectSocket the rate socket is opened
     * and nobody is notified (the socket's own messages notify).
     */
    public static void applyRates(LiveRateManager manager, String response, String type, boolean connectSocket) {
        if (response == null) {
            return;
        }
        int changedIndex = -1;
        if ("SOCKET".equals(type)) {
            RateItem item = new Gson().fromJson(response, RateItem.class);
            String stamp = item.getTimeStamp();
            if (stamp != null && stamp.length() > 0) {
                item.setTimeStamp(new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.getDefault()).format(Long.parseLong(stamp)));
            } else {
                item.setTimeStamp("01/01/1990 08:00:00 am");
            }
            synchronized (manager.rates) {
                RateItem oldItem = null;
                Iterator<RateItem> iterator = manager.rates.iterator();
                while (iterator.hasNext()) {
                    RateItem candidate = iterator.next();
                    if (candidate.getShortCode() != null && candidate.getShortCode().equals(item.getShortCode())) {
                        oldItem = candidate;
                        break;
                    }
                }
                // Only items already listed are replaced; unknown short codes are dropped.
                if (oldItem != null) {
                    item.setOldAskRate(oldItem.getAskRate());
                    item.setOldBidRate(oldItem.getBidRate());
                    item.setOldHighRate(oldItem.getHighRate());
                    item.setOldLowRate(oldItem.getLowRate());
                    item.setSection(oldItem.isSection());
                    item.setShowHigh(oldItem.getShowHigh());
                    item.setShowLow(oldItem.getShowLow());
                    changedIndex = manager.rates.indexOf(oldItem);
                    manager.rates.set(changedIndex, item);
                }
            }
        } else {
            try {
                ArrayList<RateItem> parsed = new ArrayList<>();
                JSONObject groups = new JSONArray(response).getJSONObject(0);
                JSONArray names = groups.names();
                if (names == null) {
                    names = new JSONArray();
                }
                Gson gson = new Gson();
                for (int i = 0; i < names.length(); i++) {
                    JSONArray group = groups.getJSONArray(names.getString(i));
                    if (i != 0) {
                        RateItem divider = new RateItem();
                        divider.setSection(true);
                        parsed.add(divider);
                    }
                    for (int j = 0; j < group.length(); j++) {
                        parsed.add(gson.fromJson(group.getJSONObject(j).toString(), RateItem.class));
                    }
                }
                synchronized (manager.rates) {
                    manager.rates.clear();
                    manager.rates.addAll(parsed);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (connectSocket) {
                manager.connectSocket();
            }
        }
        if (!connectSocket) {
            String shortCode = "";
            if (changedIndex > -1 && manager.rates.size() > changedIndex) {
                shortCode = manager.rates.get(changedIndex).getShortCode();
            }
            ArrayList<RateItem> snapshot;
            synchronized (manager.rates) {
                snapshot = new ArrayList<>(manager.rates);
            }
            RateListener rateListener = manager.listener;
            if (rateListener != null) {
                rateListener.onRateUpdate(shortCode, snapshot);
            }
            RatesListener screenListener = manager.ratesListener;
            if (screenListener != null) {
                screenListener.onRatesUpdated(shortCode, snapshot);
            }
        }
    }

    /** Opens the rate socket, closing any earlier one first, so only one stays connected. */
    private void connectSocket() {
        String socketUrl = AppConfig.getInstance().settings.get("live_rate_socket_url");
        if (socketUrl == null || socketUrl.trim().length() == 0) {
            return;
        }
        if (socket != null) {
            if (socket.isOpen()) {
                socket.close();
            }
            socket = null;
        }
        socket = new WebSocketClient(URI.create(socketUrl.trim())) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                Log.d("JF_LIVE_RATE_SOCKET", "onOpen");
            }

            @Override
            public void onMessage(String message) {
                applyRates(LiveRateManager.this, message, "SOCKET", false);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.d("JF_LIVE_RATE_SOCKET", "onClose");
            }

            @Override
            public void onError(Exception e) {
                Log.e("JF_LIVE_RATE_SOCKET", "onError: " + e.getMessage());
            }
        };
        socket.connect();
        final WebSocketClient opened = socket;
        disposables.add(Disposable.fromRunnable(opened::close));
    }

    /** Forwards one Volley answer to the stream: a value then completion; an error as an error. */
    public static final class VolleyResponseHandler implements ApiClient.ApiCallback {
        private final ObservableEmitter<String> emitter;

        public VolleyResponseHandler(ObservableEmitter<String> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onStart() {
            Log.d("JF_LIVE_RATE_WS", "Live_rates request started");
        }

        @Override
        public void onSuccess(String response) {
            emitter.onNext(response);
            emitter.onComplete();
        }

        @Override
        public void onError(VolleyError error) {
            error.printStackTrace();
            emitter.tryOnError(error);
        }
    }
}
