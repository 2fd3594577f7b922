/*
 * Game screen that connects to the last server on port 8080 and hosts a game once the server
 * starts one. render drives the handshake: every 5 seconds without an id it asks for one, and the
 * first frame with an id sends the join message and updates the status label. ClientMSG calls
 * startGame, endGame and onPlayerDisconnected on the render thread; startGame builds the
 * GameClient that ClientMSG then feeds, and card taps reach it through
 * SharedResources.sourceSelected, polled each frame while the selection system is on.
 */
package com.taldetra.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.taldetra.cardma.BriscaClient;
import com.taldetra.cardma.Card;
import com.taldetra.cardma.GameClient;
import com.taldetra.cardma.OnGameDialog;
import com.taldetra.cardma.Token;
import com.taldetra.prototipo.ClientMSG;

public class Handview implements Screen {

	private Sprite background;
	int w = Gdx.graphics.getWidth();
	int h = Gdx.graphics.getHeight();
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;
	private boolean gameRunning, joinGameMSGSent;
	private boolean selectionSystem;
	private GameClient gameClient;
	ClientMSG clientMSG;
	private float timer;
	public Token token;
	private Label status;
	public Label score;
	private OnGameDialog minimenu;
	public boolean keyPressed;
	
	public Handview(){
		camera = new OrthographicCamera(w,h);
		camera.position.x=w/2;
		camera.position.y=h/2;
		camera.update();
		batch = new SpriteBatch();
		stage = new Stage( w, h, true);
		stage.setViewport(800, 480, true);
		stage.getCamera().position.set(400, 240, 0);
		gameRunning = false;
		joinGameMSGSent=false;
		selectionSystem = true;
		// A selection left by an earlier screen (a tapped avatar) would send every card tap to
		// destinationSelected, which nothing reads.
		SharedResources.sourceSelected = null;
		// Creating the screen opens the connection, so each new Handview is a new client session.
		clientMSG = new ClientMSG(SharedResources.getLastServerIP(), 8080, this);
		System.out.println("On the handview");
		System.out.println("Hello?");
		
		timer=0;
		
        token = new Token();
        token.setPosition(800-90, 480-100);
        token.setOrigin(64, 64);
        token.toBack();
        stage.addActor(token);
        
        status = new Label("Intentando conectar...", SharedResources.getSkin());
        status.setX(220);
        status.setY(480-90);
        status.setFontScale(0.3f);
        stage.addActor(status);
        score = new Label("Puntos: 0", SharedResources.getSkin());
        score.setX(10);
        score.setY(480-135);
        score.setFontScale(0.2f);
        stage.addActor(score);
    
        keyPressed=false;

	} 
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        background = SharedResources.getBackground();
        background.setSize(w, h);
        background.draw(batch);
        batch.end();
        
        stage.act(delta);
        stage.draw();
        
        timer += Gdx.graphics.getDeltaTime();
        
        // Example: with no id, requests go out at about 5, 10 and 15 seconds, the timer resetting
        // after each.
        if( timer >= 5 && clientMSG.getId() == -1){
        	System.out.println("TRYING TO GET ID");
        	clientMSG.requestID();
        	timer=0;
        }
        // joinGameMSGSent makes the join message go out once per screen even though the id stays
        // set every frame.
        if(clientMSG.getId() != -1 && !joinGameMSGSent){
        	clientMSG.joinGame();
        	joinGameMSGSent=true;
        	status.setText("Conectado. Esperando inicio de partida");
        }
        
        token.setRotation((float) (token.getRotation()-0.5));

        if(selectionSystem){
        	checkSelectedItems();
        }
        // keyPressed keeps a held key from opening a dialog every frame; OnGameDialog clears it
        // when a button is chosen.
        if (!keyPressed && (Gdx.input.isKeyPressed( Keys.BACK) || Gdx.input.isKeyPressed(Keys.ESCAPE))){
    		keyPressed=true;
    		showOptionsDialog("Menu de Juego", "");
        }
	}
	
	public void showOptionsDialog(String title, String winner){
		minimenu = new OnGameDialog(title, SharedResources.getSkin(), winner, this);
		minimenu.show(stage);
	}
	
	
	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		System.out.println("ontheshow");
		Gdx.input.setInputProcessor( stage );
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		batch.dispose();
		stage.dispose();
	}
	
	public GameClient getGameClient(){
		return gameClient;
	}
	
	public void startGame(String kindOfGame){
		if (gameRunning == false){
			// Only the brisca kind builds a client; any other kind leaves gameRunning false, and a
			// second start while running is ignored.
			if (kindOfGame.equals("brisca")){ 
				gameClient = new BriscaClient(stage, clientMSG, this);
				gameRunning = true;
			}
		}
	}
	
	public void endGame(int playerID, String winner, int score){
		boolean youwin;
		
		// youwin is true only when the finishing player's id equals this client's id.
		if (playerID == clientMSG.getId())
			youwin=true;
		else
			youwin=false;
		
		// A finish that arrives with no game running opens the dialog with ENDED_BY_SERVER, which
		// offers reconnecting.
		if (gameRunning){
			gameRunning = false;
			if (gameClient != null)
				gameClient.onEndGame(youwin, winner, score);
		}
		else{
			showOptionsDialog("Partida Interrumpida", "ENDED_BY_SERVER");
		}
	}
	
	
	public void setSelectionSystem(boolean setSS){
		selectionSystem = setSS;
	}

	private void checkSelectedItems(){
		if(SharedResources.sourceSelected!=null){
			if (SharedResources.sourceSelected instanceof Card){
				Card c = (Card)SharedResources.sourceSelected;
				// The pile id is this client's id times ten plus one, so id 3 gives 31; the
				// selection is cleared so the card is sent only once.
				gameClient.onCardThrown(c.getCardSet(),c.getCardClass(), c.getCardNumber(), c.getCardValue(), clientMSG.getId()*10+1);
				SharedResources.sourceSelected=null;
			}
		}
	}

	public void onPlayerDisconnected() {
		// Disconnects outside a running game are ignored here.
		if (gameRunning)
			gameClient.onDisconnectedFromServer();
	}
	
	public void closeConnection(){
		clientMSG.close();
	}
	

	public void setStatus(String newStatus){
		status.setText(newStatus);
	}
	
}
