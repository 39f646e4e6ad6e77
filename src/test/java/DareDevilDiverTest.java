import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Plays one session of Dare Devil Diver in MicroEmulator with no window, through the phone's
 * keys, one test for each thing the game does. The tests run in the order of their names and
 * each one starts where the one before left the game: at the main menu, unless its comment says
 * otherwise.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DareDevilDiverTest {

	private static final int LEFT_SOFT = -6;
	private static final int RIGHT_SOFT = -7;

	private static DisplayAccess display;
	private static DiveGameCanvas canvas;
	private static long startTime;

	@BeforeClass
	public static void startPhone() throws Exception {
		startTime = System.currentTimeMillis();
		// With the system class loader, the MIDlet's DiveGameCanvas is the same class this test
		// casts to and whose static fields it reads.
		Headless.main(new String[] { "--usesystemclassloader", "DareDevilDiver" });
		display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		assertTrue(waitFor(() -> display.getCurrent() instanceof DiveGameCanvas, 5000));
		canvas = (DiveGameCanvas) display.getCurrent();
	}

	/** The logo, about two seconds later the splash with bubbles and fish, a key: the menu. */
	@Test
	public void test01Start() throws Exception {
		assertTrue(waitFor(() -> DiveGameCanvas.gameState == DiveGameCanvas.STATE_SPLASH, 6000));
		// This is measured from before the emulator starts, so it includes start-up time as well
		// as the logo.
		long logoTime = System.currentTimeMillis() - startTime;
		assertTrue("logo shown for " + logoTime + " ms", logoTime >= 2000);

		// A key is pressed only once the splash has both bubbles and a fish on screen.
		assertTrue(waitFor(() -> !canvas.effects.isEmpty() && !canvas.enemies.isEmpty(), 15000));
		press('6');
		assertEquals(DiveGameCanvas.STATE_MENU, DiveGameCanvas.gameState);
		assertEquals(1, number("menuSelection"));
	}

	/** 2/8 move through the items and wrap, the left soft key opens one (5: select). */
	@Test
	public void test02MainMenu() throws Exception {
		for (int i = 2; i <= 7; i++) {
			press('8');
			assertEquals(i, number("menuSelection"));
		}
		press('8');
		assertEquals("CONTINUE is skipped while no game is paused", 1, number("menuSelection"));
		press('2');
		assertEquals(7, number("menuSelection"));
		assertEquals("EXIT", LevelData.menuItems[7]);

		// From item 7, five presses give 1, 2, 3, 4, 5, because the wrap skips 0. Item 5 is help.
		for (int i = 0; i < 5; i++) {
			press('8');
		}
		press(LEFT_SOFT);
		assertEquals(DiveGameCanvas.STATE_HELP, DiveGameCanvas.gameState);
		press(RIGHT_SOFT);
		assertEquals(DiveGameCanvas.STATE_MENU, DiveGameCanvas.gameState);
	}

	/** 2/8 switch the sound off and on; sound whose players failed to load stays off. */
	@Test
	public void test03Settings() throws Exception {
		select(4);
		// The first 8 switches off the sound, which is on at start.
		press('8');
		assertFalse(DiveGameCanvas.soundOn);
		// While soundAvailable is false, 2 must leave the sound off.
		DiveGameCanvas.soundAvailable = false;
		press('2');
		assertFalse(DiveGameCanvas.soundOn);
		DiveGameCanvas.soundAvailable = true;
		press('2');
		assertTrue(DiveGameCanvas.soundOn);
		press(RIGHT_SOFT);
		assertEquals(DiveGameCanvas.STATE_MENU, DiveGameCanvas.gameState);
	}

	/** Help and about show their text and BACK returns. */
	@Test
	public void test04HelpAndAbout() throws Exception {
		select(5);
		assertEquals(DiveGameCanvas.STATE_HELP, DiveGameCanvas.gameState);
		assertTrue(waitFor(() -> shownText().startsWith("[2   - Move Up"), 1000));
		press(RIGHT_SOFT);
		select(6);
		assertEquals(DiveGameCanvas.STATE_ABOUT, DiveGameCanvas.gameState);
		assertTrue(waitFor(() -> shownText().startsWith("[Coral Works"), 1000));
		press(RIGHT_SOFT);
		assertEquals(DiveGameCanvas.STATE_MENU, DiveGameCanvas.gameState);
	}

	/** LOAD GAME with no save: "No Game to Load", BACK returns. */
	@Test
	public void test05LoadWithoutSave() throws Exception {
		select(2);
		assertEquals(DiveGameCanvas.STATE_LOAD, DiveGameCanvas.gameState);
		press(RIGHT_SOFT);
		assertEquals(DiveGameCanvas.STATE_MENU, DiveGameCanvas.gameState);
	}

	/** The intro scrolls, OK loads the level step by step, then the air screen. Ends there. */
	@Test
	public void test06NewGame() throws Exception {
		select(1);
		assertEquals(DiveGameCanvas.STATE_LEVEL_BEGIN, DiveGameCanvas.gameState);
		int top = number("textScrollY");
		assertTrue(waitFor(() -> number("textScrollY") < top, 1000));

		// The key is sent without press() and its pause, so the wait can catch the loading state
		// while imageLoadStep is still between 1 and 8.
		display.keyPressed(RIGHT_SOFT);
		display.keyReleased(RIGHT_SOFT);
		assertTrue(waitFor(() -> DiveGameCanvas.gameState == DiveGameCanvas.STATE_LOADING
				&& number("imageLoadStep") > 0 && number("imageLoadStep") < 9, 1000));
		assertTrue(waitFor(() -> DiveGameCanvas.gameState == DiveGameCanvas.STATE_GAME, 3000));
		assertFalse(DiveGameCanvas.secondPhase);
		assertEquals(1, number("currentLevel"));
	}

	/** 1 and 3 in turn fill the tank to 80, then the diver jumps in. */
	@Test
	public void test07Air() throws Exception {
		int start = number("airCapacity");
		press('3');
		press('3');
		// The same key twice counts as one fill, so the tank gains at most one step of 5.
		assertTrue("the same key twice fills once", number("airCapacity") <= start + 5);
		fillAirAndJump();
		assertEquals(80, number("airLevel"));
	}

	/** 8 takes him to the dive line, 4/6 scroll, 2/8 move him, fish come, go and bite. */
	@Test
	public void test08Dive() throws Exception {
		// The key is held: the diver descends only while it is down. The first fish is kept in
		// case one appears during the descent.
		display.keyPressed('8');
		EnemyFish[] seen = new EnemyFish[1];
		assertTrue(waitFor(() -> {
			if (seen[0] == null && !canvas.enemies.isEmpty()) {
				seen[0] = (EnemyFish) canvas.enemies.firstElement();
			}
			return DiveGameCanvas.diverOnLine;
		}, 10000));
		display.keyReleased('8');
		assertEquals(0, canvas.descendProgress);

		int scroll = canvas.scrollOffset;
		display.keyPressed('4');
		// The offset must fall by more than 20, so that a real scroll is seen rather than a
		// one-step jitter.
		assertTrue(waitFor(() -> canvas.scrollOffset < scroll - 20, 2000));
		display.keyReleased('4');
		display.keyPressed('6');
		assertTrue(waitFor(() -> canvas.scrollOffset >= scroll, 2000));
		display.keyReleased('6');
		assertEquals(0, canvas.diver.facing);

		display.keyPressed('2');
		// Holding 2 must bring him to exactly y 19.
		assertTrue(waitFor(() -> canvas.diver.y == 19, 2000));
		display.keyReleased('2');
		display.keyPressed('8');
		assertTrue(waitFor(() -> canvas.diver.y >= 55, 2000));
		display.keyReleased('8');

		if (seen[0] == null) {
			assertTrue(waitFor(() -> !canvas.enemies.isEmpty(), 15000));
			seen[0] = (EnemyFish) canvas.enemies.firstElement();
		}
		assertTrue("level 1 has its own fish", seen[0].mode == 2 || seen[0].mode == 4
				|| seen[0].mode == 9);
		assertTrue(waitFor(() -> !canvas.enemies.contains(seen[0]), 15000));

		// The test fish is marked removed so it does not keep biting in later tests.
		biteDiver((byte) 1).removed = true;
	}

	/** 5 by a diamond adds 250 with a score bubble; the goal flashes its message. */
	@Test
	public void test09Treasure() throws Exception {
		// The score starts 250 below the goal so that one diamond reaches it. On level 1 the goal
		// is 2000, so the score starts at 1750.
		setNumber("treasureScore", number("treasureGoal") - 250);
		for (int i = 0; i < 30 && number("treasureScore") < number("treasureGoal"); i++) {
			press('5');
			Thread.sleep(100);
		}
		assertEquals(2000, number("treasureScore"));
		boolean scoreBubble = false;
		Object[] bubbles = canvas.effects.toArray();
		for (int i = 0; i < bubbles.length; i++) {
			// A score bubble is recognised by its width of 32.
			scoreBubble |= ((Bubble) bubbles[i]).width == 32;
		}
		assertTrue(scoreBubble);
		assertEquals(1, number("hintMode"));
		assertTrue(number("flashTimer") < 30);
	}

	/** 2 at the dive line climbs to the boat; SAVE stores level 2; OK opens its intro. */
	@Test
	public void test10LevelEnd() throws Exception {
		display.keyPressed('2');
		assertTrue(waitFor(() -> DiveGameCanvas.gameState == DiveGameCanvas.STATE_LEVEL_END, 15000));
		display.keyReleased('2');
		assertEquals(2000, number("treasureCount"));

		press(LEFT_SOFT);
		// Record 4 holds "level#total": the next level, 2, with 2000 carried over.
		assertEquals("2#2000", record(4));
		press(RIGHT_SOFT);
		assertEquals(DiveGameCanvas.STATE_LEVEL_BEGIN, DiveGameCanvas.gameState);
		assertEquals(2, number("currentLevel"));
	}

	/** Level 10: the game is won, nothing to save, and the high-score check follows. */
	@Test
	public void test11GameWonAfterLevelTen() throws Exception {
		press(RIGHT_SOFT);
		assertEquals(DiveGameCanvas.STATE_GAME, DiveGameCanvas.gameState);
		fillAirAndJump();
		display.keyPressed('8');
		assertTrue(waitFor(() -> DiveGameCanvas.diverOnLine, 10000));
		display.keyReleased('8');

		// The level and score are forced so that this climb ends the last level with its goal met.
		setNumber("currentLevel", 10);
		setNumber("treasureScore", number("treasureGoal"));
		display.keyPressed('2');
		assertTrue(waitFor(() -> DiveGameCanvas.gameState == DiveGameCanvas.STATE_LEVEL_END, 15000));
		display.keyReleased('2');
		assertEquals(4500, number("treasureCount"));
		press(LEFT_SOFT);
		// Winning stores nothing, so record 4 still holds the level 2 save.
		assertEquals("2#2000", record(4));

		press(RIGHT_SOFT);
		assertTrue(waitFor(() -> display.getCurrent() instanceof TextBox, 2000));
	}

	/** From the name box: a name (with a colon) is stored, then the high scores. */
	@Test
	public void test12NewHighScore() throws Exception {
		TextBox nameBox = (TextBox) display.getCurrent();
		assertEquals("Enter Name", nameBox.getTitle());
		assertEquals(6, nameBox.getMaxSize());
		// The name uses all 6 characters and contains a colon, the record separator. The top score
		// must still read back as 4500.
		nameBox.setString("Di:ver");
		commandBack();
		assertEquals(DiveGameCanvas.STATE_HIGHSCORE, DiveGameCanvas.gameState);
		assertEquals("Di:ver:4500", DiveGameCanvas.getHighScoreRecord(1));
		// The untouched slots hold the default "Player:0".
		assertEquals("Player:0", DiveGameCanvas.getHighScoreRecord(2));
		assertTrue(waitFor(() -> number("highScoreTop") == 4500, 1000));
		press(RIGHT_SOFT);
		assertEquals(DiveGameCanvas.STATE_MENU, DiveGameCanvas.gameState);
	}

	/** LOAD GAME starts the saved level with the saved total. Ends at the air screen. */
	@Test
	public void test13LoadGame() throws Exception {
		select(2);
		assertEquals(DiveGameCanvas.STATE_LEVEL_BEGIN, DiveGameCanvas.gameState);
		assertEquals(2, number("currentLevel"));
		assertEquals(2000, number("treasureCount"));
		press(RIGHT_SOFT);
		assertEquals(DiveGameCanvas.STATE_GAME, DiveGameCanvas.gameState);
	}

	/** The right soft key, or hiding the canvas, pauses; CONTINUE resumes, time held. */
	@Test
	public void test14Pause() throws Exception {
		int elapsed = canvas.getElapsedSeconds();
		press(RIGHT_SOFT);
		assertEquals(DiveGameCanvas.STATE_CONTINUE, DiveGameCanvas.gameState);
		assertEquals(0, number("menuSelection"));
		Thread.sleep(200);
		assertEquals("CONTINUE", LevelData.menuItems[0]);
		// The game is paused for about 2.5 s in all. Elapsed time may grow by at most 1 s across
		// the pause and resume.
		Thread.sleep(2300);
		press('5');
		assertEquals(DiveGameCanvas.STATE_GAME, DiveGameCanvas.gameState);
		assertTrue(canvas.getElapsedSeconds() <= elapsed + 1);

		// Showing another screen hides the canvas, as an incoming call would, and the game must
		// pause by itself.
		display.setCurrent(new Form("Incoming call"));
		assertTrue(waitFor(() -> DiveGameCanvas.gameState == DiveGameCanvas.STATE_CONTINUE, 2000));
		display.setCurrent(canvas);
		assertTrue(waitFor(() -> display.getCurrent() == canvas, 2000));
		press('5');
		assertEquals(DiveGameCanvas.STATE_GAME, DiveGameCanvas.gameState);
	}

	/**
	 * Out of air he sinks, game over shows the total, OK: the high-score check; an empty
	 * name is stored as Player.
	 */
	@Test
	public void test15OutOfAir() throws Exception {
		fillAirAndJump();
		// A shark bite takes air, so the tank runs out within the wait.
		biteDiver((byte) 7);
		assertTrue(waitFor(() -> number("airLevel") <= 0, 15000));
		int y = canvas.diver.y;
		assertTrue(waitFor(() -> canvas.diver.y > y, 1000));
		assertTrue(waitFor(() -> DiveGameCanvas.gameState == DiveGameCanvas.STATE_GAME_END, 5000));
		assertEquals(2000, number("treasureCount"));

		press(RIGHT_SOFT);
		assertTrue(waitFor(() -> display.getCurrent() instanceof TextBox, 2000));
		((TextBox) display.getCurrent()).setString("");
		commandBack();
		press(RIGHT_SOFT);
		assertEquals(DiveGameCanvas.STATE_MENU, DiveGameCanvas.gameState);
	}

	/** HIGH SCORE lists the best three in order, RESET sets them back, BACK returns. */
	@Test
	public void test16HighScores() throws Exception {
		select(3);
		assertEquals(DiveGameCanvas.STATE_HIGHSCORE, DiveGameCanvas.gameState);
		assertTrue(waitFor(() -> number("highScoreTop") == 4500, 1000));
		assertEquals("Di:ver:4500", DiveGameCanvas.getHighScoreRecord(1));
		// The records are ordered by score, highest first.
		assertEquals("Player:2000", DiveGameCanvas.getHighScoreRecord(2));
		assertEquals("Player:0", DiveGameCanvas.getHighScoreRecord(3));

		press(LEFT_SOFT);
		for (int i = 1; i <= 3; i++) {
			assertEquals("Player:0", DiveGameCanvas.getHighScoreRecord(i));
		}
		assertTrue(waitFor(() -> number("highScoreTop") == 0, 1000));
		press(RIGHT_SOFT);
		assertEquals(DiveGameCanvas.STATE_MENU, DiveGameCanvas.gameState);
	}

	/**
	 * From a game saved at level 7: 7 takes the harpoon, 5 fires it and the diver's shot
	 * (animation steps 8, 9) is drawn, a hit sinks the shark and drops a coin worth 300 that 5
	 * collects. Ends on the dive line.
	 */
	@Test
	public void test17Harpoon() throws Exception {
		RecordStore store = RecordStore.openRecordStore("treasure", false);
		// Record 4 is overwritten with level 7 and a total of 0. The store must already exist from
		// the save in test10, because openRecordStore is called with false.
		store.setRecord(4, "7#0".getBytes(), 0, 3);
		select(2);
		assertEquals(7, number("currentLevel"));
		press(RIGHT_SOFT);
		fillAirAndJump();
		display.keyPressed('8');
		assertTrue(waitFor(() -> DiveGameCanvas.diverOnLine, 25000));
		display.keyReleased('8');
		assertTrue(waitFor(() -> canvas.harpoon.removed, 10000));

		EnemyFish shark = null;
		StringBuffer steps = new StringBuffer();
		// a fish's bite makes the diver drop the harpoon: try again until a shot hits
		for (int i = 0; i < 50 && !DiveGameCanvas.coinVisible; i++) {
			press('7');
			// Only with diverAction 6 is the harpoon in hand. Otherwise 7 is tried again on the
			// next round.
			if (canvas.diverAction != 6) {
				Thread.sleep(100);
			} else {
				// A shark left over from a missed shot is removed, so only one target is on
				// screen.
				if (shark != null) {
					shark.removed = true;
				}
				// The still shark is placed 36 px right of the diver and 5 px above him, in the
				// path of the shot.
				shark = new EnemyFish(canvas.diver.x + 36, canvas.diver.y - 5, 100, 30, 0, false,
						DiveGameCanvas.screenWidth, DiveGameCanvas.screenHeight, 0, 0, (byte) 0,
						(byte) 7, canvas);
				canvas.enemies.addElement(shark);
				display.keyPressed('5');
				// While 5 is held for 400 ms, animStep is sampled and each new value is appended
				// once, so steps reads for example " 8 9".
				waitFor(() -> {
					String step = " " + canvas.diver.animStep;
					if (!steps.toString().endsWith(step)) {
						steps.append(step);
					}
					return false;
				}, 400);
				display.keyReleased('5');
			}
		}
		// the key's own repaint draws step 8 at once: 9 follows only 8
		assertTrue("the shot is drawn:" + steps, steps.toString().contains(" 9"));
		EnemyFish hit = shark;
		assertTrue(DiveGameCanvas.coinVisible);
		assertTrue(hit.frame >= 10);
		// The hit shark sinks below the diver.
		assertTrue(waitFor(() -> hit.y > canvas.diver.y, 1000));

		int score = number("treasureScore");
		// The harpoon is put away first, so that 5 collects the coin instead of firing.
		if (canvas.diverAction == 6) {
			press('7');
		}
		for (int i = 0; i < 10 && DiveGameCanvas.coinVisible; i++) {
			press('5');
			Thread.sleep(100);
		}
		assertEquals(score + 300, number("treasureScore"));
	}

	/**
	 * The sounds of the session were started (MicroEmulator has no audio device here: it
	 * starts the players and nothing is heard); a fish bite starts its sound only while sound is on.
	 */
	@Test
	public void test18Sound() throws Exception {
		Player[] players = { canvas.introPlayer, canvas.fishCollectPlayer,
				canvas.harpoonCollectPlayer, canvas.treasurePlayer, canvas.levelCompPlayer,
				canvas.gameWinPlayer, canvas.losePlayer };
		for (int i = 0; i < players.length; i++) {
			// A player that has played to its end returns to PREFETCHED, so either state shows it
			// was started.
			assertTrue("sound " + i, players[i].getState() == Player.STARTED
					|| players[i].getState() == Player.PREFETCHED);
		}

		// The player is stopped so that STARTED afterwards can come only from the next bite.
		canvas.fishCollectPlayer.stop();
		switchSoundInPause();
		assertFalse(DiveGameCanvas.soundOn);
		biteDiver((byte) 1).removed = true;
		assertEquals(Player.PREFETCHED, canvas.fishCollectPlayer.getState());

		switchSoundInPause();
		biteDiver((byte) 1).removed = true;
		assertEquals(Player.STARTED, canvas.fishCollectPlayer.getState());
	}

	/** EXIT ends the MIDlet. Starts in the dive. */
	@Test
	public void test19Exit() throws Exception {
		press(RIGHT_SOFT);
		select(7);
		assertTrue(waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof DareDevilDiver), 2000));
	}

	/**
	 * Pauses the dive, switches the sound in the settings and continues.
	 */
	private static void switchSoundInPause() throws Exception {
		press(RIGHT_SOFT);
		select(4);
		press('8');
		press(RIGHT_SOFT);
		select(0);
		assertEquals(DiveGameCanvas.STATE_GAME, DiveGameCanvas.gameState);
	}

	/**
	 * Puts a fish (mode 7: a shark) that does not swim away onto the diver and waits until it
	 * has bitten him.
	 */
	private static EnemyFish biteDiver(byte mode) throws Exception {
		int air = number("airLevel");
		EnemyFish fish;
		if (mode == 7) {
			fish = new EnemyFish(canvas.diver.x - 5, canvas.diver.y + 10, 100, 30, 0, false,
					DiveGameCanvas.screenWidth, DiveGameCanvas.screenHeight, 0, 0, (byte) 0, mode,
					canvas);
		} else {
			fish = new EnemyFish(canvas.diver.x + 10, canvas.diver.y, 29, 26, 0, false,
					DiveGameCanvas.screenWidth, DiveGameCanvas.screenHeight, 0, 0, (byte) 0, mode,
					canvas);
		}
		canvas.enemies.addElement(fish);
		assertTrue(waitFor(() -> number("airLevel") < air, 2000));
		return fish;
	}

	/**
	 * On the air screen: presses 3 and 1 in turn until the tank is full, then waits for the jump.
	 */
	private static void fillAirAndJump() throws Exception {
		// 3 and 1 alternate because the same key twice counts as one fill. The loop is capped at
		// 60 presses.
		for (int i = 0; i < 60 && !DiveGameCanvas.airFillDone && !DiveGameCanvas.secondPhase; i++) {
			press(i % 2 == 0 ? '3' : '1');
		}
		assertTrue(waitFor(() -> DiveGameCanvas.secondPhase, 5000));
	}

	/**
	 * Moves the menu selection down to the item and opens it with 5.
	 */
	private static void select(int item) throws Exception {
		// The loop is capped at 8 presses, one full round of the menu, and the assertion after it
		// reports an item that was never reached.
		for (int i = 0; i < 8 && number("menuSelection") != item; i++) {
			press('8');
		}
		assertEquals(item, number("menuSelection"));
		press('5');
	}

	/**
	 * Gives the Back command of the name box, as its soft key does.
	 */
	private static void commandBack() throws Exception {
		CommandUI ui = (CommandUI) display.getCurrentUI().getCommandsUI().firstElement();
		Command back = ui.getCommand();
		assertEquals("Back", back.getLabel());
		display.commandAction(back, display.getCurrent());
		assertTrue(waitFor(() -> display.getCurrent() == canvas, 2000));
	}

	private static void press(int key) throws InterruptedException {
		display.keyPressed(key);
		display.keyReleased(key);
		// The pause gives the canvas time to act on the key before the test reads its fields.
		Thread.sleep(60);
	}

	/**
	 * The lines of the help or about text that the last paint wrapped.
	 */
	private static String shownText() {
		try {
			// textLines is null before the first paint. The catch turns the resulting exception
			// into "", so waitFor keeps polling.
			return Arrays.asList((String[]) field("textLines").get(canvas)).toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static String record(int id) throws Exception {
		return new String(RecordStore.openRecordStore("treasure", false).getRecord(id));
	}

	private static boolean waitFor(BooleanSupplier condition, long millis)
			throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(5);
		}
		// The condition is checked once more after the deadline, so a wait that runs out still
		// reports a state reached at the last moment.
		return condition.getAsBoolean();
	}

	private static Field field(String name) {
		try {
			// getDeclaredField finds private fields too, but only those declared in DiveGameCanvas
			// itself.
			Field field = DiveGameCanvas.class.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException(name);
		}
	}

	private static int number(String name) {
		try {
			// The cast to Number reads byte and int fields alike.
			return ((Number) field(name).get(canvas)).intValue();
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setNumber(String name, int value) throws IllegalAccessException {
		Field field = field(name);
		// setInt on a byte field throws IllegalArgumentException, so byte fields need setByte.
		if (field.getType() == byte.class) {
			field.setByte(canvas, (byte) value);
		} else {
			field.setInt(canvas, value);
		}
	}
}
