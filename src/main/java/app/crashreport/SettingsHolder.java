package app.crashreport;

import app.inject.DeferredValue;
import app.settings.Settings;

/** Holder for the deferred settings component. */
public final class SettingsHolder {

  /** Creates a new SettingsHolder with the given settings provider. */
  public SettingsHolder(DeferredValue<Settings> prov) {
    // The settings component may not exist yet; consumers must wait on this deferred value.
    this.settingsProvider = prov;
  }

  public final DeferredValue<Settings> settingsProvider;
}
