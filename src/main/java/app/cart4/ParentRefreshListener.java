package app.cart4;

import app.actions.ActionCallback;

/**
 * Action callback that makes the owning fragment of the parent listener finish through onDone.
 */
public final class ParentRefreshListener implements ActionCallback {
    public final CartGroupSelectListener parent;

    public ParentRefreshListener(CartGroupSelectListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAction() {
        // Goes through parent.owner to reach the fragment; every link must still be non-null.
        this.parent.owner.fragment.onDone();
    }
}
