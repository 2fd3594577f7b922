/*
 * Checks the menu screens in the open program: starting screen, about window, voice toggle, avatar
 * and name choice, address entry and back navigation. @Before shows the main menu on the render
 * thread before each test, so every test taps from there. Tests set the shared name, avatar, voice
 * and address first, because those stay in static state between tests. Taps and typed keys go
 * through the stage as a user's would, and checks read the screen on the render thread.
 */
package com.taldetra.screens;

import static com.taldetra.screens.ClientWindow.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.taldetra.cardma.AboutWindow;
import com.taldetra.cardma.Avatar;

/** Jobs 1-4: the start, the main menu, the avatar and name screen and the server address screen. */
public class MenuScreensTest {

	@BeforeClass
	public static void start() throws Exception {
		open();
	}

	@Before
	public void onMainMenu() throws Exception {
		onRender(() -> {
			SharedResources.game.setScreen(SharedResources.mainMenu);
			return null;
		});
	}

	@Test
	public void startsOnTheMainMenu() throws Exception {
		assertTrue(onRender(() -> screen() == SharedResources.mainMenu && button("Jugar") != null
				&& button("Acerca de") != null && visible(AboutWindow.class).isEmpty()));
	}

	@Test
	public void aboutShowsAndItsOkHides() throws Exception {
		for (int i = 0; i < 2; i++) {
			tap("Acerca de");
			assertEquals(1, (int) onRender(() -> visible(AboutWindow.class).size()));
			tap("OK");
			assertTrue(onRender(() -> visible(AboutWindow.class).isEmpty()));
		}
	}

	@Test
	public void voiceTurnsOffAndOn() throws Exception {
		SharedResources.setVoice(true);
		tap("Voz: Si");
		assertFalse(SharedResources.getVoiceEnabledState());
		tap("Voz: No");
		assertTrue(SharedResources.getVoiceEnabledState());
		assertNotNull(onRender(() -> button("Voz: Si")));
	}

	@Test
	public void avatarAndNameAreChosenAndStored() throws Exception {
		SharedResources.setFavoriteAvatar(0);
		SharedResources.setPlayerName("Jugador");
		tap("Jugar");
		assertTrue(onRender(() -> screen() instanceof AvatarNameDialog && screen() == SharedResources.optionSelector));
		// From avatar 0, "<" wraps round to 5, then ">" gives 0 and 1.
		int[] expected = {5, 0, 1};
		String[] keys = {"<", ">", ">"};
		for (int i = 0; i < keys.length; i++) {
			tap(keys[i]);
			assertEquals(expected[i], (int) onRender(() -> visible(Avatar.class).get(0).getAvatarID()));
		}

		tap(onRender(() -> visible(TextField.class).get(0)));
		// Eight backspaces more than clear the seven letters of "Jugador".
		type("\b\b\b\b\b\b\b\b");
		assertEquals("", AvatarNameDialog.playerName);
		// Only letters and digits, eleven at most; backspace deletes the last one.
		type("Ana 1_b\u00f1c2d3e4f5g6\b");
		// Space, underscore and "ñ" are dropped, "Ana1bc2d3e4" reaches eleven, "f5g6" is refused
		// and the backspace removes the "4".
		assertEquals("Ana1bc2d3e", AvatarNameDialog.playerName);
		waitFor("the name in its field", () -> visible(TextField.class).get(0).getText().equals("Ana1bc2d3e"));

		tap("OK");
		assertTrue(onRender(() -> screen() instanceof IPDialog && screen() == SharedResources.ipDialog));
		assertEquals("Ana1bc2d3e", SharedResources.getPlayerName());
		// The avatar shown on OK, 1 after "<", ">", ">", is the one stored.
		assertEquals(1, SharedResources.getFavoriteAvatar());
		// An avatar set by its id cycles on from that id.
		assertEquals(4, (int) onRender(() -> {
			Avatar avatar = new Avatar(0, "Ana", 0);
			avatar.changeAvatar(3);
			avatar.changeAvatarNext();
			return avatar.getAvatarID();
		}));
	}

	@Test
	public void addressIsTypedCheckedAndStartsTheGame() throws Exception {
		SharedResources.setLastServerIP("127.0.0.1");
		tap("Jugar");
		tap("OK");
		assertEquals("127.0.0.1", IPDialog.IP);
		for (int i = 0; i < 10; i++)
			tap("Supr");
		assertEquals("", IPDialog.IP);
		// The first three ./OK taps add a dot each: "127.", "127.0.", "127.0.0.".
		for (String key : "1 2 7 ./OK 0 ./OK 0 ./OK ./OK".split(" "))
			tap(key);
		// The fourth ./OK checks "127.0.0." and stays.
		assertEquals("127.0.0.", IPDialog.IP);
		assertTrue(onRender(() -> screen() instanceof IPDialog));

		tap(onRender(() -> visible(TextField.class).get(0)));
		// The dot after "1" and the "x" are not taken, so the backspace removes the "1" and "9"
		// follows.
		type("1.x\b9");
		assertEquals("127.0.0.9", IPDialog.IP);
		// Return checks the address, opens the game screen and stores it as the last server
		// address.
		type("\b1\r");
		assertTrue(onRender(() -> screen() instanceof Handview && screen() == SharedResources.onGame));
		assertEquals("127.0.0.1", SharedResources.getLastServerIP());
	}

	@Test
	public void checkIPAcceptsOnlyFourFieldsUpTo255() {
		String[] good = {"127.0.0.1", "0.0.0.0", "255.255.255.255"};
		// Refused: too few or too many fields, empty fields, a field over 255 and one of four
		// digits.
		String[] bad = {"", "1.2.3", "1.2.3.", "1..2.3", ".1.2.3", "1.2.3.256", "1.2.3.4.5", "1234.1.1.1", "100.100.100.1000"};
		for (String ip : good) {
			IPDialog.IP = ip;
			assertTrue(ip, IPDialog.checkIP());
		}
		for (String ip : bad) {
			IPDialog.IP = ip;
			assertFalse(ip, IPDialog.checkIP());
		}
	}

	@Test
	public void backReturnsFromTheAddressAndAvatarScreens() throws Exception {
		tap("Jugar");
		tap("OK");
		// The first escape leaves the address screen only, since the held key ends when the screen
		// changes.
		holdKey(Keys.ESCAPE, () -> waitFor("the avatar screen", () -> screen() == SharedResources.optionSelector));
		holdKey(Keys.ESCAPE, () -> waitFor("the main menu", () -> screen() == SharedResources.mainMenu));
		// Back onto the main menu does not end the program; a later back there would.
		assertTrue(running());
	}
}
