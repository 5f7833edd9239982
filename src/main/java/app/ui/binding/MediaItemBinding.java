/*
 * Groups five views of a media item under the fields image, progress, container, caption and
 * videoView. bind takes a RelativeLayout root and looks up two ImageViews and a TextView by id
 * through Logger.findChildView. It throws with the missing view's resource name at the first
 * lookup that comes back null. Two further constructors fill the same fields from other view sets.
 * Since progress and videoView are plain Views and container a ViewGroup, their concrete class
 * depends on which constructor ran.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.work.Logger;

public final class MediaItemBinding  {

    /**
     * In this form progress holds a LinearLayout and videoView a TextView.
     */
    public MediaItemBinding(
            LinearLayout                            container,
            ImageView                               image,
            LinearLayout                            progress,
            TextView                                caption,
            TextView                                videoView
    ){

        this.container    = container;

        this.image       = image;

        this.progress            = progress;

        this.caption        = caption;

        this.videoView     = videoView;
    }

    public final ImageView image;

    public final View progress;

    public final ViewGroup container;

    public final TextView caption;

    public final View videoView;

    public static MediaItemBinding bind(View rootView) {

        // id tracks the lookup in progress, so the exception after the chain names the first view
        // that was absent.
        int id             = 2131362888;
                ImageView  loader              = (ImageView) Logger.findChildView(rootView, 2131362888);

                if(loader != null){

                    id      = 2131362898;
                    ImageView  playButton              = (ImageView) Logger.findChildView(rootView, 2131362898);

                    if(playButton != null){
                        // This cast runs only after both image lookups succeed. It requires the
                        // root to be a RelativeLayout.
                        RelativeLayout      toolbar            = (RelativeLayout) rootView;
                        id     = 2131363972;
                        TextView  fragmantContainer              = (TextView) Logger.findChildView(rootView, 2131363972);

                        if(fragmantContainer != null){
                            // The argument types match the RelativeLayout constructor, so that is
                            // the one chosen. The root becomes both container and videoView, the
                            // first ImageView becomes image, the second becomes progress, and the
                            // TextView becomes caption.
                            return new MediaItemBinding(
                                    toolbar,
                                    loader,
                                    playButton,
                                    toolbar,
                                    fragmantContainer
                            );
                        }
                    }
                }
        // Reached only when a lookup returned null. The id still holds that lookup's value.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public MediaItemBinding(
            RelativeLayout              container,

            ImageView                   image,

            ImageView                   progress,

            RelativeLayout              videoView,

            TextView                    caption

    ){
        this.container        = container;

        this.image        = image;

        this.progress      = progress;

        this.videoView      = videoView;

        this.caption     = caption;
    }

    /**
     * Parameter names differ from the fields they fill. image gets the ImageView, progress the
     * ProgressBar, caption the TextView and videoView the VideoView.
     */
    public MediaItemBinding(
            RelativeLayout              layout,

            ImageView                          progress,

            LinearLayout                container,

            ProgressBar                          replay,

            TextView                      volumeTextView,

            VideoView                  textureView

    ){
        this.image        = progress;

        this.container        = container;

        this.progress      = replay;

        this.caption     = volumeTextView;

        this.videoView      = textureView;
    }

}
