package org.ladysnake.satin.fabric;

import net.fabricmc.api.ModInitializer;

import org.ladysnake.satin.Satin;

/** Fabric loader entrypoint; delegates to the platform-common logic. */
public final class FabricSatin implements ModInitializer {
    @Override
    public void onInitialize() {
        // Fabric calls this at startup; all setup lives in the common Satin class.
        Satin.init();
    }
}
