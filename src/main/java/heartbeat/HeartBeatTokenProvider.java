/*
 * Contract for producing a heartbeat token string asynchronously as a Play services Task.
 */
package heartbeat;

import com.google.android.gms.tasks.Task;

public interface HeartBeatTokenProvider {
    Task<String> getHeartBeatTokenTask();
}
