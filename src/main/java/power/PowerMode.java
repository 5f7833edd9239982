/*
 * Two power settings: low power or high speed.
 */
package power;

public enum PowerMode {
    LOW_POWER,
    HIGH_SPEED
}
