/*
 * Builds a fixed, non-movable 800x480 window from a skin, stacking small scaled text labels one
 * per row and ending with a split pane that holds a logo token and an OK button. Tapping OK only
 * hides the window, so the same instance can be shown again by making it visible.
 */
package com.taldetra.cardma;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.taldetra.screens.SharedResources;

public class AboutWindow extends Window{

		/**
		 * Created in a field initializer, so every AboutWindow loads its own copy of this font;
		 * all its labels share it through labelst.
		 */
		private BitmapFont smallFont = new BitmapFont(Gdx.files.internal("data/textFont.fnt"), false);
		private Label.LabelStyle labelst = new Label.LabelStyle(smallFont, Color.WHITE);
		private Token esiiLogo = new Token(4);
		/**
		 * Lets the anonymous tap listener below reach the window itself.
		 */
		AboutWindow thisWindow;
		private TextButton okButton;
		private SplitPane panel;
		
		public AboutWindow(String title){
			super(title, SharedResources.getSkin());
			esiiLogo.setSize(200, 200);
			thisWindow = this;
			okButton = new TextButton("OK", SharedResources.getSkin());
			okButton.setSize(200,100);
			okButton.addListener(new ActorGestureListener()
			{
				public void tap(InputEvent event, float x, float y, int count, int button)
				{
					// Hides rather than removes, so the window keeps its parent and layout.
					thisWindow.setVisible(false);
				}
			});
			setMovable(false);
			setBounds(0, 0, 800, 480);
			// Calling row() before each add gives every label its own table row; the panel goes on
			// the last row.
			row();
			add(putText("PROYECTO FINAL DE GRADO: Diseño e implementación de un sistema", 0.75f));
			row();
			add(putText("colaborativo multidispositivo con espacio de trabajo compartido.", 0.75f));
			row();
			add(putText("AUTOR: Juan Pérez Gómez DIRECTOR: Pedro Ruiz Sanz", 0.5f));
			row();
			add(putText("Para más info visita: autor.example", 1f));
			row();
			// The third argument false makes a horizontal split, so the logo sits left of the
			// button.
			panel = new SplitPane(esiiLogo, okButton, false, SharedResources.getSkin());
			panel.setWidth(800);
			panel.setHeight(200);
			panel.setPosition(0, 0);
			// Table layout sizes a cell's actor, so fill().expandX() can replace the 800x200 size
			// set above.
			add(panel).fill().expandX();
		}
		
		private Label putText(String text, float scale){
			Label textToPut = new Label(text, labelst);
			// A scale of 0.75 draws the text at three quarters of the font's size.
			textToPut.setFontScale(scale);
			return textToPut;
		}
}
