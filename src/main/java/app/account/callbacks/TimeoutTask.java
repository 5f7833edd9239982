/*
 * Holds four untyped slots whose meaning depends on the constructor that built the object, and
 * each method casts them back to what that constructor stored. The three-argument constructor sets
 * up loadFile, which loads each named file once into a target. The handler-and-unit constructor
 * sets up k and d, where k hands an event on and waits on a latch that d releases when an event
 * named _ae arrives. The four-object constructor sets up the upload callbacks, which track one
 * ImageRequest and report progress over a shared list. A method called on an instance built by a
 * different constructor fails its casts.
 */
package app.account.callbacks;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.common.models.ImagePickerState;
import com.evravan.jewelflowpro.common.models.ImageRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.transfer.UploadListener;
import app.upload.UploadProgressListener;
import app.work.Logger;

public final class TimeoutTask implements UploadListener, r5.b_2, r5.a_2 {
    /**
     * Depending on the constructor, type holds the value passed as source, the handler, an
     * ImageRequest, the submit request or a component built from the context.
     */
    public final Object type;
    public final Object info;
    public final Object session;
    /**
     * state is the only non-final slot, because k swaps a latch in and out of it.
     */
    public Object state;

    public TimeoutTask(Object obj, Object obj2, Object obj3, Object obj4) {
        this.type = obj;
        this.info = obj2;
        this.session = obj3;
        this.state = obj4;
    }

    /** Reads and registers the entries of the given file once; later calls reuse the cached result. */
    public bc.e_2 loadFile(String fileName) {
        // The first check skips the lock once a file is cached. The second check, inside the lock,
        // stops two threads from both loading the same file.
        if (!((ConcurrentHashMap) this.state).containsKey(fileName)) {
            synchronized (this) {
                if (!((ConcurrentHashMap) this.state).containsKey(fileName)) {
                    Collection collection;
                    try {
                        // Reading and parsing happen while holding the lock, so concurrent calls
                        // for different files wait for each other.
                        InputStream stream = ((Xb.b_2) this.type).a(fileName);
                        collection = ((ac.b_2) this.info).a(stream);
                    } catch (IllegalArgumentException | IllegalStateException e) {
                        // Only IllegalArgumentException and IllegalStateException are wrapped,
                        // with the file name added to the message. In every failure case the name
                        // is not recorded, so a later call tries the file again.
                        throw new IllegalStateException("Failed to read file " + fileName, e);
                    }
                    // All parsed entries go into the target before the name is recorded, so a
                    // failure partway leaves the earlier entries added but the file still
                    // unmarked.
                    for (Xb.d_2 item : (Collection<Xb.d_2>) collection) {
                        ((bc.e_2) this.session).a(item);
                    }
                    ((ConcurrentHashMap) this.state).put(fileName, fileName);
                }
            }
        }
        // Returns the same target object whether the file was just loaded or was already cached.
        return (bc.e_2) this.session;
    }

    /**
     * Releases the latch only for the event name "_ae". With no latch present, because no k call
     * is in progress, it returns at once.
     */
    @Override
    public void d(String name, Bundle bundle) {
        CountDownLatch countDownLatch = (CountDownLatch) this.state;
        if (countDownLatch == null) {
            return;
        }
        if ("_ae".equals(name)) {
            countDownLatch.countDown();
        }
    }

    /**
     * Position 0 marks this request as finished but failed.
     */
    @Override
    public void onUploadFailed(Exception exception) {
        exception.printStackTrace();
        ((ImageRequest) this.type).position = 0;
    }

    /**
     * Position 1 marks success. onTransferStateChanged counts any position of 0 or more as
     * finished, so both outcomes count toward completion.
     */
    @Override
    public void onUploadSucceeded() {
        ((ImageRequest) this.type).position = 1;
    }

    /**
     * Locking session lets only one k call wait at a time, and the latch is created before the
     * bundle is handed on, so an _ae callback that arrives during the hand-off still counts.
     */
    @Override
    public void k(Bundle bundle) {
        synchronized (this.session) {
            q5.e_2 logger = q5.e_2.a;
            logger.c("Logging event _ae to Firebase Analytics with params " + bundle);
            this.state = new CountDownLatch(1);
            ((t1.c_2) this.type).k(bundle);
            logger.c("Awaiting app exception callback from Analytics...");
            try {
                // Waits up to 500 in the unit given at construction, for example 500 ms with
                // TimeUnit.MILLISECONDS. A timeout is only logged, and the method still returns
                // normally.
                if (((CountDownLatch) this.state).await(500, (TimeUnit) this.info)) {
                    logger.c("App exception callback received from Analytics listener.");
                } else {
                    logger.d("Timeout exceeded while awaiting app exception callback from Analytics listener.", null);
                }
            } catch (InterruptedException unused) {
                // An interruption is logged, and the method then goes on to clear the latch.
                Log.e("FirebaseCrashlytics", "Interrupted while awaiting app exception callback from Analytics listener.", null);
            }
            // Clearing state turns later d calls into no-ops until the next k.
            this.state = null;
        }
    }

    /**
     * Updates this ImageRequest from the transfer state. FAILED or CANCELED sets position 0, and
     * COMPLETED sets position 1 and copies the uploaded name into the picker's front title (index
     * 1), back title (index 2) or the item's title. Other states leave the position as it is but
     * still recount progress.
     */
    @Override
    public void onTransferStateChanged(TransferState transferState) {
        TransferState failedState = TransferState.FAILED;
        int doneCount = 0;
        ImageRequest imageRequest = (ImageRequest) this.type;
        if (transferState == failedState || transferState == TransferState.CANCELED) {
            imageRequest.position = 0;
        } else if (transferState == TransferState.COMPLETED) {
            imageRequest.position = 1;
            Object obj = imageRequest.tag;
            boolean isPicker = obj instanceof ImagePickerState;
            String uploadedName = (String) this.info;
            if (isPicker) {
                int index = imageRequest.index;
                if (index == 1) {
                    ((ImagePickerState) obj).frontTitle = uploadedName;
                } else if (index == 2) {
                    ((ImagePickerState) obj).backTitle = uploadedName;
                }
            }
            if (obj instanceof ImageItem) {
                ((ImageItem) obj).title = uploadedName;
            }
        }
        // Counts requests in the shared list whose position is 0 or more. For example, with three
        // requests of which two have finished, the listener gets onProgress(2, 3).
        ArrayList arrayList = (ArrayList) this.session;
        for (ImageRequest request : (ArrayList<ImageRequest>) arrayList) {
            if (request.position >= 0) {
                doneCount++;
            }
        }
        UploadProgressListener listener = (UploadProgressListener) this.state;
        if (listener != null) {
            listener.onProgress(doneCount, arrayList.size());
        }
        // Once every request counts as finished, failed ones included, onAllUploaded is called,
        // but only if a listener was given.
        if (doneCount == arrayList.size() && listener != null) {
            Logger.log("registration", "All images uploaded");
            listener.onAllUploaded();
        }
    }

    /**
     * Builds four components from the application context and the given dependency, so none of
     * them keeps a reference to the caller's own context. The two d1.c_2 instances differ only in
     * their 0 or 1 argument.
     */
    public TimeoutTask(Context context, i1.b_2 dependency) {
        Context applicationContext = context.getApplicationContext();
        d1.a_2 typeValue = new d1.a_2(applicationContext, dependency);
        Context applicationContext1 = context.getApplicationContext();
        d1.c_2 infoValue = new d1.c_2(applicationContext1, dependency, 0);
        Context applicationContext2 = context.getApplicationContext();
        String tag = d1.l_2.a;
        // API level 24 and above gets d1.k, and older versions get d1.m_2.
        d1.h_2 sessionValue = Build.VERSION.SDK_INT >= 24 ? new d1.k(applicationContext2, dependency)
                : new d1.m_2(applicationContext2, dependency);
        Context applicationContext3 = context.getApplicationContext();
        d1.c_2 stateValue = new d1.c_2(applicationContext3, dependency, 1);
        this.type = typeValue;
        this.info = infoValue;
        this.session = sessionValue;
        this.state = stateValue;
    }

    /**
     * Keeps the submit request in type and the second layout, the list and the refresh view in the
     * other three slots.
     */
    public TimeoutTask(LinearLayout linearLayout, SubmitRequest submitRequest, LinearLayout linearLayout2, RecyclerView rv, SwipeRefreshLayout swipeRefreshLayout) {
        this.type = submitRequest;
        this.info = linearLayout2;
        this.session = rv;
        this.state = swipeRefreshLayout;
    }

    /**
     * Sets up file loading, with an empty concurrent map serving as the record of file names
     * already loaded.
     */
    public TimeoutTask(Xb.b_2 source, ac.b_2 parser, bc.a_2 target) {
        this.type = source;
        this.info = parser;
        this.session = target;
        // A concurrent map lets the check outside the lock read safely while another thread is
        // adding names.
        this.state = new ConcurrentHashMap<>();
    }

    /**
     * Sets up the event wait. session is a fresh object used only as k's lock, and state stays
     * null until k runs.
     */
    public TimeoutTask(t1.c_2 handler, TimeUnit unit) {
        this.session = new Object();
        this.info = unit;
        this.type = handler;
    }
}
