/*
 * Contract for acting on a list of fields by position: swapping, moving, reordering, deleting,
 * duplicating, editing, toggling visibility or enablement, and opening a menu. Every method also
 * receives a SelectionState, so the implementer gets the current selection along with each
 * request.
 */
package app.callbacks2;

import com.evravan.jewelflowpro.common.models.SelectionState;

public interface FieldActionListener {
    void swapFields(int fromPos, int toPos, SelectionState selectionState);

    void moveFieldDown(int fromPos, int toPos, SelectionState selectionState);

    void deleteField(int pos, SelectionState selectionState);

    void duplicateField(int pos, SelectionState selectionState);

    void editField(int pos, SelectionState selectionState);

    void reorderFields(int fromPos, int toPos, SelectionState selectionState);

    void showFieldMenu(SelectionState selectionState);

    void setFieldEnabled(boolean isOn, SelectionState selectionState);

    void toggleFieldVisibility(int pos, SelectionState selectionState);
}
