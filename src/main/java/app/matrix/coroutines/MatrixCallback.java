/*
 * Declares an empty interface with no methods to implement.
 */
package app.matrix.coroutines;

public interface MatrixCallback
{
}
