package com.taldetra.screens;

import static com.taldetra.screens.ClientWindow.*;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

/** Back or escape on the main menu ends the program. */
public class QuitTest {

	@Test
	public void backOnTheMainMenuExits() throws Exception {
		open();
		// The key is held until the main loop ends, or for two minutes at most.
		holdKey(Keys.ESCAPE, () -> {
			long end = System.currentTimeMillis() + 120000;
			while (running() && System.currentTimeMillis() < end)
				Thread.sleep(100);
		});
		assertFalse(running());
	}
}
