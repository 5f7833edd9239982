package crashlytics.encoder;

import encoding.EncoderContext;
import encoding.FieldKey;
import encoding.ValueEncoder;

import java.io.IOException;

public final class SessionConfigEncoder implements ValueEncoder {
    public static final SessionConfigEncoder INSTANCE = new SessionConfigEncoder();
    public static final FieldKey performanceKey = FieldKey.of("performance");
    public static final FieldKey crashlyticsKey = FieldKey.of("crashlytics");
    public static final FieldKey samplingRateKey = FieldKey.of("sessionSamplingRate");

    /**
     * Writes performance, crashlytics, then the sampling rate as a double. The key strings are the
     * encoded field names, so renaming one changes the output.
     */
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        SessionConfig sessionConfig = (SessionConfig) obj;
        EncoderContext context = (EncoderContext) obj2;
        PerformanceData performanceData = sessionConfig.performance;
        context.addObject(performanceKey, performanceData);
        context.addObject(crashlyticsKey, sessionConfig.crashlytics);
        context.addDouble(samplingRateKey, sessionConfig.samplingRate);
    }
}
