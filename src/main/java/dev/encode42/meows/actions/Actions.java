package dev.encode42.meows.actions;

import dev.encode42.meows.filesystem.FileManager;
import dev.encode42.meows.storage.nodes.ActionNode;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Set;
import java.util.SortedSet;

import org.jetbrains.annotations.Nullable;

/**
 * Maps normalized relative paths to behaviors. A path with no entry counts as ENSURE.
 */
public class Actions extends HashMap<Path, ActionBehavior> {
	/**
	 * Filters an action node set to only include entries under the specified versions.
	 *
	 * @param actionNodes The action nodes to filter.
	 * @param begin       The first version to filter for.
	 * @param end         The last version to filter for.
	 * @return The actions that correspond to the version filter.
	 */
	public static Actions from(SortedSet<ActionNode> actionNodes, int begin, int end) {
		Actions filteredActions = new Actions();

		// Equal versions mean the destination is already current, so no actions are returned.
		if (begin == end) {
			return filteredActions;
		}

		// The range is inclusive at both ends; for example, begin 2 and end 5 keeps versions 2
		// through 5. Later puts replace earlier ones, so the node iterated last wins for a shared
		// path. Within one node, delete is put after overwrite, so DELETE wins.
		for (ActionNode action : actionNodes.reversed()) {
			if (action.version < begin || action.version > end) {
				continue;
			}

			filteredActions.putAll(action.overwrite, ActionBehavior.OVERWRITE);
			filteredActions.putAll(action.delete, ActionBehavior.DELETE);
		}

		return filteredActions;
	}

	/**
	 * Gets an action behavior for a path, defaulting to {@link ActionBehavior#ENSURE}.
	 *
	 * @param path The path of the file.
	 * @return The behavior for the file.
	 * @see HashMap#get(Object) Modified to return an {@link ActionBehavior}.
	 */
	public ActionBehavior get(Path path) {
		// Only this Path overload applies the ENSURE default. Calls that resolve to
		// HashMap.get(Object) still return null for missing keys.
		ActionBehavior behavior = super.get(path);
		return behavior != null ? behavior : ActionBehavior.ENSURE;
	}

	/**
	 * Adds a collection of files to an action behavior.
	 *
	 * @param values   The files to add.
	 * @param behavior The action behavior to add the files with.
	 */
	private void putAll(@Nullable Set<String> values, ActionBehavior behavior) {
		if (values == null) {
			return;
		}

		for (String value : values) {
			// Entries are keyed by parsed paths, so "a/b" and "a\\b" collapse to one entry.
			put(FileManager.parse(value), behavior);
		}
	}
}
