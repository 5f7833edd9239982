/*
 * Gathers stateless static wrappers that only forward their arguments to platform and JDK calls.
 * They cover building crypto patterns, a comparator-driven priority queue, a spliterator over a
 * collection, job trigger URIs, natural-order sorting, HTTPS endpoint identification on SSL
 * parameters and a locale-list comparison.
 */
package app.tasks;

import android.app.job.JobInfo;
import android.media.MediaCodec;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.Spliterator;
import java.util.Spliterators;

import javax.net.ssl.SSLParameters;

public final class PlatformHelper {
    /**
     * A (0, 0) pattern has no encrypted and no skipped blocks.
     */
    public static MediaCodec.CryptoInfo.Pattern createEmptyPattern() { return new MediaCodec.CryptoInfo.Pattern(0, 0); }
    public static MediaCodec.CryptoInfo.Pattern createPattern(int x, int y) { return new MediaCodec.CryptoInfo.Pattern(x, y); }
    public static PriorityQueue createPriorityQueue(Comparator comparator) { return new PriorityQueue<>(comparator); }
    /**
     * These characteristics are only reported to consumers; nothing here checks that the
     * collection is ordered, free of nulls or left unchanged.
     */
    public static Spliterator spliteratorOf(Collection col) { return Spliterators.spliterator(col, Spliterator.ORDERED | Spliterator.NONNULL | Spliterator.IMMUTABLE); }

    public static void addTriggerContentUri(JobInfo.Builder builder, JobInfo.TriggerContentUri uri) { builder.addTriggerContentUri(uri); }

    /**
     * Natural order needs every element to be mutually Comparable, or the sort throws
     * ClassCastException.
     */
    public static void sortList(ArrayList list) {
        // The items are sorted in their natural order.
        list.sort(java.util.Comparator.naturalOrder());
    }


    public static void setHttpsEndpointAlgorithm(SSLParameters params) {
        // With "HTTPS" set, the TLS handshake checks the peer certificate against the host name.
        params.setEndpointIdentificationAlgorithm("HTTPS");
    }

    public static boolean localeListEquals(Object thismClassObj, LocaleList other) {
        // Equality is tested from the LocaleList side, so other must be non-null while
        // thismClassObj may be anything.
        return other.equals(thismClassObj);
    }
}
