package dev.encode42.meows.storage.nodes;

/**
 * A new node starts at version 1 and marked as a first run.
 */
public class VersionNode {
    /**
     * The version of the node.
     */
    public int version = 1;

    /**
     * Whether the plugin has been initially setup or not.
     */
    public boolean isFirstRun = true;
}
