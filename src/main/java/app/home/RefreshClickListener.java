/*
 * Handles a tap on a refresh icon. It hides the icon, then runs an ActivityTask for the main
 * activity on an IO thread and delivers the result to a MultiPurposeHandler on the main thread.
 */
package app.home;

import app.callbacks.ActivityTask;
import app.valvaro.dispatch.MultiPurposeHandler;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.view.View;
import android.widget.ImageView;

import com.evravan.jewelflowpro.feature_home.MainActivity;

public final class RefreshClickListener implements View.OnClickListener {
    public final ImageView imageView;
    public final HomeResponseListener owner;

    public RefreshClickListener(HomeResponseListener homeResponseListener, ImageView imageView2) {
        this.owner = homeResponseListener;
        this.imageView = imageView2;
    }

    @Override
    public void onClick(View view) {
        // An invisible view receives no taps, so the icon cannot start a second task until
        // something shows it again.
        this.imageView.setVisibility(View.INVISIBLE);
        MainActivity mainActivity = (MainActivity) this.owner.fragment.getActivity();
        Observable.create(new ActivityTask(mainActivity, 13)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MultiPurposeHandler(mainActivity, 27));
    }
}
