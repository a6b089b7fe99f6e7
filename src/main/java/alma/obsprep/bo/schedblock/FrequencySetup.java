/*
 * Ordered baseband specifications that are kept in the same order as the correlator configuration;
 * SpectralSpec clears this list directly.
 */
package alma.obsprep.bo.schedblock;

import java.util.ArrayList;
import java.util.List;

public class FrequencySetup {
    final List<BaseBandSpecification> baseBandSpecifications = new ArrayList<>();

    /**
     * Returns a fresh array, so reordering the array leaves the setup alone, but its elements are
     * the live shared objects.
     */
    public BaseBandSpecification[] getBaseBandSpecification() {
        return baseBandSpecifications.toArray(new BaseBandSpecification[0]);
    }

    public void addBaseBandSpecification(BaseBandSpecification baseBandSpecification) {
        baseBandSpecifications.add(baseBandSpecification);
    }

    public void addBaseBandSpecification(int index, BaseBandSpecification baseBandSpecification) {
        baseBandSpecifications.add(index, baseBandSpecification);
    }
}
