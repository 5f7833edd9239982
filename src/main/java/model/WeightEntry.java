package model;

/**
 * One weight variant of a slip cart row: the weight of one piece (as the server sends it, e.g.
 * "2.5") and the number of pieces chosen.
 */
public final class WeightEntry {
    public String weight;
    public int quantity;
}
