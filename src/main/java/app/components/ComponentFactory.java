/*
 * Bundles several unrelated callbacks behind one class, and the int type set at construction picks
 * what each interface method does. The roles are Firebase component factories that fetch or build
 * values from a ComponentContainer, an ID3 frame filter, a protobuf-to-bytes transformer, a DRM
 * provider with a dummy fallback, a decoder scorer, version extractors and listener events. Each
 * switch reads the same type, so a type a method does not name falls to that method's default
 * branch. Static helpers alongside format strings, size protobuf varints and do small arithmetic.
 */
package app.components;

import androidx.transition.Transition;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.ProtoEncoderDoNotUse;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.util.Log;

import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

public final class ComponentFactory implements ListenerSet.Event<Object>, ExoMediaDrm.Provider, com.google.firebase.components.ComponentFactory<Object>,
        Id3Decoder.FramePredicate, Transformer<Object, Object>,
        LibraryVersionComponent.VersionExtractor<Context>, Deferred.DeferredHandler<Object> {
    // Selects which of the bundled callbacks this instance performs
    public final int type;

    public ComponentFactory(int i) {
        this.type = i;
    }

    /**
     * The dispatcher is not stored; type 0 makes invoke call onStarted and makes create take its
     * default branch.
     */
    public ComponentFactory(SessionListener.Dispatcher dispatcher) {
        this.type = 0;
    }

    /**
     * Type 1 makes invoke call onError; neither the dispatcher nor the exception is kept.
     */
    public ComponentFactory(SessionListener.Dispatcher dispatcher, Exception ex) {
        this.type = 1;
    }

    /**
     * Shifts by origin, scales, then shifts by offset: value 5, origin 2, factor 3 and offset 1
     * give (5-2)*3+1 = 10.
     */
    public static float scaleAndOffset(float value, float origin, float factor, float offset) {
        return (value - origin) * factor + offset;
    }

    /**
     * Negative values are sized as unsigned and take five bytes; 300 needs two varint bytes, so
     * 300, 4 and 1 give 7.
     */
    public static int recaptchaSizePlus(int value, int extra1, int extra2) {
        // The size of value as a varint, as the protobuf writer counts it.
        return CodedOutputStream.computeUInt32SizeNoTag(value) + extra1 + extra2;
    }

    /**
     * Multiplies before the truncating int division, so value*factor can overflow; 7, 3, 2 and 1
     * give 21/2 = 10, plus 1, which is 11. A divisor of 0 throws ArithmeticException.
     */
    public static int scaleDivideAdd(int value, int factor, int divisor, int offset) {
        return value * factor / divisor + offset;
    }

    /**
     * A null prefix throws NullPointerException in the StringBuilder constructor, while a null
     * suffix is appended as "null".
     */
    public static String wrapInt(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String appendLabel(RecyclerView view, StringBuilder builder) {
        // The list's own label: the view, its adapter, its layout manager and its context.
        builder.append(" ").append(view).append(", adapter:").append(view.getAdapter())
                .append(", layout:").append(view.getLayoutManager()).append(", context:").append(view.getContext());
        // Returns the builder's whole content, including any text it held before this call, and
        // leaves the builder extended.
        return builder.toString();
    }

    public static String wrapFragment(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String concat(String s, String s1, String s2, String s3) {
        // String concatenation renders a null argument as "null".
        return s + s1 + s2 + s3;
    }

    public static StringBuilder startBuilder(String s, String s1, String s2) {
        return new StringBuilder(s).append(s1).append(s2);
    }

    public static void logDebug(int value, String message, String tag) {
        // The value follows the message with no separator, so message "count=" and 4 log "count=4"
        // under the tag.
        Log.d(tag, new StringBuilder(message).append(value).toString());
    }

    public static void putPair(int value, HashMap map, String key, int value2, String key2) {
        // The ints are boxed to Integer; if key equals key2, the second put overwrites the first
        // and only value2 remains.
        map.put(key, value);
        map.put(key2, value2);
    }

    public static int protoSizePlus(int value, int extra1, int extra2, int extra3) {
        // Uses the same varint sizing as recaptchaSizePlus with a third addend; 5 takes one byte,
        // so 5, 2, 3 and 4 give 10.
        return CodedOutputStream.computeUInt32SizeNoTag(value) + extra1 + extra2 + extra3;
    }

    // Accepts COMM and MLLT frames
    @Override
    public final boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        // Only type 9 filters. The last four arguments are ASCII codes: 67 79 77 spell COM and 77
        // 76 76 spell MLL. The fourth letter must be M or T, unless the first argument is 2, in
        // which case any fourth value passes.
        return switch (this.type) {
            case 9 -> (i2 == 67 && i3 == 79 && i4 == 77 && (i5 == 77 || i == 2))
                    || (i2 == 77 && i3 == 76 && i4 == 76 && (i5 == 84 || i == 2));
            default -> false;
        };
    }

    @Override
    public final Object apply(Object obj) {
        Object payload = obj;
        // getClass throws NullPointerException for a null payload before any encoding starts.
        payload.getClass();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // An IOException is swallowed, so the caller gets whatever bytes were written before
            // it, possibly an empty array.
            ProtoEncoderDoNotUse.encode(payload, byteArrayOutputStream);
        } catch (IOException e9) {
        }
        return byteArrayOutputStream.toByteArray();
    }

    // Notifies a transition listener: type 4 of the start, any other type of the end.
    public final void dispatch(Transition.TransitionListener callback, Transition transition, boolean flag) {
        switch (this.type) {
            case 4:
                callback.onTransitionStart(transition, flag);
                break;
            default:
                callback.onTransitionEnd(transition, flag);
                break;
        }
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (this.type) {
            case 3:
                // The installations API as its registrar provides it.
                return componentContainer.get(FirebaseInstallationsApi.class);
            case 14:
                // The publisher joins the container's library versions with the global registrar,
                // which is created once (double-checked) by GlobalLibraryVersionRegistrar.
                return DefaultUserAgentPublisher.component().getFactory().create(componentContainer);
            // Types 15 and 16 return the first and second components of the sessions registrar.
            case 15:
                return sessionsComponent(componentContainer, 0);
            case 16:
                return sessionsComponent(componentContainer, 1);
            // Every type not listed above, including 0 and 1 from the dispatcher constructors,
            // returns the ScheduledExecutorService qualified by Background.
            default:
                return componentContainer.get(Qualified.qualified(Background.class, ScheduledExecutorService.class));
        }
    }

    @Override
    public final ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        UnsupportedDrmException error;
        try {
            // An UnsupportedDrmException is kept as it is, and any other Exception is wrapped with
            // REASON_INSTANTIATION_ERROR.
            return FrameworkMediaDrm.newInstance(uuid);
        } catch (UnsupportedDrmException e) {
            error = e;
        } catch (Exception e) {
            error = new UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR, e);
        }
        String valueOf = String.valueOf(uuid);
        // 53 is the length of the fixed text, 52 for the prefix and 1 for the period; a
        // 36-character UUID string gives a capacity of 89.
        int capacity = valueOf.length() + 53;
        Log.e("FrameworkMediaDrm",
                new StringBuilder(capacity).append("Failed to instantiate a FrameworkMediaDrm for uuid: ").append(valueOf)
                .append(".").toString());
        // No Exception escapes from here, because both failure paths end with a DummyExoMediaDrm.
        return new DummyExoMediaDrm();
    }

    // The decoder score MediaCodecUtil sorts by.
    public final int getScore(Object obj) {
        // A non-MediaCodecInfo argument throws ClassCastException. Names starting with OMX.google
        // or c2.android score 1, so c2.android.aac.decoder gives 1. The MTK raw decoder scores -1
        // only below API 26, and every other name scores 0.
        String str = ((MediaCodecInfo) obj).name;
        return (str.startsWith("OMX.google") || str.startsWith("c2.android")) ? 1 : Util.SDK_INT < Build.VERSION_CODES.O && str.equals("OMX.MTK.AUDIO.DECODER.RAW") ? -1 : 0;
    }

    @Override
    public final String extract(Context context) {
        switch (this.type) {
            case 23:
                // Type 23 reports the target SDK as text, so 33 becomes "33"; a null
                // ApplicationInfo yields an empty string.
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
            // Every other type reports the installer package name, so a name "a b/c" comes back as
            // "a_b_c".
            default:
                String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                // If no installer is recorded, this returns "" rather than null.
                // Spaces and slashes are replaced, as in every user-agent value.
                return installerPackageName != null ? installerPackageName.replace(' ', '_').replace('/', '_') : "";
        }
    }

    @Override
    public final void invoke(Object obj) {
        // A listener that is not a SessionListener throws ClassCastException; type 0 fires
        // onStarted and every other type fires onError.
        SessionListener listener = (SessionListener) obj;
        switch (this.type) {
            case 0:
                listener.onStarted();
                break;
            default:
                listener.onError();
                break;
        }
    }

    @Override
    public final void handle(Provider<Object> deferredProvider) {
    }

    /**
     * The value of one component of the Firebase sessions registrar (index in its registration
     * order), created from the container; the sessions library is found at run time.
     */
    private static Object sessionsComponent(ComponentContainer container, int index) {
        try {
            // The registrar is loaded by name and built through its no-argument constructor, so
            // the sessions classes are not referenced at compile time.
            ComponentRegistrar registrar = (ComponentRegistrar) Class.forName("com.google.firebase.sessions.FirebaseSessionsRegistrar").getDeclaredConstructor().newInstance();
            List<Component<?>> components = registrar.getComponents();
            // An index past the end of the registrar's component list throws
            // IndexOutOfBoundsException, which is not caught here.
            return components.get(index).getFactory().create(container);
        } catch (ReflectiveOperationException e) {
            // A missing class, a missing constructor or an access failure surfaces as an unchecked
            // IllegalStateException that keeps the cause.
            throw new IllegalStateException("Firebase sessions is not available", e);
        }
    }
}
