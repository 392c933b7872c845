/*
 * Stand-in for the host's part of a launch, up to the pre-launch entrypoints; the game itself is
 * not started. It stays out of the jar, since the real loader launches the mod.
 */
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public class Launcher {
	/**
	 * Runs each pre-launch entrypoint of the mod's fabric.mod.json on a game folder.
	 *
	 * @param args The game folder; the working folder when none is given.
	 */
	public static void main(String[] args) throws Exception {
		new FabricLoader(Path.of(args.length > 0 ? args[0] : ""));

		JsonObject manifest;
		try (Reader reader = new InputStreamReader(Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			manifest = JsonParser.parseReader(reader).getAsJsonObject();
		}

		for (JsonElement entrypoint : manifest.getAsJsonObject("entrypoints").getAsJsonArray("preLaunch")) {
			Class<?> type = Class.forName(entrypoint.getAsString());
			((PreLaunchEntrypoint) type.getDeclaredConstructor().newInstance()).onPreLaunch();
		}
	}
}
