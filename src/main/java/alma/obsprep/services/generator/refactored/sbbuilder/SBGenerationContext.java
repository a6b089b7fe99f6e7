/*
 * Immutable pair of science goal and scheduling-block type used for spec generation.
 */
package alma.obsprep.services.generator.refactored.sbbuilder;

import alma.obsprep.bo.ScienceGoal;

import lombok.Value;

@Value
public class SBGenerationContext {
    ScienceGoal goal;
    SBGeneratorTemplate.SchedBlockType SBType;
}
