/*
 * Pair of easing functions for moving an indicator, with linear and accelerate-decelerate
 * implementations shared as static instances; getInverseInterpolation returns 1 unless overridden.
 */
package app.ui.util;

public abstract class IndicatorInterpolator {

    public static final LinearInterpolator linear = new LinearInterpolator();
    public static final AccelerateDecelerateInterpolator accelerateDecelerate = new AccelerateDecelerateInterpolator();

    /**
     * Interpolation in the acceleration direction
     */
    public abstract float accelerate(float value);

    /**
     * Interpolation in the deceleration direction
     */
    public abstract float decelerate(float value);

    public float getInverseInterpolation(float value) {
        return 1f;
    }

    public static final class LinearInterpolator extends IndicatorInterpolator {

        @Override
        public float accelerate(float value) {
            return value;
        }

        @Override
        public float decelerate(float value) {
            return value;
        }
    }

    public static final class AccelerateDecelerateInterpolator extends IndicatorInterpolator {

        /**
         * Android's AccelerateInterpolator with factor 3 computes t to the 6th power, and
         * DecelerateInterpolator with factor 3 computes 1 minus (1 - t) to the 6th.
         */
        public final android.view.animation.AccelerateInterpolator accelerateInterpolator = new android.view.animation.AccelerateInterpolator(
                3f);
        public final android.view.animation.DecelerateInterpolator decelerateInterpolator = new android.view.animation.DecelerateInterpolator(
                3f);

        @Override
        public float accelerate(float value) {
            return accelerateInterpolator.getInterpolation(value);
        }

        @Override
        public float decelerate(float value) {
            return decelerateInterpolator.getInterpolation(value);
        }

        @Override
        public float getInverseInterpolation(float value) {

            float inverseAccelerateValue = 1f - accelerateInterpolator.getInterpolation(value);
            float decelerateValue = decelerateInterpolator.getInterpolation(value);

            // For values from 0 to 1 the denominator is never below 1, since decelerate is at
            // least accelerate there. At 0 and 1 the result is 1; at 0.5, accelerate is 0.015625
            // and decelerate 0.984375, giving 1 / 1.96875, about 0.508.
            return 1 / (decelerateValue + inverseAccelerateValue);
        }
    }
}
