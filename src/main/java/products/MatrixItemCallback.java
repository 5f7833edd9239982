package products;

import app.products.MatrixFragment;
import app.ui.Result;
import app.ui.extensions.ViewExtensionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The result of a product-grid job, handed over by the grid's LiveData observer; kind picks what
 * is done with it.
 * <ul>
 *   <li>1: products were added to "my catalogue" (app.base.ModuleProvider, kind 3): the screen is
 *   released and the server's message (or error) is shown.</li>
 * </ul>
 */
public final class MatrixItemCallback implements Function1<Object, Unit> {

    public final MatrixFragment fragment;
    public final int kind;

    public MatrixItemCallback(MatrixFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Unit invoke(Object result) {
        switch (kind) {
            case 1:
                ViewExtensionsKt.setFragmentWakeLock(fragment, false);
                fragment.showMessage((Result<String>) result);
                break;
            default:
                throw new IllegalStateException("MatrixItemCallback kind " + kind);
        }
        return Unit.INSTANCE;
    }
}
