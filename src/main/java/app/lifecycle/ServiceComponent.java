package app.lifecycle;

public final class ServiceComponent extends ServiceComponentBase {

    public final ActivityComponent activityComponent;

    public ServiceComponent(ActivityComponent activityComponent) {
        this.activityComponent = activityComponent;
    }

    /**
     * Delegates to the activity component, so both offer the same view-model names.
     */
    @Override
    public final Pb.a_2.c_2 a() {
        return activityComponent.a();
    }
}
