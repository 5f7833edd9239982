package app.cart;

import kotlin.jvm.functions.Function1;

import checks.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.coroutines.CoroutineContext;

import app.theme.ThemeColors;

import android.widget.TextView;

import com.evravan.jewelflowpro.common.models.LocationModel;

import kotlin.Unit;

/**
 * One Function1 implementation serving three different lambdas, chosen by kind.
 */
public final class LambdaFunction implements Function1 {
    /** Selects which of the merged functions this instance performs. */
    public final int kind;

    public LambdaFunction(int value) {
        kind = value;
    }

    @Override
    public final Object invoke(Object object) {
        // 0 only null-checks a LocationModel; 1 filters a context element to a CoroutineDispatcher or
        // null; any other value recolors a TextView.
        switch (kind) {
            case 0:
                LocationModel it = (LocationModel) object;
                Preconditions.checkParameterNotNull(it, "it");
                return Unit.INSTANCE;
            case 1:
                CoroutineContext.Element it2 = (CoroutineContext.Element) object;
                if (it2 instanceof CoroutineDispatcher) {
                    return (CoroutineDispatcher) it2;
                }
                // Null signals that the element is not a CoroutineDispatcher.
                return null;
            default:
                TextView it3 = (TextView) object;
                Preconditions.checkParameterNotNull(it3, "it");
                int color = ThemeColors.getColor("login_register_fg_color");
                it3.setTextColor(color);
                return Unit.INSTANCE;
        }
    }

}
