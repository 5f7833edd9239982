/*
 * Orders Comparable values naturally; reversed returns the ReverseOrderComparator singleton, not a
 * new wrapper.
 */
package util.comparator

public object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrderComparator
}
