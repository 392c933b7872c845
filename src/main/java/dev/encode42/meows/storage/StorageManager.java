package dev.encode42.meows.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.encode42.meows.Meows;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class StorageManager {
	/**
	 * serializeNulls writes null fields explicitly, so saved files list every field.
	 */
	private static final Gson GSON = new GsonBuilder()
		.setPrettyPrinting()
		.serializeNulls().create();

	/**
	 * Loads a config file.
	 *
	 * @param file      The file to load from.
	 * @param fallback  The root node to use if the file does not exist or is empty.
	 * @param <T>       The root node type.
	 * @return          The loaded root node.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T load(File file, T fallback) {
		// A missing file is created from the fallback, and the same fallback instance is returned.
		if (!file.exists()) {
			save(file, fallback);
			return fallback;
		}

		// T is erased, so the fallback's runtime class decides the type that is deserialized.
		Class<T> type = (Class<T>) fallback.getClass();

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			// An empty file yields null, so the fallback is returned in its place. Malformed JSON
			// raises Gson's unchecked JsonSyntaxException, which propagates to the caller.
			return Objects.requireNonNullElse(GSON.fromJson(reader, type), fallback);
		} catch (IOException exception) {
			Meows.getLogger().error("Exception occurred while loading file \"{}\"", file.toPath(), exception);
		}

		// Reached only after a read error. The fallback is returned but not written.
		return fallback;
	}

	/**
	 * Saves a config file.
	 *
	 * @param file The file to save to.
	 * @param root The root node to save.
	 * @param <T> The root node type.
	 */
	public static <T> void save(File file, T root) {
		// FileOutputStream truncates any existing file before writing. Failures are logged, not
		// thrown.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			GSON.toJson(root, writer);
		} catch (IOException exception) {
			Meows.getLogger().error("Exception occurred while saving file \"{}\"", file.toPath(), exception);
		}
	}
}
