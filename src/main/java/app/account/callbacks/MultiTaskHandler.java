/*
 * Bundles many unrelated callback roles into one class: image-pick results for registration, task
 * completion and continuation, upload and print callbacks, sorted-key lookups, preference reads
 * and writes, trigger retry handling, and constructors that only store data. The int kind is fixed
 * at construction and picks the branch inside the methods that switch on it. The untyped owner and
 * target fields hold the objects each role casts back. A method must therefore be called only on
 * an instance built with the matching objects, or its cast throws ClassCastException. Methods that
 * do not switch on kind assume a single role whatever kind is, and clearState nulls both fields.
 */
package app.account.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.work.impl.WorkDatabase;

import measurement.Flags;
import measurement.LogValue;
import measurement.MeasurementLog;
import measurement.RegistrationState;
import measurement.RetryTask;
import measurement.TriggerRequest;
import measurement.TriggerUploader;

import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.google.android.gms.internal.firebase_auth_api.zzadk;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.internal.GenericIdpActivity;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.common.models.ImagePickerState;
import com.evravan.jewelflowpro.common.models.SlipData;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.feature_kam.KamCompleteOrder;
import com.evravan.jewelflowpro.feature_printer.PrintEstimateActivity;

import app.cart.NativeLibraryHelper;
import app.cart.listeners.ProductItemFragment;
import app.printing.EpsonPrintController;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import barcode.CodeEntry;
import barcode.RowBounds;
import app.compat.ContextCompatHelper;
import conditions.ArgumentChecks;
import events.Event;
import app.format.NumberFormatter;
import imageload.ImageRequestContent;
import app.imagepicker.ImageSelectionCallback;
import inappdisplay.DisplayMessage;
import inappdisplay.MessageImageView;
import inappmessaging.ImageCallbackHandler;
import inappmessaging.LoadCallback;
import app.work.Logger;
import numeric.field.FieldElement;
import orderstate.DetailsArguments;
import orderstate.OrdersState;
import app.media.SelectedImage;
import playcore.InstanceProvider;
import playcore.ServiceClient;
import app.prefs.PreferenceHelper;
import review.ReviewManagerHandle;
import roomdb.Database;
import roomdb.SqlQuery;
import rpc.DirectExecutor;
import rpc.ResponseContinuation;
import rpc.RpcClient;
import search.SearchUtil;
import subtitle.TimedEntry;
import subtitle.TimedEntrySource;
import util.NumberUtils;
import support.ContextModule;
import support.ServiceDependency;
import support.ServiceInstance;
import transfer.UploadCallback;
import app.callbacks2.ValueCallback;
import workprefs.Preference;
import workprefs.PreferenceDao;
import workprefs.PreferenceInsertAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;

/**
 * Multi-purpose callback; {@code kind} selects which behaviour the shared methods use.
 */
public class MultiTaskHandler implements ImageSelectionCallback,
        Continuation, InstanceProvider, OnCompleteListener,
        PreferenceDao, ValueCallback, TimedEntrySource, UploadCallback {


    /**
     * Read by the switches in onComplete (8, 9, else), in indexOfKey, getKeyCount, getLongAt and
     * getItemsForKey (15, else), and in toString (2, else) to pick a branch.
     */
    public final int kind;
        /**
         * The first role-specific object, cast back by each method. Examples are the RowBounds for
         * kind 2, the Database for kind 12, and the looked-up values for the key-search methods.
         */
        public Object owner;
        /**
         * The second role-specific object. Examples are the CodeEntry array for kind 2, the
         * PreferenceInsertAdapter for kind 12, and the sorted keys for the searches. It is not
         * final because clearState nulls it.
         */
        public Object target;

    @Override
        public void onImagesSelected(ArrayList requestedImdbts) {
            // target must be the RegistrationActivity, and owner the submitParams key whose slot
            // receives the picked image.
            RegistrationActivity context = (RegistrationActivity) target;
            String key = (String) owner;
            if (!requestedImdbts.isEmpty()) {


                // Only the first selected image is used; any further entries in the list are
                // ignored.
                Uri feed = ((SelectedImage) requestedImdbts.get(0)).getUri();

                // The value stored under the key decides the update. An ImageItem gets the uri,
                // thumbnail and visible label. An ImagePickerState gets one side, chosen below.
                // Any other value is left untouched.
                if (context.submitParams.get(key) instanceof ImageItem) {
                    ImageItem image = (ImageItem) context.submitParams.get(key);

                    image.uri = feed;
                    image.thumbnail.setImageURI(feed);

                    image.label.setVisibility(View.VISIBLE);

                }
                else if (context.submitParams.get(key) instanceof ImagePickerState) {
                    ImagePickerState image = (ImagePickerState) context.submitParams.get(key);

                    // The lowercased key picks the side. "_front" is tested first, so a key
                    // holding both goes to the front. A key holding neither changes nothing.
                    if (key.toLowerCase().contains("_front")) {
                        image.frontUri = feed;
                        image.frontImage.setImageURI(feed);
                        image.frontLabel.setVisibility(View.VISIBLE);
                    }
                    else if (key.toLowerCase().contains("_back")) {
                        image.backUri = feed;
                        image.backImage.setImageURI(feed);
                        image.backLabel.setVisibility(View.VISIBLE);
                    }

                }





            }

            else {

                // An empty selection only shows a toast; submitParams is not touched.
                ThemeColors.showToast(context, 1, "No Image selected");
            }
        }

        @Override
        public void onReady() {

        }

        @Override
        public void onComplete(Task task) {



            // Kinds 8 and 9 unregister a finished TaskCompletionSource. Every other kind treats
            // the task as the sign-in step and expects its result to be the sign-in Uri.
            switch (kind) {

                case 8: {
                    ServiceClient client = (ServiceClient) owner;
                    // The removal holds client.lock so it does not interleave with other code
                    // synchronizing on that lock.
                    synchronized (client.lock) {
                        client.pendingTasks.remove((TaskCompletionSource) target);
                    }
                    break;
                }

                case 9: {

                    removeCompletedSource(task);

                    break;
                }

                default : {


                    // This VIEW intent carries no data. It only tests whether the device can
                    // resolve a VIEW action at all before any link is opened.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    GenericIdpActivity generic = (GenericIdpActivity) owner;
                    String packageName = (String) target;

                    if (generic.getPackageManager().resolveActivity(intent, 0) != null) {
                        PackageManager pm = generic.getPackageManager();
                        Intent serviceIntent = new Intent("android.support.customtabs.action.CustomTabsService");
                        // If any service answers the custom-tabs action, the link opens in a
                        // custom tab; otherwise it falls back to a plain browser window.
                        List<ResolveInfo> resolvedActivityList = pm.queryIntentServices(serviceIntent, 0);
                        if (resolvedActivityList != null && !resolvedActivityList.isEmpty()) {
                            Intent intentToResolve = new Intent("android.intent.action.VIEW");
                            if (!intentToResolve.hasExtra("android.support.customtabs.extra.SESSION")) {
                                // The session extra is set with a null binder, so the tab starts
                                // without a bound session.
                                Bundle extras = new Bundle();
                                extras.putBinder("android.support.customtabs.extra.SESSION", null);
                                intentToResolve.putExtras(extras);
                            }

                            intentToResolve.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                            Bundle endAnimationBundle = new Bundle();
                            intentToResolve.putExtras(endAnimationBundle);
                            intentToResolve.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                            String success = "GenericIdpActivity";
                            String redirectUrl = "Opening IDP Sign In link in a custom chrome tab.";
                            Log.i(success, redirectUrl);
                            // task.getResult() is cast to Uri, so a result of any other type
                            // throws ClassCastException here.
                            intentToResolve.setData((Uri)task.getResult());
                            ContextCompatHelper.startActivity(generic, intentToResolve, (Bundle)null);
                        } else {
                            Intent ver = new Intent("android.intent.action.VIEW", (Uri)task.getResult());
                            // packageName, taken from target, is sent as the browser application
                            // id extra.
                            ver.putExtra("com.android.browser.application_id", packageName);
                            String success = "GenericIdpActivity";
                            String redirectUrl = "Opening IDP Sign In link in a browser window.";
                            Log.i(success, redirectUrl);
                            ver.addFlags(1073741824);
                            ver.addFlags(268435456);
                            generic.startActivity(ver);
                        }

                    } else {
                        String error = "GenericIdpActivity";
                        String tag = "Device cannot resolve intent for: android.intent.action.VIEW";
                        Log.e(error, tag);
                        zzadk.zzb(generic, packageName);
                    }


                    break;
                }
            }

        }

        @Override
        public void onUploadComplete() {

            // owner holds the accumulated text, and target is the KamCompleteOrder that receives
            // it.
            String text = (String) owner;

            // Non-empty text loses its last two characters before posting; for example, "12, 15, "
            // becomes "12, 15". Null or empty text posts "".
            if (text != null && text.length() > 0) {
                ((KamCompleteOrder) target).postCompletion(text.substring(0, text.length() -2));
            }
            else {
                ((KamCompleteOrder) target).postCompletion("");
            }



        }

        @Override
        public void onProgress(int currentFile, int totalFiles) {
            Logger.log("syod_file_upload", currentFile + " / " + totalFiles + " Images Uploaded");

        }

        @Override
        public void onValueEntered(int printerSelectedPosition, String printerText) {
            // target must be the PrintEstimateActivity and owner the SlipData to print. The
            // listener wraps this handler and becomes the controller's status callback.
            CategoryClickListener listener = new CategoryClickListener(this, 21);

            EpsonPrintController controller = new EpsonPrintController();
            controller.printer = null;

            PrintEstimateActivity context = (PrintEstimateActivity) target;

            controller.context = context;
            controller.target = printerText;
            controller.statusCallback = listener;
            controller.slip = (SlipData) owner;

            try {
                controller.printer = new Printer(printerSelectedPosition, 0, context);
                controller.printer.setReceiveEventListener(controller);

                // printEstimateSlip runs before the connection is made. The failure paths below
                // call clearCommandBuffer on this same Printer.
                controller.printEstimateSlip();

                boolean result = controller.connectPrinter();

                if (result) {

                    PrinterStatusInfo status = controller.printer.getStatus();

                    controller.handlePrinterStatus(status);

                    // A null status, or a zero connection or online field, counts as not ready:
                    // the printer is disconnected and nothing is sent.
                    if ((status == null) || (status.getConnection() == 0) || (status.getOnline() == 0)) {
                        try {
                            controller.disconnectPrinter();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        try {
                            // Data is sent only after the status checks pass; a send failure
                            // disconnects.
                            controller.printer.sendData(-2);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            controller.disconnectPrinter();
                        }
                    }
                }
                else {
                    // When connectPrinter returns false, the printer is cleared, unhooked and
                    // dropped without calling disconnectPrinter.
                    if (controller.printer != null) {
                        controller.printer.clearCommandBuffer();
                        controller.printer.setReceiveEventListener(null);

                        controller.printer = null;
                    }
                }
            }
            catch (Exception e) {
                // Any exception from creating, building, connecting or reading status lands here.
                // The controller disconnects, the printer is cleared and released, and an alert
                // shows the exception message.
                e.printStackTrace();

                controller.disconnectPrinter();

                if (controller.printer != null) {
                    controller.printer.clearCommandBuffer();
                    controller.printer.setReceiveEventListener(null);

                    controller.printer = null;
                }

                EpsonPrintController.showErrorAlert(context, "Printer error", e.getMessage());
            }
        }




        public void onPrinterSelected(int position, String value) {
            // The index goes into AppConfig and is saved together with the name through the
            // PreferenceHelper in owner; target must be the Dialog to close.
            AppConfig.getInstance().selectedPrinter = position;
            ((PreferenceHelper) owner).savePrinterIndex(position);

            ((PreferenceHelper) owner).savePrinterName(value);


            ((Dialog) target).dismiss();
        }


        @Override
        public int indexOfKey(long key) {

            switch (kind) {

                // target is a sorted List of Long, and the result is the index of the first entry
                // strictly greater than key, or -1. For [10, 20, 20, 30], key 20 skips both 20s
                // and gives 3, key 25 gives 3, and key 30 gives -1.
                case 15 : {
                    int i;
                    Long num = key;


                    List keyList = (List) target;

                    int insertionPoint = Collections.binarySearch(keyList, num);

                    if (insertionPoint < 0) {
                        // When the key is absent, binarySearch returned -(insertion point) - 1, so
                        // ~ recovers the insertion point, which is already the first larger entry.
                        i = ~insertionPoint;

                    }

                    else {
                        final int oldInsertionPoint = insertionPoint;

                        // Skip all values equal to the key to reach the first larger one.
                        i = oldInsertionPoint;

                        // binarySearch may land on any of several equal entries, so this loop
                        // walks right until the first unequal one.
                        for (int size = keyList.size(); ++i < size && ((Comparable) keyList.get(i)).compareTo(num) == 0; ) {
                            // keep advancing past equal values
                        }
                    }

                    return (i < keyList.size()) ? i : -1;
                }




                default: {
                    // Here target is a sorted long[] searched by SearchUtil.binarySearchCeil, and
                    // a result past the end maps to -1.
                    long[] times = (long[]) target;
                    int index = SearchUtil.binarySearchCeil(times, key, false);
                    return index < times.length ? index : -1;
                }
            }



        }

        @Override
        public int getKeyCount() {

            switch (kind) {
                // The count comes from the same target the searches use: list size for kind 15,
                // array length otherwise.
                case 15 : return ((List) target).size();
                default: return ((long[]) target).length;
            }

        }


        @Override
        public long getLongAt(int index) {

            switch (kind) {

                case 15 :

                    // Both bounds are checked through ArgumentChecks.require before reading, so
                    // the valid range is 0 to count - 1.
                    ArgumentChecks.require(index >= 0);

                    List generationList = (List) target;

                    ArgumentChecks.require(index < generationList.size());

                    // The element is unboxed from Long, so the list must hold Long values.
                    return (Long) generationList.get(index);

                default:
                    ArgumentChecks.require(index >= 0);
                    ArgumentChecks.require(index < ((long[]) target).length);
                    return ((long[]) target)[index];
            }


        }

        @Override
        public List getItemsForKey(long columnKey) {
            switch (kind) {

                // target is the sorted key list, and owner is a parallel list of TimedEntry lists
                // at matching indices. The result is the entries for the last key not greater than
                // columnKey.
                case 15 : {

                    Long columnNum = columnKey;

                    List columnList = (List) target;

                    int insertionPoint = Collections.binarySearch(columnList, columnNum);


                    int index;

                    if (insertionPoint >= 0) {
                        // There may be multiple values equal to the key.  Look for the smallest such index.
                        index = insertionPoint;

                        while (index - 1 >= 0 && ((Comparable) columnList.get(index - 1)).compareTo(columnNum) == 0) {
                            --index;


                        }

                    }

                    else {

                        // Not found: use the last entry before the insertion point
                        index = -(insertionPoint + 2);
                    }


                    return (index == -1) ? Collections.<TimedEntry>emptyList() : ((List<List<TimedEntry>>) owner).get(index);
                }

                default: {
                    // target is a sorted long[] and owner a TimedEntry array of the same length. A
                    // row index of -1 or a TimedEntry.EMPTY slot both yield an empty list.
                    int rowIndex = SearchUtil.binarySearchFloor((long[]) target, columnKey, false);

                    if (rowIndex != -1) {
                        TimedEntry credential = ((TimedEntry[]) owner)[rowIndex];

                        if (credential != TimedEntry.EMPTY) {
                            return Collections.singletonList(credential);
                        }
                    }

                    return Collections.emptyList();
                }

            }

        }

        @Override
        public Long getLongPreference(String key) {

            // Reads one nullable long by key. A missing row and a NULL column both return null, so
            // callers cannot tell them apart.
            final SqlQuery _statement = SqlQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?");
            int _argIndex = 1;
            _statement.bindString(_argIndex, key);
            Database prefDao = ((Database) owner);

            prefDao.assertNotSuspendingTransaction();
            final Cursor _cursor = ((Database) owner).query(_statement, null);
            try {
                final Long _result;
                if (_cursor.moveToFirst()) {
                    final Long _tmp;
                    if (_cursor.isNull(0)) {
                        _tmp = null;
                    }
                    else {
                        _tmp = _cursor.getLong(0);
                    }
                    _result = _tmp;
                }
                else {
                    _result = null;
                }

                return _result;
            } finally {
                // Closing the cursor and releasing the query happen whether or not the read
                // throws.
                _cursor.close();
                _statement.release();
            }

        }

        @Override
        public void insertInTransaction(Preference entity) {

            // owner is the Database, and target is the PreferenceInsertAdapter built on it by the
            // WorkDatabase constructor.
            Database prefDao = ((Database) owner);


            prefDao.assertNotSuspendingTransaction();
            prefDao.beginTransaction();
            try {
                PreferenceInsertAdapter pojoDao = ((PreferenceInsertAdapter) target);
                pojoDao.insert(entity);
                // This line is reached only when insert returns normally. endTransaction runs in
                // finally either way, so a failed insert ends the transaction without it being
                // marked successful.
                prefDao.setTransactionSuccessful();
            } finally {
                prefDao.endTransaction();
            }

        }

        public void updateTotalPrice(int position, int price) {

            // target is the ProductItemFragment and owner the amount text to multiply.
            ProductItemFragment mFragment = (ProductItemFragment) target;

            String amount;
            String lineAmount = (String) owner;

            // An empty amount clears the total instead of being parsed.
            if (lineAmount.isEmpty()) {
                mFragment.totalPriceText.setText("");
            }
            else {
                // The number in owner is multiplied by position × price. For example, "250" with
                // position 2 and price 3 gives 250.0 * 6, so "1500.0" is passed to NumberFormatter
                // with the gwt_decimal_count setting.
                amount = String.valueOf((Double.parseDouble(NumberUtils.stripCommas(lineAmount)) * (position * price)));

                lineAmount = NumberFormatter.format(amount, AppConfig.getInstance().settings.get("gwt_decimal_count"));

                mFragment.totalPriceText.setText(lineAmount);
            }

        }


        public void clearState() {
            // After this, any method that casts owner or target works on null.
            owner = null;
            target = null;
        }

        @Override
        public Object createInstance() {

        // owner is cast through InstanceProvider to ContextModule. A null application context
        // throws instead of building the instance.
        Context context = ((ContextModule) (InstanceProvider) owner).application.context;
        if (context == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        // The dependency comes from the provider in target, called anew on every createInstance.
        Object dependency = ((InstanceProvider) target).createInstance();
        return new ServiceInstance(context, (ServiceDependency) dependency);

    }

    @Override
    public Object then(Task task) {

        RpcClient messagingClient = (RpcClient) owner;

        // Only a successful task whose Bundle result holds "google.messenger" is chained: the
        // target Bundle is sent through the RpcClient in owner, and that new task is returned.
        // Failed tasks, null results and other bundles pass through unchanged.
        if (task.isSuccessful()) {
            Bundle data = (Bundle) task.getResult();
            if (data != null && data.containsKey("google.messenger")) {
                task = messagingClient.sendRequest(((Bundle) target)).onSuccessTask(DirectExecutor.INSTANCE, ResponseContinuation.INSTANCE);
            }
        }

        return task;
    }

    @Override
    public String toString() {

        switch (kind) {

            case 2 : {



                Formatter f = new Formatter();
                try {
                    // Kind 2 prints one line per CodeEntry slot; for example, an entry with
                    // rowNumber 4 and value 7 at slot 0 prints "  0:   4|  7". Empty slots show
                    // only the index and a bar. The Formatter is closed in finally after its text
                    // is taken.
                    int index = 0;
                    for (CodeEntry entry : ((CodeEntry[]) target)) {
                        if (entry == null) {
                            f.format("%3d:    |   %n", index++);
                        } else {
                            f.format("%3d: %3d|%3d", index++, entry.rowNumber, entry.value);
                            f.format("%n");
                        }
                    }
                    return f.toString();

                } finally {
                    f.close();
                }










            }



            default: return super.toString();

        }

    }

    public CodeEntry findEntryNear(int frame) {
        // toIndex maps the frame to a slot, and a filled exact slot is returned at once.
        CodeEntry entry = ((CodeEntry[]) target)[toIndex(frame)];
        if (entry != null) {
            return entry;
        }
        // Nothing at the exact index; check up to four rows on either side.
        for (int i = 1; i < 5; i++) {
            // At each distance the lower slot is tried before the upper, each bounds-checked. With
            // minY 10 and frame 15, slots 5, 4, 6, 3, 7, 2, 8, 1, 9 are tried, and null is
            // returned if all are empty.
            if (toIndex(frame)-i >= 0
                    && (entry = ((CodeEntry[]) target)[toIndex(frame)-i]) != null) {
                return entry;
            }
            if (toIndex(frame)+i < ((CodeEntry[]) target).length
                    && (entry = ((CodeEntry[]) target)[toIndex(frame)+i]) != null) {
                return entry;
            }
        }
        return null;
    }

    public int toIndex(int frame) {
        // Row minY maps to slot 0; for example, minY 10 and frame 15 give slot 5.
        return frame - ((RowBounds) owner).minY;
    }

    public void setLoadedState(ArrayList orders, List postOrders) {
        // owner is the NativeLibraryHelper whose extractor is the FieldElement to update, and
        // target supplies the flag wrapped in the Event.
        FieldElement next = (FieldElement) ((NativeLibraryHelper) owner).extractor;
        Boolean flag = ((DetailsArguments) target).flag;
        Event event = new Event(flag);
        OrdersState state = new OrdersState(orders, postOrders, event, false, null, 112);
        androidx.lifecycle.G_2 liveData = (androidx.lifecycle.G_2) next.liveData;
        // The state is stored on the FieldElement before being passed to liveData, so both hold
        // the same OrdersState.
        next.state = state;
        liveData.i(state);
    }

    public void setErrorState(NullPointerException npe) {
        FieldElement next = (FieldElement) ((NativeLibraryHelper) owner).extractor;
        // Unlike setLoadedState, both lists and the flag event are null, and the exception travels
        // in its own Event.
        OrdersState state = new OrdersState(null, null, null, false, new Event(npe), 111);
        androidx.lifecycle.G_2 liveData = (androidx.lifecycle.G_2) next.liveData;
        next.state = state;
        liveData.i(state);
    }

    public void onTriggerRegistrationFailed(Throwable th) {

        // target is the TriggerUploader, and owner is the TriggerRequest whose registration
        // failed.
        TriggerUploader mUploader = (TriggerUploader) target;
        mUploader.verifyState();
        mUploader.registrationInProgress = false;
        // With error handling off, the failed request is not requeued: the uploader moves to the
        // next trigger and logs the throwable.
        if (!mUploader.service.config.isEnabled(null, Flags.TRIGGER_ERROR_HANDLING)) {
            mUploader.registerNextTrigger();
            mUploader.getLog().error.log("registerTriggerAsync failed with throwable", th);
            return;
        }
        // 1 = retry soon, 2 = retry with back-off, 3 = drop the trigger
        int errorKind = 2;
        // With classification on and a non-null message, the kind is chosen as follows. An
        // IllegalStateException, a "garbage collected" message or a ServiceUnavailableException
        // retries soon, and marks backgroundRestricted when the message mentions "Background". A
        // SecurityException not ending in READ_DEVICE_CONFIG is dropped. Everything else,
        // including a null message, stays on back-off.
        if (mUploader.service.config.isEnabled(null, Flags.TRIGGER_ERROR_CLASSIFICATION)) {
            String message = th.getMessage();
            mUploader.backgroundRestricted = false;
            if (message != null) {
                if (th instanceof IllegalStateException || message.contains("garbage collected")
                        || th.getClass().getSimpleName().equals("ServiceUnavailableException")) {
                    if (message.contains("Background")) {
                        mUploader.backgroundRestricted = true;
                    }
                    errorKind = 1;
                } else if (th instanceof SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                    errorKind = 3;
                }
            }
        }
        TriggerRequest mCurrentRegistration = (TriggerRequest) owner;

        // The cases are zero-based: case 0 is errorKind 1, case 1 is errorKind 2, and case 2 is
        // errorKind 3.
        switch (errorKind - 1) {
            case 0:
                MeasurementLog retryLog = mUploader.getLog();
                LogValue retryAppId = MeasurementLog.wrap(mUploader.service.getIdentity().getAppId());
                LogValue retryError = MeasurementLog.wrap(th.toString());
                retryLog.warning.logWithId(retryAppId, "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable", retryError);
                // A quick retry requeues the request and resets back-off to 1 second without
                // scheduling anything here.
                mUploader.retryDelaySeconds = 1;
                mUploader.getPendingTriggers().add(mCurrentRegistration);
                return;
            case 1:
                mUploader.getPendingTriggers().add(mCurrentRegistration);
                // The delay doubles after each scheduled retry: 1, 2, 4, 8, 16, 32 seconds. The
                // next failure sees 64 > 32, so it resets to 1 and leaves the request queued
                // unscheduled.
                if (mUploader.retryDelaySeconds > 32) {
                    mUploader.retryDelaySeconds = 1;
                    MeasurementLog giveUpLog = mUploader.getLog();
                    LogValue giveUpAppId = MeasurementLog.wrap(mUploader.service.getIdentity().getAppId());
                    LogValue giveUpError = MeasurementLog.wrap(th.toString());
                    giveUpLog.warning.logWithId(giveUpAppId, "registerTriggerAsync failed. May try later. App ID, throwable", giveUpError);
                    return;
                }
                MeasurementLog delayLog = mUploader.getLog();
                LogValue delayAppId = MeasurementLog.wrap(mUploader.service.getIdentity().getAppId());
                LogValue delayValue = MeasurementLog.wrap(String.valueOf(mUploader.retryDelaySeconds));
                LogValue delayError = MeasurementLog.wrap(th.toString());
                delayLog.warning.logWithIdAndDetail(delayAppId, "registerTriggerAsync failed. App ID, delay in seconds, throwable", delayValue, delayError);
                int i = mUploader.retryDelaySeconds;
                // One RetryTask is created lazily and reused. The delay in seconds is multiplied
                // by 1000 for schedule.
                if (mUploader.retryTask == null) {
                    mUploader.retryTask = new RetryTask(mUploader, mUploader.service, 0);
                }
                mUploader.retryTask.schedule(i * 1000);
                mUploader.retryDelaySeconds <<= 1;
                return;
            case 2:
                MeasurementLog dropLog = mUploader.getLog();
                LogValue dropAppId = MeasurementLog.wrap(mUploader.service.getIdentity().getAppId());
                dropLog.error.logWithId(dropAppId, "registerTriggerAsync failed. Dropping URI. App ID, Throwable", th);
                // The dropped trigger's id is saved with its timestamp in storage, back-off
                // resets, and the uploader proceeds to the next trigger.
                SparseArray<Long> p = mUploader.getStorage().getTriggerTimestamps();
                p.put(mCurrentRegistration.id, mCurrentRegistration.timestamp);
                mUploader.getStorage().setTriggerTimestamps(p);
                mUploader.retryDelaySeconds = 1;
                mUploader.registerNextTrigger();
                return;
            default:
                return;
        }
    }

    private void removeCompletedSource(Task task) {
        // This is the same removal as kind 8, but for the ReviewManagerHandle in owner, under its
        // lock.
        ReviewManagerHandle reviewManager = (ReviewManagerHandle) owner;
        TaskCompletionSource completedSource = (TaskCompletionSource) target;

        synchronized (reviewManager.lock) {
            reviewManager.pendingTasks.remove(completedSource);
        }
    }


    public MultiTaskHandler(int kind) {
        this.kind = kind;
    }

    public MultiTaskHandler(final RowBounds cache) {


        // Kind 2 gets one CodeEntry slot per row from minY to maxY inclusive; for example, minY 3
        // and maxY 7 give 5 slots.
        kind = 2;
            owner = new RowBounds(cache);
            target = new CodeEntry[cache.maxY - cache.minY + 1];
        }

        public MultiTaskHandler(ArrayList colors, ArrayList positions) {
            kind = 5;
            // Colours and positions form parallel arrays sized by colors. positions needs at least
            // as many entries, and its values must be Float while colors holds Integer.
            final int N = colors.size();
            owner = new int[N];
            target = new float[N];
            for (int i = 0; i < N; i++) {
                ((int[]) owner)[i] = (Integer) colors.get(i);
                ((float[]) target)[i] = (Float) positions.get(i);
            }
        }

        public MultiTaskHandler(int color1, int color2) {
            kind = 5;
            // Two colours get stops 0 and 1; the three-colour form adds 0.5 for the middle one.
            owner = new int[]{color1, color2};
            target = new float[]{0f, 1f};
        }

        public MultiTaskHandler(int color1, int color2, int color3) {
            kind = 5;
            owner = new int[]{color1, color2, color3};
            target = new float[]{0f, 0.5f, 1f};
        }

        public MultiTaskHandler(int kind, Object owner, Object target) {
            this.kind = kind;
            this.owner = owner;
            this.target = target;
        }


        /**
         * This form takes target before owner, the reverse of the three-argument constructor.
         */
        public MultiTaskHandler(int kind, Object target, Object owner, boolean reversed) {
            this.kind = kind;
        this.target = target;
        this.owner = owner;
        }

        public MultiTaskHandler(final WorkDatabase workDatabase) {

        // The adapter in target is built on the same database as owner, as getLongPreference and
        // insertInTransaction expect.
        kind = 12;
        owner = workDatabase;
        target = new PreferenceInsertAdapter(workDatabase);

    }

        public MultiTaskHandler(ImageCallbackHandler inAppMessageImageCallbackHandler, MessageImageView inAppMessageImageView, DisplayMessage inAppMessage) {

            // owner is the callback handler, and target bundles the view and message with a new
            // LoadCallback.
            kind = 13;
            owner = inAppMessageImageCallbackHandler;
            ImageRequestContent content = new ImageRequestContent(inAppMessageImageView, inAppMessage, new LoadCallback());
            target = content;
        }

        /**
         * The caller supplies kind. owner is the upload-state label and target the image-info
         * view.
         */
        public MultiTaskHandler(final ViewGroup linearLayout, final View uploadStateLabel, final View imageInfo, int kind) {

            this.kind = kind;
            owner = uploadStateLabel;
            target = imageInfo;
        }

        public MultiTaskHandler(final RegistrationState viewModel) {

        // Only target is set here, so owner stays null.
        kind = 11;
        target = viewModel;
    }


}
