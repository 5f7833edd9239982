/*
 * Orders preview sizes best first, by the scaler's score against one fixed target.
 */
package preview.fit;

import app.geometry.Size2;

import java.util.Comparator;

public final class SizeComparator
        implements Comparator {

    public final PreviewScaler scaler;

    public final Size2 target;

    public SizeComparator(
            PreviewScaler scaler,
            Size2 target
    ) {
        this.scaler = scaler;
        this.target = target;
    }

    @Override
    public final int compare(
            Object o1,
            Object o2
    ) {
        Size2 s1 = (Size2)o1;
        Size2 s2 = (Size2)o2;
        float
            fit1 = this.scaler.computeScore(s1, this.target),
            fit2 = this.scaler.computeScore(s2, this.target);
        // The arguments are swapped for descending order: with scores 0.8 and 0.5 this returns
        // Float.compare(0.5, 0.8) = -1, so the 0.8 size sorts first.
        return Float.compare(fit2, fit1);
    }
}
