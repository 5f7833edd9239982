/*
 * Abstract value exposing a user agent string and a list of date strings.
 */
package heartbeat;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class HeartBeatResult {

  public abstract String getUserAgent();

  public abstract List<String> getUsedDates();
}
