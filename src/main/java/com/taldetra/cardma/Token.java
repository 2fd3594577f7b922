/*
 * Draws a token image as a scene2d actor: the sprite comes from SharedResources.tokens, and draw
 * copies the actor's position, origin, scale and rotation onto it each frame, so screens animate
 * the token by changing the actor alone.
 */
package com.taldetra.cardma;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.taldetra.screens.SharedResources;

public class Token extends Actor{
	
	Actor thisActor;
	Sprite sp;
	
	public Token(int tokenNumber){
		sp = new Sprite(SharedResources.tokens.get(tokenNumber));
	}
	public Token(){
		sp = new Sprite(SharedResources.tokens.get(1));
		sp.setSize(128, 128);
	}
	public Token(boolean big){
		sp = new Sprite(SharedResources.tokens.get(0));
		sp.setSize(512, 512);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		sp.setPosition(getX(), getY());
		sp.setOrigin(getOriginX(), getOriginY());
		sp.setScale(getScaleX(), getScaleY());
		sp.setRotation(getRotation());
		sp.draw(batch);
	}
}
