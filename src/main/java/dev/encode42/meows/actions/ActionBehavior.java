package dev.encode42.meows.actions;

/**
 * ENSURE is never stored by Actions.from; it is the value Actions.get returns for any path with no
 * entry.
 */
public enum ActionBehavior {
	/**
	 * Represents a default file that should be copied not overwritten.
	 */
	ENSURE,

	/**
	 * Represents a default file that should be overwritten.
	 */
	OVERWRITE,

	/**
	 * Represents a file that should be deleted, if present.
	 */
	DELETE
}
