/*
 * Second player as a WebSocket client: it connects while being constructed, asks for an id, joins
 * as "Rival" and then only listens. From the server's messages it keeps its hand, whether it holds
 * the turn, the points of tricks it won and the end message. The fields are volatile because the
 * test thread reads them. After play() every later turn throws the first card held, and
 * synchronized keeps a throw from overlapping a message.
 */
package com.taldetra.cardma;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

/** The second player of the tests: joins as "Rival" and, when told to, throws its first card on its turn. */
class Opponent extends WebSocketClient {

	volatile int id = -1;
	volatile boolean myTurn, autoPlay;
	volatile int points;
	volatile String finished;
	final List<Integer> hand = new ArrayList<Integer>();

	Opponent() throws Exception {
		super(new URI("ws://127.0.0.1:8080"), new Draft_17());
		connectBlocking();
	}

	@Override
	public void onOpen(ServerHandshake handshake) {
		send("MSG_REQUEST_ID");
	}

	@Override
	public synchronized void onMessage(String message) {
		String[] v = message.split(" ");
		if (v[0].equals("MSG_SEND_ID")) {
			id = Integer.parseInt(v[1]);
			send("MSG_JOIN_GAME " + id + " Rival 2");
		} else if (v[0].equals("MSG_GIVE_CARD")) {
			// Field 3 of MSG_GIVE_CARD is the card number; fields 4 and 5 are its points and
			// owner.
			hand.add(Integer.parseInt(v[3]));
		} else if (v[0].equals("MSG_TURN_STARTED")) {
			myTurn = Integer.parseInt(v[1]) == id;
			if (myTurn && autoPlay)
				throwFirst();
		} else if (message.startsWith("MSG_SPECIAL_ACTION MORE_POINTS")) {
			points += Integer.parseInt(v[2]);
		} else if (v[0].equals("MSG_GAME_FINISHED")) {
			finished = message;
		}
	}

	synchronized void throwFirst() {
		int card = hand.remove(0);
		myTurn = false;
		// The card number goes in field 5, where the server reads it; the suit is sent as "x".
		send("MSG_THROW_CARD " + id + " Rival spanishSet x " + card + " 0 " + (id * 10 + 1));
	}

	synchronized void play() {
		autoPlay = true;
		if (myTurn)
			throwFirst();
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
	}

	@Override
	public void onError(Exception ex) {
		ex.printStackTrace();
	}
}
