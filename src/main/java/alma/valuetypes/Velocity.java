/*
 * Immutable velocity in km/s; deepCopy returns an equal but separate instance.
 */
package alma.valuetypes;

import lombok.Value;

@Value
public class Velocity {
    double kilometersPerSecond;

    public Velocity deepCopy() {
        return new Velocity(kilometersPerSecond);
    }
}
