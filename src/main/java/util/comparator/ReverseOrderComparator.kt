/*
 * Orders Comparable values in reverse by swapping arguments; reversed returns the
 * NaturalOrderComparator singleton.
 */
package util.comparator

public object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
