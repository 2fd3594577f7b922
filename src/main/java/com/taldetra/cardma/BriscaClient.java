package com.taldetra.cardma;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.taldetra.prototipo.ClientMSG;
import com.taldetra.screens.Handview;
import com.taldetra.screens.SharedResources;

/**
 * Brisca rules on the client side: keeps the hand, the turn flag and the score, and forwards plays
 * to the server through ClientMSG.
 */
public class BriscaClient implements GameClient{

	static final String gamename = "brisca";
	CardGroup backupGroup;
	String param1;
	String param3;
	
	int score;
	GameClient thisClient;
	
	Handview handView;		// reference to the parent
	CardGroup playerHandGroup;	// reference to the group that contains the cards in hand
	final TextButton spActButton;	// reference to the button used for special actions that require more parameters
	
	ClientMSG msg;		// client to connect to the server
	boolean isMyTurn;	// is player turn?
	Stage st;
	
	public BriscaClient(Stage stage, ClientMSG clientMSG, Handview handview) {
		
		st = stage;
		msg = clientMSG;
		isMyTurn = false;
		score = 0;
		thisClient = this;
		handView = handview;
		// The turn token stays hidden until onMyTurn shows it.
		handview.token.setVisible(false);
		
		System.out.println("GAME BRISCA STARTED"); // send feedback to console
		
	    /****************** player hand group ******************/
        playerHandGroup = new CardGroup(false, 10, 10);
        st.addActor(playerHandGroup);
        /*******************************************************/
	    
	    /****************** button init ******************/
        spActButton = new TextButton("Cambiar", SharedResources.getSkin());
        spActButton.addListener(new ActorGestureListener()
		{
			public boolean longPress(Actor actor, float x, float y)
			{
				System.out.println("long press " + x + ", " + y);
				return true;
			}
			
			public void tap(InputEvent event, float x, float y, int count, int button)
			{
				System.out.println("tap " + x + ", " + y + " count " + count);
				// Sends the param1/param3 stored by the last MASTERCARD_CHANGE offer from the
				// server.
				thisClient.newSpecialAction(param1, "spanishSet", param3);
				spActButton.setVisible(false);
			}
		});
        spActButton.size(50, 45);
        spActButton.setX(380);
        spActButton.setY(100);
        // Hidden until the server offers a master-card change.
        spActButton.setVisible(false);
        stage.addActor(spActButton);
        /*******************************************************/
		 
		 handView.setStatus("");	// update status bar
	}

	@Override
	public void endTurn() {
		isMyTurn = false;
		handView.setStatus(""); // update status bar
		handView.token.setVisible(false);
		// hide button if needed
		if(spActButton.isVisible()){
			spActButton.setVisible(false);
        }
	}

	@Override
	public void newSpecialAction(String param1, String param2, String param3) {
		// Validate param1 and param3
		if(param1!=null && param3!=null){
			msg.specialAction(param1, param2, param3);
			SharedResources.playAvatarSound(SharedResources.getFavoriteAvatar());
		}
	}

	@Override
	public void onCardGiven(String cardSet, String cardClass, int cardNumber, int cardValue, int pileID) {
		// add cards to player hand
        playerHandGroup.addCard(cardSet, cardNumber, -1);
        // show the cards face up
        playerHandGroup.unFlipGroup();
	}

	@Override
	public void onCardTaken(String cardSet, String cardClass, int cardNumber, int cardValue, int pileID) {
	    playerHandGroup.addCard(cardSet, cardNumber, -1);
	}

	/**
	 * Ignored outside this player's turn. The game token is ID*10+1, so player 3 sends 31. The
	 * card must be in hand; otherwise getCard yields null for a -1 position.
	 */
	@Override
	public void onCardThrown(String cardSet, String cardClass, int cardNumber, int cardValue, int pileID) {
		
		// only affects this client if it is its turn
		if(isMyTurn){
			// find the card in the hand group
			Card c = playerHandGroup.getCard(playerHandGroup.findCard(cardSet, cardNumber));
			// send the card to the server with the game token: ID*10+type
			msg.throwCard(c, SharedResources.getPlayerName(), (msg.getId()*10)+1);
			// remove the card from the player hand group
			playerHandGroup.removeCard(c);
			// end of turn
			endTurn();	
			// hide button if needed
			if(spActButton.isVisible()){
	             spActButton.setVisible(false);
	        }
			
			System.out.println("HAND SIZE " + playerHandGroup.getGroupSize());
			
		}
		
	}

	@Override
	public void onEndGame(boolean youwin, String winner, int score) {
		// Server-ended markers arrive in the winner field and are checked before youwin, so they
		// never show as a win or a loss.
		if(winner.equals("NOT_ENOUGH_PLAYERS") ||
		   winner.equals("ENDED_BY_SERVER")){	
			handView.setStatus("Servidor no disponible");
			handView.showOptionsDialog("Partida Interrumpida", winner);
		}
		else if(youwin){
			handView.setStatus("Felicidades, ganaste la partida");
			// Show window with options
			handView.showOptionsDialog("Ganaste con " + score + " puntos", winner);
		}
		else{
			handView.setStatus("Perdiste la partida");
			// Show window with options or new match
			handView.showOptionsDialog("Has perdido", winner);
		}
	}

	@Override
	public void onError(String error) {
		System.out.println("ERROR RECEIVED FROM SERVER: " + error); // send feedback to console
	    handView.setStatus(error);	// update status bar
	}

	@Override
	public void onOtherCardGiven(int playerID, String playerName, String cardSet, int pileID) {
		
	}

	@Override
	public void onOtherCardTaken(int playerID, String playerName, String cardSet, int pileID) {	
		
	}

	@Override
	public void onOtherCardThrown(int playerID, String playerName, String cardSet, String cardClass,
			int cardNumber, int cardValue, int pileID) {
		
		
	}

	@Override
	public void onOtherTurn(Integer playerID, String playerName) {
		isMyTurn = false;
		handView.token.setVisible(false);
		// hide button if needed
		if(spActButton.isVisible()){
			spActButton.setVisible(false);
        }
	}

	@Override
	public void onMyTurn() {
		isMyTurn = true;
	    handView.setStatus("Tu turno, tira carta");	// update status bar
		handView.token.setVisible(true);
	}

	@Override
	public void onPlayResolved(Integer playerID, String playerName, int points) {
		
		
	}

	@Override
	public void onSpecialAction(String param1, String param2, String param3) {
		// execute the action
		if(param1.equals("MORE_POINTS")){
			// param2 must be a decimal integer, or Integer.valueOf throws NumberFormatException.
			score += Integer.valueOf(param2);	// parse the points
			System.out.println("SCORE UPDATED: " + score);
			handView.score.setText("Puntos: " +score);
			SharedResources.playAvatarSound(SharedResources.getFavoriteAvatar());
		}
		else if(param1.equals("MASTERCARD_CHANGE_BY_SEVEN") ||
				param1.equals("MASTERCARD_CHANGE_BY_TWO")){
			// Stores the offer for the button tap, which sends it back with "spanishSet" as
			// param2.
			spActButton.setVisible(true);
			this.param1 = param1;
			this.param3 = param3;
		}
		else if(param1.equals("TAKE_CARD")){
			// Locks the group object itself, not its child array, which is what CardGroup's own
			// methods lock.
			synchronized(playerHandGroup){
	            Card cardToRemove = SharedResources.createOneSpanishCard(Integer.valueOf(param3));
	            playerHandGroup.removeCard(cardToRemove);
			}
		}
	}

	@Override
	public void onDisconnectedFromServer() {
		// A lost connection goes through the same end-game path as a server-ended match.
		onEndGame(false, "ENDED_BY_SERVER", 0);
	}


}
