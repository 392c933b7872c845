/*
 * Stand-in for Fabric Loader's PreLaunchEntrypoint, which no reachable registry serves. Only the
 * member this mod calls is here; the real loader brings its own, so this file stays out of the jar.
 */
package net.fabricmc.loader.api.entrypoint;

/**
 * A class named under the manifest's "preLaunch" entrypoints, called before the game starts.
 */
public interface PreLaunchEntrypoint {
	void onPreLaunch();
}
