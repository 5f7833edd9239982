package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.Display;

import androidx.credentials.playservices.HiddenActivity;
import androidx.fragment.app.A_2;
import androidx.recyclerview.widget.RecyclerView;

import app.cart.OptionSheet;
import app.catalogue.adapter.StringListAdapter;
import app.home.click.DropdownOption;
import app.products.ItemCallbackHandler;
import app.network.ApiClient;
import app.slip.ui.ProductMaterialAdapter;
import app.style.SwitchCallback;
import app.ui.UserSession;
import app.ui.extensions.ViewExtensionsKt;
import app.ui.list.SortOptionAdapter;

import checks.Preconditions;

import citySpinner.OpenHelper;

import collections.EmptyList;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;
import com.evravan.jfimagepicker.features.ImagePickerActivity;

import countryNames.DatabaseHelper;

import credentials.StatusCodes;

import databinding.ListSheetBinding;

import decoder.OutputBuffer;

import dialogs.ProgressDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import listeners.BundleListener;

import media.FeedbackPickerModel;

import messaging.delegate.ServiceConnector;

import io.reactivex.rxjava3.core.ObservableEmitter;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.internal._UtilJvmKt;

import reactive.TaskCallback;

import relay.BundleRelay;

import results.ActivityResult;
import results.ActivityResultCallback;

import runtime.SyncContext;

import storage.LocalStore;

import subtitles.SubtitleDecoder;

import sync.SyncGuard;

import video.FrameReleaseHelper;

/**
 * A single callback class for many interfaces. kind picks the branch where a method has several,
 * and target is cast to the type that branch expects.
 */
public final class ActivityTask implements SyncGuard.IntCallback, SortOptionAdapter.OnSortSelectedListener, OnCompleteListener, MediaCodecUtil.e_2, OpenHelper.Factory, OnFailureListener, EventListener.Factory, OutputBuffer.Owner, ActivityResultCallback, A_2, BundleListener, TaskCallback, FrameReleaseHelper.DisplayHelper.Listener {
    public final int kind;
    public final Object target;

    public ActivityTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // okhttp3.EventListener.Factory
    public EventListener c(Call call) {
        Headers headers = _UtilJvmKt.a;
        EventListener eventListener = (EventListener) this.target;
        Preconditions.checkParameter(eventListener, "$this_asFactory");
        Preconditions.checkParameter(call, "it");
        return eventListener;
    }

    @Override // decoder.OutputBuffer.Owner
    public void releaseOutputBuffer(OutputBuffer outputBuffer) {
        SubtitleDecoder.Buffer buffer = (SubtitleDecoder.Buffer) outputBuffer;
        SubtitleDecoder subtitleDecoder = (SubtitleDecoder) this.target;
        subtitleDecoder.getClass();
        // Flags and content are cleared before the buffer goes back to the decoder's free list, so
        // a reused buffer carries nothing from its last use.
        buffer.flags = 0;
        buffer.content = null;
        subtitleDecoder.availableBuffers.add(buffer);
    }

    @Override // sync.SyncGuard.IntCallback
    public Object execute() {
        // Kind 0 returns the store cleanup result. Any other kind reschedules every loaded context
        // with attempt 1 and returns null.
        switch (this.kind) {
            case 0:
                return ((LocalStore) this.target).cleanUp();
            default:
                ExecutorBundle executorBundle = (ExecutorBundle) this.target;
                Iterator it = executorBundle.config.loadContexts().iterator();
                while (it.hasNext()) {
                    executorBundle.callback.schedule((SyncContext) it.next(), 1);
                }
                return null;
        }
    }

    @Override // results.ActivityResultCallback
    public void onActivityResult(Object obj) {
        Object owner = this.target;
        ActivityResult activityResult = (ActivityResult) obj;
        switch (this.kind) {
            case 10:
                int i = ImagePickerActivity.launchMode;
                Preconditions.checkParameter(activityResult, "result");
                ImagePickerActivity imagePickerActivity = (ImagePickerActivity) owner;
                int resultCode = activityResult.resultCode;
                // 0 and -1 are Activity.RESULT_CANCELED and RESULT_OK; any other code is ignored.
                if (resultCode == 0) {
                    imagePickerActivity.interactor.onCancel(imagePickerActivity);
                    imagePickerActivity.setResult(0);
                    imagePickerActivity.finish();
                    return;
                }
                if (resultCode == -1) {
                    imagePickerActivity.interactor.onResult(imagePickerActivity, new ItemCallbackHandler(imagePickerActivity, 4));
                    return;
                }
                return;
            default:
                int pageInit = KamOrderListing.initialPage;
                Preconditions.checkParameter(activityResult, "it");
                KamOrderListing kamOrderListing = (KamOrderListing) owner;
                // Each result sends the next page while selectedCount < pendingPosition - 1. The
                // adapter is marked with the count before it is incremented.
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
                        // Example: maxPageSize 10, 25 items, selectedCount 1 gives nextCount 2 and
                        // subList(20, 25); Math.min keeps the last page inside the list.
                        int start = nextCount * pageSize;
                        kamOrderListing.generateOrderImageInBulk(kamOrderListing.pendingImageItems.subList(start, Math.min(kamOrderListing.pendingImageItems.size(), pageSize + start)));
                        return;
                    }
                    // After the last page the state is reset and the list emptied, so further
                    // results do nothing until isRefreshing is set again.
                    kamOrderListing.isRefreshing = false;
                    kamOrderListing.selectedCount = 0;
                    kamOrderListing.pendingImageItems = EmptyList.INSTANCE;
                    Dialog dialog = kamOrderListing.confirmDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ViewExtensionsKt.showToast(kamOrderListing, 0, "Order image(s) shared successfully");
                    return;
                }
                return;
        }
    }

    @Override // citySpinner.OpenHelper.Factory
    public OpenHelper create(OpenHelper.Configuration configuration) {
        Context context = (Context) this.target;
        Preconditions.checkParameter(context, "$context");
        OpenHelper.Callback callback = configuration.callback;
        Preconditions.checkParameter(callback, "callback");
        String str = configuration.name;
        // A null or empty name throws IllegalArgumentException before any helper is built.
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.".toString());
        }
        return new DatabaseHelper(context, str, callback, true, true);
    }

    @Override // androidx.fragment.app.A_2
    public void d(String str, Bundle bundle) {
        ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) this.target;
        Preconditions.checkParameter(str, "<unused var>");
        ListSheetBinding binding = progressDialogFragment.binding;
        // binding is null outside the fragment's view lifetime; the throw ends the method either
        // way.
        if (binding == null) {
            Preconditions.throwUninitialized("binding");
            throw null;
        }
        ProductMaterialAdapter productMaterialAdapter = (ProductMaterialAdapter) ((RecyclerView) binding.listView).getAdapter();
        if (productMaterialAdapter != null) {
            // The adapter is rebuilt before the empty result is posted under ProductMaterialBs.
            productMaterialAdapter.rebuildCardDetails(true);
        }
        progressDialogFragment.getParentFragmentManager().h0("ProductMaterialBs", new Bundle());
    }

    @Override // com.google.android.exoplayer2.mediacodec.MediaCodecUtil.e_2
    public int e(Object obj) {
        // The result is 1 when supported, 0 when not, and -1 when the query throws
        // DecoderQueryException.
        int i = -1;
        try {
            i = ((com.google.android.exoplayer2.mediacodec.c_2) obj).c((FeedbackPickerModel) this.target) ? 1 : 0;
            return i;
        } catch (MediaCodecUtil.DecoderQueryException unused) {
            return -1;
        }
    }

    @Override // reactive.TaskCallback
    public void accept(ObservableEmitter taskProgress) {
        ArrayList<DesignCategory> arrayList = MainActivity.currentCategories;
        MainActivity mainActivity = (MainActivity) this.target;
        mainActivity.getClass();
        // A cancelled task sends no request; otherwise the progress object goes to the response
        // handler with the user_id from preferences.
        if (taskProgress.isDisposed()) {
            return;
        }
        String strAppendPair = SwitchCallback.appendPair(new StringBuilder().append(mainActivity.apiUrlHelper.baseUrl), mainActivity.apiUrlHelper.path, "Live_rates");
        HashMap map = new HashMap();
        map.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        ApiClient.request(mainActivity, strAppendPair, map, "MainActivity", "Live_rates", new DropdownOption(taskProgress));
    }

    @Override // app.ui.list.SortOptionAdapter.OnSortSelectedListener
    public void onSortSelected(int i, String str) {
        OptionSheet optionSheet = (OptionSheet) this.target;
        // i must be a valid index into options. onSelected runs before the result bundle is posted
        // and the sheet dismissed.
        optionSheet.onSelected.invoke(optionSheet.options.get(i));
        Bundle bundle = new Bundle();
        bundle.putParcelable("selected_item", optionSheet.options.get(i));
        bundle.putInt("result_code", optionSheet.resultCode);
        optionSheet.getParentFragmentManager().h0("selectionBsResult", bundle);
        optionSheet.dismiss();
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        ((ServiceConnector.Request) this.target).taskSource.trySetResult(null);
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exc) {
        Object owner = this.target;
        switch (this.kind) {
            case 7:
                int i = HiddenActivity.c;
                HiddenActivity hiddenActivity = (HiddenActivity) owner;
                Preconditions.checkParameter(hiddenActivity, "this$0");
                Preconditions.checkParameter(exc, "e");
                // Only an ApiException whose status code is in INTERRUPTED_CODES maps to
                // CREATE_INTERRUPTED; every other failure is CREATE_UNKNOWN.
                String str = exc instanceof ApiException ? StatusCodes.INTERRUPTED_CODES.contains(Integer.valueOf(((ApiException) exc).getStatusCode())) ? "CREATE_INTERRUPTED" : "CREATE_UNKNOWN" : "CREATE_UNKNOWN";
                ResultReceiver resultReceiver = hiddenActivity.a;
                Preconditions.checkNotNull(resultReceiver);
                hiddenActivity.a(resultReceiver, str, "During save password, found password failure response from one tap " + exc.getMessage());
                return;
            default:
                // On failure the error is logged and startup continues with the permission checks.
                int splashInit = SplashActivity.placeholderCode;
                Preconditions.checkParameter(exc, "e");
                exc.printStackTrace();
                Log.e("force_app_update", "onError : " + exc.getLocalizedMessage());
                ((SplashActivity) owner).checkStartupPermissions();
                return;
        }
    }

    public void setDisplayRefreshRate(Display display) {
        FrameReleaseHelper helper = (FrameReleaseHelper) this.target;
        helper.getClass();
        if (display != null) {
            // Example: 60 Hz gives 16666666 ns per frame and an offset of 80%, 13333332 ns.
            long refreshRate = (long) (1.0E9d / display.getRefreshRate());
            helper.frameDurationNs = refreshRate;
            helper.frameOffsetNs = (refreshRate * 80) / 100;
            return;
        }
        Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
        // Without a display both fields take the same sentinel, so neither keeps a stale value.
        helper.frameDurationNs = -9223372036854775807L;
        helper.frameOffsetNs = -9223372036854775807L;
    }

    @Override // listeners.BundleListener
    public void onBundle(Bundle bundle) {
        ((BundleRelay) this.target).listener.onBundle(bundle);
    }
}
