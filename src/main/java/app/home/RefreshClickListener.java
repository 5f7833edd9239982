package app.home;

import app.callbacks.ActivityTask;
import app.valvaro.dispatch.MultiPurposeHandler;
import app.mainthread.MainThreadScheduler;
import app.observable.ObservableTask;
import app.schedulers.IoScheduler;

import android.view.View;
import android.widget.ImageView;

import com.evravan.jewelflowpro.feature_home.MainActivity;

/**
 * Hides the refresh icon while ActivityTask 13 runs on the IO scheduler; the result is handled on
 * the main thread.
 */
public final class RefreshClickListener implements View.OnClickListener {
    public final ImageView imageView;
    public final HomeResponseListener owner;

    public RefreshClickListener(HomeResponseListener homeResponseListener, ImageView imageView2) {
        this.owner = homeResponseListener;
        this.imageView = imageView2;
    }

    @Override
    public void onClick(View view) {
        // 4 is View.INVISIBLE, which keeps the icon's space in the layout.
        this.imageView.setVisibility(4);
        MainActivity mainActivity = (MainActivity) this.owner.fragment.getActivity();
        new ObservableTask<>(new ActivityTask(mainActivity, 13)).subscribeOn(IoScheduler.instance).observeOn(MainThreadScheduler.get()).subscribe(new MultiPurposeHandler(mainActivity, 27));
    }
}
