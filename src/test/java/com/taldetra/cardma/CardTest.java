/*
 * Checks how a card number from 0 to 39 decodes, how cards compare and are found in a group, and
 * that shuffling is uniform. All cards come from SharedResources.createOneSpanishCard on the test
 * thread.
 */
package com.taldetra.cardma;

import static com.taldetra.screens.SharedResources.createOneSpanishCard;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.math.MathUtils;
import com.taldetra.screens.ClientWindow;

/** The card rules the game jobs rest on: suit by tens, points and face value by units. */
public class CardTest {

	/**
	 * Opens the program and waits for its main menu, whose construction sets up SharedResources,
	 * before any card is made.
	 */
	@BeforeClass
	public static void start() throws Exception {
		ClientWindow.open();
	}

	@Test
	public void suitPointsAndFaceComeFromTheNumber() {
		// Number 38: tens 3 is clubs, units 8 give 3 points and face 11. Units 0 to 6 give faces 1
		// to 7, and units 7 to 9 give faces 10 to 12.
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

	@Test
	public void aCardWhoseStringsWereBuiltAtRunTimeIsFoundAndRemoved() {
		CardGroup hand = new CardGroup(false, 10, 10);
		hand.addCard("spanishSet", 38, -1);
		// new String gives objects distinct from the literals used by addCard, so the lookup
		// passes only if findCard compares strings by content.
		Card parsed = new Card(null, new String("spanishSet"), new String("clubs"), 38, 3);
		assertEquals(0, hand.findCard(parsed));
		assertTrue(hand.removeCard(parsed));
		assertEquals(0, hand.getGroupSize());
	}

	@Test
	public void shufflingThreeCardsGivesEachOrderASixthOfTheTime() {
		// Seeds libGDX's shared random, so the 6000 shuffles come out the same on every run.
		MathUtils.random.setSeed(1);
		Card[] cards = {createOneSpanishCard(0), createOneSpanishCard(1), createOneSpanishCard(2)};
		Map<String, Integer> orders = new HashMap<String, Integer>();
		PrintStream out = System.out;
		System.setOut(new PrintStream(new ByteArrayOutputStream()));	// shuffle prints each index
		for (int n = 0; n < 6000; n++) {
			// Each time from the same order, as a fresh deck is shuffled.
			CardGroup group = new CardGroup(true, 0, 0);
			for (Card c : cards)
				group.addCard(c, -1);
			group.shuffle();
			// Order as a key such as "012" for the unshuffled deck.
			String order = "" + group.getCard(0).getCardNumber() + group.getCard(1).getCardNumber() + group.getCard(2).getCardNumber();
			orders.put(order, orders.containsKey(order) ? orders.get(order) + 1 : 1);
		}
		System.setOut(out);
		assertEquals(6, orders.size());
		for (int count : orders.values())
			assertEquals(orders.toString(), 1000, count, 75);
	}
}
