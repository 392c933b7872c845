/*
 * Fabric pre-launch entry point that builds the logger, paths and config once and keeps the
 * instance statically for the global getters. Before the game loads, it computes pending actions
 * from stored versions, copies missing defaults, applies overwrite and delete actions, then
 * records the new version.
 */
package dev.encode42.meows;

import dev.encode42.meows.actions.Actions;
import dev.encode42.meows.filesystem.ModFilesystem;
import dev.encode42.meows.filesystem.ModPaths;
import dev.encode42.meows.storage.ModConfig;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Meows implements PreLaunchEntrypoint {
	public static final String MOD_ID = "meows";
	private static Meows INSTANCE;
	private final Logger logger;
	private final ModPaths paths;
	private final ModConfig config;

	public Meows() {
		// The static getters read this field, so they fail until the loader constructs the class.
		INSTANCE = this;
		logger = LoggerFactory.getLogger(MOD_ID);
		paths = new ModPaths(FabricLoader.getInstance().getGameDir(), FabricLoader.getInstance().getConfigDir());
		config = new ModConfig(paths.modConfigFile, paths.modVersionFile);
	}

	public static ModConfig getConfig() {
		return INSTANCE.config;
	}

	public static Logger getLogger() {
		return INSTANCE.logger;
	}

	public static ModPaths getPaths() {
		return INSTANCE.paths;
	}

	@Override
	public void onPreLaunch() {
		// Actions must be read before syncVersions, which overwrites the stored version they are
		// computed from.
		Actions actions = config.getActions();
		ModFilesystem filesystem = new ModFilesystem(paths.defaultsDirectory, paths.gameDirectory, actions);

		filesystem.ensureValidSource();

		getLogger().info("Copying default files and processing actions...");
		filesystem.walkSource();
		filesystem.walkActions();
		getLogger().info("Done!");

		config.syncVersions();
	}
}
