/*
 * Immutable frequency in GHz, ordered by Double.compare, so NaN sorts above every number and -0.0
 * below 0.0.
 */
package alma.valuetypes;

import lombok.Value;

@Value
public class Frequency implements Comparable<Frequency> {
    double valueGHz;

    public static Frequency createFrequencyGHZ(double valueGHz) {
        return new Frequency(valueGHz);
    }

    @Override
    public int compareTo(Frequency other) {
        return Double.compare(valueGHz, other.valueGHz);
    }
}
