/*
 * Abstract server-side base for IntegrityService, with protocolVersion fixed at 0 and a null
 * descriptor.
 */
package integrity.service;

public abstract class IntegrityServiceBase extends BinderBase implements IntegrityService {
    public static final int protocolVersion;

    static {
        protocolVersion = 0;
    }

    protected IntegrityServiceBase() {
        super(null);
    }
}
