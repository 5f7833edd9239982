package bluetooth;

import android.content.Context;

/**
 * Keeps the context that Bluetooth system services are looked up from; ModuleProvider kind 1
 * reads the device's Bluetooth adapter through it.
 */
public class ContextHolder {

    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
