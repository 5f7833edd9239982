package polling;

import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import tasks.ActivityCallable;

/**
 * Turns a timer tick of VideoCallingList into a fresh load of its video call list (the raw JSON
 * answer, as ActivityCallable kind 25 returns it).
 */
public final class RefreshMapper implements Function<Long, ObservableSource<String>> {
    public final VideoCallingList activity;

    public RefreshMapper(VideoCallingList activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<String> apply(Long tick) {
        return Observable.fromCallable(new ActivityCallable(activity, 25));
    }
}
