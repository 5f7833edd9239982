/*
 * Holds six views of a list row under the generic roles root, content, title, subtitle, amount and
 * date. inflate inflates a row layout without attaching it, then looks up four TextViews by id
 * through Logger.findChildView, one after another. It throws at the first one that is absent. The
 * other constructors fill the same six fields from views of different types. Only title is typed
 * TextView, so callers must know which constructor built an instance before casting the other
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.work.Logger;

public final class ItemBinding  {

    /**
     * Holds the inflated root when built by inflate. Other constructors put a LinearLayout, Button
     * or ImageView here.
     */
    public final View root;

    public final View content;

    /**
     * Every constructor passes a TextView for title, which is why it alone keeps a specific type.
     */
    public final TextView title;

    /**
     * Constructors pass a TextView, Button, AppCompatButton or CardView here, so the field is
     * typed as a plain View.
     */
    public final View subtitle;

    public final View amount;

    public final View date;

    public ItemBinding(

        LinearLayout       rootView,

        LinearLayout       content,

        TextView           title,

        TextView           subtitle,

        TextView           amount,

        TextView           date

    ){
        this.root          = rootView;

        this.content       = content;

        this.title         = title;

        this.subtitle      = subtitle;

        this.amount        = amount;

        this.date          = date;
    }


    /**
     * Inflates with attachToRoot false, so the caller decides where the row goes. Each lookup runs
     * only if the one before it succeeded, and id always holds the id of the lookup in progress.
     * That lets the exception below name the first view that was missing.
     */
    public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {

        View rootView      = inflater.inflate
                                 (2131558787, parent, false);

            // The layout's root element must be a LinearLayout, or this cast throws
            // ClassCastException.
            LinearLayout intermediate = (LinearLayout) rootView;

            int  id        = 2131364047;

            TextView title            = (TextView) Logger.findChildView(rootView, 2131364047);

            if(title != null){


                id        = 2131364124;

                TextView subtitle         = (TextView) Logger.findChildView(rootView, 2131364124);

                if(subtitle != null){

                    id        = 2131364130;

                    TextView amount           = (TextView) Logger.findChildView(rootView, 2131364130);

                    if(amount != null){

                        id         = 2131364161;

                        TextView date              = (TextView) Logger.findChildView(rootView, 2131364161);

                        if(date != null){

                            // The root LinearLayout is passed twice, so root and content refer to
                            // the same view in bindings made here.
                            return new ItemBinding(

                                    intermediate,

                                    intermediate,

                                    title,

                                    subtitle,

                                    amount,

                                    date

                            );
                        }
                    }
                }
            }

        // Reached only after a lookup returned null. getResourceName turns the remembered id into
        // a readable name for the message.
        String resourceName = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * In this form date receives a ScrollView and subtitle a Button, so code reading date must not
     * assume a TextView.
     */
    public ItemBinding(

        LinearLayout   layout,

        Button         subtitle,

        LinearLayout   root,

        ScrollView     date,

        LinearLayout   content,

        LinearLayout   amount,

        TextView       title
    ){

        this.subtitle      = subtitle;

        this.root          = root;

        this.date          = date;

        this.content       = content;

        this.amount        = amount;

        this.title         = title;
    }

    /**
     * Here content is an ImageView and subtitle an AppCompatButton.
     */
    public ItemBinding(
        
        LinearLayout    layout,

        AppCompatButton subtitle,

        ImageView       content,

        LinearLayout    root,

        TextView        title,

        TextView        amount,

        TextView        date
    ){
        
        this.subtitle      = subtitle;

        this.content       = content;

        this.root          = root;

        this.title         = title;

        this.amount        = amount;

        this.date          = date;
    }

    /**
     * In this form root is a Button, content an EditText, amount an ImageView and date a
     * RecyclerView.
     */
    public ItemBinding(
        LinearLayout      layout,

        Button            subtitle,

        Button            root,

        EditText          content,

        ImageView         amount,

        RecyclerView      date,

        TextView          title

    ){
        
        this.subtitle      = subtitle;

        this.root          = root;

        this.content       = content;

        this.amount        = amount;

        this.date          = date;

        this.title         = title;

    }

    /**
     * This is the only constructor that does not start with a LinearLayout. subtitle takes a
     * CardView, and both root and content take ImageViews.
     */
    public ItemBinding(
            CardView           subtitle,

            ImageView          root,

            ImageView          content,

            TextView           title,

            TextView           amount,

            TextView           date
        ){

            this.subtitle    = subtitle;

            this.root        = root;

            this.content     = content;

            this.title       = title;

            this.amount      = amount;

            this.date        = date;
    }

}
