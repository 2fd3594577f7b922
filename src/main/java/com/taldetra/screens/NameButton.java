/*
 * Text button that dispatches on its own label when tapped: "OK", ">" and "<" call
 * AvatarNameDialog's static methods, and any other label does nothing. A long press only prints
 * the touch point.
 */
package com.taldetra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Key for AvatarNameDialog: "OK" goes on to the IP dialog, ">" and "<" cycle the avatars.
 */
class NameButton extends TextButton
{
	public NameButton(final String text, Skin skin, final AvatarNameDialog namediag)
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
				// Labels are matched by exact text, so a key labelled "ok" would do nothing.
				if(text.equals("OK"))
					AvatarNameDialog.startIPDialog();
				else if(text.equals(">"))
					AvatarNameDialog.changeAvatar(true);
				else if(text.equals("<"))
					AvatarNameDialog.changeAvatar(false);
			}
		});
		padBottom(5);
	}
}
