/*
 * Mutable baseband name and center; setters reach every list sharing the instance.
 */
package alma.obsprep.bo.schedblock;

import alma.valuetypes.Frequency;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class BaseBandSpecification {
    private String baseBandName;
    private Frequency centerFrequency;
}
