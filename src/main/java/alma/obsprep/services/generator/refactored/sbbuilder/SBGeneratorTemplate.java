/*
 * Scheduling-block types; the tests show that TPAMPCAL makes the DELAY spec topocentric.
 */
package alma.obsprep.services.generator.refactored.sbbuilder;

public class SBGeneratorTemplate {
    public enum SchedBlockType { SCIENCE, TPAMPCAL }
}
