/*
 * Actor for one playing card that starts face down and draws either the back sprite (token 2) or
 * its face sprite, copying the actor's transform each frame. A long press flips every card in the
 * parent group; a tap fills the shared source or destination selection. Cards are equal when set,
 * class, number and value match, which lets a freshly created card locate an existing one. Spanish
 * names and ranks come from cardNumber % 10, and toSend joins the four fields with spaces.
 */
package com.taldetra.cardma;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.taldetra.screens.SharedResources;

public class Card extends Actor {

	private final int DEFAULT_WIDTH = 245;		// default width
	private final int DEFAULT_HEIGHT = 373;		// default height
	/**
	 * True means the back is showing.
	 */
	private boolean fliped;					// face down?
	private Sprite card;					// png file
	private Sprite back;					// back of the card
	private String cardSet;					// elements of the card
	private String cardClass;
	private int cardNumber;
	private int cardValue;

	public Card(Sprite card, String cSet, String cClass, int cNumber, int cValue) {
		super();
		this.fliped = true;			// flipped by default
		this.card = card;			// real card image
		// draw sets this sprite's position, origin, size, scale and rotation right before each
		// use.
		back = SharedResources.tokens.get(2);	// default back
		setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);	// default 245 x 373
		
		this.cardSet = cSet;
		this.cardClass = cClass;
		this.cardNumber = cNumber;
		this.cardValue = cValue;
		
		System.out.print(cNumber + " " + cValue);
		
		final Card thisCard = this;
		
		addListener(new ActorGestureListener()
		{
			@Override
			public boolean longPress(Actor actor, float x, float y)
			{
				System.out.println("long press on the Card " + cardClass + ", " + cardNumber + ", " + cardValue);
				((CardGroup)thisCard.getParent()).changeFlip();
				return true;
			}
			   
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button)
			{
			   super.tap(event, x, y, count, button);
			   System.out.println("short press on the Card " + cardClass + ", " + cardNumber + ", " + cardValue);
			   // Same selection rule as Avatar: the first tap sets the source, later ones replace
			   // the destination.
			   if(SharedResources.sourceSelected==null){
				   SharedResources.sourceSelected = thisCard;
			   }
			   else{
				   SharedResources.destinationSelected = thisCard;
			   }  
			}
		});
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		 super.draw(batch, parentAlpha);
		
		 if(fliped){
			 back.setPosition(getX(), getY());
			 back.setOrigin(getOriginX(), getOriginY());
			 back.setSize(getWidth(), getHeight());
			 back.setScale(getScaleX(), getScaleY());
			 back.setRotation(getRotation());		 
			 back.draw(batch);
		 }
		 else{
			 card.setPosition(getX(), getY());
			 card.setOrigin(getOriginX(), getOriginY());
			 card.setSize(getWidth(), getHeight());
			 card.setScale(getScaleX(), getScaleY());
			 card.setRotation(getRotation());		 
			 card.draw(batch);
		 }
	}
	
	public void flip(){
		if(fliped){
			fliped = false;
		}
		else{
			fliped = true;
		}
	}
	
	public boolean isFliped(){
		return fliped;
	}

	public String getCardSet() {
		return cardSet;
	}
	
	public String getCardClass() {
		return cardClass;
	}

	public int getCardNumber() {
		return cardNumber;
	}
	
	public int getSpanishFacialNumber(){
		
		// Only the last digit matters: 0 to 6 map to ranks 1 to 7, 7 to 10, 8 to 11, and 9 to 12.
		// For example, 17 gives fn 7 and returns 10, and 4 returns 5.
		int fn = cardNumber%10;
		if(fn>=0 && fn < 7){
			return fn+1;
		}
		else{
			if(fn==7){
				return 10;
			}
			else if(fn==8){
				return 11;
			}
			else return 12;
		}
	}

	public int getCardValue() {
		return cardValue;
	}
	
	/**
	 * The sprites are not compared, so a new card built from the same four fields equals one
	 * already in a group.
	 */
	public boolean equals(Object obj){
		if(obj instanceof Card){
			Card c = (Card) obj;
			return (cardSet.equals(c.cardSet) &&
					cardClass.equals(c.cardClass) &&
					cardNumber==c.cardNumber &&
					cardValue==c.cardValue);
		}
		else{
			return false;
		}
		
	}
	
	public String toString(){
		String cardName = "";
		// Only "spanishSet" gets a name; any other set returns the empty string.
		if(cardSet.equals("spanishSet")){
			if(cardNumber%10==0){
				cardName = "el AS de ";
			}
			else if(cardNumber%10==2){
				cardName = "el TRES de ";
			}
			else if(cardNumber%10==7){
				cardName = "la SOTA de ";
			}
			else if(cardNumber%10==8){
				cardName = "el CABALLO de ";
			}
			else if(cardNumber%10==9){
				cardName = "el REY de ";
			}
			else{
				// For example, cardNumber 4 is not a named card and gives "el 5 de ", while 12
				// matches the %10==2 case and gives "el TRES de ".
				cardName = "el " + (cardNumber%10+1) + " de ";
			}
			
			if(cardClass.equals("coins")){
				cardName += "oros";
			}
			else if(cardClass.equals("cups")){
				cardName += "copas";
			}
			else if(cardClass.equals("swords")){
				cardName += "espadas";
			}
			else{
				cardName += "bastos";
			}
		}
		
		return cardName;
	}
	
	public String toSend(){
		// Space-separated set, class, number and value; a name containing a space would shift the
		// fields.
		return cardSet + " " + cardClass + " " + cardNumber + " " + cardValue;
	}
}
