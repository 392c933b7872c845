/*
 * Stand-in for Fabric Loader's FabricLoader, which no reachable registry serves. Only the members
 * this mod calls are here; the real loader brings its own, so this file stays out of the jar.
 */
package net.fabricmc.loader.api;

import java.nio.file.Path;

/**
 * The loader of one launch, set up by {@link Launcher} on a game folder.
 */
public class FabricLoader {
	private static FabricLoader INSTANCE;
	private final Path gameDir;

	FabricLoader(Path gameDir) {
		this.gameDir = gameDir.toAbsolutePath().normalize();
		INSTANCE = this;
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getGameDir() {
		return gameDir;
	}

	/**
	 * @return The "config" folder of the game folder.
	 */
	public Path getConfigDir() {
		return gameDir.resolve("config");
	}
}
