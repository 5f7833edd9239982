/*
 * Plain holder for one order field's id, label and hint strings, all public and mutable.
 */
package app.category.ui2;

public final class OrderFieldData {
    public String fieldId;
    public String fieldLabel;
    public String fieldHint;
}
