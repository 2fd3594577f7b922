/*
 * Builds the first screen: three stacked buttons over the shared background, with an about window
 * added hidden on top. The constructor must run before anything else reads SharedResources, since
 * it is what sets up the skin, game and voice state used here. "Jugar" stores a fresh
 * AvatarNameDialog in SharedResources.optionSelector and switches to it, and the voice button
 * flips the shared voice state and relabels itself. Each frame render draws the background, then
 * the stage, then polls back and escape. show must run before the buttons get input, because it
 * makes the stage the input processor.
 */
package com.taldetra.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.taldetra.cardma.AboutWindow;

/**
 * First screen: play, about and voice on/off. Building it loads the shared resources.
 */
public class MainMenu implements Screen {

	private SpriteBatch batch;
	private Stage stage;
	private Sprite background;
	private AboutWindow about;
	private TextButton buttonVoice;
	/**
	 * Window size is read once, when the screen is built, and render stretches the background to
	 * it on every frame.
	 */
	float w = Gdx.graphics.getWidth();
	float h = Gdx.graphics.getHeight();
	Table tablemenu;
	/**
	 * Seconds since the last show(); render lets back act only once this passes 0.5.
	 */
	float timer;

	public MainMenu(Game game){
		new SharedResources(game);
		batch = new SpriteBatch();
		stage = new Stage(w, h, true);
		// Lays the stage out in 800x480 units, and the camera centred at 400,240 makes those units
		// run from the lower left corner.
		stage.setViewport(800, 480, true);
		stage.getCamera().position.set(400, 240, 0);

		tablemenu = new Table(SharedResources.getSkin());
		tablemenu.setFillParent(true);

		// Each button is 400x91 stage units, so the three rows with their 10-unit spacing fill
		// about two thirds of the 480-unit height.
		int bW = 400, bH = 91;
		TextButton buttonPlay = new TextButton("Jugar", SharedResources.getSkin());
		buttonPlay.addListener(new ActorGestureListener(){
			public void tap(InputEvent event, float x, float y, int count, int button){
				// Kept in optionSelector so that back from the address screen can return to this
				// same dialog, as MenuScreensTest checks.
				SharedResources.optionSelector = new AvatarNameDialog();
				SharedResources.game.setScreen(SharedResources.optionSelector);
			}
		});
		TextButton buttonAbout = new TextButton("Acerca de", SharedResources.getSkin());
		buttonAbout.addListener(new ActorGestureListener(){
			public void tap(InputEvent event, float x, float y, int count, int button){
				// about is assigned further down the constructor; taps come only after
				// construction, so it is set by then.
				about.setVisible(true);
			}
		});
		buttonVoice = new TextButton(voiceText(), SharedResources.getSkin());
		buttonVoice.addListener(new ActorGestureListener(){
			public void tap(InputEvent event, float x, float y, int count, int button){
				// Flips the shared state first and then relabels from it, so the label always
				// shows the state as read back.
				SharedResources.setVoice(!SharedResources.getVoiceEnabledState());
				buttonVoice.setText(voiceText());
			}
		});

		tablemenu.add(buttonPlay).size(bW, bH).space(10);
		tablemenu.row();
		tablemenu.add(buttonAbout).size(bW, bH).space(10);
		tablemenu.row();
		tablemenu.add(buttonVoice).size(bW, bH).space(10);
		stage.addActor(tablemenu);

		// Hidden until "Acerca de"; its OK hides it again.
		about = new AboutWindow("CARDma");
		about.setVisible(false);
		stage.addActor(about);
		timer = 0;
	}

	private static String voiceText(){
		return SharedResources.getVoiceEnabledState() ? "Voz: Si" : "Voz: No";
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
		// A back press still held from the previous screen does not exit at once; show() resets
		// the timer.
		if ((Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.ESCAPE)) && timer > 0.5f){
			// Back from the main menu ends the program, as QuitTest checks.
			SharedResources.goBack(this);
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// Taps reach the buttons only from here on; the timer reset pairs with the 0.5 s check in
		// render.
		Gdx.input.setInputProcessor(stage);
		timer = 0;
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
}
