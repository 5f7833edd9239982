/*
 * A Kotlin two-argument callback that drops one entry from a multi-selection, keeping names and
 * ids at matching positions.
 */
package app.handlers;

import com.evravan.jewelflowpro.common.models.MultiSelection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ItemRemovalCallback implements Function2 {
    private final MultiSelection state;

    public ItemRemovalCallback(MultiSelection state) {
        this.state = state;
    }

    @Override public final Object invoke(Object gotLabel, Object gotIndex) {
        // The label argument is ignored. The index is unboxed to int, and the same position is
        // removed from both lists so they stay aligned.
        int index = (Integer) gotIndex;
        state.names.remove(index);
        state.ids.remove(index);
        // Unit.INSTANCE is the result Kotlin expects from a callback that returns nothing.
        return Unit.INSTANCE;
    }
}
