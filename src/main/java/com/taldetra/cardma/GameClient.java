package com.taldetra.cardma;

/**
 * Server-event callbacks for a card game. The on* methods react to incoming events;
 * newSpecialAction and endTurn are driven by the local player.
 */
public interface GameClient {

	public void onCardGiven(String cardSet, String cardClass, int cardNumber, int cardValue, int PileID);

	public void onCardTaken(String cardSet, String cardClass, int cardNumber, int cardValue, int PileID);

	public void onCardThrown(String cardSet, String cardClass, int cardNumber, int cardValue, int PileID);

	/**
	 * BriscaClient also receives status markers such as "ENDED_BY_SERVER" in the second argument.
	 */
	public void onEndGame(boolean youwin, String gameName, int score);

	public void onError(String errorString);

	public void onOtherCardGiven(int playerID, String playerName, String cardSet, int PileID);

	public void onOtherCardTaken(int playerID, String playerName, String cardSet, int PileID);

	public void onOtherCardThrown(int playerID, String playerName, String cardSet, String cardClass,
			int cardNumber, int cardValue, int PileID);

	public void onOtherTurn(Integer playerID, String playerName);

	public void onMyTurn();

	public void onPlayResolved(Integer playerID, String playerName, int Points);
	
	public void onSpecialAction(String string, String string2, String string3);
	
	/**
	 * Outgoing counterpart of onSpecialAction: sends a special action to the server.
	 */
	public void newSpecialAction(String param1, String param2, String param3);

	public void endTurn();
	
	public void onDisconnectedFromServer();


}
