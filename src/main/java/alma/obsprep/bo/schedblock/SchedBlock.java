/*
 * Holds targets and, for a predicate, returns a new list of the matching ones in their original
 * order, duplicates included.
 */
package alma.obsprep.bo.schedblock;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class SchedBlock {
    private final List<Target> targets;

    public Collection<Target> getAllTargets(Predicate<Target> filter) {
        return targets.stream().filter(filter).collect(Collectors.toList());
    }
}
