package app.lifecycle;

import a5.t_2;

public final class ActivityComponent extends ActivityComponentBase {

    public final ApplicationComponent appComponent;
    public final SessionComponent sessionComponent;
    public final ActivityComponent self = this;

    public ActivityComponent(ApplicationComponent appComponent, SessionComponent sessionComponent) {
        this.appComponent = appComponent;
        this.sessionComponent = sessionComponent;
    }

    @Override
    public final Pb.a_2.c_2 a() {
        // These two view-model names match the keys ViewModelFactoryModule.a() registers; add or
        // remove names in both places together.
        return new Pb.a_2.c_2(t_2.m(2, "com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel", "com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexViewModel"), new ComponentPair(appComponent, sessionComponent));
    }

    @Override
    public final VideoCallHelper b() {
        // Builds a new helper on each call; the helper keeps only this activity component as its
        // holder.
        return new VideoCallHelper(appComponent, sessionComponent, self);
    }
}
