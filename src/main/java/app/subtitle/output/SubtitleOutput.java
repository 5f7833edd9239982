package app.subtitle.output;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.Collections;
import java.util.List;

/**
 * A decoded subtitle of {@code eventCount} events (0 or 1): with one event, its cues show from the
 * start of the sample (time 0) on, as a PGS display set does; with none, nothing is shown.
 */
public final class SubtitleOutput implements Subtitle {
    public final int eventCount;
    public final List<Cue> cues;

    public SubtitleOutput(int eventCount, List<Cue> cues) {
        this.eventCount = eventCount;
        this.cues = cues;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        return eventCount > 0 && timeUs < 0 ? 0 : C.INDEX_UNSET;
    }

    @Override
    public int getEventTimeCount() {
        return eventCount;
    }

    @Override
    public long getEventTime(int index) {
        return 0;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return eventCount > 0 && timeUs >= 0 ? cues : Collections.emptyList();
    }
}
