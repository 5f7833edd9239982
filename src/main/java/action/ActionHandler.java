package action;

/** Something that runs one action when its button is tapped (ActionClickListener, kind 1). */
public interface ActionHandler {
    void performAction();
}
