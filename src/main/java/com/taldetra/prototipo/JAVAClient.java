/*
 * libGDX entry point for the client: it registers itself in SharedResources as the non-server
 * game, then on create loads the Spanish card set, captures the back key and opens the main menu.
 */
package com.taldetra.prototipo;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.taldetra.screens.MainMenu;
import com.taldetra.screens.SharedResources;

public class JAVAClient extends Game {

	public JAVAClient(){
	        SharedResources.isAServer = false;
	        SharedResources.game = this;
	}
	
	@Override
	public void create() {
        SharedResources.loadSpanishSet();
		Gdx.input.setCatchBackKey(true);
        SharedResources.mainMenu = new MainMenu( this);
		setScreen(SharedResources.mainMenu);
	}

	@Override
	public void dispose() {
		SharedResources.dispose();
	}
}
