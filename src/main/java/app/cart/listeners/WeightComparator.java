/*
 * Orders weight entries by their weight text parsed as doubles, so "9.5" sorts before "10";
 * non-numeric text throws NumberFormatException.
 */
package app.cart.listeners;

import java.util.Comparator;

import model.WeightEntry;

public final class WeightComparator implements Comparator {
    @Override
	public final int compare(Object first, Object second) {
        WeightEntry firstEntry = (WeightEntry)first;
        WeightEntry secondEntry = (WeightEntry)second;
        return Double.compare(Double.parseDouble(firstEntry.weight), Double.parseDouble(secondEntry.weight));
    }
}
