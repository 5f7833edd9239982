/*
 * Holds a container LinearLayout and two TextView labels for a summary view. Both constructors set
 * the same three fields.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class SummaryBinding  {

    public final LinearLayout container;

    public final TextView firstLabel;

    public final TextView secondLabel;

    public SummaryBinding(
            LinearLayout  root,

            LinearLayout        container,

            TextView                     firstLabel,

            TextView                    secondLabel
    ){
        this.container       = container;

        this.firstLabel         = firstLabel;

        this.secondLabel       = secondLabel;
    }

    /**
     * Sets the same three fields as the four-argument form from just a container and two labels.
     */
    public SummaryBinding(

            LinearLayout            container,

            TextView                  firstLabel,

            TextView                 secondLabel
    ){
        this.container =    container;

        this.firstLabel        = firstLabel;

        this.secondLabel      = secondLabel;
    }

}
