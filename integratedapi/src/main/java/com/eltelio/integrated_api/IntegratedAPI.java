/*
 * Creating an instance is what registers the mod's structure processors, so decoding a
 * pillar_processor entry fails until one exists.
 */
package com.eltelio.integrated_api;

import com.eltelio.integrated_api.modinit.IAProcessors;

/**
 * The mod's main class, which the game's mod loader creates at start.
 */
public class IntegratedAPI {
    public static final String MOD_ID = "integrated_api";

    public IntegratedAPI() {
        IAProcessors.init();
    }
}
