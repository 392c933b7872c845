package dev.encode42.meows.storage.nodes;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The action set keeps at most one action per version, highest version first.
 */
public class ConfigNode {
    /**
     * The version of the node.
     */
    public int version = 1;

    /**
     * The queued actions to perform.
     */
    public SortedSet<ActionNode> actions = new TreeSet<>();
}
