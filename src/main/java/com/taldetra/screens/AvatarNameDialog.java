/*
 * Screen where the player picks an avatar and types a name before choosing a server. playerName is
 * the single source of the name: the TextField listener edits it key by key and render copies it
 * back into the field every frame. avatar and nameLabel are static so NameButton's callbacks reach
 * them through startIPDialog and changeAvatar, which act on the most recently built screen;
 * startIPDialog saves both choices to SharedResources before switching to the IP screen.
 */
package com.taldetra.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.taldetra.cardma.Avatar;
import com.taldetra.cardma.Token;

public class AvatarNameDialog implements Screen{

    private SpriteBatch batch;
    private Stage stage;
    private Sprite background;
    private static Avatar avatar;
    private Token token;
    private static TextField nameLabel;
    protected static String playerName = "";
    float w = Gdx.graphics.getWidth();
    float h = Gdx.graphics.getHeight();
    Table tablemenu;
    float timer;
    
    public AvatarNameDialog(){
        batch = new SpriteBatch();
        stage = new Stage( w, h, true);
        // The stage works in an 800 by 480 virtual space centred at (400, 240), so the positions
        // below are in those units whatever the window size, while the background is drawn in
        // window pixels.
        stage.setViewport(800, 480, true);
        stage.getCamera().position.set(400, 240, 0);

        
        token = new Token(true);
        token.setScale(1.5f);
        // Origin at the centre of the 512-pixel token so the per-frame rotation in render spins it
        // in place.
        token.setOrigin(256,  256);
        token.setPosition(143, 0);
        token.toBack();
        
        stage.addActor(token);
    
        avatar = new Avatar(0, null, SharedResources.getFavoriteAvatar());
        avatar.setSize(300,300);
        avatar.setScale(1.2f);
        avatar.setPosition(220, 60);

        stage.addActor(avatar);
        
        tablemenu = new Table(SharedResources.getSkin());    //Se crea una tabla
        tablemenu.setFillParent(true);
        tablemenu.bottom();
        
        int bW= 261, bH= 91;
        NameButton buttonOK = new NameButton("OK", SharedResources.getSkin(),this);
        NameButton buttonNext = new NameButton(">",SharedResources.getSkin(),this);
        NameButton buttonPrev = new NameButton("<",SharedResources.getSkin(),this);
        
        
        // The field starts from the previous playerName; render overwrites its text once
        // playerName is reloaded below.
        nameLabel = new TextField(playerName, SharedResources.getSkin());
        nameLabel.setTextFieldListener(new TextField.TextFieldListener(){
            @Override
            public void keyTyped(TextField textField, char key) {
                // Backspace and Enter are tested before the length limit so they still work on a
                // full name; backspace on an empty name plays the error sound.
                if (key == '\b' ){
                	if(playerName.length()>0){
                		playerName = playerName.substring(0, playerName.length()-1 );
                		System.out.println(playerName);
                	}
                	else{
                		SharedResources.errorSound.play();
                	}
                }
                else if(key == '\r'){
                	textField.getOnscreenKeyboard().show(false);
                }
                else if (playerName.length()>10){
                	SharedResources.errorSound.play();
                }

                else if ((key != ' ') && (key != (char) 241) && Character.isLetterOrDigit(key )){
                	textField.setText(textField.getText().concat(Character.valueOf(key).toString()));
                	playerName = playerName.concat(Character.valueOf(key).toString());
                }
                else{
                	SharedResources.errorSound.play();
                }
                System.out.println(playerName);
            }
        });
        nameLabel.setX(0);
        nameLabel.setY(380);
        nameLabel.setWidth(800);
        nameLabel.setHeight(121);
        stage.addActor(nameLabel);

        tablemenu.row();
        tablemenu.add(buttonPrev).size(bW,bH).space(2);
        tablemenu.add(buttonNext).size(bW,bH).space(2);
        tablemenu.add(buttonOK).size(bW,bH).space(2);
        stage.addActor(tablemenu);
        
        // From here on playerName holds the stored name, and render shows it in the field from the
        // first frame.
        playerName = SharedResources.getPlayerName();
        SharedResources.playAvatarSound(SharedResources.getFavoriteAvatar());
        timer = 0;
        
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

        token.setRotation((float) (token.getRotation()-0.5));
        
        nameLabel.setText(playerName);
        nameLabel.setCursorPosition(playerName.length());
        
        stage.act(delta);
        stage.draw();
        
        timer += Gdx.graphics.getDeltaTime();
        // The timer restarts on show, so Back or Escape is ignored for the first half second,
        // keeping a key still held from the previous screen from leaving at once.
        if ((Gdx.input.isKeyPressed( Keys.BACK) || Gdx.input.isKeyPressed(Keys.ESCAPE)) && timer > 0.5f){
        	SharedResources.goBack(this);
        }
    }

    @Override
    public void resize(int width, int height) {
        
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor( stage );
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
    
    public static void startIPDialog(){
        SharedResources.ipDialog = new IPDialog();
        SharedResources.setFavoriteAvatar(avatar.getAvatarID());
        // The field's text equals playerName after any rendered frame, since render copies it each
        // time.
        SharedResources.setPlayerName(nameLabel.getText());
        SharedResources.game.setScreen(SharedResources.ipDialog);
    }

    public static void changeAvatar(boolean toNext){
    	if (toNext)
    		avatar.changeAvatarNext();
    	else
    		avatar.changeAvatarPrev();
    }
}
