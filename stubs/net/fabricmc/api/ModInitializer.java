// Stand-in for Fabric Loader's entrypoint interface, which is not served here.
package net.fabricmc.api;

/** A mod's {@code main} entrypoint, run once at startup. */
public interface ModInitializer {
    void onInitialize();
}
