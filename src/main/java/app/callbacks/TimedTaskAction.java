package app.callbacks;

public final class TimedTaskAction implements C2.a_2.a_3 {

    public final AppGraph graph;
    public final u2.s_2 task;
    public final long delay;

    public TimedTaskAction(AppGraph graph, u2.j_2 task, long delay) {
        this.graph = graph;
        this.task = task;
        this.delay = delay;
    }

    @Override
    public final Object h() {
        final AppGraph appGraph = graph;
        B2.d_2 dataStore = appGraph.dataStore;

        // The run time is the clock reading plus delay, so 1000 plus 250 gives 1250.
        long time = appGraph.clock.a() + delay;

        final u2.j_2 taskContext = (u2.j_2) task;

        dataStore.N(time, taskContext);

        return null;
    }
}
