/*
 * Ordered baseband configs. An insert index outside 0..size throws, and inserting shifts later
 * entries to the right.
 */
package alma.obsprep.bo.schedblock;

import java.util.ArrayList;
import java.util.List;

public class AbstractCorrelatorConfiguration {
    final List<AbstractBaseBandConfig> baseBandConfigs = new ArrayList<>();

    public void addBaseBandConfig(int index, AbstractBaseBandConfig baseBandConfig) {
        baseBandConfigs.add(index, baseBandConfig);
    }
}
