package com.meltanor.utbalot;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        // GM's jump height depends on the frame time: at 60 fps it clears the levels' steps.
        config.setForegroundFPS(60);
        // The headless tests stub the same 800x480 screen, and the credits screen resets its
        // projection to that size.
        config.setWindowedMode(800, 480);
        new Lwjgl3Application(new MyGdxGame(), config);
    }
}
