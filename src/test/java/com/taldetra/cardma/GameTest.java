/*
 * Drives the running program from the address screen into a game on BriscaServer at port 8080,
 * with an Opponent WebSocket client as the second player. The server shuffles with a Random that
 * is reseeded before each test, so every test gets the same deal. @After closes every connection
 * and waits for the server's list to empty, so the next join is paired afresh. State is read only
 * on the render thread, through onRender and waitFor.
 */
package com.taldetra.cardma;

import static com.taldetra.screens.ClientWindow.*;
import static org.junit.Assert.*;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import brisca.BriscaServer;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.taldetra.screens.Handview;
import com.taldetra.screens.IPDialog;
import com.taldetra.screens.SharedResources;

/** Jobs 5-10: the game screen that the address screen opens, against the stand-in server and a second player. */
public class GameTest {

	/** With this seed the first player's deal holds the 7 of trumps under a higher master card. */
	static final long SEED = 15;

	/** One server for the class: Java-WebSocket 1.3.0 keeps the port bound after stop(). */
	static final Random random = new Random();
	/**
	 * Shared by all tests; rival and game below belong to one test.
	 */
	static BriscaServer server;
	Opponent rival;
	Handview game;

	@BeforeClass
	public static void start() throws Exception {
		open();
		// Two players per game, dealing from the random that deal() reseeds.
		server = new BriscaServer(8080, 2, random);
		server.start();
		// Polls with a plain TCP connect every 100 ms until the server listens, rethrowing after
		// the 102nd failure, about ten seconds.
		for (int i = 0; ; i++) {
			try {
				new Socket("127.0.0.1", 8080).close();
				break;
			} catch (Exception e) {
				if (i > 100)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Before
	public void deal() {
		random.setSeed(SEED);
		SharedResources.setLastServerIP("127.0.0.1");
		SharedResources.setPlayerName("Yo");
	}

	/** Every player leaves, so that the next test's join starts a game of its own. */
	@After
	public void leave() throws Exception {
		if (rival != null)
			rival.close();
		// A reconnect can leave a newer Handview on screen than game, so both are closed.
		Object shown = onRender(() -> screen());
		if (shown instanceof Handview)
			((Handview) shown).closeConnection();
		if (game != null)
			game.closeConnection();
		// Waits up to 60 s, 600 polls of 100 ms.
		for (int i = 0; i < 600 && !server.connections().isEmpty(); i++)
			Thread.sleep(100);
	}

	/** Joins first, and waits for the deal once the rival has joined. */
	void join() throws Exception {
		// The client joins before the rival exists, so it is first in the server's waiting list
		// and holds turn 0 when the game starts.
		waitFor("the join", () -> shows("Conectado. Esperando inicio de partida"));
		game = (Handview) onRender(() -> screen());
		rival = new Opponent();
		// The server gives each player three cards at the start.
		waitFor("the deal", () -> hand().size() == 3);
	}

	void openGame() throws Exception {
		onRender(() -> {
			SharedResources.game.setScreen(new IPDialog());
			return null;
		});
		tap("./OK");
		join();
	}

	List<Card> hand() {
		List<Card> cards = new ArrayList<Card>();
		// Before a game client exists the hand is empty, not an error.
		if (game.getGameClient() != null)
			for (Actor a : ((BriscaClient) game.getGameClient()).playerHandGroup.getChildren())
				cards.add((Card) a);
		return cards;
	}

	void waitForMyTurn() throws Exception {
		waitFor("this player's turn", () -> game.token.isVisible() && shows("Tu turno, tira carta"));
	}

	/**
	 * True when no card's isFliped equals !up: faceUp(true) means every card shows its face, since
	 * a new card is face down. An empty hand gives true.
	 */
	boolean faceUp(boolean up) {
		for (Card c : hand())
			if (c.isFliped() == up)
				return false;
		return true;
	}

	@Test
	public void joinsAndThrowsOnlyOnItsTurn() throws Exception {
		openGame();
		waitFor("the hand face up", () -> faceUp(true));
		waitForMyTurn();

		// A long press turns the whole hand over, not just the card pressed.
		longPress(onRender(() -> hand().get(0)));
		assertTrue(onRender(() -> faceUp(false)));
		longPress(onRender(() -> hand().get(0)));
		assertTrue(onRender(() -> faceUp(true)));

		Card thrown = onRender(() -> hand().get(1));
		tap(thrown);
		waitFor("the card to leave the hand", () -> hand().size() == 2 && !hand().contains(thrown));
		waitFor("the rival's turn", () -> rival.myTurn && !game.token.isVisible());

		// Tapped off its turn, the card stays: the hand keeps two.
		tap(onRender(() -> hand().get(0)));
		assertEquals(2, (int) onRender(() -> hand().size()));

		// From here the rival throws its first card on each of its turns, so the trick completes
		// and both draw.
		rival.play();
		waitFor("the draw after the trick", () -> hand().size() == 3);
	}

	@Test
	public void playsToTheEndAndReconnects() throws Exception {
		openGame();
		// The rival now plays itself; this loop throws this player's first card on each of its
		// turns until MSG_GAME_FINISHED arrives.
		rival.play();
		while (rival.finished == null) {
			waitFor("a turn or the end", () -> rival.finished != null || game.token.isVisible());
			if (rival.finished == null)
				tap(onRender(() -> hand().get(0)));
		}
		String[] end = rival.finished.split(" ");
		// The end message is "MSG_GAME_FINISHED id name points"; this player won when the named id
		// is not the rival's.
		boolean won = Integer.parseInt(end[1]) != rival.id;
		waitFor("the end dialog", () -> shows("Gana " + end[2]));
		assertEquals(won ? "Ganaste con " + end[3] + " puntos" : "Has perdido",
				onRender(() -> visible(OnGameDialog.class).get(0).getTitle()));
		assertTrue(onRender(() -> shows(won ? "Felicidades, ganaste la partida" : "Perdiste la partida")));
		// The 40 cards hold 120 points and the rival counts only the tricks it won, so this
		// player's score is the rest.
		assertEquals("Puntos: " + (120 - rival.points), onRender(() -> game.score.getText().toString()));
		assertEquals(0, (int) onRender(() -> hand().size()));

		tap("Reconectar");
		waitFor("a new game screen", () -> screen() instanceof Handview && screen() != game
				&& shows("Conectado. Esperando inicio de partida"));
	}

	@Test
	public void changesTheMasterCard() throws Exception {
		openGame();
		waitForMyTurn();
		waitFor("the change offer", () -> button("Cambiar") != null);
		BriscaClient client = (BriscaClient) game.getGameClient();
		// param3 holds the card number from the offer, the card to give for the master card.
		int given = Integer.parseInt(client.param3);
		List<Integer> before = onRender(() -> numbers());
		assertTrue(before.contains(given));

		tap("Cambiar");
		waitFor("the exchange", () -> numbers().size() == 3 && !numbers().contains(given));
		assertNull(onRender(() -> button("Cambiar")));
		List<Integer> after = onRender(() -> numbers());
		after.removeAll(before);
		assertEquals(1, after.size());
		// Tens give the suit, so the new card shares the given trump's suit.
		assertEquals("the master card is a trump", given / 10, after.get(0) / 10);
	}

	List<Integer> numbers() {
		List<Integer> n = new ArrayList<Integer>();
		for (Card c : hand())
			n.add(c.getCardNumber());
		return n;
	}

	@Test
	public void showsServerErrorsInTheStatusBar() throws Exception {
		openGame();
		waitForMyTurn();
		tap(onRender(() -> hand().get(0)));
		waitFor("the rival's turn", () -> rival.myTurn);
		// Sent off its turn, the server answers NOT_YOUR_TURN before looking at the action at all.
		game.getGameClient().newSpecialAction("MASTERCARD_CHANGE_BY_SEVEN", "spanishSet", "6");
		waitFor("the error", () -> shows("NOT_YOUR_TURN"));
	}

	@Test
	public void interruptedGamesOfferReconnectAndExit() throws Exception {
		openGame();
		rival.close();
		// With the rival gone the server ends the game for this client with NOT_ENOUGH_PLAYERS.
		waitFor("the closed game", () -> shows("Partida cerrada") && shows("Servidor no disponible"));
		assertEquals("Partida Interrumpida", onRender(() -> visible(OnGameDialog.class).get(0).getTitle()));

		tap("Reconectar");
		// Reconnecting needs a new rival, which join() creates.
		join();
		// Only this client's connection: once the rival's closed, the server would end the game first.
		for (WebSocket connection : new ArrayList<WebSocket>(server.connections()))
			if (!connection.getRemoteSocketAddress().equals(rival.getConnection().getLocalSocketAddress()))
				connection.close(CloseFrame.GOING_AWAY);
		waitFor("the lost connection", () -> shows("Servidor cerrado"));
		tap("Salir");
		assertTrue(onRender(() -> screen() == SharedResources.ipDialog));
	}

	@Test
	public void backOpensTheGameMenu() throws Exception {
		openGame();
		// The key counts as held only while the screen it started on is showing, so one press
		// opens the menu just once.
		holdKey(Keys.ESCAPE, () -> waitFor("the game menu", () -> shows("Menu de Juego")));
		tap("Volver");
		waitFor("the menu to close", () -> visible(OnGameDialog.class).isEmpty());
		assertTrue(onRender(() -> screen() == game && hand().size() == 3));

		holdKey(Keys.ESCAPE, () -> waitFor("the game menu", () -> shows("Menu de Juego")));
		tap("Salir");
		assertTrue(onRender(() -> screen() == SharedResources.ipDialog));
	}

	@Test
	public void aCardIsThrownAfterTheAvatarWasTapped() throws Exception {
		onRender(() -> {
			SharedResources.game.setScreen(SharedResources.mainMenu);
			return null;
		});
		tap("Jugar");
		// The avatar is tapped first, so a card throw later follows a touch on it.
		tap(onRender(() -> visible(Avatar.class).get(0)));
		tap("OK");
		tap("./OK");
		join();
		waitForMyTurn();
		tap(onRender(() -> hand().get(0)));
		waitFor("the card to leave the hand", () -> hand().size() == 2);
	}
}
