package crashlytics.encoder;

import encoding.EncoderContext;
import encoding.FieldKey;
import encoding.ValueEncoder;

import java.io.IOException;

public final class ProcessDetailsEncoder implements ValueEncoder {
    public static final ProcessDetailsEncoder INSTANCE = new ProcessDetailsEncoder();
    public static final FieldKey processNameKey = FieldKey.of("processName");
    public static final FieldKey pidKey = FieldKey.of("pid");
    public static final FieldKey importanceKey = FieldKey.of("importance");
    public static final FieldKey defaultProcessKey = FieldKey.of("defaultProcess");

    /**
     * Writes four fields under these exact key names: pid and importance as ints, defaultProcess
     * as a boolean. Changing a field's type means changing its add call too.
     */
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ProcessDetails processDetails = (ProcessDetails) obj;
        EncoderContext context = (EncoderContext) obj2;
        String str = processDetails.processName;
        context.addObject(processNameKey, str);
        context.addInt(pidKey, processDetails.pid);
        context.addInt(importanceKey, processDetails.importance);
        context.addBoolean(defaultProcessKey, processDetails.defaultProcess);
    }
}
