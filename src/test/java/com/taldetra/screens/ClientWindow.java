package com.taldetra.screens;

import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.taldetra.prototipo.JAVAClient;

/**
 * The program in its 800x480 window (as DesktopLauncher opens it, but without System.exit on
 * exit), driven as a user drives it: touches and typed keys go to the screen's input processor,
 * held keys are read by the screens' key polling.
 */
public class ClientWindow {

	private static class App extends LwjglApplication {
		App(LwjglApplicationConfiguration config) {
			super(new JAVAClient(), config);
		}
		boolean alive() {
			// mainLoopThread stops once the program exits, which running() reports.
			return mainLoopThread.isAlive();
		}
	}

	private static App app;

	/** Opens the program, again if it has exited, and waits for the main menu. */
	public static synchronized void open() throws Exception {
		if (app != null && app.alive())
			return;
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "CARDma";
		config.width = 800;
		config.height = 480;
		// The program's exit then ends the main loop but not the test JVM, and QuitTest relies on
		// this.
		config.forceExit = false;
		// Cleared so that the wait below sees the new program's menu, not one left from an earlier
		// run.
		SharedResources.mainMenu = null;
		app = new App(config);
		waitFor("the main menu", () -> SharedResources.mainMenu != null && screen() == SharedResources.mainMenu);
	}

	public static boolean running() {
		return app != null && app.alive();
	}

	public static Object screen() {
		return SharedResources.game.getScreen();
	}

	/** Runs on the render thread and returns its result. */
	public static <T> T onRender(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<T>(task);
		// Runs on the render thread, so screens and actors are only touched from there.
		Gdx.app.postRunnable(future);
		// If the render loop has stopped, the test fails after 600 s instead of hanging.
		return future.get(600, TimeUnit.SECONDS);
	}

	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Polls every 50 ms for up to 240 s, and checks running() first so nothing is posted to a
		// loop that has ended.
		long end = System.currentTimeMillis() + 240000;
		while (System.currentTimeMillis() < end) {
			if (running() && onRender(condition))
				return;
			Thread.sleep(50);
		}
		fail("timed out waiting for " + what);
	}

	private static Stage stage() {
		return (Stage) Gdx.input.getInputProcessor();
	}

	/** The actors of a type on the current screen that a user can see. */
	public static <T extends Actor> List<T> visible(Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(stage().getRoot(), type, found);
		return found;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Actor> void collect(Group group, Class<T> type, List<T> found) {
		for (Actor a : group.getChildren()) {
			// An invisible actor is skipped together with all its children.
			if (!a.isVisible())
				continue;
			if (type.isInstance(a))
				found.add((T) a);
			if (a instanceof Group)
				collect((Group) a, type, found);
		}
	}

	public static boolean shows(String text) {
		for (Label l : visible(Label.class))
			if (l.getText().toString().trim().equals(text))
				return true;
		return false;
	}

	public static TextButton button(String text) {
		for (TextButton b : visible(TextButton.class))
			if (b.getText().toString().trim().equals(text))
				return b;
		return null;
	}

	/** Touches the actor 20 px inside its lower left corner, where cards laid over it leave it bare. */
	private static void touch(final Actor actor, final boolean down, final boolean up) throws Exception {
		if (actor == null)
			fail("nothing to touch");
		onRender(() -> {
			// The point is (20, half the height) in the actor's own coordinates, for example (20,
			// 45) on a 90 px tall actor.
			Vector2 v = actor.localToStageCoordinates(new Vector2(20, actor.getHeight() / 2));
			// Screen coordinates have y pointing down, which is what touchDown and touchUp expect.
			actor.getStage().stageToScreenCoordinates(v);
			if (down)
				Gdx.input.getInputProcessor().touchDown((int) v.x, (int) v.y, 0, 0);
			if (up)
				Gdx.input.getInputProcessor().touchUp((int) v.x, (int) v.y, 0, 0);
			return null;
		});
	}

	public static void tap(Actor actor) throws Exception {
		touch(actor, true, true);
	}

	public static void tap(final String buttonText) throws Exception {
		tap(onRender(() -> button(buttonText)));
	}

	/** Holds the actor past the long-press time. */
	public static void longPress(Actor actor) throws Exception {
		touch(actor, true, false);
		// 3 s is well past the default long-press time of gesture listeners, 1.1 s.
		Thread.sleep(3000);
		touch(actor, false, true);
	}

	public static void type(final String keys) throws Exception {
		onRender(() -> {
			for (char c : keys.toCharArray())
				Gdx.input.getInputProcessor().keyTyped(c);
			return null;
		});
	}

	public interface Wait {
		void until() throws Exception;
	}

	private static volatile int heldKey = -1;
	private static volatile Object heldOn;

	/**
	 * Holds a key while waiting for what it does: the screens poll it each frame. As a user's, the
	 * press ends once the screen it began on has gone, so a slow frame can't carry it on to the next.
	 */
	public static void holdKey(int key, Wait wait) throws Exception {
		onRender(() -> {
			// The proxy is installed once, and later holds only change heldKey and heldOn.
			if (!Proxy.isProxyClass(Gdx.input.getClass())) {
				final Input input = Gdx.input;
				// A press is reported only while the screen is still the one the hold began on.
				// Everything else goes to the real input.
				Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] {Input.class},
						(proxy, method, args) -> method.getName().equals("isKeyPressed") && args[0].equals(heldKey)
								&& screen() == heldOn ? true : method.invoke(input, args));
			}
			// Set before heldKey, so the proxy never pairs the new key with an old screen.
			heldOn = screen();
			heldKey = key;
			return null;
		});
		try {
			wait.until();
		} finally {
			// Released even if the wait fails, so no key stays held for later tests.
			heldKey = -1;
		}
	}
}
