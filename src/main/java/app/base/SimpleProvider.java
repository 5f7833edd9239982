/*
 * Creates a new object on each invoke, choosing the type by kind: a Gson instance for 0, a
 * DataMapper for 2 and a ToolbarHelper otherwise.
 */
package app.base;

import app.theme.ToolbarHelper;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;

import mapping.DataMapper;

public final class SimpleProvider implements Function0 {
    public final int kind;

    public SimpleProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Object result;

        switch (this.kind) {
            case 0:
                result = new Gson();
                return result;
            case 1:
                // Case 1 matches the default case.
                result = new ToolbarHelper();
                return result;
            case 2:
                result = new DataMapper();
                return result;
            // Every kind other than 0, 1 and 2, negatives included, also gives a ToolbarHelper.
            default:
                result = new ToolbarHelper();
                return result;
        }
    }
}
