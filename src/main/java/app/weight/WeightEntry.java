package app.weight;

/**
 * One size of a product with its unit weight and the quantity ordered of it (rows of the slip's
 * CartAdapter; WeightComparator orders entries by weight).
 */
public final class WeightEntry {
    public String size;
    /** Weight of one piece, as the server sends it (a decimal number as text). */
    public String weight;
    public int quantity;

    public WeightEntry(String size, String weight, int quantity) {
        this.size = size;
        this.weight = weight;
        this.quantity = quantity;
    }
}
