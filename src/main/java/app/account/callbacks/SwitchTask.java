package app.account.callbacks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.datatransport.TransportRegistrar;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;

import G2.d_2;
import app.ui.UiHelper;

public final class SwitchTask implements B2.o_2.a_2, n5.d_2, u3.l_2.a_2 {
    public final int kind;

    public SwitchTask(int i) {
        this.kind = i;
    }

    public static LinearLayout.LayoutParams newLayoutParams(int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        UiHelper.Companion.getInstance();
        return params;
    }

    public static Object appendAndSetError(StringBuilder builder, String text, MaterialEditText field, ArrayList list, int index) {
        builder.append(text);
        field.setError(builder.toString());
        return list.get(index);
    }

    public static String concat(long value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder newBuilder(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static void logWarning(String message, int capacity, int value, String tag) {
        Log.w(tag, new StringBuilder(capacity).append(message).append(value).toString());
    }

    public static void appendAndSetTag(StringBuilder builder, String text, int value, String suffix, Spinner spinner) {
        builder.append(text);
        builder.append(value);
        builder.append(suffix);
        spinner.setTag(builder.toString());
    }

    public static void appendAndSetText(StringBuilder builder, String text, TextView view) {
        builder.append(text);
        view.setText(builder.toString());
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 5:
                Cursor rawQuery = ((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList arrayList = new ArrayList();
                    while (rawQuery.moveToNext()) {
                        u2.j_2.a_2 builder = u2.s_2.a();
                        builder.b(rawQuery.getString(1));
                        builder.c = E2.a_2.b(rawQuery.getInt(2));
                        String string = rawQuery.getString(3);
                        builder.b = string == null ? null : Base64.decode(string, 0);
                        arrayList.add(builder.a());
                    }
                    return arrayList;
                } finally {
                    rawQuery.close();
                }
            default:
                Cursor cursor = (Cursor) obj;
                if (!cursor.moveToNext()) {
                    return null;
                }
                return Long.valueOf(cursor.getLong(0));
        }
    }

    @Override
    public final Object c(n5.p_2 componentContainer) {
        return TransportRegistrar.a(componentContainer);
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 11:
                ((d_2) obj).E();
                return;
            case 12:
                ((d_2) obj).O();
                return;
            case 13:
                ((d_2) obj).y();
                return;
            case 14:
                ((d_2) obj).e();
                ((d_2) obj).i();
                return;
            case 15:
                ((d_2) obj).e0();
                ((d_2) obj).P();
                ((d_2) obj).x();
                return;
            case 16:
                ((d_2) obj).G();
                return;
            case 17:
                ((d_2) obj).T();
                ((d_2) obj).d0();
                return;
            case 18:
                ((d_2) obj).H();
                return;
            case 19:
                ((d_2) obj).f();
                return;
            case 20:
                ((d_2) obj).i0();
                ((d_2) obj).t();
                ((d_2) obj).x();
                return;
            case 21:
                ((d_2) obj).d();
                return;
            case 22:
                ((d_2) obj).m();
                return;
            case 23:
                ((d_2) obj).j();
                ((d_2) obj).F();
                return;
            case 24:
                ((d_2) obj).k0();
                return;
            case 25:
                ((d_2) obj).p0();
                ((d_2) obj).B();
                return;
            case 26:
                ((d_2) obj).C();
                return;
            case 27:
                ((d_2) obj).q();
                return;
            case 28:
                ((d_2) obj).s();
                return;
            default:
                ((d_2) obj).h0();
                return;
        }
    }

    public SwitchTask(d_2.a_2 eventTime, int value) {
        this.kind = value;
    }

    public SwitchTask(d_2.a_2 eventTime, int first, int second) {
        this.kind = 22;
    }

    public SwitchTask(d_2.a_2 eventTime, int first, int value, byte marker) {
        this.kind = value;
    }

    public SwitchTask(d_2.a_2 eventTime, int first, long start, long end, int value) {
        this.kind = value;
    }

    public SwitchTask(d_2.a_2 eventTime, int first, F2.P.e_2 oldValue, F2.P.e_2 newValue) {
        this.kind = 17;
    }

    public SwitchTask(d_2.a_2 eventTime, Object arg, int value) {
        this.kind = value;
    }

    public SwitchTask(d_2.a_2 eventTime, Object arg, Object otherArg, int value) {
        this.kind = value;
    }

    public SwitchTask(d_2.a_2 eventTime, boolean flag, int first, int value) {
        this.kind = value;
    }
}
