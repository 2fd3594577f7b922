package com.taldetra.cardma;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.taldetra.screens.SharedResources;

/**
 * Lays out cards either stacked as a pile or spread in one or two rows; layout is recomputed on
 * every draw.
 */
public class CardGroup extends Group {

	private final int MAX_WIDTH = 600;
	/**
	 * More than 8 cards in a non-pile group switches to two rows.
	 */
	private final int MAX_CARDS_BY_ROW = 8;	// if exceeded and is not pile, put the cards in 2 rows
	private final int MIN_ROW_HEIGHT = 75;
	private int size;
	private boolean isAPile;	// is this group a pile?
	private boolean doubleRow;	// are the cards split in two rows?
	private int startingPointX;
	private int startingPointY;
	private float scale;
	private int cardWidth, cardHeight;
	private SnapshotArray<Actor> cardsInGroup;
	
	/* Constructor */
	public CardGroup(boolean isAPile, int startingPointX, int startingPointY){
	
		size = 0;
		this.isAPile = isAPile;
		doubleRow = false;
		this.startingPointX = startingPointX;
		this.startingPointY = startingPointY;
		scale = 1.0f;
		cardWidth = 245;
		cardHeight = 373;
		cardsInGroup = new SnapshotArray<Actor>();
	}
	
	public void draw(SpriteBatch batch, float parentAlpha){
		
		// if it is a pile, we dont double the rows
		if(!isAPile && size>MAX_CARDS_BY_ROW){
			doubleRow = true;
		}
		else{
			doubleRow = false;
		}
		
		// -------------------------- LOCK --------------------------
		synchronized(cardsInGroup){
			// if pile, put the cards in the same position
			if(isAPile){
				// Pile cards all sit at the starting point, so only the top card is visible.
				setScale(scale);	// set scale to all cards to avoid creation overhead
				
				for (Actor card : cardsInGroup) {
					card.setPosition(startingPointX, startingPointY);
				}
				super.draw(batch, parentAlpha);
			}
			else
			{
				if(doubleRow){	// double row
	
					int padding = 0;
					if(size>0){
						// With scale 1 and 10 cards, the step is 600/10*2 = 120, since each column
						// holds two cards.
						padding = (int)(scale*MAX_WIDTH / (size)*2);
					}
					int i=0;
					int j=0;
					for(Actor card : cardsInGroup) {
		
						// Even-indexed cards go in the upper row, raised by 75*scale; odd ones go
						// below and then advance the column, so each pair shares an x.
						if(i%2==0){
							card.setPosition(startingPointX + (j*padding), startingPointY + MIN_ROW_HEIGHT*scale);
			
						}
						else{
							card.setPosition(startingPointX + (j*padding), startingPointY);
							j++;
						}
						i++;
						
						card.setSize(cardWidth, cardHeight);
						card.draw(batch, parentAlpha);
					}
				}
				else	// put all the cards in a single row
				{				
						int padding = 0;
						if(size>0){
							// For example, 4 cards at scale 1 are spaced 600/4 = 150 apart.
							padding = (int)(scale*MAX_WIDTH / (size));
						}
						int i=0;
						for(Actor card : cardsInGroup) {
							card.setPosition(startingPointX + (i*padding), startingPointY);
							card.setSize(cardWidth, cardHeight);
							i++;
							card.draw(batch, parentAlpha);
						}
				}
			}
		}
			// ------------------------- unLOCK -------------------------
	}
	
	public void shuffle(){
		int random;
		
		if(size>0){
			for(int i=0; i<size; i++){
				// Each position takes a card from itself or the positions after it (MathUtils.random is
				// inclusive), so every order is equally likely.
				random = MathUtils.random(i, size-1);
				System.out.println(random);
				swapActor(i, random);
			}
		}
	}
	
	/* 
	 * Override originals position methods to always set as if it were int.
	 */
	public void setPosition(float x, float y){
		// Positions are truncated to whole pixels when stored as the layout origin.
		setXY((int)x, (int)y);			
		
	}
	
	public void flipGroup(){
		for (Actor a : cardsInGroup) {
			if(!((Card)a).isFliped()){
				((Card)a).flip();
			}
		}
	}
	
	public void unFlipGroup(){
		for (Actor a : cardsInGroup) {
			if(((Card)a).isFliped()){
				((Card)a).flip();
			}
		}
	}
	
	public void changeFlip(){
		for (Actor a : cardsInGroup) {
			((Card)a).flip();
		}
	}
	
	private void setXY(int x, int y){
		startingPointX = x;
		startingPointY = y;
	}
	
	/*
	 * Remove a card from this group
	 */
	public boolean removeCard(Card card){
		// The lookup runs before the lock is taken; the removal index is then used under the lock.
		int pos = findCard(card);
		
		synchronized(cardsInGroup){
	        if(pos==-1){
	            return false;
	        }
	        else{
	            cardsInGroup.removeIndex(pos);
	            size--;
	            return true;
	        }
		}
	}
	
	/*
	 * Returns the position in the group of a card,
	 * or -1 if not included
	 */
	public int findCard(Card card){
		int i=0;
		
		// -------------------------- LOCK --------------------------
		synchronized(cardsInGroup){
			for(Actor a: cardsInGroup){
				if(a.equals(card)){
					return i;
				}
				i++;
			}
		}
		// -------------------------- unLOCK --------------------------
		return -1;	// not found
	}
	
	/*
	 * Returns the position in the group of a card (give the parameters),
	 * or -1 if not included
	 */
	public int findCard(String cardSet, int cardNumber){
		
		// Only "spanishSet" cards can be rebuilt for lookup; any other set returns -1.
		if(cardSet.equals("spanishSet")){
			Card cardToFind = SharedResources.createOneSpanishCard(cardNumber);
			return findCard(cardToFind);
		}
		else{
			return -1;// not found
		}
	}
	
	public boolean changeGroupOfCard(Card card, CardGroup destination){
		int resul = findCard(card);
		
		if(resul!=-1){
			destination.addCard(card, -1);
			size--;
			return  true;
		}
		else{
			return false;
		}
	}
	
	public int getGroupSize(){
		return size;
	}
	
	public int getGroupValue(){

		int totalCardValue = 0;
		
		// -------------------------- LOCK --------------------------
		synchronized(cardsInGroup){
			for(Actor a: cardsInGroup){
				totalCardValue += ((Card)a).getCardValue();
			}
			return totalCardValue;
		}
		// -------------------------- unLOCK --------------------------
	}
	
	/*
	 * Add a card into the group at some position.
	 * Handle the -1 (any) case and the error case by inserting at the end.
	 */
	public void addCard(Card c, int pos){
		
		if(pos==-1){	// insert at the end
			addActor(c);
		}
		else if(pos==0){	// place at first position
			addActorAt(0, c);
		}
		else if(pos<size){	// normal insertion
			addActorAt(pos, c);
		}
		else{	// insert at the end
			addActor(c);
		}
		
		// cardsInGroup points at the group's own children, so size always follows the actual actor
		// list after adding.
		cardsInGroup = getChildren();	// update the container
		size = cardsInGroup.size;
	}
	
	/*
	 * Add a card into the group at some position.
	 * Handle the -1 (any) case and the error case by inserting at the end.
	 */
	public void addCard(String cardSet, int cardNumber, int pos){
		
		if(cardSet.equals("spanishSet")){
			Card cardToAdd = SharedResources.createOneSpanishCard(cardNumber);
			addCard(cardToAdd, pos);
		}
	}
	
	public Card getCard(int pos){
		
		Card card = null;
		
		// -------------------------- LOCK --------------------------
		synchronized(cardsInGroup){	
			// An out-of-range position or an empty group yields null rather than an exception.
			if(size!=0 && pos>=0 && pos<size){	
				card = (Card)cardsInGroup.get(pos); //return the instance
			}
			return card; // not found or no cards
		}
		// -------------------------- unLOCK --------------------------
	}
	
	public Card getLastCard(){
		if(size==0){
			return null;
		}
		else{
			return getCard( getGroupSize()-1 );
		}
	}
	
	public void setCardsScale(float scale){
		// Keeps the 245x373 aspect; scale 0.5 gives 122x186.
		cardWidth = (int)(245.0f * scale);
		cardHeight = (int)(373.0f * scale);
		this.scale = scale;
	}
	
	public void setIsAPile(boolean isAPile){
		this.isAPile = isAPile;
	}
	
	public String toString(){
		String groupName;
		
		if(isAPile){
			groupName = "Mazo de cartas.";
		}
		else{
			groupName = "Cartas en el grupo: ";
			for(Actor a: cardsInGroup){
				if(!((Card)a).isFliped()){
					groupName += a.toString() + ", ";
				}
			}
		}
		
		return groupName;
	}


}
