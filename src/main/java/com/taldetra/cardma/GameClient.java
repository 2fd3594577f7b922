/*
 * Callback contract for one card game client. It receives server events: cards given, taken or
 * thrown for this and other players, turn changes, resolved plays, special actions, errors, game
 * end and disconnection. It also exposes two outgoing actions, newSpecialAction and endTurn.
 */
package com.taldetra.cardma;

public interface GameClient {

	public void onCardGiven(String cardSet, String cardClass, int cardNumber, int cardValue, int pileID);

	public void onCardTaken(String cardSet, String cardClass, int cardNumber, int cardValue, int pileID);

	/**
	 * BriscaClient acts on this only while it holds the turn.
	 */
	public void onCardThrown(String cardSet, String cardClass, int cardNumber, int cardValue, int pileID);

	/**
	 * BriscaClient also receives status markers such as "ENDED_BY_SERVER" in winner.
	 */
	public void onEndGame(boolean youwin, String winner, int score);

	public void onError(String errorString);

	public void onOtherCardGiven(int playerID, String playerName, String cardSet, int pileID);

	public void onOtherCardTaken(int playerID, String playerName, String cardSet, int pileID);

	public void onOtherCardThrown(int playerID, String playerName, String cardSet, String cardClass,
			int cardNumber, int cardValue, int pileID);

	public void onOtherTurn(Integer playerID, String playerName);

	/**
	 * Marks the start of this player's turn; BriscaClient enables throwing until endTurn or
	 * onOtherTurn clears it.
	 */
	public void onMyTurn();

	public void onPlayResolved(Integer playerID, String playerName, int points);
	
	public void onSpecialAction(String param1, String param2, String param3);
	
	/**
	 * Sends a special action to the server, unlike onSpecialAction, which receives one.
	 */
	public void newSpecialAction(String param1, String param2, String param3);

	public void endTurn();
	
	public void onDisconnectedFromServer();


}
