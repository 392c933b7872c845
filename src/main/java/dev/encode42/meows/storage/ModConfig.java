package dev.encode42.meows.storage;

import dev.encode42.meows.actions.Actions;
import dev.encode42.meows.storage.nodes.ConfigNode;
import dev.encode42.meows.storage.nodes.VersionNode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;

/**
 * Pairs the config file, which holds the source version and actions, with the version file, which
 * holds the version last applied.
 */
public class ModConfig {
	private final File configFile;
	private final File versionFile;
	private ConfigNode configNode;
	private VersionNode versionNode;

	public ModConfig(Path configFilePath, Path versionFilePath) {
		this.configFile = configFilePath.toFile();
		this.versionFile = versionFilePath.toFile();

		// The constructor does file I/O and throws if a parent path exists but is not a directory.
		load();
	}

	public int getSourceVersion() {
		return configNode.version;
	}

	public int getDestinationVersion() {
		return versionNode.version;
	}

	/**
	 * Copies the source data version to the version node to synchronize the config and version nodes.
	 */
	public void syncVersions() {
		// After this, the next getActions range starts at the source version.
		versionNode.version = getSourceVersion();
		versionNode.isFirstRun = false;
		StorageManager.save(versionFile, versionNode);
	}

	/**
	 * Loads the config and version nodes.
	 */
	public void load() {
		ensureParentDirectory(configFile);
		ensureParentDirectory(versionFile);

		// The config must load first, because the version fallback copies its version.
		configNode = StorageManager.load(configFile, new ConfigNode());

		VersionNode fallbackVersionNode = new VersionNode();
		// A new version file starts at the current source version and is saved immediately by
		// StorageManager.load.
		fallbackVersionNode.version = getSourceVersion();
		versionNode = StorageManager.load(versionFile, fallbackVersionNode);
	}

	/**
	 * Saves the config and version nodes.
	 */
	public void save() {
		StorageManager.save(configFile, configNode);
		StorageManager.save(versionFile, versionNode);
	}

	/**
	 * Ensures a config file's parent directory is valid and exists.
	 *
	 * @param file The file to check.
	 */
	@SuppressWarnings("ConstantValue")
	private void ensureParentDirectory(File file) {
		File parentDirectory = file.getParentFile();

		if (parentDirectory.exists() && !parentDirectory.isDirectory()) {
			throw new RuntimeException("Parent directory \"%s\" is not a valid directory".formatted(parentDirectory));
		}

		if (parentDirectory.exists()) {
			return;
		}

		try {
			FileUtils.forceMkdir(parentDirectory);
		} catch (IOException exception) {
			throw new RuntimeException("Exception occurred while creating parent directory \"%s\"".formatted(parentDirectory), exception);
		}
	}

	/**
	 * Gets the actions that should be processed based on the source and destination versions.
	 *
	 * @return The actions that need to be processed.
	 */
	public Actions getActions() {
		// A first run starts at 0, so every action up to the source version applies. Otherwise the
		// range runs from the stored version to the source version; e.g. stored 2 and source 3
		// gives 2..3, and equal versions give none.
		int beginVersion = versionNode.isFirstRun ? 0 : getDestinationVersion();

		return Actions.from(configNode.actions, beginVersion, getSourceVersion());
	}
}
