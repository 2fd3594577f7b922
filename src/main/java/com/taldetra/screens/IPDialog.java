/*
 * Runs a numeric keypad screen for typing a server IPv4 address and starting a game with it. The
 * static IP string is the single source of truth: keypad buttons and the text field listener both
 * edit it, and render copies it back into the text field every frame. Enter or the OK path calls
 * checkIP, and only a valid address reaches startGame, which saves it as the last server IP and
 * switches to the game screen. The constructor registers the instance in SharedResources so back
 * navigation can recognise this screen.
 */
package com.taldetra.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;

public class IPDialog implements Screen {

	/**
	 * Shared by the listener, the keypad buttons (which receive this screen) and the static
	 * checkIP/startGame, so all edits go through one value.
	 */
	protected static String IP = "";

	private Sprite  background;

	float w = Gdx.graphics.getWidth();
	float h = Gdx.graphics.getHeight();

	private SpriteBatch batch = new SpriteBatch();
	private Stage stage = new Stage(w, h, true);
	Table tablemenu;

	private TextField ipLabel;

	/**
	 * Seconds since the screen was last shown; reset in show and used by render to delay the back
	 * key.
	 */
	float timer;


	public IPDialog(){  

		// Lays the UI out in a fixed 800x480 virtual space, with the camera centred on it,
		// whatever the real screen size.
		stage.setViewport(800, 480, true);
		stage.getCamera().position.set(400, 240, 0);

		tablemenu= new Table(SharedResources.getSkin());		
		tablemenu.setFillParent(true);

		// Key size: three 261-wide columns plus spacing roughly fill the 800-wide text field row
		// above them.
		int bW=261;
		int bH=91;

		IPButton button1 = new IPButton("1", SharedResources.getSkin(), this);
		IPButton button2 = new IPButton("2", SharedResources.getSkin(), this);
		IPButton button3 = new IPButton("3", SharedResources.getSkin(), this);
		IPButton button4 = new IPButton("4", SharedResources.getSkin(), this);
		IPButton button5 = new IPButton("5", SharedResources.getSkin(), this);
		IPButton button6 = new IPButton("6", SharedResources.getSkin(), this);
		IPButton button7 = new IPButton("7", SharedResources.getSkin(), this);
		IPButton button8 = new IPButton("8", SharedResources.getSkin(), this);
		IPButton button9 = new IPButton("9", SharedResources.getSkin(), this);
		IPButton button10= new IPButton("Supr", SharedResources.getSkin(), this);
		IPButton button11= new IPButton("0", SharedResources.getSkin(), this);
		IPButton button12= new IPButton("./OK", SharedResources.getSkin(), this);

		ipLabel = new TextField(IP,SharedResources.getSkin());
		ipLabel.setTextFieldListener(new TextFieldListener(){


			@Override
			public void keyTyped(TextField textField, char key) {
				
				// Backspace removes the last character of IP; on an empty IP it only plays the
				// error sound.
				if(key == '\b'){
					if (IP.length()>0){
						IP = IP.substring(0, IP.length()-1);
						System.out.println(IP);
					}else{
						SharedResources.errorSound.play();
					}
				}
				else if (IP.length()<17 && (Character.isDigit(key)|| key=='.'|| key=='\r')){
					if(key=='\r'){
						if(checkIP()){
							startGame();
						}else{
							SharedResources.errorSound.play();
						}
					}else if(key=='.'){
						// A dot is appended only when IP holds fewer than three, so typing a
						// fourth dot into "10.0.0." is silently ignored.
						int nDots=0;
						for(int i=0; i<IP.length(); i++)
							if(IP.charAt(i)=='.')
								nDots++;

						if(nDots<3){
							textField.setText(textField.getText().concat(String.valueOf(key)));
							IP = IP.concat(String.valueOf(key));
						}															
					}else{
						textField.setText(textField.getText().concat(String.valueOf(key)));
						IP = IP.concat(String.valueOf(key));
					}
				}else{
					SharedResources.errorSound.play();
				}
				System.out.println(IP);
			}  
		});

		tablemenu.bottom();
		// The text field spans all three key columns; bottom() keeps the whole block anchored to
		// the bottom of the stage.
		tablemenu.add(ipLabel).size(800, 141).colspan(3);
		tablemenu.row();
		tablemenu.add(button1).size(bW,bH).space(2);
		tablemenu.add(button2).size(bW,bH).space(2);
		tablemenu.add(button3).size(bW,bH).space(2);
		tablemenu.row();
		tablemenu.add(button4).size(bW,bH).space(2);
		tablemenu.add(button5).size(bW,bH).space(2);
		tablemenu.add(button6).size(bW,bH).space(2);
		tablemenu.row();
		tablemenu.add(button7).size(bW,bH).space(2);
		tablemenu.add(button8).size(bW,bH).space(2);
		tablemenu.add(button9).size(bW,bH).space(2);
		tablemenu.row();
		tablemenu.add(button10).size(bW,bH).space(2);
		tablemenu.add(button11).size(bW,bH).space(2);
		tablemenu.add(button12).size(bW,bH).space(2);

		stage.addActor(tablemenu);

		// Loaded after the field is built, so the field first shows the previous IP value; render
		// overwrites it with this one on the first frame.
		IP=SharedResources.getLastServerIP();

		SharedResources.ipDialog = this;
		timer=0;

	}



	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT); 
		batch.begin();
		background = SharedResources.getBackground();
		background.setSize(w, h);
		background.draw(batch);
		batch.end();
		// Keeps the field in step with IP and the cursor at its end, whatever the buttons or
		// listener changed.
		ipLabel.setText(IP);
		ipLabel.setCursorPosition(IP.length());
		stage.act(delta);
		stage.draw();
		timer+=Gdx.graphics.getDeltaTime();
		// Back/Escape is ignored for the first half second after show, so a press held over from
		// the previous screen does not leave at once.
		if((Gdx.input.isKeyPressed(Keys.BACK)|| Gdx.input.isKeyPressed(Keys.ESCAPE))&&timer>0.5f){
			SharedResources.goBack(this);
		}
	}

	@Override
	public void resize(int width, int height) {

	}


	@Override
	public void show() {
		// The stage must own input for the keypad buttons and text field to receive events.
		Gdx.input.setInputProcessor(stage);
		System.out.println("ontheshow");
		timer=0;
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

	public static boolean checkIP(){

		boolean result=false;

		if(IP.length()<=15){
			int i;
			int nDots=0;
			for(i=0; i<IP.length(); i++)
				if(IP.charAt(i)=='.')
					nDots++;

			if(nDots>=3){
				String[] fields = IP.split("\\.");
				try{
					if(fields.length==4){
						result=true;
						for (String field : fields) {
							i = Integer.parseInt( field ); 
							if( (field.length() == 0) || (i < 0) || (i > 255) )
								return false;  
						}
					}else{
						result=false;
					}
				}catch (NumberFormatException e){
					result=false;
				}
			}else{
				result=false;
			}
		}else{
			result=false;
		}

		return result;
	}


	public static void startGame(){  
		// Saved before switching screens, so the next IPDialog starts from this address.
		SharedResources.setLastServerIP(IP);

		System.out.println("START GAME");
		SharedResources.onGame = new Handview();     
		SharedResources.game.setScreen(SharedResources.onGame);

	}

}
