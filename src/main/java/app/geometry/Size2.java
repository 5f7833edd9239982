package app.geometry;

/**
 * Orders sizes by area only, so 2x8 and 4x4 compare as equal while equals() tells them apart;
 * compareTo and equals disagree on such pairs.
 */
public final class Size2 implements Comparable {

    public final int width;
    public final int height;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // Scales this size to the other size's width or height, keeping the aspect ratio.
    public final Size2 fitInside(Size2 other) {
        int otherHeight = other.height;
        int width = this.width;
        int otherWidth = other.width;
        int height = this.height;
        // Cross-multiplying avoids dividing to compare aspect ratios. Example: 400x300 inside
        // 200x200 gives 400*200 > 200*300, so width drives and the result is 200x150. A zero
        // width or height divides by zero, and large values can overflow int.
        return width * otherHeight >= otherWidth * height ? new Size2(otherWidth, (height * otherWidth) / width) : new Size2((width * otherHeight) / height, otherHeight);
    }

    // Scales this size to the other size's width or height, keeping the aspect ratio.
    public final Size2 fitOutside(Size2 other) {
        int otherHeight = other.height;
        int width = this.width;
        int otherWidth = other.width;
        int height = this.height;
        // Same scaling as fitInside but with the comparison flipped, so the result covers the
        // other size instead. Example: 400x300 over 200x200 gives 400*200 > 200*300, so height
        // drives and the result is 266x200; the wider side overflows the box.
        return width * otherHeight <= otherWidth * height ? new Size2(otherWidth, (height * otherWidth) / width) : new Size2((width * otherHeight) / height, otherHeight);
    }

    @Override
    public final int compareTo(Object obj) {
        Size2 other = (Size2) obj;
        int area = this.height * this.width;
        int otherArea = other.height * other.width;
        // Areas are int products, so very large sides can overflow and invert the ordering.
        if (otherArea < area) {
            return 1;
        }
        return otherArea > area ? -1 : 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && Size2.class == obj.getClass()) {
            Size2 other = (Size2) obj;
            return this.width == other.width && this.height == other.height;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Sizes with swapped sides hash differently unless width equals height.
        return (this.width * 31) + this.height;
    }

    @Override
    public final String toString() {
        return this.width + "x" + this.height;
    }

}
