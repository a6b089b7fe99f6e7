/*
 * Reorders the basebands of each science spectral spec in a scheduling block by center frequency
 * and renames them. The public method walks the block's science targets, handles each distinct
 * spectral spec once, and picks one of two private sorters by receiver type. Both sorters read and
 * sort the current baseband configs before calling clearBaseBand. They then add the configs back
 * to the correlator configuration and the baseband specifications back to the frequency setup in
 * the new order.
 */
package alma.obsprep.services.generator.refactored;

import alma.obsprep.bo.schedblock.AbstractBaseBandConfig;
import alma.obsprep.bo.schedblock.AbstractCorrelatorConfiguration;
import alma.obsprep.bo.schedblock.AbstractSpectralWindow;
import alma.obsprep.bo.schedblock.BaseBandSpecification;
import alma.obsprep.bo.schedblock.FrequencySetup;
import alma.obsprep.bo.schedblock.SchedBlock;
import alma.obsprep.bo.schedblock.ScienceParameters;
import alma.obsprep.bo.schedblock.SpectralSpec;
import alma.obsprep.bo.schedblock.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class BasebandPostProcessor {

    /**
     * Lombok makes the generated constructor throw NullPointerException when this is null; all
     * targets and spectral specs are read from it.
     */
    @NonNull
    private final SchedBlock schedBlock;

    public void sortBasebandsInScienceSpectralSpecsByFrequency() {
        // Specs already sorted; contains uses equals, so a spec shared by several targets is
        // sorted only once. The 20 is only an initial capacity.
        ArrayList<SpectralSpec> spectralSpecsAlreadyDone = new ArrayList<>(20);
        Collection<Target> allTargets = schedBlock.getAllTargets(ScienceParameters.scienceParametersFilter);
        for (Target target : allTargets) {
            SpectralSpec spectralSpec = target.getSpectralSpec();
            if (spectralSpecsAlreadyDone.contains(spectralSpec))
                continue;
            // Arrange baseband specification and baseband config in the correlator configuration in ascending order of center frequency
            if (spectralSpec.getReceiverType().equals("TSB"))
                sortBBsinTSBReceiver(spectralSpec);
            else
                sortBBsinNonTSBReceiver(spectralSpec);
            spectralSpecsAlreadyDone.add(spectralSpec);
        }
    }

    /**
     * Sorts the correlator's baseband configs and the frequency setup's baseband specifications
     * independently, each by its own center frequency. It re-adds them at indexes 0, 1 and so on,
     * and names the specifications BB_1, BB_2 and so on in that sorted order. For example, specs
     * centered at 100, 92 and 96 become BB_1 (92), BB_2 (96) and BB_3 (100), whatever their names
     * were before.
     */
    private void sortBBsinNonTSBReceiver(@NonNull SpectralSpec spectralSpec) {
        List<AbstractBaseBandConfig> bbConfigs = spectralSpec.getBaseBandConfig();
        bbConfigs.sort((AbstractBaseBandConfig bb1, AbstractBaseBandConfig bb2)-> bb1.getCenterFrequency().compareTo(bb2.getCenterFrequency()));

        AbstractCorrelatorConfiguration correlatorConfiguration = spectralSpec.getAbstractCorrelatorConfiguration();
        List<BaseBandSpecification> baseBandSpecs = Arrays.asList(spectralSpec.getFrequencySetup().getBaseBandSpecification());

        baseBandSpecs.sort((BaseBandSpecification bb1, BaseBandSpecification bb2) -> bb1.getCenterFrequency().compareTo(bb2.getCenterFrequency()));
        spectralSpec.clearBaseBand();
        for (int i=0; i<bbConfigs.size(); i++)
            correlatorConfiguration.addBaseBandConfig(i, bbConfigs.get(i));

        FrequencySetup frequencySetup = spectralSpec.getFrequencySetup();
        for (int i = 0; i < baseBandSpecs.size(); i++) {
            BaseBandSpecification bb = baseBandSpecs.get(i);
            bb.setBaseBandName("BB_" + (i + 1));
            frequencySetup.addBaseBandSpecification(i, bb);
        }
    }

    /**
     * For a TSB receiver, groups configs by the sideband of their first spectral window, LSB first
     * and then USB. Each group stays ascending in center frequency because the full list is sorted
     * before filtering. Each config's own baseband specification is appended to the frequency
     * setup in the same order and renamed. A config whose first window is neither LSB nor USB is
     * in neither group, so it is not re-added after the clear.
     */
    private void sortBBsinTSBReceiver(@NonNull SpectralSpec spectralSpec) {
        List<AbstractBaseBandConfig> bbConfigs = spectralSpec.getBaseBandConfig();
        bbConfigs.sort((AbstractBaseBandConfig bb1, AbstractBaseBandConfig bb2)-> bb1.getCenterFrequency().compareTo(bb2.getCenterFrequency()));
        List<AbstractBaseBandConfig> bbConfigsLSB = bbConfigs.stream().filter(bb -> bb.getSingleSpectralWindow(0).getSideBand().equals(AbstractSpectralWindow.SIDEBAND_LSB)).collect(Collectors.toList());
        List<AbstractBaseBandConfig> bbConfigsUSB = bbConfigs.stream().filter(bb -> bb.getSingleSpectralWindow(0).getSideBand().equals(AbstractSpectralWindow.SIDEBAND_USB)).collect(Collectors.toList());
        // LSB baseband configs are added first, then the USB baseband configs
        spectralSpec.clearBaseBand(); // remove all Baseband config first
        AbstractCorrelatorConfiguration correlatorConfiguration = spectralSpec.getAbstractCorrelatorConfiguration();
        FrequencySetup frequencySetup = spectralSpec.getFrequencySetup();
        int bbNum = 1;
        int bbConfigNum = 0;
        for (AbstractBaseBandConfig bb : bbConfigsLSB) {
            correlatorConfiguration.addBaseBandConfig(bbConfigNum, bb);
            BaseBandSpecification bbSpec = bb.getBaseBandSpecification();
            frequencySetup.addBaseBandSpecification(bbSpec);
            bbSpec.setBaseBandName("BB_" + bbNum++);
            bbConfigNum++;
        }
        // Unless there are exactly four USB configs, USB names start at BB_3 (or after the LSB
        // names) whenever any LSB config exists. For example, 1 LSB and 1 USB give BB_1 and BB_3,
        // while 2 LSB and 2 USB give BB_1 to BB_4.
        if (bbConfigsUSB.size() != 4) {
            // With 3 LSB configs bbNum is already 4, so max keeps it and a single USB config
            // becomes BB_4; with no LSB configs the USB names start at BB_1.
            if (!bbConfigsLSB.isEmpty())
                bbNum = Math.max(bbNum, 3);
        }
        for (AbstractBaseBandConfig bb : bbConfigsUSB) {
            correlatorConfiguration.addBaseBandConfig(bbConfigNum, bb);
            BaseBandSpecification bbSpec = bb.getBaseBandSpecification();
            frequencySetup.addBaseBandSpecification(bbSpec);
            bbSpec.setBaseBandName("BB_" + bbNum++);
            bbConfigNum++;
        }
    }
}
