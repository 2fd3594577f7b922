/*
 * Builds the in-game menu dialog for a Handview and turns the pressed button into navigation. The
 * winner string picks the message and whether the game is over: a finished game offers Reconectar
 * beside Salir, an open one offers Volver. result leaves the game screen for every choice but BACK
 * and always clears the Handview's keyPressed flag, letting the back key open the menu again.
 */
package com.taldetra.cardma;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.taldetra.screens.Handview;
import com.taldetra.screens.SharedResources;

public class OnGameDialog extends Dialog{

	Handview hv;
	
	public OnGameDialog (String title, Skin skin, String winner, Handview h){
		super(title, skin);
		this.setMovable(false);
		hv = h;
		
		boolean gameFinished = false;
		// An empty winner is the plain menu opened from the back key, so the title is also its
		// text; winner must not be null.
		if(winner.equals("")){
			this.text(title);
		}
		else if(winner.equals("ENDED_BY_SERVER")){
			this.text(" Servidor cerrado ");
			gameFinished = true;
		}
		else if(winner.equals("NOT_ENOUGH_PLAYERS")){
			this.text(" Partida cerrada ");
			gameFinished = true;
		}
		else{
			this.text(" Gana " + winner + " ");
			gameFinished = true;
		} 
		this.button(" Salir ", "EXIT");
        
		if(gameFinished)
			this.button(" Reconectar ", "RESTART");
        
        if(!gameFinished)
        	this.button(" Volver ", "BACK");
	}
	
	@Override
    protected void result ( Object object ) {
		super.result(object);
        System.out.println( "Chosen: " + object );
        if (object.toString().equals("RESTART")){
        	hv.closeConnection();
        	SharedResources.goBack(hv);
        	// The new Handview opens a fresh connection to the last server IP.
        	SharedResources.onGame = new Handview();
        	SharedResources.game.setScreen(SharedResources.onGame);
        }
        else if(!object.toString().equals("BACK")){
        	hv.closeConnection();
        	SharedResources.goBack(hv);
        }
        hv.keyPressed=false;
    }
}
