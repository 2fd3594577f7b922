/*
 * STAND-IN, not the real game server: a plain brisca server on Java-WebSocket, on port 8080, so
 * that the client can be played and tested. It speaks the client's text protocol and plays the
 * rules in the developers' notes; every message it sends comes from the game's state.
 * Start: BriscaServer [players, 2 when not given]
 */
package brisca;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class BriscaServer extends WebSocketServer {

	static final String[] SUITS = {"coins", "cups", "swords", "clubs"};
	/** Units of a card number from the highest rank to the lowest: as, tres, rey, caballo, sota, 7 ... 2. */
	static final String RANK_ORDER = "0298765431";
	static final String SEVEN = "MASTERCARD_CHANGE_BY_SEVEN", TWO = "MASTERCARD_CHANGE_BY_TWO";

	static class Player {
		final WebSocket conn;
		final int id;
		String name;
		Game game;
		final List<Integer> hand = new ArrayList<Integer>();
		int points;

		Player(WebSocket conn, int id) {
			this.conn = conn;
			this.id = id;
		}
	}

	static class Game {
		final List<Player> players;
		final LinkedList<Integer> deck = new LinkedList<Integer>();
		int master = -1;   // the face-up card, -1 once drawn
		int trumps;        // suit of the master card
		int turn;          // index of the player whose turn it is
		final List<Integer> trick = new ArrayList<Integer>();

		Game(List<Player> players) {
			this.players = players;
		}
	}

	private final int playersPerGame;
	private final Random random;
	private final Map<WebSocket, Player> players = new HashMap<WebSocket, Player>();
	private final List<Player> waiting = new ArrayList<Player>();
	private int nextId = 1;
	/** Guards the game state; not the server itself, which stop() holds while joining its threads. */
	private final Object lock = new Object();

	public BriscaServer(int port, int playersPerGame, Random random) {
		super(new InetSocketAddress(port));
		this.playersPerGame = playersPerGame;
		this.random = random;
	}

	/**
	 * Java-WebSocket 1.3.0's selector thread can turn off a connection's write interest just after a
	 * send from another thread turned it on, and the message then waits for the next one. Output
	 * left waiting is pushed on every 100 ms.
	 */
	@Override
	public void start() {
		super.start();
		new Timer(true).schedule(new TimerTask() {
			public void run() {
				synchronized (connections()) {
					for (WebSocket conn : connections())
						if (conn.hasBufferedData())
							onWriteDemand(conn);
				}
			}
		}, 100, 100);
	}

	public static void main(String[] args) {
		int n = args.length > 0 ? Integer.parseInt(args[0]) : 2;
		new BriscaServer(8080, n, new Random()).start();
		System.out.println("Brisca stand-in server on port 8080 for " + n + " players");
	}

	static int points(int card) {
		switch (card % 10) {
		case 0: return 11;
		case 2: return 10;
		case 9: return 4;
		case 8: return 3;
		case 7: return 2;
		default: return 0;
		}
	}

	/** Lower is stronger. */
	static int strength(int card) {
		return RANK_ORDER.indexOf((char) ('0' + card % 10));
	}

	/** Index in the trick of the card that takes it: the highest trump, else the highest of the suit led. */
	static int trickWinner(List<Integer> trick, int trumps) {
		int best = 0;
		for (int i = 1; i < trick.size(); i++) {
			int c = trick.get(i), b = trick.get(best);
			boolean cTrump = c / 10 == trumps, bTrump = b / 10 == trumps;
			if ((cTrump && !bTrump) || (c / 10 == b / 10 && strength(c) < strength(b)))
				best = i;
		}
		return best;
	}

	/** The card a player may give for the master card, or -1. */
	static int exchangeCard(String action, int master, int trumps) {
		if (master < 0)
			return -1;
		if (action.equals(SEVEN) && strength(master) < strength(6))
			return trumps * 10 + 6;
		if (action.equals(TWO) && master % 10 >= 3 && master % 10 <= 6)
			return trumps * 10 + 1;
		return -1;
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		synchronized (lock) {
			handle(conn, message);
		}
	}

	private void handle(WebSocket conn, String message) {
		String[] v = message.split("\\s+");
		Player p = players.get(conn);
		if (v[0].equals("MSG_REQUEST_ID")) {
			if (p == null) {
				p = new Player(conn, nextId++);
				players.put(conn, p);
			}
			conn.send("MSG_SEND_ID " + p.id);
		} else if (p == null) {
			conn.send("MSG_ERROR NO_ID");
		} else if (v[0].equals("MSG_JOIN_GAME")) {
			if (p.game == null && !waiting.contains(p)) {
				p.name = v[2];
				waiting.add(p);
				if (waiting.size() == playersPerGame) {
					start(new Game(new ArrayList<Player>(waiting)));
					waiting.clear();
				}
			}
		} else if (p.game == null) {
			conn.send("MSG_ERROR NO_GAME");
		} else if (p.game.players.get(p.game.turn) != p) {
			conn.send("MSG_ERROR NOT_YOUR_TURN");
		} else if (v[0].equals("MSG_THROW_CARD")) {
			throwCard(p, Integer.parseInt(v[5]));
		} else if (v[0].equals("MSG_SPECIAL_ACTION")) {
			changeMaster(p, v[1], Integer.parseInt(v[5]));
		}
	}

	private void start(Game g) {
		for (int i = 0; i < 40; i++)
			g.deck.add(i);
		Collections.shuffle(g.deck, random);
		for (Player p : g.players) {
			p.game = g;
			p.points = 0;
			p.hand.clear();
			p.conn.send("MSG_GAME_STARTED brisca");
		}
		for (Player p : g.players)
			for (int i = 0; i < 3; i++)
				give(p, g.deck.poll());
		g.master = g.deck.poll();
		g.trumps = g.master / 10;
		g.turn = 0;
		startTurn(g);
	}

	private void give(Player p, int card) {
		p.hand.add(card);
		p.conn.send("MSG_GIVE_CARD spanishSet " + SUITS[card / 10] + " " + card + " " + points(card) + " " + (p.id * 10 + 1));
	}

	private void startTurn(Game g) {
		Player p = g.players.get(g.turn);
		for (Player q : g.players)
			q.conn.send("MSG_TURN_STARTED " + p.id + " " + p.name);
		for (String action : new String[] {SEVEN, TWO}) {
			int card = exchangeCard(action, g.master, g.trumps);
			if (card >= 0 && p.hand.contains(card))
				p.conn.send("MSG_SPECIAL_ACTION " + action + " " + p.id + " " + card);
		}
	}

	private void changeMaster(Player p, String action, int card) {
		Game g = p.game;
		if (card != exchangeCard(action, g.master, g.trumps) || !p.hand.contains(card)) {
			p.conn.send("MSG_ERROR CHANGE_NOT_ALLOWED");
			return;
		}
		p.hand.remove(Integer.valueOf(card));
		p.conn.send("MSG_SPECIAL_ACTION TAKE_CARD " + p.id + " " + card);
		give(p, g.master);
		g.master = card;
	}

	private void throwCard(Player p, int card) {
		Game g = p.game;
		if (!p.hand.remove(Integer.valueOf(card))) {
			p.conn.send("MSG_ERROR CARD_NOT_HELD");
			return;
		}
		g.trick.add(card);
		int n = g.players.size();
		if (g.trick.size() < n) {
			g.turn = (g.turn + 1) % n;
			startTurn(g);
			return;
		}
		// The trick is full: the first card was thrown by the player after the last one.
		int winner = (g.turn + 1 + trickWinner(g.trick, g.trumps)) % n;
		int won = 0;
		for (int c : g.trick)
			won += points(c);
		g.trick.clear();
		Player w = g.players.get(winner);
		w.points += won;
		w.conn.send("MSG_SPECIAL_ACTION MORE_POINTS " + won + " " + w.id);
		// The winner draws first; the master card is drawn last, and a round is drawn only when
		// every player can get a card.
		if (g.deck.size() + (g.master >= 0 ? 1 : 0) >= n) {
			for (int i = 0; i < n; i++) {
				Player q = g.players.get((winner + i) % n);
				if (g.deck.isEmpty()) {
					give(q, g.master);
					g.master = -1;
				} else {
					give(q, g.deck.poll());
				}
			}
		}
		g.turn = winner;
		if (!w.hand.isEmpty()) {
			startTurn(g);
			return;
		}
		// Hands played out. On a tie the first of the tied players in join order is named.
		Player best = g.players.get(0);
		for (Player q : g.players)
			if (q.points > best.points)
				best = q;
		end(g, "MSG_GAME_FINISHED " + best.id + " " + best.name + " " + best.points);
	}

	private void end(Game g, String message) {
		for (Player q : g.players) {
			q.game = null;
			if (q.conn.isOpen())
				q.conn.send(message);
		}
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		synchronized (lock) {
			Player p = players.remove(conn);
			if (p == null)
				return;
			waiting.remove(p);
			if (p.game != null) {
				// Only the others are told: the closing connection can no longer be asked isOpen.
				p.game.players.remove(p);
				end(p.game, "MSG_GAME_FINISHED -1 NOT_ENOUGH_PLAYERS 0");
			}
		}
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		ex.printStackTrace();
	}
}
