/*
 * Keypad button for the IP screen that edits the static IPDialog.IP on tap, its label choosing the
 * action: Supr deletes the last character, ./OK adds a dot until there are three and then
 * validates and starts, and any other label is appended.
 */
package com.taldetra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

class IPButton extends TextButton
{
	public IPButton(final String text, Skin skin, final IPDialog ipdiag)
	{
		super(text, skin);
		addListener(new ActorGestureListener()
		{
			public boolean longPress(Actor actor, float x, float y)
			{
				System.out.println("long press " + x + ", " + y);
				return true;
			}

			public void tap(InputEvent event, float x, float y, int count, int button)
			{
				String ipToCheck = IPDialog.IP;
				if(text.equals("Supr"))
				{
					int len=ipToCheck.length();
					if(len>0)
						IPDialog.IP = ipToCheck.substring(0, len-1);
					else
						SharedResources.errorSound.play();
				}
				else if(text.equals("./OK"))
				{
					int nDots=0;
					for(int i=0; i<ipToCheck.length(); i++){
						if(ipToCheck.charAt(i) == '.') 
							nDots++;
					}
					// With two dots a press appends the third; with three, checkIP decides between
					// starting the game and the error sound.
					if(nDots<3)
						IPDialog.IP = IPDialog.IP + ".";
					else{
						if(IPDialog.checkIP())
							IPDialog.startGame();
						else
							SharedResources.errorSound.play();
					}
				}
				else
				{
					// Appending stops at 17 characters: at 16 a single-character key still fits.
					if(ipToCheck.length()<17)
						IPDialog.IP = IPDialog.IP.concat(text);
					else 
						SharedResources.errorSound.play();
				}
			}
		});
		padBottom(5);
	}
}
