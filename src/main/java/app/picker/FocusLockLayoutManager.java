package app.picker;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link LinearLayoutManager} that never scrolls to bring a requested child rectangle on screen,
 * so focusing a child does not move the list.
 */
public final class FocusLockLayoutManager extends LinearLayoutManager
{
	public FocusLockLayoutManager(Context context, int orientation)
	{
		super(context, orientation, false);
	}
	/**
	 * Ignores every request, so focused children never trigger an automatic RecyclerView jump.
	 */
	@Override
	public final boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible)
	{
		// Returning false reports that no scroll happened.
		return false;
	}
}
