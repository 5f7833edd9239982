/*
 * Gathers unrelated callbacks into one final class. Each instance holds a target object and an
 * integer kind, and whichever interface method the caller invokes casts target to the type that
 * method expects and acts on it. Only execute, onActivityResult and onFailure also branch on kind;
 * the other methods ignore it. An instance is built with the right target and handed over as the
 * one listener its caller needs. RetryingSyncTask, for example, runs kind 0 under a
 * synchronization guard to clean up an event store.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.Display;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentResultListener;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import app.cart.OptionSheet;
import app.catalogue.adapter.StringListAdapter;
import app.products.ItemCallbackHandler;
import app.network.ApiClient;
import app.slip.ui.ProductMaterialAdapter;
import app.style.SwitchCallback;
import app.ui.UserSession;
import app.theme.LiveRateManager;
import app.ui.extensions.ViewExtensionsKt;
import app.ui.list.SortOptionAdapter;

import checks.Preconditions;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.OutputBuffer;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;
import com.evravan.jfimagepicker.features.ImagePickerActivity;

import databinding.ListSheetBinding;

import dialogs.ListSheetFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.function.ToIntFunction;

import io.reactivex.rxjava3.core.ObservableEmitter;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.internal.Util;

import reactive.TaskCallback;

public final class ActivityTask implements SynchronizationGuard.CriticalSection<Object>, SortOptionAdapter.OnSortSelectedListener, OnCompleteListener, ToIntFunction<Object>, SupportSQLiteOpenHelper.Factory, OnFailureListener, EventListener.Factory, OutputBuffer.Owner<SubtitleOutputBuffer>, ActivityResultCallback<ActivityResult>, FragmentResultListener, Consumer<Bundle>, TaskCallback {
    /**
     * Chooses the branch in execute (0 or any other), onActivityResult (10 or any other) and
     * onFailure (7 or any other). So a kind value only matters for the interface the instance is
     * used as.
     */
    public final int kind;
    /**
     * Every method casts this to the type it needs, so calling a method that does not match what
     * target holds throws ClassCastException.
     */
    public final Object target;

    public ActivityTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Returns the one wrapped listener for every call after the two parameter checks, so all calls
     * share that instance and whatever state it keeps.
     */
    @Override // okhttp3.EventListener.Factory
    public EventListener create(Call call) {
        Headers headers = Util.EMPTY_HEADERS;
        EventListener eventListener = (EventListener) this.target;
        Preconditions.checkParameter(eventListener, "$this_asFactory");
        Preconditions.checkParameter(call, "it");
        return eventListener;
    }

    @Override // com.google.android.exoplayer2.decoder.OutputBuffer.Owner
    public void releaseOutputBuffer(SubtitleOutputBuffer buffer) {
        // target is the decoder's list of free output buffers.
        Deque<SubtitleOutputBuffer> availableBuffers = (Deque<SubtitleOutputBuffer>) this.target;
        // Clearing before the buffer goes back on the free deque means the next decode that takes
        // it starts empty rather than holding the last output.
        buffer.clear();
        availableBuffers.add(buffer);
    }

    @Override // SynchronizationGuard.CriticalSection
    public Object execute() {
        switch (this.kind) {
            // Kind 0: target is an EventStore, and the result of its cleanUp is handed back
            // through the guard to whoever ran the critical section.
            case 0:
                return ((EventStore) this.target).cleanUp();
            // Any other kind: target is an ExecutorBundle. Every context its store reports as
            // active gets a retry notification at attempt 1, and the section returns null.
            default:
                ExecutorBundle executorBundle = (ExecutorBundle) this.target;
                Iterator it = executorBundle.eventStore.loadActiveContexts().iterator();
                while (it.hasNext()) {
                    executorBundle.callback.notifyRetry((TransportContext) it.next(), 1);
                }
                return null;
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(ActivityResult activityResult) {
        Object owner = this.target;
        switch (this.kind) {
            // Kind 10: a cancelled picker result tells the interactor, passes RESULT_CANCELED on
            // to this activity's own caller and closes it. RESULT_OK hands the result to the
            // interactor with a kind 4 ItemCallbackHandler. Any other code is ignored and the
            // activity stays open.
            case 10:
                int i = ImagePickerActivity.launchMode;
                Preconditions.checkParameter(activityResult, "result");
                ImagePickerActivity imagePickerActivity = (ImagePickerActivity) owner;
                int resultCode = activityResult.getResultCode();
                if (resultCode == Activity.RESULT_CANCELED) {
                    imagePickerActivity.interactor.onCancel(imagePickerActivity);
                    imagePickerActivity.setResult(Activity.RESULT_CANCELED);
                    imagePickerActivity.finish();
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    imagePickerActivity.interactor.onResult(imagePickerActivity, new ItemCallbackHandler(imagePickerActivity, 4));
                    return;
                }
                return;
            // Any other kind steps KamOrderListing through its filter list one page per returned
            // result, and only while isRefreshing is set. Example with maxPageSize 10, 25 filters,
            // pendingPosition 3 and selectedCount 0: the first result sends items 10 to 19 and
            // sets the count to 1. The second sends 20 to 24 (cut by Math.min) and sets 2. The
            // third fails the pendingPosition - 1 test and finishes.
            default:
                int pageInit = KamOrderListing.initialPage;
                Preconditions.checkParameter(activityResult, "it");
                KamOrderListing kamOrderListing = (KamOrderListing) owner;
                if (kamOrderListing.isRefreshing) {
                    int currentCount = kamOrderListing.selectedCount;
                    if (currentCount < kamOrderListing.pendingPosition - 1) {
                        StringListAdapter stringListAdapter = kamOrderListing.orderStatusAdapter;
                        if (stringListAdapter != null) {
                            stringListAdapter.selectedPosition = currentCount;
                            stringListAdapter.notifyDataSetChanged();
                        }
                        int nextCount = kamOrderListing.selectedCount + 1;
                        kamOrderListing.selectedCount = nextCount;
                        int pageSize = kamOrderListing.maxPageSize;
                        int start = nextCount * pageSize;
                        kamOrderListing.generateOrderImageInBulk(kamOrderListing.orderFilters.subList(start, Math.min(kamOrderListing.orderFilters.size(), pageSize + start)));
                        return;
                    }
                    // Resetting the count and emptying the filters lets a later run start again at
                    // page 0 without stale items; the dialog is dismissed only if one exists.
                    kamOrderListing.isRefreshing = false;
                    kamOrderListing.selectedCount = 0;
                    kamOrderListing.orderFilters = Collections.emptyList();
                    Dialog dialog = kamOrderListing.confirmDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ViewExtensionsKt.showToast(kamOrderListing, Toast.LENGTH_SHORT, "Order image(s) shared successfully");
                    return;
                }
                return;
        }
    }

    /**
     * Builds a framework helper for the configured database. A null or empty name is rejected with
     * IllegalArgumentException before anything is created, since the helper is made with both
     * flags true and, as the message says, this no-backup use needs a real name.
     */
    @Override // androidx.sqlite.db.SupportSQLiteOpenHelper.Factory
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        Context context = (Context) this.target;
        Preconditions.checkParameter(context, "$context");
        SupportSQLiteOpenHelper.Callback callback = configuration.callback;
        Preconditions.checkParameter(callback, "callback");
        String str = configuration.name;
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.".toString());
        }
        return new FrameworkSQLiteOpenHelper(context, str, callback, true, true);
    }

    /**
     * Reacts to every result key the same way: the list's adapter, when set, rebuilds its card
     * details. Then an empty bundle is posted under "ProductMaterialBs" so the parent's listener
     * learns of the change. A null binding ends in an exception instead.
     */
    @Override // androidx.fragment.app.FragmentResultListener
    public void onFragmentResult(String str, Bundle bundle) {
        ListSheetFragment progressDialogFragment = (ListSheetFragment) this.target;
        Preconditions.checkParameter(str, "<unused var>");
        ListSheetBinding binding = progressDialogFragment.binding;
        if (binding == null) {
            Preconditions.throwUninitialized("binding");
            throw null;
        }
        ProductMaterialAdapter productMaterialAdapter = (ProductMaterialAdapter) binding.listView.getAdapter();
        if (productMaterialAdapter != null) {
            productMaterialAdapter.rebuildCardDetails(true);
        }
        progressDialogFragment.getParentFragmentManager().setFragmentResult("ProductMaterialBs", new Bundle());
    }

    /**
     * Scores 1 when the codec supports the target format and 0 when it does not. A
     * DecoderQueryException scores -1, so codecs that cannot be queried rank below both.
     */
    @Override // the decoder score of MediaCodecUtil: obj is a MediaCodecInfo, target the Format
    public int applyAsInt(Object obj) {
        int i = -1;
        try {
            i = ((MediaCodecInfo) obj).isFormatSupported((Format) this.target) ? 1 : 0;
            return i;
        } catch (MediaCodecUtil.DecoderQueryException unused) {
            return -1;
        }
    }

    /**
     * Does nothing for an emitter already disposed, so no request is sent for it. Otherwise it
     * builds the Live_rates URL from the activity's base URL and path and sends the stored user_id
     * as the only parameter. The VolleyResponseHandler then pushes the reply into the same
     * emitter.
     */
    @Override // reactive.TaskCallback
    public void accept(ObservableEmitter taskProgress) {
        ArrayList<DesignCategory> arrayList = MainActivity.currentCategories;
        MainActivity mainActivity = (MainActivity) this.target;
        // getClass() forces a NullPointerException here when the activity is null, before any
        // request work.
        mainActivity.getClass();
        if (taskProgress.isDisposed()) {
            return;
        }
        String strAppendPair = SwitchCallback.appendPair(new StringBuilder().append(mainActivity.apiUrlHelper.baseUrl), mainActivity.apiUrlHelper.path, "Live_rates");
        HashMap map = new HashMap();
        map.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        ApiClient.request(mainActivity, strAppendPair, map, "MainActivity", "Live_rates", new LiveRateManager.VolleyResponseHandler(taskProgress));
    }

    /**
     * The index picks the option. The choice goes first to the sheet's own onSelected callback,
     * then, with the sheet's result code, to the parent fragment manager under
     * "selectionBsResult"; the sheet dismisses itself last.
     */
    @Override // app.ui.list.SortOptionAdapter.OnSortSelectedListener
    public void onSortSelected(int i, String str) {
        OptionSheet optionSheet = (OptionSheet) this.target;
        optionSheet.getOnSelected().invoke(optionSheet.getOptions().get(i));
        Bundle bundle = new Bundle();
        bundle.putParcelable("selected_item", optionSheet.getOptions().get(i));
        bundle.putInt("result_code", optionSheet.getResultCode());
        optionSheet.getParentFragmentManager().setFragmentResult("selectionBsResult", bundle);
        optionSheet.dismiss();
    }

    /**
     * Completes the source with null whatever the finished task's outcome, success, failure or
     * cancellation alike; trySetResult leaves an already completed source as it is instead of
     * throwing.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        // target is the completion source of the service connection's pending request.
        ((TaskCompletionSource<Void>) this.target).trySetResult(null);
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exc) {
        Object owner = this.target;
        switch (this.kind) {
            // Kind 7 sorts the failure: an ApiException whose status is NETWORK_ERROR or
            // CONNECTION_SUSPENDED_DURING_CALL becomes CREATE_INTERRUPTED. Any other ApiException,
            // or any other exception type, becomes CREATE_UNKNOWN.
            case 7:
                // owner is the credentials' hidden activity; its result receiver came with its intent.
                Activity hiddenActivity = (Activity) owner;
                Preconditions.checkParameter(hiddenActivity, "this$0");
                Preconditions.checkParameter(exc, "e");
                String str = exc instanceof ApiException ? INTERRUPTED_CODES.contains(Integer.valueOf(((ApiException) exc).getStatusCode())) ? "CREATE_INTERRUPTED" : "CREATE_UNKNOWN" : "CREATE_UNKNOWN";
                ResultReceiver resultReceiver = hiddenActivity.getIntent().getParcelableExtra("RESULT_RECEIVER");
                // An intent without the receiver extra fails here, before any bundle is built or
                // the activity finishes.
                Preconditions.checkNotNull(resultReceiver);
                // The failure goes back to the receiver as the credentials library reports it, and
                // the hidden activity closes.
                Bundle failure = new Bundle();
                failure.putBoolean("FAILURE_RESPONSE", true);
                failure.putString("EXCEPTION_TYPE", str);
                failure.putString("EXCEPTION_MESSAGE", "During save password, found password failure response from one tap " + exc.getMessage());
                resultReceiver.send(Integer.MAX_VALUE, failure);
                hiddenActivity.finish();
                return;
            // Any other kind: target is the splash screen. The error is only logged, and startup
            // goes on to the permission check, so a failed update check does not halt the splash.
            default:
                int splashInit = SplashActivity.placeholderCode;
                Preconditions.checkParameter(exc, "e");
                exc.printStackTrace();
                Log.e("force_app_update", "onError : " + exc.getLocalizedMessage());
                ((SplashActivity) owner).checkStartupPermissions();
                return;
        }
    }

    /**
     * Frame duration is nanoseconds per refresh: at 60 Hz, 1.0E9 / 60 truncates to 16666666, and
     * the offset at 80% is 16666666 * 80 / 100 = 13333332. Multiplying before dividing keeps the
     * digits. Without a display, both entries get the same value, one above Long.MIN_VALUE, in
     * place of a duration.
     */
    public void setDisplayRefreshRate(Display display) {
        // target holds the release helper's frame duration and frame offset, in that order.
        long[] helper = (long[]) this.target;
        if (display != null) {
            long refreshRate = (long) (1.0E9d / display.getRefreshRate());
            helper[0] = refreshRate;
            helper[1] = (refreshRate * 80) / 100;
            return;
        }
        Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
        helper[0] = -9223372036854775807L;
        helper[1] = -9223372036854775807L;
    }

    // target relays the bundle to its listener.
    @Override // androidx.core.util.Consumer
    public void accept(Bundle bundle) {
        ((Consumer<Bundle>) this.target).accept(bundle);
    }

    /** Status codes of a one-tap failure that count as an interrupted request. */
    private static final java.util.Set<Integer> INTERRUPTED_CODES = new java.util.HashSet<>(Arrays.asList(CommonStatusCodes.NETWORK_ERROR, CommonStatusCodes.CONNECTION_SUSPENDED_DURING_CALL));
}
