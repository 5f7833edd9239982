/*
 * Kotlin no-argument function whose caseId picks the action: 0 returns a new ListHeightAdjuster
 * for the dialog, and any other value dismisses the dialog and returns Unit.
 */
package app.wishlist.dialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DialogActionFunction implements Function0 {
    public final int caseId;
    public final NamedWishlistDialog dialog;

    public DialogActionFunction(NamedWishlistDialog namedWishlistDialog, int caseId) {
        this.caseId = caseId;
        this.dialog = namedWishlistDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                return new app.wishlist.dialog.ListHeightAdjuster(this.dialog);
            default:
                this.dialog.dismiss();
                return Unit.INSTANCE;
        }
    }
}
