/*
 * Checks how Actions.from merges a sorted set of ActionNodes into a map from parsed path to
 * behavior for a pair of versions. Keys are compared through FileManager.parse, so lookups use the
 * same parsed form.
 */
package dev.encode42.meows.actions;

import dev.encode42.meows.filesystem.FileManager;
import dev.encode42.meows.storage.nodes.ActionNode;

import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ActionsTest {
	@Test
	void rangeHoldsBothEnds() {
		// TreeSet with no comparator needs ActionNode to be Comparable, or add throws
		// ClassCastException.
		SortedSet<ActionNode> nodes = new TreeSet<>();
		for (int version = 1; version <= 4; version++) {
			nodes.add(node(version, "f" + version, null));
		}

		// Nodes 1 to 4 with range 2 to 3 must yield exactly f2 and f3, so both bounds count.
		assertEquals(Map.of(FileManager.parse("f2"), ActionBehavior.OVERWRITE, FileManager.parse("f3"), ActionBehavior.OVERWRITE),
			Actions.from(nodes, 2, 3));
	}

	@Test
	void equalVersionsGiveNoActions() {
		SortedSet<ActionNode> nodes = new TreeSet<>();
		nodes.add(node(2, "a", "b"));

		// Equal versions must yield nothing even with a node at that version.
		assertTrue(Actions.from(nodes, 2, 2).isEmpty());
	}

	@Test
	void higherVersionWins() {
		SortedSet<ActionNode> nodes = new TreeSet<>();
		nodes.add(node(2, "a", "b"));
		nodes.add(node(3, "b", "a"));

		// a is overwritten at 2 and deleted at 3, b the reverse; each must take its version 3
		// behavior.
		Actions actions = Actions.from(nodes, 1, 3);

		assertEquals(ActionBehavior.DELETE, actions.get(FileManager.parse("a")));
		assertEquals(ActionBehavior.OVERWRITE, actions.get(FileManager.parse("b")));
	}

	@Test
	void deleteWinsOverOverwriteWithinANode() {
		SortedSet<ActionNode> nodes = new TreeSet<>();
		nodes.add(node(1, "a", "a"));

		assertEquals(ActionBehavior.DELETE, Actions.from(nodes, 0, 1).get(FileManager.parse("a")));
	}

	private static ActionNode node(int version, String overwrite, String delete) {
		ActionNode node = new ActionNode(version);
		// A null argument leaves that list empty, so a node can carry just one behavior.
		if (overwrite != null) {
			node.overwrite.add(overwrite);
		}
		if (delete != null) {
			node.delete.add(delete);
		}
		return node;
	}
}
