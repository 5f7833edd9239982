/*
 * Groups many unrelated callback, listener and factory implementations in one class. Each
 * constructor stores a kind in type and an object in target, and each interface method casts
 * target to the object it needs before acting on it, so a method only works on an instance built
 * with the matching target. The type field chooses between behaviours only in onSubscribe, onError
 * and onNext: kind 5 drives the live-rate manager, and other kinds drive the catalogue screen.
 * getInstance and getOrCreate lazily build one shared kind-0 instance from the application
 * context.
 */
package app.auth;

import app.ui.AppConfig;

import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;
import android.view.View;

import androidx.datastore.core.CorruptionException;
import androidx.fragment.app.Fragment;
import androidx.work.impl.WorkDatabase;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.android.gms.common.api.internal.l0_2;
import com.google.android.gms.common.api.internal.w_2;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.common.models.DrawerItem;
import com.evravan.jewelflowpro.common.models.RateItem;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;
import com.evravan.jewelflowpro.feature_client.SearchSelectClientActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_other.DeepLinkActivity;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;

import app.callbacks2.ListLoadListener;
import app.callbacks2.ResultCallback;
import app.callbacks2.SelectionListener;
import app.callbacks2.SizeListener;
import app.callbacks2.TabListener;
import app.callbacks2.UriCallback;
import app.home.HomeFragment;
import app.home.StaticPageFragment;
import app.lifecycle.CompanyCodeProvider;
import app.theme.LiveRateManager;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.category.ui.CategoryGridFragment;
import events.StopListener;
import kotlin.jvm.functions.Function1;
import app.util.MapUtils;
import server.config.ApiConfig;
import app.text.StringHelper;
import dates.DateFormatter;
import app.work.Logger;
import upload.UploadStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiCallbackAdapter implements Eb.c_2, E1.d_2, io.reactivex.rxjava3.core.Observer, com.google.android.gms.common.api.internal.p_2, T4.c_2,
        UploadStatusListener, StopListener, OnCompleteListener, TabListener, l0_2, ObjectConstructor, ResultCallback, UriCallback,
        SelectionListener, e0.a_2, h3.d_2, Continuation, SizeListener, ListLoadListener {
    /**
     * Set on the first getOrCreate call. Both accessors are static synchronized, so two concurrent
     * first calls do not each build an instance.
     */
    public static ApiCallbackAdapter instance;
    // Selects which of the implemented behaviours this instance provides.
    public final int type;
    /**
     * Each method casts this to its own expected type, so calling a method on an instance that
     * holds a different kind of target fails with ClassCastException.
     */
    public Object target;

    /**
     * Leaves target null, so such an instance suits only the methods that never read target.
     */
    public ApiCallbackAdapter(int type, boolean flag) {
        this.type = type;
    }

    private final void doNothing() {
    }

    private final void ignore() {
    }

    private final void handleEvent(io.reactivex.rxjava3.disposables.Disposable disposable) {
    }

    /**
     * Passes the application context rather than the caller's, so the shared instance is built
     * from it.
     */
    public static synchronized ApiCallbackAdapter getInstance(Context context) {
        return getOrCreate(context.getApplicationContext());
    }

    /**
     * Returns the existing instance if there is one. Otherwise it builds kind 0, which takes the
     * default branch of the Context constructor and loads I3.b_2 for the context.
     */
    public static synchronized ApiCallbackAdapter getOrCreate(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new ApiCallbackAdapter(context, 0);
        return instance;
    }

    @Override
    public Object A(kotlin.coroutines.Continuation continuation) {
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Walks the list in target from last to first. For each non-null entry whose a flag is false,
     * it applies d, e and f to path, dividing the first two by 100 and the third by 360; for
     * example, d=50, e=100 and f=90 pass 0.5, 1.0 and 0.25.
     */
    public void applyTransforms(Path path) {
        ArrayList arrayList = (ArrayList) this.target;
        for (int i = arrayList.size() - 1; i >= 0; i--) {
            m1.t_2 trimPath = (m1.t_2) arrayList.get(i);
            ThreadLocal threadLocal = w1.h_2.a;
            if (trimPath != null && !trimPath.a) {
                w1.h_2.a(path, trimPath.d.l() / 100.0f, trimPath.e.l() / 100.0f, trimPath.f.l() / 360.0f);
            }
        }
    }

    /**
     * An empty b string never matches. Otherwise the object in target builds a pattern from b.
     * lookingAt requires the text to start with a match, and only then does matches() require the
     * whole text to match, so a text that matches only as a prefix returns false.
     */
    public boolean matchesPattern(CharSequence text, Xb.e_2 item) {
        String introductory = item.b;
        int lenInside = introductory.length();
        boolean returnValue = false;
        if (lenInside == 0) {
            return false;
        }
        Yb.b_2 helper = (Yb.b_2) this.target;
        Matcher matcher = helper.a(introductory).matcher(text);
        if (matcher.lookingAt()) {
            returnValue = matcher.matches();
        }
        return returnValue;
    }

    /**
     * Version 3 selects B5.l_2. Any other version logs an error and falls back to B5.a_2, so
     * unknown versions still produce settings instead of failing. getInt throws JSONException when
     * settings_version is missing.
     */
    public B5.c_2 parseSettings(JSONObject json) throws JSONException {
        int settingsVersion = json.getInt("settings_version");
        B5.h_2 settingsJsonTransform;
        if (settingsVersion != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + settingsVersion + ". Using default settings values.", null);
            settingsJsonTransform = new B5.a_2();
        } else {
            settingsJsonTransform = new B5.l_2();
        }
        return settingsJsonTransform.a((a2.l_2) this.target, json);
    }

    /**
     * Holds both this instance's monitor and the lock a of the object in target while clearing b.
     * The finally block releases the lock even if the edit throws.
     */
    public synchronized void clearPreferences() {
        I3.b_2 localData = (I3.b_2) this.target;
        ReentrantLock lock = localData.a;
        lock.lock();
        try {
            localData.b.edit().clear().apply();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns 0 for any negative time and -1 otherwise; for example, a(-5) is 0 and a(0) is -1.
     */
    @Override
    public int a(long j) {
        return j < 0L ? 0 : -1;
    }

    /**
     * Gets the client's service, writes the t_2 held in target into a Parcel obtained from zaa,
     * and sends it with code 1 through zad. It then completes the task with null. If the send
     * throws, setResult is never reached.
     */
    @Override
    public void accept(Object client, Object taskSource) {
        com.google.android.gms.common.internal.c_2 oldClient = (M3.d_2) client;
        TaskCompletionSource oldTaskSource = (TaskCompletionSource) taskSource;
        zaa baseAdapter = (M3.a_2) oldClient.getService();
        Parcel data = baseAdapter.zaa();
        zac.zac(data, (com.google.android.gms.common.internal.t_2) this.target);
        baseAdapter.zad(1, data);
        oldTaskSource.setResult(null);
    }

    @Override
    public void onComplete() {
        int currentType = this.type;
    }

    /**
     * Hands the corruption exception to the function stored in target and returns whatever that
     * function produces.
     */
    @Override
    public Object c(CorruptionException exception) {
        return ((Function1) this.target).invoke(exception);
    }

    /**
     * Only kind 5 keeps the disposable, adding it to the live-rate manager's rateHelper. Other
     * kinds drop it.
     */
    @Override
    public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable disposable) {
        switch (this.type) {
            case 5:
                ((LiveRateManager) this.target).rateHelper.add(disposable);
                break;
            default:
                break;
        }
    }

    /**
     * Always returns a URI built from the one in target. On success it sets the fragment to fac=
     * plus the result's b(), even when a() reports an error, which is only logged. On failure it
     * returns the URI with no fragment.
     */
    @Override
    public Object then(Task task) {
        Uri.Builder urlUpon = ((Uri) this.target).buildUpon();
        if (task.isSuccessful()) {
            j5.a_2 helperObject = (j5.a_2) task.getResult();
            if (helperObject.a() != null) {
                Log.w("GenericIdpActivity", "Error getting App Check token; using placeholder token instead. Error: " + helperObject.a());
            }
            String fragment = "fac=" + helperObject.b();
            urlUpon.fragment(fragment);
        } else {
            Log.e("GenericIdpActivity", "Unexpected error getting App Check token: " + task.getException().getMessage());
        }
        return urlUpon.build();
    }

    /**
     * Reads the flag from the metadata Bundle in target, returning null rather than false when the
     * key is absent.
     */
    @Override
    public Boolean e() {
        Bundle bundle = (Bundle) this.target;
        if (bundle.containsKey("firebase_sessions_enabled")) {
            return Boolean.valueOf(bundle.getBoolean("firebase_sessions_enabled"));
        }
        return null;
    }

    /**
     * Only index 0 is accepted, and it maps to 0. Any other index makes checkArgument throw
     * IllegalArgumentException.
     */
    @Override
    public long f(int index) {
        com.google.common.base.Preconditions.checkArgument(index == 0);
        return 0L;
    }

    /**
     * Forwards the failure to the emitter in target, which ends its stream with an error.
     */
    @Override
    public void onUploadError(Exception exception) {
        ((io.reactivex.rxjava3.core.ObservableEmitter) this.target).onError(exception);
    }

    /**
     * Converts the stored integer count of seconds to a Kotlin duration; for example, 1800 gives a
     * duration of 1800 seconds wrapped in Pc.a_2. An absent key gives null.
     */
    @Override
    public Pc.a_2 h() {
        Bundle bundle = (Bundle) this.target;
        if (bundle.containsKey("firebase_sessions_sessions_restart_timeout")) {
            int restartTimeoutSeconds = bundle.getInt("firebase_sessions_sessions_restart_timeout");
            Pc.c_2 restartTimeoutUnit = Pc.c_2.SECONDS;
            long restartTimeout = kotlin.time.DurationKt.toDuration(restartTimeoutSeconds, restartTimeoutUnit);
            return new Pc.a_2(restartTimeout);
        }
        return null;
    }

    @Override
    public void onStop() {
    }

    /**
     * A non-negative time gets the whole list in target, and a negative one gets an empty
     * immutable list.
     */
    @Override
    public List k(long j) {
        if (j >= 0) {
            return (List) this.target;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Stores the result in the client's l field and calls w_2.m while holding lock o, so other
     * holders of that lock see both steps together.
     */
    @Override
    public void l(K3.b_2 result) {
        w_2 client = (w_2) this.target;
        client.o.lock();
        try {
            client.l = result;
            w_2.m(client);
        } finally {
            client.o.unlock();
        }
    }

    /**
     * Finds the first non-section item whose short code equals, ignoring case, the configured
     * live_rate_homescreen_default_shortcode. If no item matches, or the list is empty, rateItem
     * ends as null and the screen is left unchanged.
     */
    @Override
    public void onListLoaded(ArrayList productList) {
        Iterator iterator = productList.iterator();
        RateItem rateItem;
        // Keeps advancing while the current item is a section or its code differs, so the loop
        // exits either on a match or with null once the iterator is exhausted.
        do {
            if (!iterator.hasNext()) {
                rateItem = null;
                break;
            }
            rateItem = (RateItem) iterator.next();
        } while (rateItem.isSection() || !rateItem.getShortCode().equalsIgnoreCase(AppConfig.getInstance().settings.get("live_rate_homescreen_default_shortcode")));

        if (rateItem != null) {
            HomeFragment homeFragment = ((HomeFragment) this.target);
            if (homeFragment.liveRateRefreshButton != null) {
                // Hides the refresh button when rates arrive by socket and shows it for any other
                // setting.
                if (AppConfig.getInstance().settings.get("live_rate_based_on").equalsIgnoreCase("socket"))
                    homeFragment.liveRateRefreshButton.setVisibility(View.GONE);
                else
                    homeFragment.liveRateRefreshButton.setVisibility(View.VISIBLE);
            }
            if (homeFragment.liveRateLabel != null && homeFragment.liveRateSecondaryText != null) {

                // Updates both texts only when the timestamp is non-empty. The label shows the
                // display name and ask rate, and the timestamp is reparsed from month-first to
                // day-first order and upper-cased.
                if (rateItem.getTimeStamp() != null && !rateItem.getTimeStamp().equalsIgnoreCase("")) {
                    homeFragment.liveRateLabel.setText(StringHelper.builderOf(rateItem.getDisplayName() + " RATE: ").append(rateItem.getAskRate()).toString());
                    String date = DateFormatter.convert("MM/dd/yyyy hh:mm:ss a", "dd/MM/yyyy hh:mm:ss a", rateItem.getTimeStamp());
                    homeFragment.liveRateSecondaryText.setText(date.toUpperCase());
                }

            }
        }
    }

    @Override
    public int n() {
        return 1;
    }

    /**
     * Merges the new bundle into the client's stored k bundle, or adopts it if k is still null; a
     * null argument leaves k unchanged. It then sets l to K3.b_2.e and calls w_2.m, all under lock
     * o.
     */
    @Override
    public void o(Bundle bundle) {
        w_2 client = (w_2) this.target;
        client.o.lock();
        try {
            Bundle base = client.k;
            if (base == null) {
                client.k = bundle;
            } else if (bundle != null) {
                base.putAll(bundle);
            }
            client.l = K3.b_2.e;
            w_2.m(client);
        } finally {
            client.o.unlock();
        }
    }

    /**
     * Bridges the task to the coroutine continuation in target. An exception resumes it with a
     * failure result, a cancelled task with no exception cancels it, and otherwise it resumes with
     * the task's value. Because the exception is checked first, a failed task is never reported as
     * a cancellation.
     */
    @Override
    public void onComplete(Task task) {
        Qc.j_2 continuation;
        Exception exception = task.getException();
        continuation = (Qc.j_2) this.target;
        if (exception == null) {
            if (task.isCanceled())
                continuation.cancel(null);
            else
                continuation.resumeWith((Object) task.getResult());
        } else {
            Object failure = kotlin.ResultKt.createFailure(exception);
            continuation.resumeWith(failure);
        }
    }

    /**
     * Both branches print the trace. Only kinds other than 5 also dismiss the loading dialog on
     * the catalogue activity held in target.
     */
    @Override
    public void onError(Throwable errorObject) {
        switch (this.type) {
            case 5:
                errorObject.printStackTrace();
                break;
            default:
                errorObject.printStackTrace();
                LoadingDialogManager loadingHelper = LoadingDialogManager.getInstance();
                MyCatalogueActivity activity = (MyCatalogueActivity) this.target;
                loadingHelper.dismiss(activity);
                break;
        }
    }

    /**
     * Dismisses the loading dialog before passing the picked URI to Logger.openUri along with the
     * web view activity.
     */
    @Override
    public void onUriPicked(Uri pickedUri) {
        LoadingDialogManager loadingHelper = LoadingDialogManager.getInstance();
        WebViewActivity webViewActivity = (WebViewActivity) this.target;
        loadingHelper.dismiss(webViewActivity);
        Logger.openUri(webViewActivity, pickedUri);
    }

    /**
     * Returns the sampling rate as a boxed Double, or null when the metadata lacks the key.
     */
    @Override
    public Double r() {
        Bundle bundle = (Bundle) this.target;
        if (bundle.containsKey("firebase_sessions_sampling_rate")) {
            return Double.valueOf(bundle.getDouble("firebase_sessions_sampling_rate"));
        }
        return null;
    }

    /**
     * Returns the chosen client's company name, user name and client id to the caller with result
     * code -1, which is Activity.RESULT_OK, then closes the screen. The position must be a valid
     * index into activity.clients.
     */
    @Override
    public void onSelect(int selectedPosition) {
        Intent intent = new Intent();
        SearchSelectClientActivity activity = (SearchSelectClientActivity) this.target;
        intent.putExtra("company_name", activity.clients.get(selectedPosition).companyName);
        intent.putExtra("usernane", activity.clients.get(selectedPosition).userName);
        intent.putExtra("client_user_id", activity.clients.get(selectedPosition).clientUserId);
        activity.setResult(-1, intent);
        activity.finish();
    }

    /**
     * SUCCESS opens the home screen with a cleared stack, and the four listed error codes show the
     * message in a toast; both paths finish the activity. Any other result leaves the activity
     * open with only the dialog dismissed.
     */
    @Override
    public void onResult(String result, String message) {
        LoadingDialogManager.getInstance().dismiss((DeepLinkActivity) this.target);
        if (result.equalsIgnoreCase("SUCCESS")) {
            MainActivity.startHomeCleared((DeepLinkActivity) this.target);
            ((DeepLinkActivity) this.target).finish();
        }
        if (result.equalsIgnoreCase("ACTION_EXPIRED") || result.equalsIgnoreCase("API_ERROR") || result.equalsIgnoreCase("API_CRASH") || result.equalsIgnoreCase("VOLLEY_ERROR")) {
            ThemeColors.showToast((DeepLinkActivity) this.target, 1, message);
            ((DeepLinkActivity) this.target).finish();
        }
    }

    @Override
    public void onTabSelected(int position) {
        CategoryGridFragment.openCategory((CategoryGridFragment) this.target, position, "");
    }

    /**
     * Copies the stream into the file in 64 KiB chunks, using a buffer borrowed from the pool in
     * target. It returns true only if every chunk was written and the stream closed. An
     * IOException, including failure to open the file, is logged at debug level when that level is
     * enabled and yields false.
     */
    @Override
    public boolean u(Object data, File file, E1.g_2 options) {
        InputStream inputStream = (InputStream) data;
        H1.b_2 arrayPool = (H1.b_2) this.target;
        byte[] byteArrayBuffer = (byte[]) arrayPool.d(65536, byte[].class);
        boolean didWriteData = false;
        OutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(byteArrayBuffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(byteArrayBuffer, 0, read);
            }
            // Closing inside the try counts a failed final write as a failure. The close in
            // finally then acts on an already-closed stream.
            fileOutputStream.close();
            didWriteData = true;
        } catch (IOException exception) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", exception);
            }
        } finally {
            if (fileOutputStream != null) {
                try { fileOutputStream.close(); } catch (IOException ignored) { }
            }
            // Returns the buffer to the pool on every path, including failure.
            arrayPool.c(byteArrayBuffer);
        }
        return didWriteData;
    }

    /**
     * When no suspension is pending and the stored state m reports O() as true, it marks n, tells
     * e about the suspension and returns, keeping m and l. Otherwise it clears n, passes the
     * suspension on to b and drops both stored results.
     */
    @Override
    public void v(int cause, boolean initiatedByClient) {
        w_2 parent = (w_2) this.target;
        Lock mutex = parent.o;
        parent.o.lock();
        try {
            if (!parent.n) {
                K3.b_2 state = parent.m;
                if (state != null && state.O()) {
                    parent.n = true;
                    parent.e.onConnectionSuspended(cause);
                    // Returning here still runs the finally block, so the lock is released.
                    return;
                }
            }
            parent.n = false;
            parent.b.v(cause, initiatedByClient);
            parent.m = null;
            parent.l = null;
        } finally {
            mutex.unlock();
        }
    }

    /**
     * Only COMPLETED emits true. Every other state, failures included, emits nothing here.
     */
    @Override
    public void onStateChanged(TransferState state) {
        if (state == TransferState.COMPLETED) {
            ((io.reactivex.rxjava3.core.ObservableEmitter) this.target).onNext(true);
        }
    }

    /**
     * Kind 5 treats the item as a rate string from the socket, with source WS, and applies it.
     * Other kinds treat it as a list of parcelable streams: they dismiss the loading dialog and
     * start a SEND_MULTIPLE image intent with request code 1223.
     */
    @Override
    public void onNext(Object item) {
        switch (this.type) {
            case 5:
                LiveRateManager.applyRates((LiveRateManager) this.target, (String) item, "WS", true);
                break;
            default:
                ArrayList list = (ArrayList) item;
                LoadingDialogManager loadingHelper = LoadingDialogManager.getInstance();
                MyCatalogueActivity activity = (MyCatalogueActivity) this.target;
                loadingHelper.dismiss(activity);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                intent.putExtra("android.intent.extra.SUBJECT", "");
                intent.setType("image/*");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", list);
                activity.startActivityForResult(intent, 1223);
                break;
        }
    }

    /**
     * Builds an empty EnumSet for the type in target, which must be parameterized with a Class as
     * its first argument; for example, EnumSet<Color> gives EnumSet.noneOf(Color.class). A raw
     * type, or a first argument that is not a Class, throws JsonIOException.
     */
    @Override
    public Object construct() {
        Type io = (Type) this.target;
        if (io instanceof ParameterizedType) {
            Type actualIo = ((ParameterizedType) io).getActualTypeArguments()[0];
            if (actualIo instanceof Class) {
                return EnumSet.noneOf((Class) actualIo);
            }
            throw new JsonIOException("Invalid EnumSet type: " + io.toString());
        }
        throw new JsonIOException("Invalid EnumSet type: " + io.toString());
    }

    /**
     * Uses the drawer item at position in AppConfig pendingUploads. An item with sub-pages
     * replaces the main content with a StaticPageFragment that receives the list and page name,
     * and the change goes on the back stack as static_page_1. Any other item opens WebViewActivity
     * with its title and a URL.
     */
    @Override
    public void onSizeChanged(int position) {
        DrawerItem drawerItem = AppConfig.getInstance().pendingUploads.get(position);

        ArrayList<DesignCategory> listArrayList = MainActivity.currentCategories;
        MainActivity mainActivity = (MainActivity) this.target;

        boolean hasSubPages = false;
        if (drawerItem.subPages != null && drawerItem.subPages.size() > 0)
            hasSubPages = true;

        int animIn = 2130772027;
        int animOut = 2130772029;

        String page_name = drawerItem.pageName;
        if (hasSubPages) {
            mainActivity.fragmentManager = mainActivity.getSupportFragmentManager();
            Fragment newFragment = new StaticPageFragment();

            mainActivity.fragmentTransaction = MapUtils.beginTransaction(mainActivity.fragmentManager, mainActivity.fragmentManager);

            Bundle b = new Bundle();
            b.putParcelableArrayList("sub_page_list", drawerItem.subPages);
            b.putString("selected_page_name", page_name);
            newFragment.setArguments(b);

            mainActivity.fragmentTransaction.f(animIn, animOut, 2130772025, 2130772031);
            mainActivity.fragmentTransaction.e(R.id.content_main, newFragment, null);
            mainActivity.fragmentTransaction.c("static_page_1");

            mainActivity.fragmentTransaction.i();
            mainActivity.getSupportFragmentManager().D();
        } else {
            mainActivity.pendingIntent = new Intent(mainActivity, WebViewActivity.class);
            mainActivity.pendingIntent.putExtra("title", page_name);
            Intent webIntent = mainActivity.pendingIntent;

            ApiConfig apiConfig = new ApiConfig((Context) mainActivity);
            String baseUrl = apiConfig.baseUrl;
            String apiPath = apiConfig.apiPath;
            String companyCode = CompanyCodeProvider.getCompanyCode();
            String staticUrl = baseUrl + apiPath + "StaticPage?company_code=" + companyCode + "&page=" + drawerItem.pageKey + "&device=android";

            // Uses the item's direct URL when Oc.l_2.j0 returns true for its pageType and
            // direct_static_url. Otherwise it uses the StaticPage URL built from the API config,
            // company code and page key.
            String url = Oc.l_2.j0(drawerItem.pageType, "direct_static_url", true) ? drawerItem.directUrl : staticUrl;
            webIntent.putExtra("url", url);

            mainActivity.startActivity(mainActivity.pendingIntent);
        }
    }

    /**
     * Takes the context from the nested a.a fields of the S4.h_2 in target and wraps it in a new
     * S4.l_2. A null context throws NullPointerException instead of returning null.
     */
    @Override
    public Object zza() {
        Context context = ((S4.h_2) this.target).a.a;
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return new S4.l_2(context);
    }

    /**
     * Throws any Throwable, checked or not, without declaring it, because the generic cast is
     * unchecked at runtime. The RuntimeException return type only lets callers write throw
     * rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }

    /**
     * General form that stores the given kind and target unchanged.
     */
    public ApiCallbackAdapter(Object value, int kind) {
        this.type = kind;
        this.target = value;
    }

    /**
     * Kind 12 stores the app's manifest metadata, or Bundle.EMPTY when there is none, so e, h and
     * r never read a null Bundle. Every other kind loads I3.b_2 for the context and then calls its
     * b and c methods in that order. Any exception, including the checked NameNotFoundException,
     * is rethrown unchanged.
     */
    public ApiCallbackAdapter(Context context, int kind) {
        try {
            this.type = kind;
            switch (kind) {
                case 12: {
                    Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
                    this.target = metaData == null ? Bundle.EMPTY : metaData;
                    return;
                }
                default: {
                    I3.b_2 localData = I3.b_2.a(context);
                    this.target = localData;
                    localData.b();
                    localData.c();
                    return;
                }
            }
        } catch (Throwable t) { throw rethrow(t); }
    }

    public ApiCallbackAdapter(WorkDatabase workDatabase) {
        this.type = 22;
        this.target = workDatabase;
    }

    /**
     * Kind 21, whose function c calls for each corruption exception.
     */
    public ApiCallbackAdapter(Function1 produceNewData) {
        this.type = 21;
        this.target = produceNewData;
    }

    /**
     * Kind 11 creates the Yb.b_2 used by matchesPattern, kind 25 creates the empty list read by
     * applyTransforms, and every other kind creates a Handler on the main looper.
     */
    public ApiCallbackAdapter(int type) {
        this.type = type;
        switch (type) {
            case 11:
                this.target = new Yb.b_2('d');
                break;
            case 25:
                this.target = new ArrayList();
                break;
            default:
                Handler handlerCandidate;
                Looper messageLooper = Looper.getMainLooper();
                // On API 28 and later the handler comes from Q.g_2.a. Earlier versions call the
                // Handler(Looper, Callback, boolean) constructor by reflection with true, and fall
                // back to a plain Handler when that constructor cannot be reached.
                if (Build.VERSION.SDK_INT >= 28) {
                    handlerCandidate = Q.g_2.a(messageLooper);
                } else {
                    try {
                        handlerCandidate = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(messageLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException exception) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", exception);
                        handlerCandidate = new Handler(messageLooper);
                    } catch (InvocationTargetException exception) {
                        // Unwraps an exception thrown inside the constructor: a RuntimeException
                        // or Error is rethrown as it is, and anything else is wrapped in a
                        // RuntimeException.
                        Throwable maybeOriginal = exception.getCause();
                        if (maybeOriginal instanceof RuntimeException) {
                            throw (RuntimeException) maybeOriginal;
                        }
                        if (maybeOriginal instanceof Error) {
                            throw (Error) maybeOriginal;
                        }
                        throw new RuntimeException(maybeOriginal);
                    }
                }
                this.target = handlerCandidate;
                break;
        }
    }
}
