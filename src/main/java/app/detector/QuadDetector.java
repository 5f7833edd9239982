/*
 * Finds the four corners of a region of set bits in a BitMatrix. Construction fixes a starting
 * square centred on a point and rejects a square that is not wholly inside the image; by default
 * the square is 10 pixels across at the image centre. findCorners grows the square side by side,
 * using hasBlackRun, until each side rests on a line with no set bits. It then walks short
 * diagonals inward from each box corner with sampleLine to find the nearest set bit. It returns
 * those four hits, each nudged by one pixel. Reaching the image border, or finding no hit along a
 * diagonal, throws NotFoundException.
 */
package app.detector;

import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.ResultPoint;

import com.google.zxing.NotFoundException;

public final class QuadDetector {

    public final int left;
    public final BitMatrix bits;
    public final int bottom;
    public final int width;
    public final int right;
    public final int height;
    public final int top;

    /**
     * For example, a 640 by 480 image with the defaults gives halfsize 5 at (320, 240), so the box
     * runs from left 315 to right 325 and from top 235 to bottom 245.
     */
    public QuadDetector(final BitMatrix image, final int initSize, final int x, final int y) throws NotFoundException {
        bits = image;
        height = image.getHeight();
        width = image.getWidth();
        int halfsize = initSize / 2;
        left = x - halfsize;
        right = x + halfsize;
        top = y - halfsize;
        bottom = y + halfsize;

        // Right and bottom must be strictly inside the image, so a box touching the last column or
        // row is rejected.
        if (top < 0 || left < 0 || bottom >= height || right >= width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    public QuadDetector(final BitMatrix image) throws NotFoundException {
        this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
    }

    /**
     * Returns true at the first position from start to end inclusive where bits.get reports true.
     * The scan runs along row pos when horizontal, and along column pos otherwise.
     */
    public final boolean hasBlackRun(final int start, final int end, final int pos, final boolean horizontal) {
        final BitMatrix bits = this.bits;
        int i = start;
        if (horizontal) {
            while (i <= end) {
                // BitMatrix.get takes x before y, so a horizontal scan passes i as the column.
                if (bits.get(i, pos)) {
                    return true;
                }
                i++;
            }
        } else {
            while (i <= end) {
                if (bits.get(pos, i)) {
                    return true;
                }
                i++;
            }
        }

        return false;
    }

    public final ResultPoint[] findCorners() throws NotFoundException {
        int r = this.right;
        int b = this.bottom;
        int l = this.left;
        int t = this.top;

        boolean edgeRound;
        boolean formerEdgeFound = false;
        boolean latterEdgeFound = false;
        boolean bottomEdgeFound = false;
        boolean leftEdgeFound = false;
        boolean sizeExceeded = false;

        boolean continueFind;
        // Each pass pushes right, bottom, left and top, in that order. The passes repeat while any
        // side grew through set bits, because a side that grew can uncover set bits along the
        // others.
        do {
            continueFind = false;

            edgeRound = true;

            // Until a side has met a set bit, it keeps moving outward past clear lines. Once it
            // has met one, it stops at the first clear line.
            while ((edgeRound || !latterEdgeFound) && (r < width)) {
                edgeRound = hasBlackRun(t, b, r, false);
                if (edgeRound) {
                    r += 1;
                    latterEdgeFound = true;
                    continueFind = true;
                } else if (!latterEdgeFound) {
                    r += 1;
                }
            }

            // Running off the image on any side abandons the search, and the method throws after
            // the loop.
            if (r >= width) {
                sizeExceeded = true;
                break;
            }

            edgeRound = true;

            while ((edgeRound || !bottomEdgeFound) && (b < height)) {
                edgeRound = hasBlackRun(l, r, b, true);
                if (edgeRound) {
                    b += 1;
                    bottomEdgeFound = true;
                    continueFind = true;
                } else if (!bottomEdgeFound) {
                    b += 1;
                }
            }

            if (b >= height) {
                sizeExceeded = true;
                break;
            }

            edgeRound = true;

            while ((edgeRound || !leftEdgeFound) && (l >= 0)) {
                edgeRound = hasBlackRun(t, b, l, false);
                if (edgeRound) {
                    l -= 1;
                    leftEdgeFound = true;
                    continueFind = true;
                } else if (!leftEdgeFound) {
                    l -= 1;
                }
            }

            if (l < 0) {
                sizeExceeded = true;
                break;
            }

            edgeRound = true;

            while ((edgeRound || !formerEdgeFound) && (t >= 0)) {
                edgeRound = hasBlackRun(l, r, t, true);
                if (edgeRound) {
                    t -= 1;
                    continueFind = true;
                    formerEdgeFound = true;
                } else if (!formerEdgeFound) {
                    t -= 1;
                }
            }

            if (t < 0) {
                sizeExceeded = true;
                break;
            }

        } while (continueFind);

        if (sizeExceeded) {
            throw NotFoundException.getNotFoundInstance();
        }

        // maxLen is the box width, and it bounds how far each diagonal search may reach. For
        // example, l = 10 and r = 50 allow d from 1 to 39.
        final int maxLen = (r - l);
        ResultPoint former = null;
        int d = 1;
        while ((former == null) && d < maxLen) {
            // Each try samples the diagonal from (l, b-d) to (l+d, b), moving d one step further
            // from the bottom-left corner. The first set bit found is therefore the one nearest
            // that corner.
            former = sampleLine(l, (b - d), (l + d), b);
            ++d;
        }

        if (former == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        d = 1;
        ResultPoint origin = null;
        while (origin == null && d < maxLen) {
            // Same search from the top-left corner, along diagonals from (l, t+d) to (l+d, t).
            origin = sampleLine(l, (t + d), (l + d), t);
            ++d;
        }
        if (origin == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        d = 1;
        ResultPoint opposite = null;
        while (opposite == null && d < maxLen) {
            // Same search from the top-right corner, moving left and down.
            opposite = sampleLine(r, (t + d), (r - d), t);
            ++d;
        }
        if (opposite == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        d = 1;
        ResultPoint latter = null;
        while (latter == null && d < maxLen) {
            // Same search from the bottom-right corner, moving left and up.
            latter = sampleLine(r, (b - d), (r - d), b);
            ++d;
        }
        if (latter == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        final float x3 = latter.getX();
        final float x0 = former.getX();
        final float x1 = opposite.getX();
        final float x2 = origin.getX();
        final float y3 = latter.getY();
        final float y0 = former.getY();
        final float y1 = opposite.getY();
        final float y2 = origin.getY();
        // Both arrays list the top-left, bottom-left, top-right and bottom-right hits, in that
        // order. When the bottom-right hit lies at or right of the image's middle column, each
        // point moves one pixel toward the box's inside; for example, a top-left hit at (12, 20)
        // becomes (13, 21). Otherwise each point gets the offsets written in the first array.
        return (x3 < (this.width / 2.0f)) ? new ResultPoint[] {
                new ResultPoint(x2 - 1, y2 + 1),
                new ResultPoint(x0 + 1, y0 + 1),
                new ResultPoint(x1 - 1, y1 - 1),
                new ResultPoint(x3 + 1, y3 - 1)
        } : new ResultPoint[] {
                new ResultPoint(x2 + 1, y2 + 1),
                new ResultPoint(x0 + 1, y0 - 1),
                new ResultPoint(x1 - 1, y1 + 1),
                new ResultPoint(x3 - 1, y3 - 1)
        };
    }

    /**
     * Samples dist points, rounded to pixels, from the start toward the end (the end itself is not
     * sampled), and returns the first set one or null. For example, (l, b-1) to (l+1, b) is about
     * 1.41 long and rounds to 1, so only the start pixel is tested.
     */
    public final ResultPoint sampleLine(final float startX, final float startY, final float endX, final float endY) {
        final int dist = MathUtils.round(MathUtils.distance(startX, startY, endX, endY));
        // If dist were 0 these steps would not be finite, but the loop would then not run and null
        // would be returned.
        final float inc_x = (endX - startX) / (float) dist;
        final float inc_y = (endY - startY) / (float) dist;

        for (int i = 0; i < dist; i++) {
            final int x = MathUtils.round(startX + ((float) i) * inc_x);
            final int y = MathUtils.round(startY + ((float) i) * inc_y);

            if (bits.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }

        return null;
    }
}
