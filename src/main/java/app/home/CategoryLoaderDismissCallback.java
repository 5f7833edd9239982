/*
 * Cancel callback handed to the category fetch; when it fires, it dismisses the loading dialog
 * that CategorySegmentClickListener showed before starting that fetch.
 */
package app.home;

import app.callbacks2.CancelCallback;
import app.theme.LoadingDialogManager;

public final class CategoryLoaderDismissCallback implements CancelCallback {
    public final CategorySegmentClickListener categoryListener;

    public CategoryLoaderDismissCallback(CategorySegmentClickListener categorySegmentClickListener) {
        this.categoryListener = categorySegmentClickListener;
    }

    @Override
    public void onCancel() {
        LoadingDialogManager.getInstance().dismiss(this.categoryListener.owner.fragment.getActivity());
    }
}
