/*
 * Holds process-wide state in static fields: loaded textures, skin, sounds, screen instances for
 * navigation, the game object and persistent preferences. The constructor fills these fields, so
 * it must run once before any static getter, and loadSpanishSet must run before any card is
 * created. Preference getters fall back to defaults and write them back, and each setter flushes
 * at once so values survive a restart. goBack decides the previous screen by comparing the current
 * screen against the registered screen references.
 */
package com.taldetra.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.taldetra.cardma.Card;
import com.taldetra.cardma.CardGroup;

public class SharedResources {	

	/**
	 * Used by goBack and other screens to switch the active screen.
	 */
	public static Game game;


	private static TextureAtlas resources;
	private static TextureAtlas cards;
	private static Skin skin;
	private static Sprite background;
	private static Array<Sprite> avatarList;
	private static Array<Sprite> cardSet;
	private static Sound avatarSounds[];
	public static Array<Sprite> tokens;
	public static Sound errorSound;


	/**
	 * Screen references compared by identity in goBack; each screen is expected to register itself
	 * here.
	 */
	public static Screen onGame;
	public static Screen mainMenu;
	public static Screen optionSelector;
	public static Screen ipDialog;

	public static String availableGames[];

	/**
	 * Start and end actors of a selection; both cleared when the constructor runs.
	 */
	public static Actor sourceSelected;
	public static Actor destinationSelected;

	public static boolean isAServer;


	private static Preferences pref;
	private static final String PLAYER_NAME="name";
	private static final String LAST_SERVER_IP="serverip";
	private static final String FAVORITE_AVATAR="avatar";
	private static final String VOICE_ENABLED="voice.enabled";
	/**
	 * Name of the preferences store holding player name, last server IP, favourite avatar and
	 * voice flag.
	 */
	private final static String APP_NAME="CARDma";

	private final static int MAX_NUM_AVATARS = 6;

	public SharedResources(Game game){
		resources = new TextureAtlas(Gdx.files.internal("data/uiRes.txt"), Gdx.files.internal("data/"));
		avatarList=resources.createSprites("avatar"); 
		background=resources.createSprite("backgroundLQ");
		tokens=resources.createSprites("token");
		FileHandle skinFile = Gdx.files.internal("data/uiskin.json");
		skin = new Skin(skinFile);
		pref = Gdx.app.getPreferences(APP_NAME);


		SharedResources.game = game;
		SharedResources.sourceSelected = null;
		SharedResources.destinationSelected = null;
		availableGames = new String[]{"brisca"};
		// One sound per avatar; the index matches the avatarID passed to playAvatarSound, so valid
		// IDs are 0 to 5.
		avatarSounds = new Sound[MAX_NUM_AVATARS]; 
		avatarSounds[0] = Gdx.audio.newSound(Gdx.files.internal("sfx/robot.ogg"));
		avatarSounds[1] = Gdx.audio.newSound(Gdx.files.internal("sfx/cat.ogg"));
		avatarSounds[2] = Gdx.audio.newSound(Gdx.files.internal("sfx/frank.ogg"));
		avatarSounds[3] = Gdx.audio.newSound(Gdx.files.internal("sfx/queen.ogg"));
		avatarSounds[4] = Gdx.audio.newSound(Gdx.files.internal("sfx/pirate.ogg"));
		avatarSounds[5] = Gdx.audio.newSound(Gdx.files.internal("sfx/ogre.ogg"));
		errorSound=Gdx.audio.newSound(Gdx.files.internal("sfx/siren.ogg")); 

	}

	public static Skin getSkin(){
		return skin;
	}

	public static Sprite getBackground(){
		return background;
	}

	public static Array<Sprite> getAvatars(){
		return avatarList;
	}

	/**
	 * avatarID indexes the sprites named "avatar" in the UI atlas, in the order createSprites
	 * returned them.
	 */
	public static Sprite getAvatar(int avatarID){

		return avatarList.get(avatarID);
	}

	/**
	 * Replaces the card atlas and sprite list; must run before createFullSpanishPile or
	 * createOneSpanishCard.
	 */
	public static void loadSpanishSet(){
		cards = new TextureAtlas(Gdx.files.internal("data/spanishSet.txt"), 
				Gdx.files.internal("data/"));
		cardSet=cards.createSprites("carta");
	}


	public static CardGroup createFullSpanishPile(boolean isAPile, int startingPointX, int startingPointY){
		CardGroup cardGroup= new CardGroup(isAPile, startingPointX, startingPointY);
		// One card per sprite in the set, added in index order, so the pile order matches the
		// atlas order.
		for(int i=0; i<cardSet.size;i++){
			cardGroup.addCard(createOneSpanishCard(i), -1);
		}
		return cardGroup;

	}

	public static Card createOneSpanishCard(int cardNumber){
		int cardValue;
		String cardClass="";

		// Score by position within the suit: remainder 0 gives 11, 2 gives 10, 7 gives 2, 8 gives
		// 3, 9 gives 4, the rest 0; card 27 has remainder 7 and scores 2.
		if (cardNumber%10==0)
			cardValue=11;
		else if (cardNumber%10==2)
			cardValue=10;
		else if (cardNumber%10==7)
			cardValue=2;
		else if (cardNumber%10==8)
			cardValue=3;
		else if (cardNumber%10==9)
			cardValue=4;
		else
			cardValue=0;

		// Suit by blocks of ten: 0-9 coins, 10-19 cups, 20-29 swords, 30 and above clubs, so card
		// 27 is swords.
		if (cardNumber<=9)
			cardClass="coins";
		else if (cardNumber>9&&cardNumber<=19)
			cardClass="cups";
		else if (cardNumber>19&&cardNumber<=29)
			cardClass="swords";
		else if (cardNumber>29)
			cardClass="clubs";

		// cardNumber doubles as the sprite index, so it must be below the number of loaded card
		// sprites.
		return new Card(cardSet.get(cardNumber),"spanishSet", cardClass, cardNumber, cardValue);
	}

	private static Preferences getPreferences(){
		return pref;
	}

	public static boolean getVoiceEnabledState(){
		// Voice is on when the key has never been saved.
		return getPreferences().getBoolean(VOICE_ENABLED, true);
	}

	public static String getPlayerName(){
		String name = getPreferences().getString(PLAYER_NAME);
		// A missing or empty name becomes "Jugador" and is stored, so later reads find it
		// directly.
		if(name==null || name.length()==0){
			name="Jugador";
			setPlayerName(name);
		}

		return name;
	}

	public static String getLastServerIP(){
		String lastIP = getPreferences().getString(LAST_SERVER_IP);

		// With no saved address, defaults to the local machine and stores it, so the IP screen
		// always opens with some value.
		if(lastIP==null || lastIP.length()==0){
			lastIP="127.0.0.1";
			setLastServerIP(lastIP);
		}

		return lastIP;
	}

	public static int getFavoriteAvatar(){
		int avatar = getPreferences().getInteger(FAVORITE_AVATAR);

		if(String.valueOf(avatar)=="" ){
			avatar=0;
			setFavoriteAvatar(avatar);
		}

		return avatar;
	}

	public static void setVoice(boolean set){
		getPreferences().putBoolean(VOICE_ENABLED, set);
		getPreferences().flush();
	}

	public static void setPlayerName(String name){
		String toSave=name;
		// An empty name is stored as "Jugador", the same default getPlayerName uses.
		if(name.length()==0){
			toSave="Jugador";
		}
		getPreferences().putString(PLAYER_NAME, toSave);
		getPreferences().flush();
	}

	public static void setLastServerIP(String ip){
		getPreferences().putString(LAST_SERVER_IP, ip);
		System.out.println("CONF SAVED");
		getPreferences().flush();
	}

	public static void setFavoriteAvatar(int avatarid){
		getPreferences().putInteger(FAVORITE_AVATAR, avatarid);
		getPreferences().flush();
	}

	public static void goBack(Screen currentScreen){
		// Back from the main menu exits, from option selection returns to the main menu, from the
		// IP screen returns to option selection; from any other screen a server returns to option
		// selection and a client to the IP screen.
		if (currentScreen == mainMenu){
			Gdx.app.exit();
		}else if (currentScreen == optionSelector){
			game.setScreen(mainMenu);
		}else if (currentScreen == ipDialog){
			game.setScreen(optionSelector);
		}else{
			if (isAServer){
				game.setScreen(optionSelector);
			}else{
				game.setScreen(ipDialog);
			}
		}
	}

	public static void playAvatarSound(int avatarID)
	{
		// Plays only when the saved voice setting is enabled.
		if(getVoiceEnabledState()){	
			avatarSounds[avatarID].play();
		}
	}

	/**
	 * Releases the skin, both atlases and every loaded sound; needed because these native
	 * resources are not freed with the objects.
	 */
	public static void dispose(){
		skin.dispose();
		resources.dispose();
		cards.dispose();
		for (Sound sound : avatarSounds) {
			sound.dispose();
		}
		errorSound.dispose();
	}

}
