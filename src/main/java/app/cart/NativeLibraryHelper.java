/*
 * One class serves several separate roles, and the constructor used decides the role. The three
 * Object fields hold different things in each role, and each method casts them to what its role
 * needs, so a method must be paired with its matching constructor. With the no-argument
 * constructor, loadLibrary first tries System.loadLibrary. If that fails, it copies the library
 * out of the app package into the private lib directory and loads it from there. With the
 * TimeoutTask constructor, seven controllers and a callback back a, b, isUnconstrained,
 * rebindTrackers and clearTrackers, all guarded by one lock object. Other constructors back the
 * row callback onSelect, the drawable conversion j and the provider zza.
 */
package app.cart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.callbacks.SubmitRequest;
import app.account.callbacks.TimeoutTask;
import app.callbacks2.SelectionListener;
import app.ui.PhoneDialer;

import G1.t_2;

import com.getkeepsafe.relinker.MissingLibraryException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipFile;

public final class NativeLibraryHelper implements SelectionListener, S1.b_2, T4.c_2, c1.c_2.a_2 {
    /**
     * Role-dependent, for example the set of loaded library names, the work-item callback or the
     * Context used by onSelect.
     */
    public final Object loadedLibraries;
    /**
     * Role-dependent, for example the loader, the controller array or the row data list.
     */
    public final Object libraryLoader;
    /**
     * Role-dependent, for example the extractor, the plain lock object for the work-item methods
     * or the CallUsDialog.
     */
    public final Object extractor;

    /**
     * Calls zza on the first two fields and reads the Context through the third. It builds an
     * S4.g_2 from the first result and that context, and a null context raises the exception below
     * instead of returning null.
     */
    @Override
    public Object zza() {
        Object dependency = ((T4.c_2) loadedLibraries).zza();
        S4.e_2 globalDataRepository = (S4.e_2) ((T4.c_2) libraryLoader).zza();
        Context context = ((S4.h_2) (T4.c_2) extractor).a.a;

        if(context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return new S4.g_2((S4.k) dependency, context);
        }
    }

    /**
     * Hands the whole list to the callback's b under the shared lock; the call is skipped when no
     * callback was given.
     */
    @Override
    public void b(List workSpecs) {

        Object lock_ = this.extractor;

        synchronized(lock_) {
            b1.c_2 workConstraintsCallback = (b1.c_2)this.loadedLibraries;
            if(workConstraintsCallback != null) {
                workConstraintsCallback.b(workSpecs);
            }

        }
    }

    /**
     * Keeps only the items whose id (field a) no controller constrains, logs each kept item and
     * hands the kept list to the callback's f. For items X and Y where only Y's id is matched by a
     * controller, f receives [X]. The lock keeps rebindTrackers and clearTrackers, which take the
     * same lock, from running between the check and the hand-off.
     */
    @Override
    public void a(List workSpecs) {

        Object lock = this.extractor;

        synchronized(lock) {
            Iterable iterable = (Iterable)workSpecs;
            {
                Collection metWorkSpecs = (Collection)(new ArrayList());

                for(Object element : iterable) {
                    Object it = element;
                    if(this.isUnconstrained(((f1.r_2)it).a)) {
                        metWorkSpecs.add(element);
                    }
                }

                Iterable metIterable = (Iterable)((List)metWorkSpecs);

                for(Object element : metIterable) {
                    f1.r_2 workSpec = (f1.r_2)element;
                    W0.k logger = W0.k.d();
                    String TAG = b1.d_2.a;

                    logger.a(TAG, "Constraints met for " + workSpec);
                }

                b1.c_2 workConstraintsCallback = (b1.c_2)this.loadedLibraries;
                if(workConstraintsCallback != null) {
                    workConstraintsCallback.f((List)metWorkSpecs);
                }

            }
        }
    }

    /**
     * Scans the controllers in array order and stops at the first match. A match needs a non-null
     * current value d that passes c(d) and an id collection c that contains the id. A match is
     * logged by class name and gives false. With no match, including an empty array, the result is
     * true. The array order therefore decides which controller is reported.
     */
    public boolean isUnconstrained(String workSpecId) {

        Object lock = this.extractor;

        synchronized(lock) {
            c1.c_2[] controllers = (c1.c_2[])this.libraryLoader;
            int count = controllers.length;

            c1.c_2 constraintController = null;

            int i = 0;

            while(i < count) {
                c1.c_2 controller = controllers[i];

                // A null entry in the array throws NullPointerException here.
                controller.getClass();

                Object currentValue = controller.d;
                if(currentValue != null && controller.c(currentValue) && controller.c.contains(workSpecId)) {
                    constraintController = controller;
                    break;
                }

                ++i;

            }

            if(constraintController != null) {
                W0.k logger = W0.k.d();
                String TAG = b1.d_2.a;

                logger.a(TAG, "Work " + workSpecId + " constrained by " + constraintController.getClass().getSimpleName());
            }

            return constraintController == null;

        }
    }

    /**
     * The target for the extracted copy sits in the app's private lib directory, which getDir
     * creates if it is absent. System.mapLibraryName adds the platform prefix and suffix, so on
     * Android the file is named lib<name>.so.
     */
    public File getLibraryFile(Context context) {

        Object library = this.libraryLoader;

        i2.c_2 loader = (i2.c_2) library;

        ((i2.e_2) loader).getClass();

        String libraryFileName = System.mapLibraryName("twilio_video_android_so");

        return new File(context.getDir("lib", 0), libraryFileName);
    }

    /**
     * Entry point for the loader role: rejects a null context, then delegates the work.
     */
    public void loadLibrary(Context context) {

        if(context == null) {
            throw new IllegalArgumentException("Given context is null");
        } else if("twilio_video_android_so".length() == 0) {
            throw new IllegalArgumentException("Given library is either null or empty");
        } else {

            logFormat("Beginning load of %s...", new Object[]{"twilio_video_android_so"});
            loadLibraryWithRelink(context);

        }
    }

    /**
     * Loads the library at most once per instance, with success recorded in the set. The first try
     * is System.loadLibrary. On UnsatisfiedLinkError, the library file is extracted from the app
     * package, unless a copy already sits at the target path, and then loaded by absolute path. An
     * existing copy is reused as it is. Errors from the final System.load and a
     * MissingLibraryException are not caught and reach the caller.
     */
    public void loadLibraryWithRelink(Context context) {

        i2.c_2 loaderDelegate = (i2.c_2)libraryLoader;

        HashSet loadedLibraries_ = (HashSet)this.loadedLibraries;

        if(loadedLibraries_.contains("twilio_video_android_so")) {

            logFormat("%s already loaded previously!", new Object[]{"twilio_video_android_so"});

        } else {

            try {

                ((i2.e_2)loaderDelegate).getClass();

                System.loadLibrary("twilio_video_android_so");

                // The name is recorded only after a successful load, so a failed call tries again
                // next time.
                loadedLibraries_.add("twilio_video_android_so");

                logFormat("%s (%s) was loaded normally!", new Object[]{"twilio_video_android_so", null});

            } catch (UnsatisfiedLinkError linkError) {

                logFormat("Loading the library normally failed: %s", new Object[]{Log.getStackTraceString(linkError)});
                logFormat("%s (%s) was not loaded normally, re-linking...", new Object[]{"twilio_video_android_so", null});

                File libraryFile = this.getLibraryFile(context);

                // Extraction, and the cleanup of other matching files, runs only when no copy is
                // at the target path.
                if(!libraryFile.exists()) {

                    File libDir = context.getDir("lib", 0);

                    File currentLibraryFile = this.getLibraryFile(context);

                    i2.e_2 loaderDelegate2 = (i2.e_2)loaderDelegate;

                    loaderDelegate2.getClass();

                    String mappedName = System.mapLibraryName("twilio_video_android_so");

                    // Remove stale copies of the library that differ from the current target file
                    File[] matchingFiles = libDir.listFiles(new i2.d_2(mappedName));

                    if(matchingFiles != null) {

                        int i = 0;

                        for (int n = matchingFiles.length; i < n; ++i) {

                            File libFile = matchingFiles[i];

                            if(!libFile.getAbsolutePath().equals(currentLibraryFile.getAbsolutePath())) {
                                libFile.delete();
                            }
                        }
                    }

                    loaderDelegate2.getClass();

                    // Builds the ABI list to search. It is the platform's supported list or, when
                    // that list is empty, the legacy primary ABI plus the secondary one if it is
                    // set.
                    String[] supportedABIS = Build.SUPPORTED_ABIS;

                    if (supportedABIS.length <= 0) {
                        String cpuAbi2 = Build.CPU_ABI2;
                        if (cpuAbi2 != null && cpuAbi2.length() != 0) {
                            supportedABIS = new String[]{Build.CPU_ABI, cpuAbi2};
                        } else {
                            supportedABIS = new String[]{Build.CPU_ABI};
                        }
                    }

                    String[] abis = supportedABIS;

                    loaderDelegate2.getClass();

                    String mappedLibraryName = System.mapLibraryName("twilio_video_android_so");

                    ((i2.a_2) (i2.b_2) this.extractor).getClass();

                    // Declared outside the try so that the finally can close its zip file.
                    i2.a_2.a_3 found = null;

                    try {

                        // found.a is the ZipFile read and closed below, and found.b the entry
                        // copied from it. A null result raises MissingLibraryException.
                        found = i2.a_2.b(context, abis, mappedLibraryName, this);

                        if (found == null) {
                            throw new MissingLibraryException(mappedLibraryName);
                        }

                        // The post-increment test runs the loop body at most five times, for
                        // attempts 0 to 4.
                        int attempts = 0;

                        // Extract the library from the APK, retrying a limited number of times
                        while (attempts++ < 5) {

                            logFormat("Found %s! Extracting...", new Object[]{mappedLibraryName});

                            try {
                                // An empty target file is created first; if that fails or throws,
                                // this attempt is dropped and the next one starts.
                                if (!libraryFile.exists() && !libraryFile.createNewFile()) {
                                    continue;
                                }
                            } catch (IOException createError) {
                                continue;
                            }

                            InputStream inputStream = null;
                            FileOutputStream fileOutputStream = null;

                            try {

                                ZipFile zipFile = found.a;

                                inputStream = zipFile.getInputStream(found.b);

                                fileOutputStream = new FileOutputStream(libraryFile);
                                byte[] buffer = new byte[4096];

                                long written = 0L;
                                int read;

                                // Copies in 4096-byte chunks and counts the bytes; a 10000-byte
                                // entry takes reads of 4096, 4096 and 1808.
                                while ((read = inputStream.read(buffer)) != -1) {

                                    fileOutputStream.write(buffer, 0, read);
                                    written += (long) read;

                                }

                                fileOutputStream.flush();
                                // sync pushes the bytes to the storage device before the size
                                // check and before the file is made loadable.
                                fileOutputStream.getFD().sync();

                                // A size mismatch counts as a failed copy. The next attempt
                                // overwrites the file, because FileOutputStream truncates it on
                                // opening.
                                if (written != libraryFile.length()) {
                                    continue;
                                }

                            } catch (FileNotFoundException notFound) {
                                continue;
                            } catch (IOException ioError) {
                                continue;
                            } finally {

                                // Runs on every attempt, including those left through continue;
                                // either stream may still be null here.
                                i2.a_2.a(inputStream);
                                i2.a_2.a(fileOutputStream);

                            }

                            // Read and execute are granted to all users, while the one-argument
                            // setWritable grants write to the owner only.
                            libraryFile.setReadable(true, false);
                            libraryFile.setExecutable(true, false);
                            libraryFile.setWritable(true);
                            // Reached only after a full, size-checked copy. After five failed
                            // attempts the loop simply ends and the code continues to System.load.
                            break;
                        }

                    } finally {

                        // The zip file is closed whether the copy succeeded, failed or threw, and
                        // a close error is ignored.
                        if (found != null) {
                            try {
                                ZipFile zipFile = found.a;
                                if (zipFile != null) {
                                    zipFile.close();
                                }
                            } catch (IOException closeError) {}
                        }

                    }
                }

                String libPath = libraryFile.getAbsolutePath();

                i2.e_2 systemLoader = (i2.e_2)loaderDelegate;

                systemLoader.getClass();

                // Loads by absolute path, which does not depend on the library search path that
                // failed above.
                System.load(libPath);
                loadedLibraries_.add("twilio_video_android_so");
                logFormat("%s (%s) was re-linked!", new Object[]{"twilio_video_android_so", null});
                return;

            }

        }
    }

    public static void logFormat(String format, Object... args) {
        String.format(Locale.US, format, args);
    }

    /**
     * Makes three passes under the lock. First, every controller whose field e is set has it
     * cleared and is told through e(null, d). Second, each controller receives the new items
     * through d(workSpecs). Third, each controller whose e is not this instance gets this set and
     * is told through e(this, d). Every clearing happens before any d call, and every setting
     * after all d calls.
     */
    public void rebindTrackers(Iterable workSpecs) {

        Object lock = this.extractor;

        synchronized(lock) {

            c1.c_2[] controllers = (c1.c_2[]) this.libraryLoader;

            for (c1.c_2 controller : controllers) {

                c1.c_2 it = controller;

                if (it.e != null) {
                    it.e = null;
                    it.e(null, it.d);
                }
            }

            c1.c_2[] updatedControllers = (c1.c_2[]) this.libraryLoader;

            for (c1.c_2 controller : updatedControllers) {

                controller.d(workSpecs);
            }

            c1.c_2[] callbackControllers = (c1.c_2[]) this.libraryLoader;

            for (c1.c_2 controller : callbackControllers) {

                c1.c_2 it = controller;

                if (it.e != this) {
                    it.e = this;
                    it.e(this, it.d);
                }
            }

        }
    }


    /**
     * Under the lock, each controller with a non-empty list b has the list emptied and is then
     * passed to a.b. Controllers whose list is already empty are skipped, so a second call right
     * afterwards makes no a.b calls.
     */
    public void clearTrackers() {

        Object lock = this.extractor;

        synchronized(lock) {

            c1.c_2[] controllers = (c1.c_2[])this.libraryLoader;

            for(int index = 0; index < controllers.length; ++index) {

                c1.c_2 it = controllers[index];

                ArrayList matchingIds = it.b;

                if(!matchingIds.isEmpty()) {

                    matchingIds.clear();

                    it.a.b(it);

                }
            }

        }
    }

    @Override
    public void onSelect(int position) {

        // The position must be a valid index into the data list, or List.get throws
        // IndexOutOfBoundsException.
        Map obj = (Map) ((List) libraryLoader).get(position);

        String number = (String) obj.get("contact");

        PhoneDialer.dial(((Context)this.loadedLibraries), number);

        ((CallUsDialog)this.extractor).dialog.cancel();

    }

    /**
     * Chooses by drawable type. A BitmapDrawable's bitmap is wrapped with N1.d_2.e using the first
     * field and passed to the second field's j. An R1.c_2 resource goes unchanged to the third
     * field's j. Any other drawable gives null.
     */
    @Override
    public t_2 j(t_2 resource, E1.g_2 options) {

        Drawable drawable = (Drawable) resource.get();


         if (drawable instanceof BitmapDrawable) {

            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            N1.d_2 data = N1.d_2.e((H1.d_2) loadedLibraries, bitmap);

            return ((S1.b_2)libraryLoader).j(data, options);


        } else if (drawable instanceof R1.c_2) {

            return ((S1.b_2)extractor).j(resource, options);
        }

        return null;
    }

    /**
     * Loader role: an empty set of loaded names, a loader and an extractor, for use by loadLibrary
     * and getLibraryFile.
     */
    public NativeLibraryHelper() {
        i2.e_2 systemLoader = new i2.e_2();
        i2.a_2 installer = new i2.a_2();
        this.loadedLibraries = new HashSet();
        this.libraryLoader = systemLoader;
        this.extractor = installer;
    }

    /**
     * Keeps the container and the two text views; rootLayout is accepted but not stored.
     */
    public NativeLibraryHelper(RelativeLayout rootLayout, RelativeLayout container, TextView firstText, TextView secondText) {

        this.loadedLibraries = container;
        this.libraryLoader = firstText;
        this.extractor = secondText;
    }

    /**
     * Keeps the root layout, the content layout and the list; the other four views are accepted
     * but not stored.
     */
    public NativeLibraryHelper(LinearLayout rootLayout, LinearLayout headerLayout, LinearLayout contentLayout, LinearLayout footerLayout, RecyclerView recyclerView, TextView titleText, TextView subtitleText) {

        this.loadedLibraries = rootLayout;
        this.libraryLoader = contentLayout;
        this.extractor = recyclerView;
    }

    public NativeLibraryHelper(SubmitRequest request) {

        this.loadedLibraries = request;

        nb.d_2 components = S4.d_2.c;

        this.libraryLoader = components.b();
        this.extractor = new F6.b_2(new nb.k(null, null, null, true, null, 119));
    }

    /**
     * Row-callback role for CallUsDialog: onSelect reads the data list, the context and the dialog
     * from these fields.
     */
    public NativeLibraryHelper(CallUsDialog dialog, Context context, List data) {
        this.extractor = dialog;
        this.loadedLibraries = context;
        this.libraryLoader = data;
    }

    /**
     * Work-item role. Seven controllers are built from the four tracker slots, and the slot c is
     * shared by the last four. A fresh plain Object becomes the lock used by every work-item
     * method.
     */
    public NativeLibraryHelper(TimeoutTask trackers, b1.c_2 workConstraintsCallback) {

        d1.h_2 firstTracker = (d1.h_2) trackers.a;

        c1.a_2 firstController = new c1.a_2(firstTracker, 0);


        d1.c_2 secondTracker = (d1.c_2) trackers.b;

        c1.b_2 secondController = new c1.b_2(secondTracker, 0);


        d1.h_2 thirdTracker = (d1.h_2) trackers.d;

        c1.b_2 thirdController = new c1.b_2(thirdTracker, 1);


        d1.h_2 sharedTracker = (d1.h_2) trackers.c;

        c1.d_2 fourthController = new c1.d_2(sharedTracker);

        c1.a_2 fifthController = new c1.a_2(sharedTracker, 1);

        c1.f_2 sixthController = new c1.f_2(sharedTracker);

        // This array order is the order in which isUnconstrained checks the controllers and the
        // order in which the other methods update them.
        c1.c_2[] controllers = new c1.c_2[]{firstController, secondController, thirdController, fourthController, fifthController, sixthController, new c1.e_2(sharedTracker)};
        this.loadedLibraries = workConstraintsCallback;
        this.libraryLoader = controllers;
        this.extractor = new Object();
    }
}
