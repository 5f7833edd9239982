/*
 * Contract for a launcher-specific badge writer: it reports which launchers it supports and sets
 * the badge count for a component, throwing the shortcut-badge exception on failure.
 */
package app.badges;

import android.content.ComponentName;
import android.content.Context;

import com.onesignal.notifications.internal.badges.impl.shortcutbadger.ShortcutBadgeException;

import java.util.List;

public interface BadgeExecutor {
    List<String> getSupportLaunchers();
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;
}
