package dev.encode42.meows.storage.nodes;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

/**
 * Sorted sets order and match nodes only by version, so a second node with an equal version counts
 * as a duplicate. Don't change version while the node is in one.
 */
public class ActionNode implements Comparable<ActionNode> {
    /**
     * The version to perform the action for.
     */
    public int version;

    /**
     * The paths to overwrite.
     */
    @NotNull
    public final Set<String> overwrite = new HashSet<>();

    /**
     * The paths to delete.
     */
    @NotNull
    public final Set<String> delete = new HashSet<>();

    /**
     * The action node constructor.
     * @param version the action node version
     */
    public ActionNode(final int version) {
        this.version = version;
    }

    /**
     * Compares the version between two action nodes.
     * @param other the action node to compare with
     * @return whether this action node is less than, greater than, or equal to the {@link #version} of {@code other}
     */
    @Override
    public int compareTo(@NonNull final ActionNode other) {
        // Arguments are swapped, so nodes sort by descending version: version 3 compared with 5
        // gives 1, placing 5 first.
        return Integer.compare(other.version, version);
    }
}
