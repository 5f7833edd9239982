package crashlytics.encoder;

import encoding.EncoderContext;
import encoding.FieldKey;
import encoding.ValueEncoder;

import java.io.IOException;

public final class SessionEventEncoder implements ValueEncoder {
    public static final SessionEventEncoder INSTANCE = new SessionEventEncoder();
    public static final FieldKey eventTypeKey = FieldKey.of("eventType");
    public static final FieldKey sessionDataKey = FieldKey.of("sessionData");
    public static final FieldKey applicationInfoKey = FieldKey.of("applicationInfo");

    /**
     * Encodes the event type, session data and application info under their keys. The key strings
     * become the output field names, so renaming one changes the encoded form.
     */
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        SessionEvent sessionEvent = (SessionEvent) obj;
        EncoderContext context = (EncoderContext) obj2;
        EventType eventType = sessionEvent.eventType;
        context.addObject(eventTypeKey, eventType);
        context.addObject(sessionDataKey, sessionEvent.sessionData);
        context.addObject(applicationInfoKey, sessionEvent.applicationInfo);
    }
}
