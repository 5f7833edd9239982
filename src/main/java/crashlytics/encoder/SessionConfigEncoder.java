/*
 * Writes a SessionConfig into a Firebase encoder context as three named fields. The performance
 * and crashlytics values are added as objects, so the context encodes them with encoders it holds
 * for their types. The sampling rate is stored under the name sessionSamplingRate. Arguments are
 * cast to SessionConfig and ObjectEncoderContext, and the singleton INSTANCE keeps no state
 * between calls.
 */
package crashlytics.encoder;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;

import java.io.IOException;

public final class SessionConfigEncoder implements ObjectEncoder {
    public static final SessionConfigEncoder INSTANCE = new SessionConfigEncoder();
    public static final FieldDescriptor performanceKey = FieldDescriptor.of("performance");
    public static final FieldDescriptor crashlyticsKey = FieldDescriptor.of("crashlytics");
    public static final FieldDescriptor samplingRateKey = FieldDescriptor.of("sessionSamplingRate");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        SessionConfig sessionConfig = (SessionConfig) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        PerformanceData performanceData = sessionConfig.performance;
        context.add(performanceKey, performanceData);
        context.add(crashlyticsKey, sessionConfig.crashlytics);
        context.add(samplingRateKey, sessionConfig.samplingRate);
    }
}
