/*
 * Base for sources that expose a java.util.Random through the random property.
 */
package util.random

import java.util.Random

abstract class RandomProvider : RandomSource() {
    abstract val random: Random
}
