/*
 * Resolves absolute game and config directories and derives the mod's config, version and defaults
 * locations from them; restricted holds the two mod directories relative to the game directory for
 * isRestricted to check.
 */
package dev.encode42.meows.filesystem;

import java.nio.file.Path;
import java.util.Set;

public class ModPaths {
	public final Set<Path> restricted;

	public final Path gameDirectory;

	public final Path gameConfigDirectory;
	public final Path modConfigDirectory;
	public final Path modConfigFile;
	public final Path modVersionFile;

	public final Path defaultsDirectory;

	public ModPaths(Path gameDirectory, Path gameConfigDirectory) {
		this.gameDirectory = gameDirectory.toAbsolutePath();
		this.gameConfigDirectory = gameConfigDirectory.toAbsolutePath();

		this.modConfigDirectory = this.gameConfigDirectory.resolve("meows");
		this.modConfigFile = modConfigDirectory.resolve("config.json");
		this.modVersionFile = modConfigDirectory.resolve("version.json");

		this.defaultsDirectory = this.gameDirectory.resolve("defaults/");

		// With game directory /g and config directory /g/config, this holds config/meows and
		// defaults.
		this.restricted = Set.of(
			this.gameDirectory.relativize(modConfigDirectory),
			this.gameDirectory.relativize(defaultsDirectory)
		);
	}

	/**
	 * Checks whether the given path corresponds to a restricted path.
	 *
	 * @param path The sanitized, relative path.
	 * @return Whether the path is restricted.
	 */
	public boolean isRestricted(Path path) {
		for (Path restrictedPath : restricted) {
			// Path.startsWith matches whole name elements, so defaults/a is restricted but
			// defaultsX/a is not.
			if (!path.startsWith(restrictedPath)) {
				continue;
			}
			return true;
		}
		return false;
	}
}
