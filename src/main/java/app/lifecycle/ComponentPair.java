package app.lifecycle;

/**
 * Holds an application component and a session component together; both references are fixed at
 * construction.
 */
public final class ComponentPair {

    public final ApplicationComponent component;
    public final SessionComponent session;

    public ComponentPair(ApplicationComponent component, SessionComponent session) {
        this.component = component;
        this.session = session;
    }
}
