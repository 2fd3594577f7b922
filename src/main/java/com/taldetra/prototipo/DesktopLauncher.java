package com.taldetra.prototipo;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Desktop start: JAVAClient in an 800x480 window, the size every screen's stage is laid out for.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "CARDma";
		// Closing this window also ends the JVM, since forceExit keeps its default of true.
		config.width = 800;
		config.height = 480;
		new LwjglApplication(new JAVAClient(), config);
	}
}
