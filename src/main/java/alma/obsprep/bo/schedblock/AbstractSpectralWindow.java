/*
 * Holds a window's side band as given, never checked against the constants.
 */
package alma.obsprep.bo.schedblock;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class AbstractSpectralWindow {
    public static final String SIDEBAND_LSB = "LSB";
    public static final String SIDEBAND_USB = "USB";

    private final String sideBand;
}
