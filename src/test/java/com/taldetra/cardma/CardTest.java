package com.taldetra.cardma;

import static com.taldetra.screens.SharedResources.createOneSpanishCard;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.taldetra.screens.ClientWindow;

/** The card rules the game jobs rest on: suit by tens, points and face value by units. */
public class CardTest {

	@BeforeClass
	public static void start() throws Exception {
		ClientWindow.open();
	}

	@Test
	public void suitPointsAndFaceComeFromTheNumber() {
		int[][] cases = {
				// number, points, face
				{0, 11, 1}, {1, 0, 2}, {12, 10, 3}, {16, 0, 7}, {27, 2, 10}, {38, 3, 11}, {39, 4, 12}};
		String[] suits = {"coins", "coins", "cups", "cups", "swords", "clubs", "clubs"};
		for (int i = 0; i < cases.length; i++) {
			Card c = createOneSpanishCard(cases[i][0]);
			assertEquals(suits[i], c.getCardClass());
			assertEquals(cases[i][1], c.getCardValue());
			assertEquals(cases[i][2], c.getSpanishFacialNumber());
			assertTrue("a new card is face down", c.isFliped());
		}
		assertEquals("spanishSet clubs 38 3", createOneSpanishCard(38).toSend());
		assertEquals("el CABALLO de bastos", createOneSpanishCard(38).toString());
		assertEquals(createOneSpanishCard(5), createOneSpanishCard(5));
		assertNotEquals(createOneSpanishCard(5), createOneSpanishCard(15));
	}
}
