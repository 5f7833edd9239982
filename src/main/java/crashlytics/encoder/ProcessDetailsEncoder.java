/*
 * Writes a ProcessDetails object into a Firebase encoder context as four named fields:
 * processName, pid, importance and defaultProcess. encode casts its first argument to
 * ProcessDetails and its second to ObjectEncoderContext, so callers must pass exactly those types.
 * The shared INSTANCE and the static descriptors hold no per-call state.
 */
package crashlytics.encoder;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;

import java.io.IOException;

public final class ProcessDetailsEncoder implements ObjectEncoder {
    public static final ProcessDetailsEncoder INSTANCE = new ProcessDetailsEncoder();
    public static final FieldDescriptor processNameKey = FieldDescriptor.of("processName");
    public static final FieldDescriptor pidKey = FieldDescriptor.of("pid");
    public static final FieldDescriptor importanceKey = FieldDescriptor.of("importance");
    public static final FieldDescriptor defaultProcessKey = FieldDescriptor.of("defaultProcess");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ProcessDetails processDetails = (ProcessDetails) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        String str = processDetails.processName;
        context.add(processNameKey, str);
        context.add(pidKey, processDetails.pid);
        context.add(importanceKey, processDetails.importance);
        context.add(defaultProcessKey, processDetails.defaultProcess);
    }
}
