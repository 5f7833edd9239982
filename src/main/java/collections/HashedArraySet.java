package collections;

/**
 * Storage of a hash-sorted array set: hashes[i] is the hash of array[i] and both arrays hold
 * size used slots, sorted by hash.
 */
public class HashedArraySet {
    public int[] hashes = new int[0];
    public Object[] array = new Object[0];
    public int size;
}
