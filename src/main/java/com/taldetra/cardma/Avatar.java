/*
 * Draws an avatar sprite that copies the actor's position, origin, size, scale and rotation every
 * frame. Taps are recorded into the shared source and destination selection in SharedResources.
 * The avatar index cycles over 0 to 5 with wraparound, and each change rebuilds the sprite and
 * plays that avatar's sound.
 */
package com.taldetra.cardma;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.taldetra.screens.SharedResources;

public class Avatar extends Actor {

	private Sprite sp;
	private int playerID;
	private String playerName;
	private int avatarID;
	/**
	 * Lets the anonymous listener store this actor in the shared selection.
	 */
	private Actor thisActor;
	
	public Avatar(int playerID, String playerName, int avatarID){
		super();
		sp = new Sprite(SharedResources.getAvatar(avatarID));
		this.playerID = playerID;
		this.playerName = playerName;
		this.avatarID = avatarID;
		this.thisActor = this;
		this.addListener(new ActorGestureListener()
		{
			@Override
			public boolean longPress(Actor actor, float x, float y)
			{
				System.out.println("long press on the Avatar");
				return true;
			}
			   
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button)
			{
			   super.tap(event, x, y, count, button);
			   System.out.println("short press on the Avatar");
			   // The first tap becomes the source; later taps only overwrite the destination while
			   // the source stays non-null.
			   if(SharedResources.sourceSelected==null){
				   SharedResources.sourceSelected = thisActor;
			   }
			   else{
				   SharedResources.destinationSelected = thisActor;
			   }  
			}
		});
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		 super.draw(batch, parentAlpha);
		 // The sprite is reset from the actor on each draw, so moving or scaling the actor shows
		 // up on the next frame.
		 sp.setPosition(getX(), getY());
		 sp.setOrigin(getOriginX(), getOriginY());
		 sp.setSize(getWidth(), getHeight());
		 sp.setScale(getScaleX(), getScaleY());
		 sp.setRotation(getRotation());		 
		 sp.draw(batch);
	}
	
	public int getPlayerID(){
		return playerID;
	}
	
	
	/**
	 * Unlike the next/prev methods, this does no range wrapping and plays no sound.
	 */
	public void changeAvatar(int avatarID){
		this.avatarID = avatarID;
		sp = new Sprite(SharedResources.getAvatar(avatarID));
	}
	
	public void changeAvatarNext(){
		// Wraps forward: 5 becomes 0, any smaller index goes up by one.
		if(avatarID<5){
			avatarID++;
		}
		else{
			avatarID=0;
		}
		sp = new Sprite(SharedResources.getAvatar(avatarID));
		playSound();
	}
	
	public void changeAvatarPrev(){
		// Wraps backward: 0 becomes 5, any larger index goes down by one.
		if(avatarID>0){
			avatarID--;
		}
		else{
			avatarID=5;
		}
		sp = new Sprite(SharedResources.getAvatar(avatarID));
		playSound();
	}

	public void playSound(){
		SharedResources.playAvatarSound(avatarID);
	}
	
	public int getAvatarID(){
		return avatarID;
	}

	
}
