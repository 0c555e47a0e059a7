/*
 * Holds the mod identifier and shared logger, and logs one startup message when init is called.
 */
package org.ladysnake.satin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Satin {
    public static final String MOD_ID = "satin";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static void init() {
        LOGGER.info("Satin 4.0.0 for Minecraft 26.2 initialized");
    }
}
