/*
 * Runs the mod end to end by calling Launcher.main on a fresh temporary game folder, then checks
 * the files it leaves behind. Most tests follow the same order: seed files with write, launch once
 * so version.json records version 1, rewrite config.json through configure to version 2 with one
 * action, and launch again. Results are read back as JSON through read, so each assertion sees
 * exactly what the launch wrote.
 */
package dev.encode42.meows;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.Launcher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Each test launches the mod as the host does, through the stand-in launcher on a temporary game
 * folder.
 */
class MeowsTest {
	@TempDir
	Path game;

	@Test
	void firstLaunchCreatesDefaultsAndConfig() throws Exception {
		launch(game);

		assertTrue(Files.isDirectory(game.resolve("defaults")));
		JsonObject config = read(game.resolve("config/meows/config.json"));
		assertEquals(1, config.get("version").getAsInt());
		assertTrue(config.getAsJsonArray("actions").isEmpty());
		JsonObject version = read(game.resolve("config/meows/version.json"));
		assertEquals(1, version.get("version").getAsInt());
		assertFalse(version.get("isFirstRun").getAsBoolean());

		// Emptied config and version files are expected not to break the next launch, which must
		// write version 1 back out again.
		Files.writeString(game.resolve("config/meows/config.json"), "");
		Files.writeString(game.resolve("config/meows/version.json"), "");
		launch(game);
		assertEquals(1, read(game.resolve("config/meows/version.json")).get("version").getAsInt());
	}

	@Test
	void defaultFilesAreCopiedWithoutReplacingThePlayers() throws Exception {
		write(game.resolve("defaults/a.txt"), "default a");
		write(game.resolve("defaults/sub/b.txt"), "default b");
		// The player's own a.txt exists before the first launch and must survive it, while
		// sub/b.txt, absent, is expected to be copied along with its subfolder.
		write(game.resolve("a.txt"), "mine");

		launch(game);

		assertEquals("mine", Files.readString(game.resolve("a.txt")));
		assertEquals("default b", Files.readString(game.resolve("sub/b.txt")));
	}

	@Test
	void overwriteReplacesThePlayersFileOnlyWithADefault() throws Exception {
		write(game.resolve("defaults/a.txt"), "default a");
		write(game.resolve("a.txt"), "mine");
		write(game.resolve("b.txt"), "mine b");
		launch(game);

		// b.txt has no copy under defaults, so the overwrite action is expected to leave it
		// untouched.
		configure(game, "overwrite", "a.txt", "b.txt");
		launch(game);

		assertEquals("default a", Files.readString(game.resolve("a.txt")));
		assertEquals("mine b", Files.readString(game.resolve("b.txt")));
	}

	@Test
	void deleteRemovesTheFileAndRecordsTheVersion() throws Exception {
		write(game.resolve("sub/old.txt"), "old");
		launch(game);

		// The Java literal holds two backslashes; once the JSON is parsed they become one, so the
		// stored path is sub, a single backslash, then old.txt, which must still find sub/old.txt.
		configure(game, "delete", "sub\\\\old.txt");
		launch(game);

		assertFalse(Files.exists(game.resolve("sub/old.txt")));
		assertEquals(2, read(game.resolve("config/meows/version.json")).get("version").getAsInt());

		// With version.json already at 2, relaunching must not repeat the delete, so the restored
		// file stays.
		write(game.resolve("sub/old.txt"), "restored");
		launch(game);
		assertEquals("restored", Files.readString(game.resolve("sub/old.txt")));
	}

	@Test
	void restrictedPathsAndABadDefaultsFolderStopTheLaunch(@TempDir Path root) throws Exception {
		// Paths inside defaults, the mod's own config file, and one leaving the game folder. Each
		// gets its own folder so one failed launch cannot affect the next.
		String[] targets = {"defaults/a.txt", "config/meows/config.json", "../x.txt"};
		for (int i = 0; i < targets.length; i++) {
			String target = targets[i];
			Path folder = Files.createDirectories(root.resolve("game" + i));
			write(folder.resolve("defaults/a.txt"), "default a");
			launch(folder);

			configure(folder, "delete", target);
			assertThrows(RuntimeException.class, () -> launch(folder), target);
			// A refused action must not advance the recorded version past 1.
			assertEquals(1, read(folder.resolve("config/meows/version.json")).get("version").getAsInt(), target);
		}

		// A regular file where the defaults folder belongs is also expected to abort the launch.
		write(game.resolve("defaults"), "not a folder");
		assertThrows(RuntimeException.class, () -> launch(game));
	}

	private static void launch(Path folder) throws Exception {
		// Each call builds a new FabricLoader, replacing the static instance, so launches on
		// different folders do not share a game folder.
		Launcher.main(new String[]{folder.toString()});
	}

	/**
	 * Raises the config to version 2 with one action node at version 2.
	 */
	private static void configure(Path folder, String behavior, String... paths) throws IOException {
		// Paths are joined with a closing quote, comma and opening quote, so "a.txt", "b.txt"
		// become two JSON strings; they are not escaped, so callers supply JSON escapes
		// themselves.
		write(folder.resolve("config/meows/config.json"),
			"{\"version\": 2, \"actions\": [{\"version\": 2, \"%s\": [\"%s\"]}]}".formatted(behavior, String.join("\", \"", paths)));
	}

	private static JsonObject read(Path file) throws IOException {
		return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
	}

	private static void write(Path file, String content) throws IOException {
		// Creating parents lets nested seeds such as defaults/sub/b.txt be written in one call.
		Files.createDirectories(file.getParent());
		Files.writeString(file, content);
	}
}
