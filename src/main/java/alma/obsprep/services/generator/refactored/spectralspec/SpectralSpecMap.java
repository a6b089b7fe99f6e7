/*
 * Lazily builds and caches the auxiliary spectral specs derived from one science spectral spec. A
 * key already in the map returns its stored value. Otherwise a fixed set of string keys chooses
 * the builder: the SpectralSpecWorker for the phase and DGC reference setups, and private create
 * methods for pointing, focus and delay. The result is stored under its key so later lookups reuse
 * it, and any other key throws RuntimeException.
 */
package alma.obsprep.services.generator.refactored.spectralspec;

import alma.obsprep.bo.schedblock.SpectralSpec;
import alma.obsprep.services.generator.refactored.DGCExpert;
import alma.obsprep.services.generator.refactored.sbbuilder.SBGenerationContext;
import alma.obsprep.services.generator.refactored.sbbuilder.SBGeneratorTemplate;
import alma.valuetypes.Frequency;

import java.util.HashMap;

class SpectralSpecMap<K,V extends SpectralSpec> extends HashMap<String, SpectralSpec> {
    private final SpectralSpecWorker spectralSpecWorker;
    /**
     * Supplies the band number and LO1 frequency and is passed to the worker's builders; being
     * transient, it is not written if the map is serialized.
     */
    private transient SpectralSpec scienceSpectralSpec = null;
    private final SBGenerationContext sbContext;

    public SpectralSpecMap(SpectralSpecWorker spectralSpecWorker, SpectralSpec scienceSpectralSpec, SBGenerationContext sbContext) {
        this.spectralSpecWorker = spectralSpecWorker;
        this.scienceSpectralSpec = scienceSpectralSpec;
        this.sbContext = sbContext;
    }
    @Override
    public V get(Object key) {
        // A null key is never contained, so it reaches the switch on a null String and throws
        // NullPointerException; a non-String key that is not contained fails the cast with
        // ClassCastException.
        SpectralSpec returnValue = null;
        if (containsKey(key))
            returnValue = super.get(key);
        else
            switch ((String) key) {
                case "TDMPhase":
                    // The result is stored even when null, after which containsKey is true and
                    // this builder is not called again for the key.
                    returnValue = spectralSpecWorker.getTDMPhaseSpectralSpec(scienceSpectralSpec);
                    this.put("TDMPhase", returnValue);
                    break;
                case "DGC_B2B":
                    returnValue = spectralSpecWorker.getDGCRefB2BSpectralSpec(scienceSpectralSpec);
                    this.put("DGC_B2B", returnValue);
                    break;
                case "DGC_BWSW":
                    returnValue = spectralSpecWorker.getDGCRefBWSWSpectralSpec(scienceSpectralSpec);
                    this.put("DGC_BWSW", returnValue);
                    break;
                case "POINTING":
                    returnValue = createPointingSpec();
                    break;
                case "FOCUS":
                    returnValue = createFocusSpectralSpec();
                    break;
                case "DELAY":
                    returnValue = createDelaySpectralSpec();
                    break;
                default:
                    throw new RuntimeException("Unknown key provided for spectral spec map: " + key);
            }
        // Unchecked cast to the caller's V; the map itself holds plain SpectralSpec values.
        return (V)returnValue;
    }
    /**
     * Starts from a science-style setup using the worker's ssp. For a TPAMPCAL block it replaces
     * that with the converted topo version, so the spec named and cached is the converted one. The
     * SB type comes from the worker's context, not this map's sbContext.
     */
    private V createDelaySpectralSpec() {
        SpectralSpec delaySpectralSpec = spectralSpecWorker.createSpectralSpecWithCorrelatorConfiguration();
        spectralSpecWorker.setupScienceSpectralSpec(delaySpectralSpec, spectralSpecWorker.ssp, false);
        SBGeneratorTemplate.SchedBlockType sbType = spectralSpecWorker.sbContext.getSBType();
        if (sbType.equals(SBGeneratorTemplate.SchedBlockType.TPAMPCAL)) {
            delaySpectralSpec = SpectralSpecFactory.convertToTopo(delaySpectralSpec);
        }
        delaySpectralSpec.setName("Delay Setup");
        this.put("DELAY", delaySpectralSpec);
        return (V) delaySpectralSpec;
    }

    /**
     * Only receiver bands 8 and 7 get a focus setup, at 410.5 and 290.0 GHz. For any other band
     * the method returns null and caches nothing, so each later FOCUS lookup builds and discards a
     * new spec again.
     */
    private V createFocusSpectralSpec() {
        SpectralSpec retSpectralSpec = null;
        SpectralSpec focusSpectralSpec = spectralSpecWorker.createSpectralSpecWithCorrelatorConfiguration();
        focusSpectralSpec.setSourceVelocity(spectralSpecWorker.velocity.deepCopy());
        int bandNum = scienceSpectralSpec.getReceiverBand().getNumber();
        if (bandNum == 8) {
            spectralSpecWorker.setupContinuumSpectralSpec(focusSpectralSpec, Frequency.createFrequencyGHZ(410.5), "Focus");
            this.put("FOCUS", focusSpectralSpec);
            retSpectralSpec = focusSpectralSpec;
        } else if (bandNum == 7) {
            spectralSpecWorker.setupContinuumSpectralSpec(focusSpectralSpec, Frequency.createFrequencyGHZ(290.0), "Focus");
            this.put("FOCUS", focusSpectralSpec);
            retSpectralSpec = focusSpectralSpec;
        }
        return (V) retSpectralSpec;
    }

    /**
     * Picks a continuum frequency from a band number. When DGCExpert reports B2B scheduled for
     * this context's goal, the band comes from the B2B reference data looked up by science band
     * and LO1 frequency. For example, science band 9 without B2B gives 290.0 GHz, and unlisted
     * bands such as 6 fall to 223.25 GHz.
     */
    private V createPointingSpec() {
        int bandNum = scienceSpectralSpec.getReceiverBand().getNumber();
        if (DGCExpert.isB2BScheduled(sbContext.getGoal())) {
            bandNum = DGCB2BReferenceSpectralSpecBuilderBase.lookUpDGCB2BRefData(scienceSpectralSpec.getReceiverBand(), scienceSpectralSpec.getLO1Frequency()).getReferenceReceiverBand().getNumber();
        }
        SpectralSpec pointingSpectralSpec = spectralSpecWorker.createSpectralSpecWithCorrelatorConfiguration();
        pointingSpectralSpec.setSourceVelocity(spectralSpecWorker.velocity.deepCopy());
            switch (bandNum) {
                case 1:
                case 3:
                    spectralSpecWorker.setupContinuumSpectralSpec(pointingSpectralSpec, Frequency.createFrequencyGHZ(103.0), "Pointing");
                    break;
                case 4:
                    spectralSpecWorker.setupContinuumSpectralSpec(pointingSpectralSpec, Frequency.createFrequencyGHZ(155.0), "Pointing");
                    break;
                case 5:
                    spectralSpecWorker.setupContinuumSpectralSpec(pointingSpectralSpec, Frequency.createFrequencyGHZ(203.0), "Pointing");
                    break;
                case 7:
                case 9:
                case 10:
                    spectralSpecWorker.setupContinuumSpectralSpec(pointingSpectralSpec, Frequency.createFrequencyGHZ(290.0), "Pointing");
                    break;
                case 8:
                    spectralSpecWorker.setupContinuumSpectralSpec(pointingSpectralSpec, Frequency.createFrequencyGHZ(410.5), "Pointing");
                    break;
                default:
                    spectralSpecWorker.setupContinuumSpectralSpec(pointingSpectralSpec, Frequency.createFrequencyGHZ(223.25), "Pointing");
            }
            this.put("POINTING", pointingSpectralSpec);
        return (V) pointingSpectralSpec;
    }
}
