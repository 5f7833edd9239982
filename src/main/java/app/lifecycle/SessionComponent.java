package app.lifecycle;

public final class SessionComponent extends SessionComponentBase {

    public final ApplicationComponent appComponent;
    public final SessionComponent self = this;
    public final qc.a_2<Kb.a_2> sessionProvider;

    public SessionComponent(ApplicationComponent appComponent) {
        this.appComponent = appComponent;
        // The factory makes a new Pb.d_2 on every get(); a() returns whatever the wrapped provider
        // yields.
        this.sessionProvider = Ub.a_2.a(new SessionFactory<>());
    }

    @Override
    public final Kb.a_2 a() {
        return this.sessionProvider.get();
    }

    @Override
    public final ComponentPair b() {
        // A new pair on each call, always holding this session.
        return new ComponentPair(appComponent, self);
    }

    public static final class SessionFactory<T> implements qc.a_2<T> {

        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            // Unchecked cast: if T is not a type Pb.d_2 satisfies, the ClassCastException surfaces
            // at the caller.
            return (T) new Pb.d_2();
        }
    }
}
