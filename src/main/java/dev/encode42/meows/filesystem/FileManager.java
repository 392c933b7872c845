package dev.encode42.meows.filesystem;

import com.sun.jna.platform.FileUtils;

import dev.encode42.meows.Meows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.apache.commons.io.FilenameUtils;

/**
 * These helpers log I/O failures and return false instead of throwing.
 */
public class FileManager {
	private static final FileUtils TRASH_UTILS = FileUtils.getInstance();

	/**
	 * Moves a file to trash, if available.
	 *
	 * @param file The file to move to trash.
	 * @return Whether the file was deleted.
	 */
	public static boolean trash(File file) {
		// A missing file returns false, so callers log nothing as modified.
		if (!file.exists()) {
			return false;
		}

		// Falls back to permanent deletion where the platform offers no trash.
		if (!TRASH_UTILS.hasTrash()) {
			return delete(file);
		}

		try {
			TRASH_UTILS.moveToTrash(new File[]{file});
			return true;
		} catch (IOException exception) {
			Meows.getLogger().error("Exception occurred while trashing file \"{}\"", file.toPath(), exception);
			return false;
		}
	}

	/**
	 * Deletes a file.
	 *
	 * @param file The file to delete.
	 * @return Whether the file was deleted.
	 */
	public static boolean delete(File file) {
		if (!file.exists()) {
			return false;
		}

		try {
			org.apache.commons.io.FileUtils.delete(file);
			return true;
		} catch (IOException exception) {
			Meows.getLogger().error("Exception occurred while deleting file \"{}\"", file.toPath(), exception);
			return false;
		}
	}

	/**
	 * Copies a file to a destination file.
	 *
	 * @param source      The file to copy.
	 * @param destination The file to copy to.
	 * @return Whether the file was copied.
	 * @see #copy(File, File, boolean)
	 */
	public static boolean copy(File source, File destination) {
		return copy(source, destination, false);
	}

	/**
	 * Copies a file to a destination file.
	 *
	 * @param source        The file to copy.
	 * @param destination   The file to copy to.
	 * @param doesOverwrite Whether the destination file should be overwritten.
	 * @return Whether the file was copied.
	 */
	public static boolean copy(File source, File destination, boolean doesOverwrite) {
		// Without overwrite, an existing destination is always kept, and the method returns false.
		if (destination.exists() && !doesOverwrite) {
			return false;
		}

		try {
			if (doesOverwrite && source.isFile()) {
				// The old destination goes to trash first, where trash exists, but only when there
				// is a source to replace it; a missing source fails the copy below and keeps it.
				// The trash result is ignored, and the copy proceeds either way.
				trash(destination);
			}

			org.apache.commons.io.FileUtils.copyFile(source, destination);
			return true;
		} catch (IOException exception) {
			Meows.getLogger().error("Exception occurred while copying file \"{}\"", source.toPath(), exception);
			return false;
		}
	}

	/**
	 * Parses a path to a system separator and normalizes it.
	 *
	 * @param path The raw path.
	 * @return The sanitized path.
	 */
	public static Path parse(String path) {
		// Example: "config/a/../b.txt" becomes "config/b.txt" with the platform separator. A
		// leading ".." survives normalize, and sanitizePath rejects it later.
		return Path.of(FilenameUtils.separatorsToSystem(path)).normalize();
	}
}
