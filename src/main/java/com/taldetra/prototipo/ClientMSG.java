/*
 * Translates between the game's text protocol and the Handview screen. Incoming lines arrive on
 * the socket thread through onMessage, are re-posted to the render thread, split on whitespace and
 * dispatched on their first word to Handview or its GameClient. Outgoing calls build
 * space-separated lines carrying this client's id and the player's name and pass them to the
 * ComClient, which is created only outside Applet and WebGL.
 */
package com.taldetra.prototipo;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.taldetra.cardma.Card;
import com.taldetra.screens.Handview;
import com.taldetra.screens.SharedResources;

public class ClientMSG {

	ComClient cc;
	Handview handView;
	
	public ClientMSG(String ip, int port, Handview handView){
		// On Applet and WebGL no ComClient is created and cc stays null. sendMessage then drops the
		// message, getId gives -1 (no id) and close does nothing.
		if (Gdx.app.getType() != Application.ApplicationType.Applet && Gdx.app.getType() != Application.ApplicationType.WebGL)
			cc = new WSClient(ip, port, this);
		this.handView = handView;
	}

	void onMessage(final String message){
		// The socket's thread hands each message to the render thread, which owns the stage and
		// the cards: a card drawn while the socket's thread iterates its group crashed the program.
		Gdx.app.postRunnable(new Runnable(){
			public void run(){
				handleMessage(message);
			}
		});
	}

	private void handleMessage(String message){
		// values[0] is the message type and later indices are its arguments; a line with fewer
		// fields than its branch reads throws ArrayIndexOutOfBoundsException, and a non-numeric
		// number field throws NumberFormatException.
		String[] values = message.split("\\s+");
		
		//SOLO DEBUG
		System.out.println("Message received: <" + message + ">");
		

		if(values[0].equals("MSG_GAME_STARTED")){
			handView.startGame(values[1]);
		}
		
		else if (values[0].equals("MSG_GAME_FINISHED")){
			handView.endGame(Integer.valueOf(values[1]), values[2], Integer.valueOf(values[3]));
		}
		
		else if (values[0].equals("MSG_GIVE_CARD")){
			// This and the later game branches call the GameClient directly, so they expect an
			// earlier MSG_GAME_STARTED of the brisca kind; only MSG_ERROR tolerates a missing
			// client.
			handView.getGameClient().onCardGiven(values[1], values[2], Integer.valueOf(values[3]), Integer.valueOf(values[4]), Integer.valueOf(values[5]));
		}
		
		else if (values[0].equals("MSG_TURN_STARTED")){
			// A turn starting for this client's own id goes to onMyTurn; any other id, with the
			// name in values[2], goes to onOtherTurn.
			if(Integer.valueOf(values[1]).intValue() == getId()){
				handView.getGameClient().onMyTurn();
			}
			else
				handView.getGameClient().onOtherTurn(Integer.valueOf(values[1]), values[2]);
		}
		
		else if (values[0].equals("MSG_TURN_ENDED")){ //TURNO ACABADO: no requiere acción
		}

		else if (values[0].equals("MSG_CARD_GIVEN")){
			handView.getGameClient().onOtherCardGiven(Integer.valueOf(values[1]), values[2], values[3], Integer.valueOf(values[4]));
		}

		else if (values[0].equals("MSG_CARD_TAKEN")){
			handView.getGameClient().onOtherCardTaken(Integer.valueOf(values[1]), values[2], values[3], Integer.valueOf(values[4]));
		}

		else if (values[0].equals("MSG_PLAY_RESOLVED")){
			handView.getGameClient().onPlayResolved(Integer.valueOf(values[1]), values[2], Integer.valueOf(values[3]));
		}
		else if(values[0].equals("MSG_ERROR")){
			if(handView.getGameClient()!=null)
				handView.getGameClient().onError(values[1]);
		}
		else if(values[0].equals("MSG_SPECIAL_ACTION")){
			handView.getGameClient().onSpecialAction(values[1],values[2], values[3]);
		}
		else{
			System.out.println("CLIENT RECEIVED MSG : " + message);
		}
	}

	private void sendMessage(String message){
		// Messages are dropped without notice when there is no socket or it is not open yet, so
		// calls made before the connection opens are lost.
		if (cc != null && cc.isConnected())
			cc.sendMsg(message);
	}

	public int getId(){
		return cc == null ? -1 : cc.getId();
	}
	
	public boolean isConnected(){
		return cc.isConnected();
	}
	
	public void onDisconnected(){
		// Posted to the render thread for the same reason as onMessage.
		Gdx.app.postRunnable(new Runnable(){
			public void run(){
				handView.onPlayerDisconnected();
			}
		});
	}
	
	public void close(){
		if (cc != null)
			cc.close();
	}
	
	public void joinGame(){
		// Fields are joined by single spaces and the receiver splits on whitespace, so this relies
		// on the player name having no spaces, which the name screen enforces.
		sendMessage("MSG_JOIN_GAME " + getId() + " " + SharedResources.getPlayerName() + " " + SharedResources.getFavoriteAvatar());
	}
	
	public void quitGame(){
		sendMessage("MSG_QUIT_GAME " + getId() + " " + SharedResources.getPlayerName());
	}

	public void endTurn() {
		sendMessage("MSG_END_TURN " + getId() + " " + SharedResources.getPlayerName());
	}
	
	public void takeCard(int pileID){
		sendMessage("MSG_TAKE_CARD "  + getId() + " " + SharedResources.getPlayerName() + " " + pileID);
	}
	
	public void throwCard(Card card, String playerName, int pileID) {
		sendMessage("MSG_THROW_CARD " + getId() + " "+ SharedResources.getPlayerName() + " " + card.toSend()+ " " + pileID);
	}
	
	public void specialAction(String param1, String param2, String param3){
		// Unlike the other messages, the action kind param1 comes before the id.
		sendMessage("MSG_SPECIAL_ACTION " + param1 + " " + getId() + " " + SharedResources.getPlayerName() + " " + 
				param2 + " " + param3);
	}
	
	public void requestID(){
		sendMessage("MSG_REQUEST_ID");
	}

}
