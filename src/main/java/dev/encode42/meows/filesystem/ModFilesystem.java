package dev.encode42.meows.filesystem;

import dev.encode42.meows.Meows;
import dev.encode42.meows.actions.ActionBehavior;
import dev.encode42.meows.actions.Actions;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;

/**
 * Copies defaults from the source tree into the destination tree and applies actions. All paths
 * are handled relative to the source directory.
 */
public class ModFilesystem {
	private final Path sourceDirectory;
	private final Path destinationDirectory;
	private final Actions actions;

	public ModFilesystem(Path sourceDirectory, Path destinationDirectory, Actions actions) {
		this.sourceDirectory = sourceDirectory;
		this.destinationDirectory = destinationDirectory;
		this.actions = actions;
	}

	public void ensureValidSource() {
		File sourceDirectoryFile = sourceDirectory.toFile();

		if (sourceDirectoryFile.exists()) {
			if (sourceDirectoryFile.isDirectory()) {
				return;
			}

			// A non-directory at the source path aborts launch instead of being replaced.
			throw new RuntimeException("Parent data directory \"%s\" is not a valid directory".formatted(sourceDirectory));
		}

		try {
			FileUtils.forceMkdir(sourceDirectoryFile);
		} catch (IOException exception) {
			throw new RuntimeException("Exception occurred while creating source directory \"%s\"".formatted(sourceDirectory));
		}
	}

	/**
	 * Walks the source directory, copying all files that do not have an action.
	 *
	 * @see #processDefaultPath(Path)
	 */
	public void walkSource() {
		// Files.walk includes the root itself, which the filter drops. The walk is parallel, so
		// files are copied in no fixed order.
		try (Stream<Path> stream = Files.walk(sourceDirectory)) {
			stream.parallel()
				.filter(path -> Files.isRegularFile(path) && !path.equals(sourceDirectory))
				.map(this::sanitizePath)
				.filter(path -> actions.get(path) == ActionBehavior.ENSURE)
				.forEach(this::processDefaultPath);
		} catch (IOException exception) {
			Meows.getLogger().error("Exception occurred while reading source files", exception);
		}
	}

	/**
	 * Walks the action list
	 *
	 * @see #processAction(Path, ActionBehavior)
	 */
	public void walkActions() {
		// A RuntimeException from sanitizePath escapes forEach and stops the launch before
		// syncVersions runs.
		actions.entrySet().stream()
			.parallel()
			.forEach(entry -> processAction(sanitizePath(entry.getKey()), entry.getValue()));
	}

	/**
	 * Copies a default file from the source directory to the destination directory.
	 *
	 * @param relativePath The relative path of the file to copy.
	 */
	@SuppressWarnings("ConstantValue")
	private void processDefaultPath(Path relativePath) {
		File sourceFile = sourceDirectory.resolve(relativePath).toFile();
		File destinationFile = destinationDirectory.resolve(relativePath).toFile();

		// Never overwrites, so files the user already has are kept and go unlogged.
		boolean hasModified = FileManager.copy(sourceFile, destinationFile);

		if (hasModified) {
			Meows.getLogger().info("Copied default file \"{}\"", relativePath);
		}
	}

	private void processAction(Path relativePath, ActionBehavior behavior) {
		File sourceFile = sourceDirectory.resolve(relativePath).toFile();
		File destinationFile = destinationDirectory.resolve(relativePath).toFile();

		boolean hasModified = switch (behavior) {
			// OVERWRITE reads from the source tree; DELETE touches only the destination.
			case OVERWRITE -> FileManager.copy(sourceFile, destinationFile, true);
			case DELETE -> FileManager.trash(destinationFile);
			default -> false;
		};

		if (hasModified) {
			Meows.getLogger().info("Performed {} action for file \"{}\"", behavior.toString().toLowerCase(), relativePath);
		}
	}

	/**
	 * Validates a path for modification.
	 * <p>
	 * This will:
	 * <ul>
	 * <li>Make the path relative to the source directory.</li>
	 * <li>Block modification of restricted files.</li>
	 * <li>Block modification of files outside the destination directory.</li>
	 * </ul>
	 *
	 * @param path The absolute or relative path.
	 * @return A path relative to the source directory.
	 * @throws RuntimeException Upon forbidden file modification.
	 */
	@SuppressWarnings("ConstantValue")
	private Path sanitizePath(Path path) throws RuntimeException {
		File file = path.toFile();

		if (file.exists() && !file.isFile()) {
			throw new RuntimeException("Path \"%s\" is not a file that can be modified".formatted(path));
		}

		// Example: with source /g/defaults, path /g/defaults/config/x.txt becomes config/x.txt.
		Path relativePath = (path.isAbsolute() ? sourceDirectory.relativize(path) : path).normalize();

		// A leading ".." would resolve outside both trees; for example, "../x" is rejected here.
		if (relativePath.startsWith("..") || Meows.getPaths().isRestricted(relativePath)) {
			throw new RuntimeException("Path \"%s\" is restricted and cannot be modified".formatted(relativePath));
		}

		return relativePath;
	}
}
