/*
 * Adapts a one-argument Kotlin function into a selection handler. It casts the argument to an
 * Integer index, calls dismiss on the stored AlertBuilder session, passes the key and that index
 * to the two-argument sink, and returns Unit.
 */
package app.action;

import app.theme.AlertBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class IndexedCallback implements Function1{
    public final AlertBuilder session;
    public final Function2 sink;
    public final String key;

    public IndexedCallback(AlertBuilder session, Function2 sink, String key){
        this.session=session;
        this.sink=sink;
        this.key=key;
    }

    @Override
    public final Object invoke(Object value){
        int index=((Integer)value).intValue();
        this.session.dismiss();
        this.sink.invoke(this.key,Integer.valueOf(index));
        return Unit.INSTANCE;
    }
}
