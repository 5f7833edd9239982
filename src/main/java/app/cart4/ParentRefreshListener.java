package app.cart4;

import app.actions.ActionCallback;

/**
 * Action callback that makes the owning fragment of the parent listener finish through onDone.
 */
public final class ParentRefreshListener implements ActionCallback {
    public final CartShortListFragment.NoopListener parent;

    public ParentRefreshListener(CartShortListFragment.NoopListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAction() {
        // Goes through parent.holder to reach the fragment; every link must still be non-null.
        this.parent.holder.fragment.onDone();
    }
}
