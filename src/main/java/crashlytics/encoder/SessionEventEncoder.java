/*
 * Writes a SessionEvent into a Firebase encoder context as eventType, sessionData and
 * applicationInfo. The nested session data and application info are added as objects, so the
 * context encodes them with encoders it holds for their types. INSTANCE is shared and stateless,
 * and the two arguments must be a SessionEvent and an ObjectEncoderContext.
 */
package crashlytics.encoder;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;

import java.io.IOException;

public final class SessionEventEncoder implements ObjectEncoder {
    public static final SessionEventEncoder INSTANCE = new SessionEventEncoder();
    public static final FieldDescriptor eventTypeKey = FieldDescriptor.of("eventType");
    public static final FieldDescriptor sessionDataKey = FieldDescriptor.of("sessionData");
    public static final FieldDescriptor applicationInfoKey = FieldDescriptor.of("applicationInfo");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        SessionEvent sessionEvent = (SessionEvent) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        EventType eventType = sessionEvent.eventType;
        context.add(eventTypeKey, eventType);
        context.add(sessionDataKey, sessionEvent.sessionData);
        context.add(applicationInfoKey, sessionEvent.applicationInfo);
    }
}
