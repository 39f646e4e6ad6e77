/*
 * Runs the whole diving game on one full-screen MIDP canvas. A background thread only requests
 * repaints every 100 ms, and paint() switches on the static gameState to draw the logo, splash,
 * menus, loading bar, level text or the in-game world. Game logic runs inside paint: each in-game
 * frame moves the diver, scrolls parallax layers, spawns and checks enemies and items, then draws
 * to an off-screen buffer. Key callbacks change gameState and the diver and flag fields that the
 * next paint acts on. Level rows are copied from LevelData, sounds use MMAPI MIDI players, and a
 * RecordStore keeps three high score records plus one save record.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class DiveGameCanvas extends Canvas implements Runnable, CommandListener{

	/**
	 * Owning MIDlet; the canvas calls its quit() on fatal errors and from the exit menu entry, and
	 * uses its display to swap the name TextBox in and the canvas back.
	 */
	private DareDevilDiver midlet = null;

	/**
	 * Holds EnemyFish objects. Only spawnEnemyWave adds to it, at most one per call and only while
	 * the size is 4 or less, so spawning never grows it past five.
	 */
	protected Vector enemies = null; // enemies currently on the canvas
	/**
	 * spawnBubbles, collected items and the coin add Bubble objects here; draw loops skip entries
	 * flagged removed.
	 */
	protected Vector effects = null; // bubble effects currently on the canvas
	
	/**
	 * The player sprite; its state and facing codes choose its hitbox in checkSpriteCollisions and
	 * its grab zone in checkDiverCollision.
	 */
	protected Hero diver = null;
	/**
	 * Scratch references reused by every loop over enemies and effects; they hold whatever element
	 * was visited last and own nothing.
	 */
	protected EnemyFish currentEnemy = null;
	protected Bubble currentEffect = null;
	/**
	 * The removed flag doubles as "not in flight": fireHarpoon launches only while it is true, and
	 * a hit on a mode-7 enemy sets it back to true.
	 */
	protected Harpoon harpoon = null;

	/**
	 * Created once by startThread; logError clears this reference on fatal errors.
	 */
	Thread thread = null; // thread is the main game thread
	/**
	 * Loop condition of run(); startThread sets it to true before starting the thread.
	 */
	private boolean running = true; // running signifies the status of the thread
	/**
	 * Created lazily at screen size by paintGame; all in-game drawing goes here first and reaches
	 * the screen in one drawImage per frame.
	 */
	private static Image backBuffer = null; // Off screen buffer.
	
	/**
	 * Shared by the logo and the splash picture: loadLogoImage loads only while this is null, so
	 * the logo branch clears it to make the splash load its own image.
	 */
	private static Image logoImage = null;  // Logo or splash image
	/**
	 * Glyph sheet for drawSmallFontText; like gameFontImage it holds 8 glyphs per row in 7x9
	 * cells, starting at the space character.
	 */
	private static Image fontImage = null; //  Small Font 
	private static Image titleImage = null; // Title
	private static Image gameFontImage = null; // Game Font
	private static Image splashImage = null; // Splash Image
	private static Image spareImage = null;
	/**
	 * Story board panel drawn at (14,12) behind menus and level text; its region at (4,11) is also
	 * cut out as the backdrop of the soft-key labels.
	 */
	private static Image storyBoardImage = null; // Story Board Image
	/**
	 * Sheet of result banners; drawLevelScreen clips one 112-pixel-wide region out of it per
	 * result type.
	 */
	private static Image messageImage = null;

	/**
	 * Drawn twice per frame, at the top and at screenHeight-19, as the backdrop of the in-game
	 * status display.
	 */
	private static Image statusBarImage = null; // Status Bar Image
	/**
	 * Backdrop of the air-filling scene drawn by drawAirIntro.
	 */
	private static Image startBgImage = null;	// Starting Background
	/**
	 * bgLayer1 is drawn whole at (0,0) each frame; layers 2 to 4 are tiled every worldWidth pixels
	 * by drawBackgroundLayer.
	 */
	private static Image bgLayer1 = null;	
	private static Image bgLayer2 = null;		
	private static Image bgLayer3 = null;
	private static Image bgLayer4 = null;
	/**
	 * Rock sprite sheet; drawObjects cuts three regions from it and combines them into rock
	 * groups.
	 */
	private static Image stonesImage = null;
	private static Image unusedImage = null;
	/**
	 * Sheet holding diamonds, treasure boxes, the shell and the coin; each drawer picks its sprite
	 * by x offset into it.
	 */
	private static Image diamondImage = null;
	private static Image shipImage = null;
	private static Image shellImage = null;	
	/**
	 * Loaded in the last loading step, so a non-null value is taken to mean all game images exist
	 * and later levels skip the loading screen.
	 */
	private static Image ropeImage = null;	
	
	/**
	 * Graphics of backBuffer, obtained once when the buffer is created.
	 */
	private Graphics backGraphics;
	/**
	 * Result of wrapText, rebuilt on every paint of the help and about screens.
	 */
	private static String[] textLines = null;
	/**
	 * Score part of the high score record last drawn by drawHighScores.
	 */
	private static String scoreText;
	
	// fonts
	public static final Font textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	/**
	 * Device key code of the FIRE game action, read once at construction; the menu and game key
	 * handlers test it after their own switch, so it acts in addition to the explicit key cases.
	 */
	protected final int fireKeyCode = getKeyCode(FIRE);

	
	// Sounds
	Player introPlayer;
	/**
	 * MIDI players created by loadSounds; playSound and stopSound address them by codes 0 to 6 in
	 * declaration order, starting with introPlayer.
	 */
	Player losePlayer;
	Player fishCollectPlayer;
	Player harpoonCollectPlayer;
	Player levelCompPlayer;
	Player gameWinPlayer;
	Player treasurePlayer;
	
	/**
	 * Set by loadSounds; while it is false handleSettingsKey can never turn soundOn back on.
	 */
	public static boolean soundAvailable = false; // true if sound is functioning
	/**
	 * Checked by playSound and stopSound before any player is touched; the settings screen toggles
	 * it.
	 */
	static boolean soundOn = true;

	// State constants - define game states
	public static final byte STATE_LOGO = 0;
	/**
	 * gameState takes one of these values; paint, paintGame and keyPressed each switch on it.
	 */
	public static final byte STATE_SPLASH = 1;
	public static final byte STATE_MENU = 2;
	public static final byte STATE_LOAD = 3; // no saved game to load
	public static final byte STATE_GAME = 4;
	public static final byte STATE_SETTING = 5;
	public static final byte STATE_HELP = 6;
	public static final byte STATE_ABOUT = 7;
	public static final byte STATE_CONTINUE = 8;	
	public static final byte STATE_HIGHSCORE = 9;	
	public static final byte STATE_LEVEL_BEGIN = 10;	
	public static final byte STATE_LEVEL_END = 11;		
	public static final byte STATE_GAME_END = 12;			
	public static final byte STATE_LOADING = 13;				

	/**
	 * Static and written both from key callbacks and from paint; paint's default branch turns any
	 * value without a case into STATE_GAME.
	 */
	public static byte gameState = STATE_LOGO;

	/**
	 * Cleared by initGameSession at the start of every new game.
	 */
	public static boolean pendingLoad = false;
	public static boolean pendingSave = false;
	public static boolean recordMenuOpen = false;
	public static boolean spareFlagC = false;
	/**
	 * Set near the screen bottom when a session starts or a level is passed; drawLevelScreen moves
	 * it up each frame until a per-level floor, which scrolls the intro text up through the story
	 * board.
	 */
	private static int textScrollY = 0; // Needed for the scrolling of text
	private static int initialCount = 30;
	/**
	 * Chooses the branch of the STATE_LOADING screen; handleGameKey sets it to 0 before a level is
	 * loaded.
	 */
	private static int loadingPhase = 0;
	/**
	 * Number of loadGameImages steps; drawLoadingBar draws the bar outline this many 6-pixel units
	 * wide.
	 */
	private static int loadingTarget = 9;
	private static int spareCount = 3;
	/**
	 * Next step for loadGameImages; reaching loadingTarget ends the loading screen. It advances
	 * only when a step succeeds.
	 */
	private static int imageLoadStep = 0;
	private static int spareIndex = 0;
	
	/**
	 * 1 shows the minimum treasure message, 2 the return-to-dive-line message; flashTimer decides
	 * how long either stays.
	 */
	private static byte hintMode = 0; // Selects which blinking hint is shown

	// screen dimensions
	public static int screenWidth = 0;
	/**
	 * Read once in the constructor after full screen mode is set; the layout everywhere in the
	 * class is computed from these two values.
	 */
	public static int screenHeight = 0;

	// Timers - used for timeouts etc
	private long logoStartTime = 0; // time when logo screen or level started
	/**
	 * Wall-clock time sampled on the logo and splash screens; the logo branch compares it with
	 * logoStartTime, which later also marks the start of a level's air-fill countdown.
	 */
	private long frameTime = 0; // game loop frame time
	/**
	 * Refreshed from getElapsedSeconds by drawAirIntro each frame; the air-fill countdown is 10
	 * minus this value.
	 */
	private long elapsedTime = 0; // total game play duration
	private long elapsedSnapshot = 0; // elapsed time snapshot
	/**
	 * When the game pauses before the dive, the elapsed-seconds reading is stored here; on resume
	 * the difference to a fresh reading is added to totalPausedTime, which getElapsedSeconds
	 * subtracts. diveStartSnapshot and totalDiveDelay do the same for getDiveSeconds after the
	 * dive starts.
	 */
	private long pauseStartTime = 0; // elapsed time when game was paused
	private long totalPausedTime = 0; // accumulated paused duration
	/**
	 * Seconds left to pump air; once it is no longer positive drawAirIntro ends filling.
	 */
	private long timeLeft = 10;	
	/**
	 * Base of getDiveSeconds; set when the diver jumps in and again whenever a mode-7 enemy
	 * spawns, so the next one waits a full diveTimeLimit.
	 */
	private long treasureTimerStart = 0; // start time of the dive timer	
	private long unusedTime = 0;
	/**
	 * Refreshed each frame by spawnEnemyWave while in STATE_GAME and compared with diveTimeLimit.
	 */
	private long elapsedDiveTime = 0; // Elapsed time during diving
	private long diveElapsed = 0; // Diving Elapsed
	private long diveStartSnapshot = 0; // elapsed dive time when game was paused
	private long totalDiveDelay = 0; // Diving delays				
	
	// number of tiles and objects in the current level
	private static int levelWidthTiles;
	private static int levelHeightTiles;
	/**
	 * objectCount, shipCount and diamondCount are the lengths of the level's LevelData rows and
	 * cap the visible ranges; levelWidthTiles and levelHeightTiles come from setupLevel.
	 */
	private static int objectCount;
	private static int shipCount;
	private static int diamondCount;

	/**
	 * OK command attached to nameBox; commandAction matches both by identity.
	 */
	private Command backCommand;
	private TextBox nameBox;	// Input Box

	// dimensions of the world in virtual pixels
	private int worldWidth;
	/**
	 * worldWidth is twice the screen width and worldHeight the screen height, both set by
	 * resetLevel before setupLevel uses them; one background tile spans worldWidth pixels.
	 */
	private int worldHeight;
	/**
	 * Total descent distance, screenHeight times the level's depth in screens; descendProgress
	 * starts here, counts down to 0 while descending and back up while ascending.
	 */
	private int maxDepth;

	// screen position of the tile being drawn
	public int tileX;
	/**
	 * tileX and tileY are written by each tile drawing method for the tile it is drawing.
	 */
	public int tileY;
	
	// Scrolling offsets of tile layers
	public int bgScrollA = 0; // background layer 2
	/**
	 * moveDiver moves bgScrollA by 1, bgScrollB by 2 and scrollOffset by 4 pixels per frame, which
	 * gives the three layers their parallax speeds.
	 */
	public int bgScrollB = 0; // background layer 3 and objects
	public int scrollOffset = 0; // foreground layer and horizontal progress
	/**
	 * Also added to the y of the lower layers, objects and treasures: at maxDepth they sit far
	 * below the screen and rise into view as it falls to 0.
	 */
	public int descendProgress = 0; // remaining descent distance
	/**
	 * Vertical scroll of the rope layer; grows by 4 per descent frame and shrinks by 4 per ascent
	 * frame, mirroring descendProgress.
	 */
	public int diverMoveOffset = 0;

	
	/**
	 * Last start/end pair computed for the diamond row.
	 */
	public int visibleRange[];
	/**
	 * Per-level copies of LevelData rows; drawDiamonds and collectTreasure overwrite diamondTypes
	 * entries as items are taken, leaving LevelData unchanged.
	 */
	public byte diamondTypes[]; // type of other objects appearing
	public byte objectTypes[]; // type of other objects appearing	
	public byte shipTypes[]; // type of other objects appearing	
	
	private static int spareCountUnused = 0;	
	public int spareSpeed = 1;
	private boolean spareFlagB = false;
	public int spareTally = 0;
	
	// Diver variables
	public byte diverAction = 0; // 0-stand, 1-up, 2-down, 3-left, 4-right, 5-treasure, 6-harpoon

	/**
	 * Set false by setupLevel and true by resetLevel just before it calls setupLevel.
	 */
	protected static boolean levelNotStarted = true;
	/**
	 * True while a game is paused in the menu: the CONTINUE entry is shown, selection can reach
	 * index 0 and menu fish stop spawning.
	 */
	protected static boolean gameInProgress = false;
	protected static boolean spareFlagD = false;
	protected static boolean spareFlagE = false;
	protected static boolean spareFlagF = false;
	/**
	 * Set when air runs out; stops enemy spawning and collision checks and lets updateLevelEnd
	 * sink the diver.
	 */
	protected static boolean levelFinished = false;

	/**
	 * True once the descent reaches the bottom (descendProgress 0); from then on the diver can
	 * swim, scroll the world and grab items.
	 */
	protected static boolean diverOnLine = false;
	/**
	 * Set on the first ascent frame; afterwards the diver can no longer descend or grab, and
	 * left/right only move the sprite instead of scrolling.
	 */
	protected static boolean treasureCarried = false;
	/**
	 * Which pump key counts next: false expects key 3, true expects key 1.
	 */
	protected static boolean alternateFlag = false;
	/**
	 * False during the air-filling scene, true once the diver has jumped in; it also selects which
	 * timer pair a pause adjusts.
	 */
	protected static boolean secondPhase = false;
	
	/**
	 * Written by drawRopes; the ascent branch in paintGame runs only while it is true.
	 */
	protected static boolean ropeInRange = false;	
	protected static boolean airFillDone = false;
	/**
	 * Allows one save per level-end screen; cleared after saving and set again when the player
	 * moves on.
	 */
	protected static boolean canSaveGame = true;	
	/**
	 * Makes the minimum treasure hint fire once per level; resetLevel clears it.
	 */
	protected static boolean treasureMinReached = false;	
	protected static boolean coinVisible = false;	
	
	/**
	 * setupLevel has data for 1 to 10 and falls back to level 1 data for anything else; loading a
	 * save clamps to 10.
	 */
	private static byte currentLevel = 1; // current level number
	
	private static byte startingAirTick = 4;
	/**
	 * Also the width in pixels of the air gauge in the status bar; damageAir lowers it and 0 or
	 * less ends the level.
	 */
	private static byte airLevel = 0; // current air
	/**
	 * Tank content while pumping: +5 per valid key press, -1 per frame while above 10, capped at
	 * 80.
	 */
	private static byte airCapacity = 10; // air filled into the tank before diving	
	/**
	 * Counts frames of the sinking animation; more than 20 switches to the game-over screen.
	 */
	private static byte levelFinishTicks = 0; // ticks since the level ended
	
	/**
	 * Index into LevelData.menuItems; activateMenuItem maps it to an action.
	 */
	private static byte menuSelection = 1; // selected menu option - Continue will be at position 0

	/**
	 * Input mode: 2 while pumping air (only keys 1 and 3 act), 0 for normal control, 1 after the
	 * air ran out (movement keys are ignored).
	 */
	private static byte actionState = 0;
	private static byte spareStatus = 0;	
	/**
	 * Cap for restricted fish kinds: spawnEnemyWave blocks them once this many counted enemies
	 * exist.
	 */
	private static byte minObjectsOnScreen = 3;	
	/**
	 * Progress bar state: animatedScrollX trails scrollOffset in scrollStep increments, and each
	 * step grows or shrinks progressRightWidth or progressLeftWidth by one pixel; scrollTarget is
	 * the level's starting scroll and separates right-of-start from left-of-start progress.
	 */
	private static int animatedScrollX = 0;
	private static int scrollStep = 0;
	private static int progressRightWidth = 0;
	private static int progressLeftWidth = 0;
	private static int scrollTarget = 0;
	/**
	 * Treasure summed over all levels of one game; each level's treasureScore is added when the
	 * level ends, by ascent or by running out of air.
	 */
	private static int treasureCount = 0;
	private static int highScoreTop = 0; // High Score - needed for reset

	private static int treasureScore = 0; // score accumulated within one level or dive
	private static int treasureGoal = 0; // minimum amount to be collected before the diver can ascend
	private static int resetCounter = 0;
	private static int animationFrame = 0; // animationframe to animate character sprites
	/**
	 * Frames a hint has been shown; set to 0 to start a hint, which shows until it reaches 30.
	 */
	private static int flashTimer = 30; // Blinking Timer	
	private static int diveTimeLimit = 40; // seconds of dive time before the big shark can appear
	/**
	 * Increments on each coin draw; ticks 0-4 of every 10 show the coin face, 5-9 its edge.
	 */
	private static int coinAnimTick = 0; // Controls delay between coin animation ticks	
	private static int coinX = 0; // Position X of coin - General
	private static int coinY = 0; // Position Y of coin - General
			
	/**
	 * Shared handle for the "treasure" store. openHighScoreStore sets it and callers close it; the
	 * high score screen keeps it open while shown.
	 */
	private static RecordStore recordStore = null;
	int loadedImageCount = 0;
	/**
	 * Bobbing offsets for diamonds and shells: each moves 2 pixels per step between 0 and about
	 * 42, and the Dir field holds +1 or -1.
	 */
	int diamondBob = 0;
	int diamondBobDir = 0;
	int shellBob = 0;
	int shellBobDir = 0;
	/**
	 * Toggles between 0 and 1 on every shell draw to alternate the two shell sprites.
	 */
	int shellFrame = 0;
	
	/**
	 * moveDiver sets it to +3 or -3; once the key is released paintGame spends it one pixel less
	 * per frame, a 3+2+1 pixel glide.
	 */
	int scrollNudge = 0; // small horizontal nudge applied to the diver while the world scrolls
	int shellHitCount = 0; 
	long spareTime = 0;
	/**
	 * Flipped on every drawBlinkingHint call, so the hint colours alternate each frame.
	 */
	boolean blinkOn = true;

	/**
	 * Only source of randomness, read through randomInRange.
	 */
	protected Random random = new Random();

	/**
	 * Sets up the canvas, loads sounds and sprites and starts the game thread.
	 */
	DiveGameCanvas(DareDevilDiver midlet) {
		// Set full screen mode
		setFullScreenMode(true);
		// Full screen mode is set before the size is read so screenWidth and screenHeight cover
		// the whole display.
		this.midlet = midlet;
	// set screen dimensions
		screenWidth = getWidth();
		screenHeight = getHeight();

		enemies = new Vector();
		effects = new Vector();		
	// load sound system & sound options
		loadSounds();
		// Sprite classes load their static images before any sprite is built; any failure here is
		// fatal and quits the application.
		try {
			Hero.loadImages();
			EnemyFish.loadImages();
			Bubble.loadImages();

			// The diver starts at the horizontal centre and a quarter of the way down, 40x23
			// pixels, at rest.
			diver = new Hero(screenWidth / 2, screenHeight / 4, 40, 23, 0, false, screenWidth,
					screenHeight, this);
			harpoon = new Harpoon(0, 0, 26, 6, 0, false, screenWidth,
					screenHeight, 2, 0, this);
			diver.setVelocity(0 , 0 );
		} catch (Exception e) {
			logError("Error in sprite Initializtion  : " + e.toString(), true);

		}
		// start the game loop
		if (!startThread()) {
			logError("Exception in starting the thread", true);
		}
	}

	/**
	 * Starts the main game loop thread
	 * 
	 */

	public boolean startThread() {
		boolean returnFlag = false;
		try {
			running = true;

			// A Thread is created only when none exists yet.
			if (thread == null) {
				thread = new Thread(this);
			}

			thread.start();
			returnFlag = true;
		} catch (Exception e) {

			logError("Exception in startThread" + e.toString(), true);
			e.printStackTrace();
		}

		return returnFlag;

	}

	/**
	 * Main game loop: repaints the canvas every 100 ms while running.
	 */

	public void run() {
		try {
			while (running) {
				// repaint only schedules paint; every game update happens inside paint, so this
				// sleep sets the game speed: the 4-pixel scroll and 6-pixel climb steps run about
				// ten times a second. The logo and splash screens also call repaint from paint and
				// may refresh faster.
				repaint();
				Thread.sleep(100);
			}

		} catch (Exception e) {
			logError("Exeption in run()" + e, true);
		}

	}

	/**
	 * Called when the canvas is hidden, e.g. by an incoming call or message; pauses a running
	 * game.
	 */
	protected void hideNotify() {
		try {
			// Only a running game is paused: the state becomes the pause menu with CONTINUE
			// selected, and the current elapsed reading is stored for the active phase so
			// activateMenuItem can add the time away on resume.
			if (gameState == STATE_GAME) {
				gameState = STATE_CONTINUE;
				gameInProgress = true;
				menuSelection = 0;

				if (!secondPhase) {
					pauseStartTime = elapsedTime;
				} else {
					diveStartSnapshot = elapsedDiveTime;
				}						
				
			}
		} catch (Exception e) {
			logError("Exception in hideNotify" + e, false);
			gameState = STATE_MENU;
		}
		repaint();
	}

	/**
	 * Paints the screen belonging to the current game state. In-game screens are drawn through an
	 * off-screen buffer.
	 */
	public void paint(Graphics g) {
		int i = 0; 

		// Set on every paint; most text below is drawn from the bitmap font sheets, not with this
		// font.
		g.setFont(textFont);
		switch (gameState) {
			
			// Logo: white background with the logo centred; loadLogoImage loads it on the first
			// frame and starts logoStartTime then.
			case STATE_LOGO:
				
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, screenWidth, screenHeight);
				loadLogoImage("/logo.png");
				g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER
						| Graphics.HCENTER);

				frameTime = System.currentTimeMillis();

				// Integer division drops the remainder, so this passes only after 3 whole seconds:
				// 2999 ms gives 2, 3000 ms gives 3. The intro tune starts as the splash takes
				// over.
				if (((frameTime - logoStartTime) / 1000) > 2) {
					// destroy the image and set state to splash
					playSound(0);
					gameState = STATE_SPLASH;
					// Clearing logoImage makes loadLogoImage load the splash picture into the same
					// field on the next frame and restart the timer.
					logoImage = null;
					logoStartTime = 0;
					frameTime = 0;
				}

				// Requesting another paint from inside paint keeps these screens refreshing in
				// addition to the thread's 100 ms requests.
				repaint();
				break;

			case STATE_SPLASH:
	
				g.setColor(0, 0, 255);
				g.fillRect(0, 0, screenWidth, screenHeight);

				loadLogoImage("/splashScreen.png");
				g.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				
				// Create Effect Bobs, frequency of 1 in 5, 1 in 10.
				spawnBubbles();
				
				// Display Effect Bobs.
				for (i = 0; i < effects.size(); i++) {
					currentEffect = (Bubble) effects.elementAt(i);
					// Bubbles are drawn first and dropped in a separate pass below.
					if (currentEffect.removed == false) {
						
						currentEffect.draw(g);
							
					}
				}
				
				//Removed the dead effects
				for (i = 0; i < effects.size(); i++) {
					currentEffect = (Bubble) effects.elementAt(i);
					if (currentEffect.removed == true) {
						
						effects.removeElement(currentEffect);
							
					}
				}

				// Spawn Enemy Wave
				spawnEnemyWave();
				
				// Display enemies behind the title.
				for (i = 0; i < enemies.size(); i++) {
					currentEnemy= (EnemyFish) enemies.elementAt(i);
					// Variant 1 fish are drawn before the title and variant 0 after it, so the
					// random variant from spawnEnemyWave decides whether a fish swims behind or in
					// front of the title.
					if(currentEnemy.variant == 1)
					{
						if(currentEnemy.removed == false)
						{
							currentEnemy.draw(g);
						}
					}
				}
				// titleImage is loaded by loadLogoImage only while in STATE_SPLASH.
				g.drawImage(titleImage, 10, 140, Graphics.TOP | Graphics.LEFT);

				// Display enemies in front of the title.
				for (i = 0; i < enemies.size(); i++) {
					currentEnemy= (EnemyFish) enemies.elementAt(i);
					if(currentEnemy.variant == 0)
					{
						if(currentEnemy.removed == false)
						{
							currentEnemy.draw(g);
						}
					}
				}				
				
				for (i = 0; i < enemies.size(); i++) {
					currentEnemy= (EnemyFish) enemies.elementAt(i);
					if(currentEnemy.removed == true)
					{
							enemies.removeElement(currentEnemy);
					}
				}
				
				frameTime = System.currentTimeMillis();

				repaint();
				break;
				
			case STATE_MENU:
			case STATE_CONTINUE:	
				// The main menu and the pause menu share this drawing; gameInProgress marks the
				// pause, which stops new fish from spawning and being drawn, while dead fish are
				// still cleared.
				try
				{	
				
					// Whole screen is yellow
					g.setColor(255, 255, 0);
					g.fillRect(0, 0, screenWidth, screenHeight);					

					// Splash image drawn
					g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);

					// Create Effect Bobs, frequency of 1 in 5, 1 in 10.
					spawnBubbles();	

					// Spawn Enemy Wave With Background.	
					if(gameInProgress == false)
					{
						spawnEnemyWave();						
					}
					
					// Display enemies behind the Main Menu
					if(gameInProgress == false)
					{
						for (i = 0; i < enemies.size(); i++) {
							currentEnemy= (EnemyFish) enemies.elementAt(i);
							if(currentEnemy.variant == 1)
							{
								if(currentEnemy.removed == false)
								{
									currentEnemy.draw(g);
								}
							}
						}						
					}

					// The menu is drawn between the two fish layers and before the bubbles, so
					// bubbles and variant-0 fish pass over it.
					drawMainMenu(g);
					
					// Display Effect Bobs.
					for (i = 0; i < effects.size(); i++) {
						currentEffect = (Bubble) effects.elementAt(i);
						if (currentEffect.removed == false) {
							
							currentEffect.draw(g);
								
						}
					}
					
					// Display enemies in front of the Main Menu
					if(gameInProgress == false)
					{
						for (i = 0; i < enemies.size(); i++) {
							currentEnemy= (EnemyFish) enemies.elementAt(i);
							if(currentEnemy.variant == 0)
							{
								if(currentEnemy.removed == false)
								{
									currentEnemy.draw(g);
								}
							}
						}		
					}
					for (i = 0; i < enemies.size(); i++) {
						currentEnemy= (EnemyFish) enemies.elementAt(i);
						if(currentEnemy.removed == true)
						{
								enemies.removeElement(currentEnemy);
						}
					}

				}catch (Exception e) {

					logError("Error in Main Menu: " + e.toString(), true);
				}
				break;

			case STATE_LOAD:
				// Shown when the save record still holds level 1; only key -7, labelled BACK,
				// leaves it.
				g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(storyBoardImage, 14, 12, Graphics.TOP | Graphics.LEFT);
				drawCenteredFontText("No Game to Load".toCharArray(), (screenHeight / 2), g);
				drawClippedImage(g, screenWidth - 38, screenHeight - 15, storyBoardImage, 4, 11,
						38, 15);
				drawSmallFontText(g, "BACK".toCharArray(), screenWidth - 34, screenHeight - 13);
				break;

			case STATE_SETTING:

				try
				{
					// Settings, help, about and high score screens share the same backdrop: yellow
					// fill, splash picture, story board and a BACK label bottom right.
					g.setColor(255, 255, 0);
					g.fillRect(0, 0, screenWidth, screenHeight);					
					// Splash Image Drawn
					g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					// Setting Menu is drawn
					g.drawImage(storyBoardImage, 14, 12, Graphics.TOP | Graphics.LEFT);
					drawClippedImage(g, screenWidth - 38, screenHeight - 15, storyBoardImage, 4, 11,
							38, 15);
					drawSmallFontText(g, "BACK".toCharArray(), screenWidth - 34, screenHeight - 13);
					// soundSettings
					if (!drawSoundSettings(g)) {
						logError("Exception in settingScreen", true);
					}
				}catch (Exception e) {

					logError("Error  in Settings: " + e.toString(), true);
				}				
				break;

			case STATE_HELP:
				try
				{
					g.setColor(255, 255, 0);
					g.fillRect(0, 0, screenWidth, screenHeight);
					g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					g.drawImage(storyBoardImage, 14, 12, Graphics.TOP | Graphics.LEFT);
					drawClippedImage(g, screenWidth - 38, screenHeight - 15, storyBoardImage, 4, 11,
							38, 15);
					drawSmallFontText(g, "BACK".toCharArray(), screenWidth - 34, screenHeight - 13);
					if (!drawHelpScreen(g)) {
						logError("Exception in helpScreen", true);
					}
				}catch (Exception e) {

					logError("Error  in Settings: " + e.toString(), true);
				}
		
				break;

			case STATE_ABOUT:
				try
				{
					g.setColor(255, 255, 0);
					g.fillRect(0, 0, screenWidth, screenHeight);
					g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					g.drawImage(storyBoardImage, 14, 12, Graphics.TOP | Graphics.LEFT);
					drawClippedImage(g, screenWidth - 38, screenHeight - 15, storyBoardImage, 4, 11,
							38, 15);
					drawSmallFontText(g, "BACK".toCharArray(), screenWidth - 34, screenHeight - 13);					
					if (!drawAboutScreen(g)) {
						logError("Exception in aboutScreen", true);
					}
				}catch (Exception e) {

					logError("Error  in Settings: " + e.toString(), true);
				}
				
				break;

			case STATE_HIGHSCORE:
			
				try
				{
					g.setColor(255, 255, 0);
					g.fillRect(0, 0, screenWidth, screenHeight);
					g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					g.drawImage(storyBoardImage, 14, 12, Graphics.TOP | Graphics.LEFT);
					drawClippedImage(g, screenWidth - 38, screenHeight - 15, storyBoardImage, 4, 11,
							38, 15);
					drawSmallFontText(g, "BACK".toCharArray(), screenWidth - 34, screenHeight - 13);					
					if (!drawHighScores(g)) {
						logError("Exception in displayHighScore", true);
					}
	
					// The RESET label appears only when the top score is above 0; keyPressed
					// handles key -6 on this screen either way.
					if (highScoreTop > 0) {

						drawClippedImage(g, 0, screenHeight - 15, storyBoardImage, 4, 11, 48, 15);
						drawSmallFontText(g, "RESET".toCharArray(), 2, screenHeight - 13);
					}
				}catch (Exception e) {
					logError("Error  in Settings: " + e.toString(), true);
				}
				
				break;

			case STATE_LOADING:
				
				try
				{				
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, screenWidth, screenHeight);		
					// loadingPhase picks what this screen does; each branch ends by moving to
					// another state.
					switch (loadingPhase) {
		
						case 0:
							// Loads Game Images
							if (ropeImage == null) {
								// One image step is loaded per frame, so the bar grows one 6-pixel
								// unit per frame; if ropeImage already exists from an earlier
								// level the step jumps to 9 and loading ends at once.
								loadGameImages();
							}
							else
							{
								imageLoadStep = 9;	
							}
							drawLoadingBar(g, loadingTarget, imageLoadStep, 6); 
							// After all 9 steps the game starts, and logoStartTime becomes the
							// start of the air-fill countdown.
							if (imageLoadStep >= loadingTarget) {
								gameState = STATE_GAME;	
								logoStartTime = System.currentTimeMillis();
							}
			
							break;
			
						case 1:
							drawLoadingBar(g, loadingTarget, imageLoadStep, 6); 
							if (imageLoadStep >= loadingTarget) {
								// Resuming after loading: the seconds spent away are added to the
								// delay total of the current phase, clamped at 0.
								if (!secondPhase) {
									elapsedSnapshot = getElapsedSeconds();
									totalPausedTime += (elapsedSnapshot - pauseStartTime); 
									
									if (totalPausedTime < 0) {
										totalPausedTime = 0; 
									}
								} 
								else 
								{
									diveElapsed = getDiveSeconds(); 
									totalDiveDelay += (diveElapsed - diveStartSnapshot); 
									
									if (totalDiveDelay < 0) {
										totalDiveDelay = 0; 
									}
								}
								gameState = STATE_GAME;
							}
							break;
		
						case 2:
							// Phases 2 to 4 jump straight to game over, to the pause menu (storing
							// the pause snapshot as hideNotify does) or to the level result.
							gameState = STATE_GAME_END;
							break;
		
						case 3:
							if (!secondPhase) {
								pauseStartTime = elapsedTime;
							} else {
								diveStartSnapshot = elapsedDiveTime; 
							}
							
							gameState = STATE_CONTINUE;
							gameInProgress = true;
							menuSelection = 0;
							break;
							
						case 4:
							gameState = STATE_LEVEL_END;
							break;
		
					}
				}
				catch (Exception e) 
				{
					logError("Err in STATE_LOADING : " + e, true);
				}
				break;
		
			case STATE_GAME:
			case STATE_LEVEL_BEGIN:
			case STATE_LEVEL_END:
			case STATE_GAME_END:
			
				// All in-game screens go through paintGame and its back buffer.
				if (paintGame(g) == false) {
					logError("Exception in paintGame", true);
				}
				break;

			default:
				// Any state without a case falls back to the game.
				gameState = STATE_GAME;
				break;
		}
		
		g.drawString(" ", 30, 50, 0);
	}

	/**
	 * Draws the loading progress bar
	 * 
	 * @return true if successful else false
	 */
	public boolean drawLoadingBar(Graphics g, int loadingTarget, int loadedSteps, int stepWidth) {
		boolean returnFlag = false;
		try {

			g.setColor(255, 255, 0);
			drawGameFontText(g, "Loading".toCharArray(), 20, screenHeight - 30);
			// The outline is loadingTarget*stepWidth wide and the fill loadedSteps*stepWidth: with
			// 9 steps of 6 pixels the frame is 54 pixels and step 4 fills 24. The loadingTarget
			// parameter hides the field of the same name.
			g.drawRect(78, screenHeight - 30, (loadingTarget * stepWidth), 6);
			g.fillRect(78, screenHeight - 30, loadedSteps * stepWidth, 6);
			returnFlag = true;
		} catch (Exception e) {

			logError("Error in loadingAnimation() : " + e.toString(), true);
		}
		return returnFlag;
	}

	/**
	 * Loads the menu images
	 * 
	 * @return boolean true if successful else false
	 */
	public boolean loadMenuImages() {
		boolean returnflag = false;
		try {

				// Each image is loaded only while null, so repeated calls on every splash-to-menu
				// key press reuse what is loaded; a failure returns false after a fatal logError.
				if (splashImage == null) {
	
					splashImage = Image.createImage("/splashScreen.png");
				}

				// Load font image
				if (fontImage == null) {
	
					fontImage = Image.createImage("/font7x9.png");
				}

				// Load font image
				if (gameFontImage == null) {
	
					gameFontImage = Image.createImage("/gamefont.png");
				}
							
				// messageImage
				if (messageImage == null) {
	
					messageImage = Image.createImage("/messageImage.png");
				}
				
				// Adds the storyboard Image.
				if (storyBoardImage == null) {
					storyBoardImage = Image.createImage("/storyBoard.png");
				}
				
				returnflag = true;
		} catch (Exception e) {

			logError("Error in loadMenuImages() : " + e.toString(), true);
		}
		return returnflag;
	}

	/**
	 * Loads the game images, one step per call
	 * 
	 * @return boolean true if successful else false
	  */
	public boolean loadGameImages() {

		boolean returnflag = false;
		try {
			
				// One case runs per call; imageLoadStep is advanced only after the switch, so a
				// step that throws is retried on the next frame instead of being skipped.
				switch (imageLoadStep) {
				
					case 0: 

						startBgImage = Image.createImage("/starting-BG-02.png");					
						bgLayer1 = Image.createImage("/bglayer1.png");	
						
						break;
			
					case 1: 

						bgLayer2 = Image.createImage("/bglayer2.png");					
			
						break;

					case 2: 

						bgLayer3 = Image.createImage("/bglayer3.png");	
						
						loadedImageCount++;
						
						break;

					case 3: 

						bgLayer4 = Image.createImage("/bglayer4.png");		
						
						loadedImageCount++;
						
						break;

					case 4: 

						// The status bar and rope images keep any copy already loaded; the other
						// steps reload their images whenever the loader runs.
						if (statusBarImage == null) {
			
							statusBarImage = Image.createImage("/statusbar.png");
						}
						
						loadedImageCount++;
						
						break;

					case 5: 

						stonesImage = Image.createImage("/stones.png");	
						
						loadedImageCount++;
						
						break;


					case 6: 

						shipImage = Image.createImage("/ship.png");		
						
						loadedImageCount++;
						
						break;

					case 7: 

						diamondImage = Image.createImage("/boxDiamond.png");
						
						loadedImageCount++;		
						
						shellImage = Image.createImage("/shell.png");				
						
						loadedImageCount++;							
						
						break;

					case 8: 
						if (ropeImage == null) {
							
							ropeImage = Image.createImage("/rope.png");
						}					
						
						loadedImageCount++;					

						break;						
						

				
				}
				
			// Steps past 8 match no case but still count up, so the caller's >= loadingTarget
			// check ends the loading.
			imageLoadStep++;
		
			returnflag = true;

		} catch (Exception e) {
			logError("Error IN loadGameImages() : " + e.toString(), false);
		}
		return returnflag;
	}

	/**
	 * Loads the logo or splash image, and the title image on the splash screen
	 * 
	 * @return boolean true if successful else false
	  */
	public boolean loadLogoImage(String logoName) {

		boolean returnflag = false;
		try {
			// Loading happens once per image: logoStartTime restarts only when a new image is
			// loaded, so the 3-second logo timer runs from the first paint.
			if (logoImage == null) {
				// start time for showing logo screen
				logoStartTime = System.currentTimeMillis();
				logoImage = Image.createImage(logoName);

				if (gameState == STATE_SPLASH) {
					if (titleImage == null) {

						titleImage = Image.createImage("/title.png");
					}
				}				
				
			}
			returnflag = true;
				
		} catch (Exception e) {

			logoImage = Image.createImage(1, 1);
			logError("Error in paintLogoSplash : " + e.toString(), false);
		}
		return returnflag;
	}

	/**
	 * Display main menu
	  */
	private void drawMainMenu(Graphics g) {
		try {
			int height = 0;
			int i = 0;
			
			// controls menu	
			i = 20; 
			g.setColor(0xffffff);
		
			if(gameInProgress == true)
			{
				// Entry 0 of the shared LevelData.menuItems array is rewritten on every paint:
				// CONTINUE while paused, empty otherwise.
				LevelData.menuItems[0] = "CONTINUE";
				// Top of the first entry: screen height divided by the entry count, minus the font
				// height, plus 18. For example 208 pixels, 8 entries and a 12-pixel font give
				// 26-12+18 = 32.
				height = (screenHeight / LevelData.menuItems.length)
				-(textFont.getHeight()) + 18;				
			}
			else
			{
				LevelData.menuItems[0] = "";
				height = (screenHeight / LevelData.menuItems.length)
				-(textFont.getHeight()) + 18;				
			}
			
			g.drawImage(storyBoardImage, 14, 12, Graphics.TOP | Graphics.LEFT);

			for (i = 0; i < LevelData.menuItems.length; i++) {
			
				int halfScreen = screenWidth / 2;
				g.setColor(184,76,104);
	
				// The selected entry is drawn with the game font sheet and the others with the
				// small font sheet; both place glyphs 7 pixels apart.
				if (i == menuSelection) {
					g.setColor(0,0,255);
					// Centring assumes 7 pixels per character: "CONTINUE" has 8 characters, 56
					// pixels, so it starts 28 pixels left of the centre.
					int textX = (LevelData.menuItems[i].toCharArray().length) * 7 ;
					textX = halfScreen - textX / 2;
					drawGameFontText(g, LevelData.menuItems[i].toCharArray(), textX, height);
				} else {
					int textX = (LevelData.menuItems[i].toCharArray().length) * 7 ;
					textX = halfScreen - textX / 2;
					drawSmallFontText(g, LevelData.menuItems[i].toCharArray(), textX, height);
				}

				// Entries are spaced 17 pixels apart.
				height = height + 17;
			

			}
	
			g.setColor(184,76,104);	
			// SELECT label on the left soft-key area, which activates the highlighted entry.
			drawClippedImage(g, 0, screenHeight - 15, storyBoardImage, 4, 11, 48, 15);
			drawSmallFontText(g, "SELECT".toCharArray(), 2, screenHeight - 13);


		} catch (Exception e) {
			logError("Err in DrawMain menu : " + e, false);
		}
	}

	/**
	 * Draws a text centered on the screen using small font
	 * 
	 * @param text
	 *            Text to be drawn
	 * @param top
	 *            position of text on screen
	 * @return true if successful else false
	  */
	public static boolean drawCenteredFontText(char[] text, int top, Graphics g) {
		boolean returnFlag = false;

		try {
			// Width is counted as 7 pixels per character: "HELP" is 28 pixels wide and starts 14
			// pixels left of the centre. Exceptions are swallowed and give false.
			int textX = text.length * 7;
			int halfScreen = screenWidth / 2;
			textX = halfScreen - textX / 2;
			returnFlag = drawSmallFontText(g, text, textX, top);
		} catch (Exception e) {
		}
		return returnFlag;
	}

	/**
	 * Draws a text centered on the screen using GameFont
	 * 
	 * @param text
	 *            Text to be drawn
	 * @param top
	 *            position of text on screen
	 * @return true if successful else false
	  */
	public static boolean drawCenteredGameText(char[] text, int top, Graphics g) {
		boolean returnFlag = false;
		try {
			// Same centring as drawCenteredFontText, drawn with the game font sheet.
			int textX = text.length * 7;
			int halfScreen = screenWidth / 2;
			textX = halfScreen - textX / 2;
			returnFlag = drawGameFontText(g, text, textX, top);

		} catch (Exception e) {
		}

		return returnFlag;
	}

	/**
	 * method controls the drawing of the sound settings screen
	 * 
	 * @return true if successful else false
	  */

	public boolean drawSoundSettings(Graphics g) {
		boolean returnflag = false;
		try {
			int i = 80;
			int j = 70;
			int soundOnOffSpace = 25;

	
			returnflag = drawCenteredFontText("Sound Settings".toCharArray(), 40, g);

			// The ">>" marker points at On only when sound is both wanted and available; otherwise
			// it marks Off.
			if (soundOn && soundAvailable) {						
				g.setColor(255, 0, 0 );
				drawSmallFontText(g, ">>".toCharArray(), i - 20, j - 2);
				g.setColor(255, 255, 0 );
				drawSmallFontText(g, "Off ".toCharArray(), i, j + soundOnOffSpace);
				// These setFont calls do not change the bitmap glyphs drawn by drawSmallFontText.
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_SMALL));
				drawSmallFontText(g, "On ".toCharArray(), i, j);


				g.setColor(255, 0, 0);
				drawSmallFontText(g, "Sound ON ".toCharArray(), i - 20, j + soundOnOffSpace + 20);

			} else {
								
				g.setColor(255, 255, 0);
				drawSmallFontText(g, "On ".toCharArray(), i, j);


				g.setColor(255, 0, 0);
				drawSmallFontText(g, ">>".toCharArray(), i - 20, j + soundOnOffSpace - 2);
				g.setColor(255, 255, 0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_SMALL));
				drawSmallFontText(g, "Off ".toCharArray(), i, j + soundOnOffSpace);


				g.setColor(255, 0, 0);
				drawSmallFontText(g, "Sound OFF".toCharArray(), i - 20, j + soundOnOffSpace + 20);
			}

			returnflag = true;
		} catch (Exception e) {
			logError("Exception in menuOptions" + e.toString(), false);
		}

		return returnflag;
	}

	/**
	 * Displays the about screen
	 * 
	 * @return boolean true if successful else false
	  */

	public boolean drawAboutScreen(Graphics g) {
		boolean returnFlag = false;
		try {


			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			drawCenteredFontText("ABOUT US".toCharArray(), 40, g);
			int cy = 60;
			int gap = 20;
			g.setColor(255, 255, 0);

			// The text is wrapped again on every paint; each '*' in it forces a line break in
			// wrapText.
			if (textLines != null) {
				textLines = null;
			}
			System.gc();
			Runtime.getRuntime().gc();	
			
			textLines = wrapText("Coral Works is a *company dedicated *to making fun games. *For more details *log on to  ", 0, 0);

			for (int k = 0; k < textLines.length; k++) {

				if (textLines[k] != null) {
					drawCenteredFontText(textLines[k].toCharArray(), cy, g);
		
					cy = cy + gap;
				}
			}
	
			drawCenteredFontText("www.coralworks.example.".toCharArray(), cy, g);
	

			returnFlag = true;

		} catch (Exception e) {
			logError("Exception in aboutScreen" + e.toString(), false);
		}
		
		return returnFlag;
	}




	/**
	 * The controller for the helpscreen
	 * 
	 * @return true if successful
	  */
	public boolean drawHelpScreen(Graphics g) {

		boolean returnFlag = false;
		try {

			returnFlag = drawCenteredFontText("HELP".toCharArray(), 40, g);
	

			// Help lines are left-aligned at x 25 and spaced 17 pixels apart.
			int cx = 25;
			int cy = 60;
			int gap = 17;
			g.setColor(255, 255, 0);


			if (textLines != null) {
				textLines = null;
			}
			System.gc();
			Runtime.getRuntime().gc();	
			// Each '*' starts a new line, one key binding per line.
			textLines = wrapText("2   - Move Up *8   - Move Down *4   - Move Left *6   - Move Right *5   - Get Treasure *7 and 5 - To get and* fire Harpoon ", 0, 0);

			for (int k = 0; k < textLines.length; k++) {
				if (textLines[k] != null) {
					drawSmallFontText(g, textLines[k].toCharArray(), cx, cy);
					cy = cy + gap;
				}

			}
			returnFlag = true;
		} catch (Exception e) {
			logError("Exception in helpScreens" + e.toString(), false);
		}
		
		return returnFlag;

	}



	/**
	 * Centers and prints a line on the screen.
	 * 
	 * @param text
	 *            line to be printed
	 * @param y
	 *            position of the line
	 * @return true if successful, else false
	  */
	public static boolean drawCenteredLine(String text, int y, Graphics g) {
		boolean returnFlag = false;

		try {

			// Same 7-pixels-per-character centring as drawCenteredFontText, taking a String.
			drawSmallFontText(g, text.toCharArray(), (screenWidth - text.length() * 7) / 2, y);
			returnFlag = true;
		} catch (Exception exception) {
			System.out.println("bug in setCenteralignment" + exception.toString());
		}

		return returnFlag;

	}


	/**
	 * Prints errors and exceptions; quits the application when the error is fatal
	  */
	public void logError(String message, boolean fatal) {
		// Non-fatal errors are only printed; fatal ones drop the thread reference and ask the
		// MIDlet to quit.
		System.out.println(message);
		if (fatal) {
			thread = null;			
			midlet.quit(); 
		}
	}


	/**
	 * Paints the in-game screens
	 * 
	 * @return boolean true if successful else false
	  */
	public boolean paintGame(Graphics g) {
		boolean returnFlag = false;
		try {

			// Initialize the back Buffer
			if (backBuffer == null) {

				// The back buffer is made on first use at screen size; everything below draws into
				// it and it reaches the screen in a single drawImage at the end.
				backBuffer = Image.createImage(screenWidth, screenHeight);
				backGraphics = backBuffer.getGraphics();
			}			

			switch (gameState) {

				case STATE_GAME:
			

					backGraphics.setColor(91, 174, 255);
					backGraphics.fillRect(0, 0, screenWidth, screenHeight);

					int[] drawRegion;
					int[] ropeRange;

					// Before the dive only the air-filling scene is drawn; the break skips the
					// whole world.
					if (!secondPhase) {
						
						drawAirIntro(backGraphics);
						break;
					} 
					else 
					{
						// The else-if chain picks one movement per frame, in order: scroll
						// sideways on the bottom, spend a leftover nudge, climb, descend on the
						// bottom, descend from the surface, move sideways off the bottom, then
						// ascend.
						if (((diverAction == 3) || (diverAction == 4)) && (diverOnLine) && (!treasureCarried))
						{
							moveDiver();
						} 
						else if ((diverOnLine) && (!treasureCarried) && (scrollNudge != 0)) 
						{
							// After a sideways key is released the diver glides by the leftover
							// nudge, one pixel less each frame: 3, 2, then 1.
							diver.moveTo(diver.x + scrollNudge, diver.y);
							
							if (scrollNudge < 0) 
							{
								scrollNudge++;
							} 
							else if (scrollNudge > 0) 
							{
								scrollNudge--;
							}
						} 
						else if ((diverAction == 1) && (diver.y > 19) && (diverOnLine) && (!treasureCarried)) 
						{
							// Climbs 6 pixels per frame and stops at y 19, below the status bar.
							// Ascent is a later branch, so the diver must first reach y 19 before
							// pressing up starts it.
							diver.moveTo(diver.x, diver.y - 6);
							
							if (diver.y <= 19) 
							{
								// Reaching the top with enough treasure but away from the rope
								// shows the "Return to dive line" hint.
								if ((treasureScore >= treasureGoal) && (ropeInRange == false)) 
								{
									flashTimer = 0;
									hintMode = 2;
								}			
								
								diver.moveTo(diver.x, 19);
							}
						}						
						else if ((diverAction == 2) && ((diver.y + diver.height) < (screenHeight - 36)) && (diverOnLine) && (!treasureCarried)) 
						{
							// Moves down 6 pixels per frame on the bottom, clamped so the diver's
							// feet stay 36 pixels above the screen bottom.
							diver.moveTo(diver.x, diver.y + 6);

							if ((diver.y + diver.height) > (screenHeight - 36)) 
							{
								diver.moveTo(diver.x, screenHeight - 36 - diver.height);

							}
						}						
						else if ((diverAction == 2) && (descendProgress > 0) && (!diverOnLine)) 
						{
							// Descent from the surface: the world rises 4 pixels per frame and
							// fish 6. With depth 1 on a 208-pixel screen this takes 52 frames,
							// about 5 seconds of holding down.
							descendProgress = descendProgress - 4;
							
							diverMoveOffset = diverMoveOffset + 4;

							for (int i = 0; i < enemies.size(); i++) 
							{
								currentEnemy = (EnemyFish) enemies
										.elementAt(i);
								if (!currentEnemy.removed) 
								{
									currentEnemy.y = currentEnemy.y - 6;
								}
							}

							// At the bottom the diver switches to the resting pose and gains full
							// control.
							if (descendProgress <= 0) 
							{
								diver.state = 7;
								diver.animStep = 0;
								diverOnLine = true;
								descendProgress = 0;
							}
						} 
						else if (((diverAction == 3) || (diverAction == 4)) && ((!diverOnLine) || (treasureCarried))) 
						{
							// Off the bottom or while carrying treasure, left and right move the
							// sprite itself 2 pixels per frame within the screen, without
							// scrolling.
							if ((diverAction == 3) && (diver.x > 0)) 
							{
								diver.moveTo(diver.x - 2, diver.y);
							}													

							if ((diverAction == 4) && ((diver.x + diver.width) < screenWidth)) 
							{
								diver.moveTo(diver.x + 2, diver.y);
							}
						}						
						else if ((diverAction == 1) && (descendProgress < maxDepth) && (diverOnLine) && (treasureScore >= treasureGoal) && ropeInRange) 
						{
							// Ascent needs the treasure goal and the rope in range; once
							// treasureCarried is set drawRopes stops updating ropeInRange, so the
							// climb continues even away from the rope.
							if (!treasureCarried) 
							{
								diver.state = 3;
								diver.facing = 1;
							}
							
							treasureCarried = true;
							descendProgress = descendProgress + 4;
							diverMoveOffset = diverMoveOffset - 4;
							
							int i = 0;
							for (i = 0; i < enemies.size(); i++) 
							{
								currentEnemy = (EnemyFish) enemies.elementAt(i);
								if (!currentEnemy.removed) 
								{
									currentEnemy.y = currentEnemy.y + 6;
								}
							}																					
							
							// The diver drifts down toward mid-screen while the world sinks under
							// it.
							if (diver.y < (screenHeight / 2)) 
							{
								diver.moveTo(diver.x, diver.y + 2);
							}

							if (descendProgress >= maxDepth) 
							{
								// Back at the surface the level's treasure is banked; level 10
								// plays the game-win tune instead of the level tune.
								treasureCount = treasureCount + treasureScore; 
								if (currentLevel < 10) 
								{
									playSound(4);
								} 
								else 
								{
									playSound(5);
								}
								
								gameState = STATE_LEVEL_END;			

								// Returning here skips the rest of the frame, so the buffer is not
								// copied to the screen this time.
								return true;
							}						
						}
						
					}

					// Drawing order from back to front: base picture, layer 2 at quarter speed,
					// ships, layer 3 at half speed, rocks, coin, treasures, bubbles, fish, diver,
					// harpoon, hint, ropes, foreground at full speed, status bar.
					backGraphics.drawImage(bgLayer1, 0, 0, 0);					

					// Background		
					drawRegion = computeViewRange(levelWidthTiles,bgScrollA,worldWidth);
					// Layer y values are fixed offsets below descendProgress, so every layer rises
					// as the diver descends.
					drawBackgroundLayer(backGraphics, bgScrollA, drawRegion[0], drawRegion[1],
							(byte) 2,  descendProgress + 86);

					// Moving Ships
					drawRegion = computeViewRange(shipCount,bgScrollA,240);
					drawShips(backGraphics, bgScrollA, drawRegion[0], drawRegion[1]);

					// Background
					drawRegion = computeViewRange(levelWidthTiles,bgScrollB,worldWidth);
					drawBackgroundLayer(backGraphics, bgScrollB, drawRegion[0], drawRegion[1],
							(byte) 3,  descendProgress + 119);

					// Draw Wreckages
					drawRegion = computeViewRange(objectCount,bgScrollB,176);
					drawObjects(backGraphics, bgScrollB, drawRegion[0], drawRegion[1],descendProgress);

					if (coinVisible)
					{
						drawCoinAnimation(backGraphics,coinX,coinY);
					}

					// Display Diamonds and Shells
					visibleRange = computeViewRange(diamondCount,bgScrollB,160);
					drawDiamonds(backGraphics, bgScrollB, visibleRange[0], visibleRange[1],descendProgress);					

									
					// Create Effect Bobs, frequency of 1 in 5, 1 in 10.
					spawnBubbles();	
		
					// Display Effect Bobs.
					for (int i = 0; i < effects.size(); i++) {
						currentEffect = (Bubble) effects.elementAt(i);
						if (currentEffect.removed == false) {
							
							currentEffect.draw(backGraphics);

							// Bubbles drift 2 pixels against the swim direction so they appear to
							// stay behind in the water.
							if (diverAction == 4)
							{
								currentEffect.moveTo((currentEffect.getX() - 2), currentEffect.y);
							}
							else if (diverAction == 3)
							{
								currentEffect.moveTo((currentEffect.getX() + 2), currentEffect.y);
							}
						}
					}

					// try to spawn enemy Wave if level has not finished.
					if (!levelFinished)
					{
						// No new fish once the air has run out.
						spawnEnemyWave();
					}
					
					// draw Enemies
					for (int i = 0; i < enemies.size(); i++) {
						currentEnemy = (EnemyFish) enemies.elementAt(i);
						if (!currentEnemy.removed) {
							currentEnemy.draw(backGraphics);
						}
					}

				
					//Remove off Screen Enemies.
					for (int i = 0; i < enemies.size(); i++) {
						currentEnemy = (EnemyFish) enemies.elementAt(i);
						if (currentEnemy.removed) {
							enemies.removeElement(currentEnemy);
						}
					}					
	
					// Check Diver Collisions
					if (!levelFinished)
					{
						// Collisions are skipped after the level has ended, so the sinking diver
						// takes no more damage.
						checkSpriteCollisions(backGraphics);
					}					

					// Check for Level Finished
					updateLevelEnd();	


					// Draw Diver
					diver.draw(backGraphics);

					// Draw Harpoon
					if (!harpoon.removed) {
						harpoon.draw(backGraphics);
					}			
					
					// A hint stays for 30 frames after flashTimer is reset, about 3 seconds, and
					// only while the diver is on the bottom with the goal met.
					if ((treasureScore >= treasureGoal) && (diverOnLine) && (flashTimer < 30)) {

						drawBlinkingHint(backGraphics);

						flashTimer++;
					}						


					// Ropes use the 176-pixel object spacing horizontally and scroll vertically by
					// diverMoveOffset, one screen height per row.
					ropeRange = computeViewRect(levelWidthTiles,levelHeightTiles,bgScrollB,diverMoveOffset,176,worldHeight);
				
					// Besides drawing, drawRopes sets ropeInRange, which the ascent check reads on
					// the next frame.
					drawRopes(backGraphics, bgScrollB, diverMoveOffset, ropeRange[0], ropeRange[1], ropeRange[2], ropeRange[3]);

					// Foreground layer
					drawRegion =  computeViewRange(levelWidthTiles,scrollOffset,worldWidth);
					drawBackgroundLayer(backGraphics, scrollOffset, drawRegion[0], drawRegion[1],
							(byte) 4,  descendProgress + 144);

					// Status bar
					drawStatusBar(backGraphics);

					break;

							
				case STATE_LEVEL_BEGIN:
					returnFlag = drawLevelScreen(backGraphics, currentLevel, (byte) 2);

					if (!returnFlag) {
						logError("Exception in levelScreens", false);
					}
					break;

				case STATE_LEVEL_END:

					// Draw Level Information
					returnFlag = drawLevelScreen(backGraphics, currentLevel, (byte) 1);
					if (!returnFlag) {
						logError("Exception in levelScreens", false);
					}											
					
					// The SAVE label appears only when saving is still allowed and more levels
					// follow.
					if ((canSaveGame) && (currentLevel != 10)) {
						drawClippedImage(backGraphics, 0, screenHeight - 15, storyBoardImage, 4, 11, 40, 15);
						drawSmallFontText(backGraphics, "SAVE".toCharArray(), 2, screenHeight - 13);
					}					
					break;

				case STATE_GAME_END:
					// Level 1 is passed only to reach the default branch of drawLevelScreen, where
					// screen type 3 draws the game-over result.
					returnFlag = drawLevelScreen(backGraphics, 1, (byte) 3);

					if (!returnFlag) {
						logError("Exception in levelScreens", false);
					}					
					break;

				default:
					break;
			}
			// Draw On Screen
			g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
			returnFlag = true;

		} catch (Exception e) {

			logError("Exception in paintGame" + e.toString(), false);
		}

		return returnFlag;

	}

	/**
	 * setup basic session requirements for a new game
	 * 
	 * @return always 1
	 */
	public int initGameSession() {

		// Sets up a fresh game at level 1 with no banked treasure; textScrollY starts 30 pixels
		// above the bottom so the intro text scrolls in.
		currentLevel = 1;
		textScrollY = screenHeight - 30;
		startingAirTick = 4;
		airLevel = 10;
		treasureCount = 0;

		pendingLoad = false;
		pendingSave = false;
		recordMenuOpen = false;

		// Release objects
		if (nameBox != null) {
			// The name TextBox from an earlier game is released; showNameInput builds a new one
			// when needed.
			nameBox = null;
			backCommand = null;
		}

		// collect garbage and finalize non referenced objects
		System.gc();

		return 1;
	}

	/**
	 * Sets up the data and scroll positions of a level
	 * 
	 * @return always 1
	 */
	public int setupLevel(int levelCode) {
		try {
		
			// Arguments: width in tiles, height in tiles, depth in screens, fish cap, treasure
			// goal, LevelData row, seconds before the big enemy. Level 3, for example, is 12 tiles
			// wide, 2 screens deep, needs 3000 and uses row 2.
			switch (levelCode) {
				
	
				case 2:
					
					loadLevelData(10, 4, 1, (byte) 2, 2500, 1, 50);
					break;

				case 3:

					loadLevelData(12, 4, 2, (byte) 3, 3000, 2, 50);
					break;

				case 4:

					loadLevelData(16, 4, 2, (byte) 3, 3500, 3, 50);
					break;

				case 5:

					loadLevelData(16, 4, 2, (byte) 3, 4000, 4, 50);
					break;

				case 6:

					loadLevelData(20, 4, 3, (byte) 3, 4500, 5, 50);
					break;

				case 7:

					loadLevelData(20, 4, 3, (byte) 3, 5000, 6, 40);
					break;

				case 8:

					loadLevelData(24, 4, 3, (byte) 3, 6000, 7, 60);
					break;

				case 9:

					loadLevelData(30, 5, 4, (byte) 3, 7000, 8, 80);
					break;

				case 10:

					loadLevelData(30, 5, 4, (byte) 3, 8000, 9, 90);
					break;

				case 1:
				default:

					loadLevelData(8, 4, 1, (byte) 2, 2000, 0, 50);
					break;

	
			}
			
			// Each level starts at the surface and at the horizontal middle. With 8 tiles and a
			// 176-pixel screen, worldWidth is 352, so scrollOffset is 1408, bgScrollA 352 and
			// bgScrollB 704, the same 4:1 and 2:1 ratios moveDiver keeps.
			descendProgress = maxDepth;
			scrollOffset = (levelWidthTiles / 2) * worldWidth;
			bgScrollA = scrollOffset / 4;
			bgScrollB = scrollOffset / 2;
			// Setup Initial Conditions 	
			animatedScrollX = (levelWidthTiles / 2) * worldWidth;
			// One progress step is a 160th of the world width: 8*352/8/20 gives 17, so about 80
			// one-pixel steps cover the half world from the middle to an edge, filling one
			// 80-pixel half of the bar.
			scrollStep = (((levelWidthTiles * worldWidth) / 8) / 20);
			scrollTarget = ((levelWidthTiles / 2) * worldWidth);			
			// The diver starts in pose 3 facing right, the pose also used while descending.
			diver.state = 3;
			diver.facing = 0;			
			levelNotStarted = false;

		} catch (Exception e) {
			logError("Error in NewGame : " + e.toString(), true);

		}
		return 1;
	}

	/**
	 * Loads the level data and copies the object tables of a level
	 * 
	 * @return true if successful else false
	 */
	public boolean loadLevelData(int widthTiles, int heightTiles, int depth, byte minObjects, int goal, int levelCode, int diveTime)
	{
		boolean returnFlag = false;
 
		try
		{
			// The depth in screens becomes a pixel distance through maxDepth.
			levelWidthTiles = widthTiles;
			levelHeightTiles = heightTiles;
			maxDepth = screenHeight * depth;
			minObjectsOnScreen = minObjects;
			treasureGoal = goal;
			diveTimeLimit = diveTime;	
			
			// Rows are copied so drawDiamonds can change diamondTypes as items are collected
			// without touching LevelData; an out-of-range levelCode throws and is fatal.
			objectCount = LevelData.objectTable[levelCode].length;
			objectTypes = new byte[objectCount];
			for (int i = 0; i < LevelData.objectTable[levelCode].length; i++) {
							objectTypes[i] = LevelData.objectTable[levelCode][i];
			}

			shipCount = LevelData.shipTable[levelCode].length;
			shipTypes = new byte[shipCount];
			for (int i = 0; i < LevelData.shipTable[levelCode].length; i++) {
						shipTypes[i] = LevelData.shipTable[levelCode][i];
			}

			diamondCount = LevelData.diamondTable[levelCode].length;
			diamondTypes = new byte[diamondCount];
			for (int i = 0; i < LevelData.diamondTable[levelCode].length; i++) {
							diamondTypes[i] = LevelData.diamondTable[levelCode][i];
			}
			
			returnFlag = true;
		}
		catch(Exception e)
		{
			logError("Error in initNewGame : " + e.toString(), true);			
		}
		
		return returnFlag;
	}

	/**
	 * Resets all level state and sets up the current level
	 * 
	 * @return boolean
	 */
	public boolean resetLevel() {
		boolean returnFlag = false;
		
		try {

		/* Set world  */
		worldWidth = screenWidth*2;
		worldHeight =  screenHeight;
		bgScrollA = 0;
		bgScrollB = 0;
		scrollOffset = 0;
		diverMoveOffset = 0;
		// airLevel is overwritten from airCapacity when pumping ends; diveTimeLimit below is
		// likewise overwritten by setupLevel.
		airLevel = 80; 
		diverAction = 0;		
		diver.state = 7;
		diver.facing = 0;			
		levelFinished = false;
		diver.moveTo(screenWidth/2 , screenHeight/4);		
		animatedScrollX = 0;
		scrollStep = 0;
		progressRightWidth = 0;
		progressLeftWidth = 0;
		scrollTarget = 0;													
		enemies.removeAllElements();
		flashTimer = 30;
		hintMode = 0;
		treasureMinReached = false;
		levelFinishTicks = 0;
		spareStatus = 0;			
		animationFrame = 0;
		airFillDone = false;
		diverOnLine = false;
		treasureCarried = false;
		treasureScore = 0;
		diamondBob = 0;
		diamondBobDir = 0;
		shellBob = 0;
		shellBobDir = 0;
		shellFrame = 0;
		ropeInRange = false;
		resetCounter = 0;
		// The type tables are dropped here and copied again from LevelData by setupLevel, so
		// collected items reappear when a level is replayed.
		objectTypes = null;
		shipTypes  = null;
		diamondTypes = null;
		levelNotStarted = true;
		secondPhase = false; 
		airCapacity = 10;
		elapsedTime = 0; 
		totalPausedTime = 0; 
		timeLeft = 10;	
		elapsedSnapshot = 0; 
		pauseStartTime = 0; 
		logoStartTime = 0;	
		elapsedDiveTime = 0; 
		totalDiveDelay = 0; 
		diveElapsed = 0; 
		diveStartSnapshot = 0; 
		treasureTimerStart = 0; 
		diveTimeLimit = 40;

		
			// actionState 2 opens the air-pumping phase, where only keys 1 and 3 act.
			actionState = 2;			
			levelFinishTicks = 0;
			
			setupLevel(currentLevel);
			System.gc();
			returnFlag = true;

		} catch (Exception e) {
			logError("Error in ResetLevel : " + e.toString(), true);

		}

		return returnFlag;

	}



	/**
	 * displays and updates the status bar and air status
	 * 
	 * @return boolean true if successful else false
	 
	 */
	public boolean drawStatusBar(Graphics g) {

		boolean returnFlag = false;
		try {
			int statusMarkerX = 8;

			// Status Bar
			g.drawImage(statusBarImage, 0, 0, 0);
			g.drawImage(statusBarImage, 0, screenHeight - 19, 0);
			

			

			// Air Status Bar
			// Text
			drawSmallFontText(g, "AIR:".toCharArray(), 2, 0);


			// air bar
			g.setColor(255, 255, 0);
			// The air gauge is airLevel pixels wide: a full tank of 80 gives 80 pixels, and it
			// shrinks with every hit.
			g.fillRect(35, 2, airLevel, 4);
			
			// LEVEL
			
			// Text
			drawSmallFontText(g, "Level:".toCharArray(), 2, 10);

			// Level number
			drawSmallFontText(g, String.valueOf(currentLevel).toCharArray(), 48, 10);

			// Player Score
			String tempString = String.valueOf(treasureScore);
	
			drawSmallFontText(g, "Treasure".toCharArray(), 120, 0);
			drawSmallFontText(g, tempString.toCharArray(), 125, 10);			
				
			// Progress Bar Top
			g.setColor(255, 0, 0);
			// Red base of the progress bar, 160 pixels from x 8; nine ticks follow every 20
			// pixels, from x 8 to 168.
			g.fillRect(8, screenHeight - 12, 160, 4);			

				
			// Progress Breaks
			for (int i = 0; i <= 8; i++) 
			{				
				g.drawLine(statusMarkerX, screenHeight - 14, statusMarkerX, screenHeight - 6);
				statusMarkerX = statusMarkerX + 20;
			}
			
			// Progress Meter
			g.setColor(255, 255, 0);
			// Yellow marker at the bar's middle, where the level starts.
			g.fillRect(87, screenHeight - 16 , 2, 12);			

			statusMarkerX = 88;

			// When the world is right of its start position the cyan bar grows rightward from x
			// 88, otherwise leftward from it.
			if (scrollTarget <= scrollOffset)
			{
				// While animatedScrollX still lags the scroll and the diver swims right, it
				// catches up one scrollStep and the bar grows one pixel, up to 80.
				if (animatedScrollX <= scrollOffset)
				{
					if (diverAction == 4)
					{
						animatedScrollX = animatedScrollX + scrollStep;

						if (progressRightWidth < 80)
						{
							progressRightWidth++;
						}							
					}
						
				}									
				else 
				{
					// Swimming back left shrinks the right bar one pixel per step.
					if (diverAction == 3)
					{
						animatedScrollX = animatedScrollX - scrollStep;
						
						progressRightWidth--;
					}
				}
				
				g.setColor(0, 255, 255);
				g.fillRect(statusMarkerX, screenHeight - 12, progressRightWidth, 4);							
			}
			else
			{
				// Mirror image for progress left of the start: swimming left grows the left bar up
				// to 80 pixels, swimming right shrinks it.
				if (animatedScrollX >= scrollOffset)
				{
					if (diverAction == 3)
					{
						animatedScrollX = animatedScrollX - scrollStep;
						
						if (progressLeftWidth < 80)
						{
							progressLeftWidth++;							
						}

					}
						
				}									
				else 
				{
					if (diverAction == 4)
					{
						animatedScrollX = animatedScrollX + scrollStep;
						progressLeftWidth--;
					}
				}
				g.setColor(0, 255, 255);
				// The left bar is drawn ending at x 88, so it grows toward the left.
				g.fillRect((statusMarkerX - progressLeftWidth), screenHeight - 12, progressLeftWidth, 4);
	
			}
				
			returnFlag = true;
		}

		catch (Exception e) 
		{
			logError("Exception in paintStatusBar" + e.toString(), false);
		}
		return returnFlag;
	}
	

	/**
	 * Handles running out of air and the end of the level
	 * 
	 * @return boolean true if successful else false
	 
	 */
	public boolean updateLevelEnd() {
		boolean returnFlag = false;
		try {

		
			// Out of air: control is locked (actionState 1), the diver takes the sinking pose 5
			// and stops acting.
			if ((airLevel <= 0) && (!levelFinished)) {
	
				actionState = 1;
				levelFinished = true;
				diver.state = 5;
				diverAction = 0;
			}
			
			if (levelFinished) {
				// The diver sinks 2 pixels per frame until 20 pixels above the screen bottom.
				if (diver.y < (screenHeight - 20)) {
					
					diver.moveTo(diver.x, (diver.y + 2));				 
				}
				levelFinishTicks++;
				// After 21 frames, about 2 seconds, the level's treasure is banked, the lose tune
				// plays and the game-over screen follows.
				if (levelFinishTicks > 20) {
					treasureCount = treasureCount + treasureScore;
					playSound(1);
					gameState = STATE_GAME_END;
				}
			}
		
			returnFlag = true;
		} catch (Exception e) {
			logError("Error hero handler : " + e, true);
		}
		
		return returnFlag;
	}

	/**
	 * Computes the index range of the tiles visible on the screen
	 * 
	 * @return start and end index
	 */
	public int[] computeViewRange(int tileCount,int bgScroll,int xSize) {
		
		int drawRegion[] = new int[2];
		int start = 0;
		int end = 0;		
		
		try {

			// Calculates the currently visible area
			start = (bgScroll / xSize);
			end = (((Math.abs(bgScroll)) + (screenWidth)) / xSize + 1);		

			if (end > tileCount) {
				end = tileCount;
			}
			if (start < 0) {
				start = 0;
			}
		
			drawRegion[0] = start;
			drawRegion[1] = end;
		} catch (Exception e) {
			logError("Error in getViewPorrt: " + e, true);
		}
		return drawRegion;
	}

	/**
	 * Computes the horizontal and vertical index ranges of the tiles visible on the screen
	 * 
	 * @return startX, endX, startY and endY
	 */
	public int[] computeViewRect(int tileCountX,int tileCountY,int bgScrollX,int bgScrollY,int xSize,int ySize) {
		
		int drawRegion[] = new int[4];
		int startX = 0;
		int endX = 0;
		int startY = 0;
		int endY = 0;		
		
		try {
			
			// Calculates the currently visible area
			startX = ((bgScrollX / xSize) - 1);
			endX = (((Math.abs(bgScrollX)) + (screenWidth)) / xSize + 1);	
			startY = ((bgScrollY / ySize) - 1);
			endY = (((Math.abs(bgScrollY)) + (screenHeight)) / ySize + 1);				

			if (endX > tileCountX) {
				endX = tileCountX;
			}
			if (startX < 0) {
				startX = 0;
			}

			if (endY > tileCountY) {
				endY = tileCountY;
			}
			if (startY < 0) {
				startY = 0;
			}

			drawRegion[0] = startX;
			drawRegion[1] = endX;
			drawRegion[2] = startY;
			drawRegion[3] = endY;
		} catch (Exception e) {
			logError("Error in getViewPorrt: " + e, true);
		}
		return drawRegion;
	}

	/**
	 * Draws the dive line ropes and checks whether the diver is near one
	 * 
	 * 
	 * @return true if successful else false
	 */
	public boolean drawRopes(Graphics g, int bgScroll, int bgScrollY, int leftX, int rightX, int upperY, int lowerY) {
		boolean returnFlag = false;
		try {
			for (int y = upperY; y < lowerY; y++) {

				for (int x = leftX; x < rightX; x++) {
					
					// Ropes use the rocks' row: every objectTypes entry of 7 is a rope, placed
					// screenHeight/3 pixels into its 176-pixel slot.
					tileX = x * 176 - bgScroll;

					tileY = y * worldHeight - bgScrollY;
					
					switch (objectTypes[x]) {

					case 7:

						// The rope image is drawn from the top of each vertical tile row, so it
						// reaches from the surface down to the bottom.
						g.drawImage(ropeImage, tileX + (screenHeight / 3), tileY, 0);	

						if ((treasureScore >= treasureGoal) && (!treasureCarried)) {
							// While the goal is met and no treasure is carried, the diver counts
							// as at the rope when it overlaps a band 40 pixels either side of the
							// rope's left edge.
							if (((diver.x + diver.width) >= (tileX + (screenHeight / 3))  - 40) && (diver.x < (tileX + (screenHeight / 3)  + 40))) {

								ropeInRange = true;
								// break leaves only the switch; ropeInRange keeps the value from
								// the last rope tile checked in the pass.
								break;
							} else {
								ropeInRange = false;
							}
						}
	
						break;
					default:
						break;
						
					}
				}
			}			

			returnFlag = true;
		}

		catch (Exception e) {
			logError("Error in displayRopeLayer : " + e, true);
		}

		return returnFlag;
	}





	/**
	 * draws the background layers
	 * 
	 * 
	 * @return true if successful else false
	 */
	public boolean drawBackgroundLayer(Graphics g, int bgScroll, int leftX, int rightX, byte layerType, int layerY) {
		boolean returnFlag = false;
		try {
			for (int x = leftX; x < rightX; x++) {
				// Tile x is its position in the world minus the layer's scroll; the layerType
				// picks which of the three images is repeated.
				tileX = ((x * worldWidth) - bgScroll);

				switch (layerType) {
					
					case 2:
						g.drawImage(bgLayer2, tileX, layerY, Graphics.TOP
								| Graphics.LEFT);
						break;
					case 3:
						g.drawImage(bgLayer3, tileX, layerY, Graphics.TOP
								| Graphics.LEFT);
						break;
					case 4:
						g.drawImage(bgLayer4, tileX, layerY, Graphics.TOP
								| Graphics.LEFT);
						break;
				}
			}
			returnFlag = true;
		}

		catch (Exception e) {
			logError("Error in displayLayer : " + e, true);
		}
		return returnFlag;
	}

	/**
	 * draw Objects
	 * 
	 * 
	 * @return true if successful else false
	 */
	public boolean drawObjects(Graphics g, int bgScroll, int leftX, int rightX, int descendProgress) {
		boolean returnFlag = false;
		try {
			for (int x = leftX; x < rightX; x++) {
				
				tileX = x * 176 - bgScroll;
				
				// Types 1 to 4 build rock groups from up to three regions of the rock sheet and 6
				// draws a shell; rope tiles (7) and other values draw nothing here.
				switch (objectTypes[x]) {

					
				case 1:	

					drawClippedImage(g, tileX, (149 + descendProgress), stonesImage, 0, 0, 57, 22);					
					break;				

				case 2:

					drawClippedImage(g, tileX, (154 + descendProgress), stonesImage, 0, 23, 53, 25);				
					break;

				case 3:

					// Groups overlap their parts by 10 pixels left and right, drawn back to front.
					drawClippedImage(g, tileX, (154 + descendProgress), stonesImage, 0, 49, 42, 20);
					drawClippedImage(g, (tileX+10), (159 + descendProgress), stonesImage, 0, 0, 57, 22);					
					break;

				case 4:

					drawClippedImage(g, tileX, (154 + descendProgress), stonesImage, 0, 49, 42, 20);
					drawClippedImage(g, (tileX+10), (159 + descendProgress), stonesImage, 0, 0, 57, 22);
					drawClippedImage(g, (tileX-10), (159 + descendProgress), stonesImage, 0, 23, 53, 25);					
					break;					

				case 6:

						g.drawImage(shellImage, tileX, (149 + descendProgress), 0);
					break;		
				}
				
			}		
			
			returnFlag = true;
		}

		catch (Exception e) {
			logError("Error displayOtherObjects() : " + e, true);
		}
		return returnFlag;
	}

	/**
	 * draw Diamonds
	 * 
	 * 
	 * @return true if successful else false
	 */
	public boolean drawDiamonds(Graphics g, int bgScroll, int leftX, int rightX, int descendProgress) {
		boolean returnFlag = false;
		try {
			for (int x = leftX; x < rightX; x++) {
				// Treasures sit in 160-pixel slots; each type has its own y offset below
				// descendProgress.
				tileX = x * 160 - bgScroll;
				
				switch (diamondTypes[x]) {
		
				case 1:

					// Type 1 is a floating item bobbing up to about 42 pixels. The bob counter is
					// shared and advances once for each visible type-1 tile, so several visible
					// ones move faster.
					if (diamondBob > 40) {
						diamondBobDir = -1;			
					}
					else if (diamondBob <= 0) 
					{
						diamondBobDir = 1;						
					}
					diamondBob += diamondBobDir * 2;			
			
					drawClippedImage(g, tileX, (89 + descendProgress - diamondBob), diamondImage, 52, 0, 14, 16);
					// Worth 250; collecting turns the entry into 0, so the item is no longer
					// drawn.
					if (checkDiverCollision(tileX, (89 + descendProgress - diamondBob), 15, 16)) {
						effects.addElement(new Bubble(tileX,  (89 -16 + descendProgress - diamondBob), 32, 15, 0, false, screenWidth,
								screenHeight, -2, -5, (byte)10, this));
						collectTreasure(250, x, (byte) 0);
	
					}		
				break;

				case 2:
	
					drawClippedImage(g, tileX, (149 + descendProgress), diamondImage, 34, 0, 17, 16);	
	
					// Type 2 is a closed box worth 1000; collecting sets it to 3.
					if (checkDiverCollision(tileX, (149 + descendProgress), 17, 16)) {
						collectTreasure(1000, x, (byte) 3);
						effects.addElement(new Bubble(tileX,  (149 -16 + descendProgress), 32, 15, 0, false, screenWidth,
								screenHeight, -2, -5, (byte)11, this));
					}	
	
					break;	

				case 3:	

					// Type 3 shows the opening frame once and becomes 4, the open box shown from
					// then on.
					drawClippedImage(g, tileX, (149 + descendProgress), diamondImage, 17, 0, 17, 16);	
					diamondTypes[x] = 4;
								
					break;	

				case 4:	

					drawClippedImage(g, tileX, (149 + descendProgress), diamondImage, 0, 0, 17, 16);		
	
					break;
	

	
				case 5:
					// Type 5 is a bobbing shell worth 500 that also alternates between two sprites
					// each frame; collecting sets it to 0.
					if (shellBob > 40) {
						shellHitCount++;
						shellBobDir = -1;			
					}
					else if (shellBob <= 0) 
					{
						shellBobDir = 1;						
					}
					shellBob += shellBobDir * 2;

					shellFrame = shellFrame < 1 ? 1: 0;
					if (shellFrame == 0) {
						drawClippedImage(g, tileX, (129 + descendProgress - shellBob), diamondImage, 68, 0, 36, 16);					
					}
					else
					{
						drawClippedImage(g, tileX, (129 + descendProgress - shellBob), diamondImage, 104, 0, 35, 16);										
					}
					if (checkDiverCollision(tileX, (129 + descendProgress - shellBob), 36, 16)) {
						collectTreasure(500, x, (byte) 0);
						effects.addElement(new Bubble(tileX,  (129 -16 + descendProgress - shellBob), 32, 15, 0, false, screenWidth,
								screenHeight, -2, -5, (byte)12, this));
					}
					break;
						
				}
				
			}
			
			returnFlag = true;
			// Return to default
			if (diverAction == 5)
			{
				diverAction = 0;
			}
		}

		catch (Exception e) {
			logError("Error displaydiamondsObjects() : " + e, true);
		}
		return returnFlag;
	}
	
	/**
	 * Checks whether the diver grabs an object at the given position
	 * 
	 * 
	 * @return true if the object is grabbed
	 
	 */
	public boolean checkDiverCollision(int cx, int cy, int width, int height) {
		boolean returnFlag = false;
		try 
		{
			

			// Grabbing works only while the grab key is active and the diver is on the bottom.
			if ((diverAction == 5) && (diverOnLine)) {

				// Facing right, the grab zone runs from 20 pixels into the diver to its right
				// edge. The item's top must lie between the diver's top and 5 pixels below its
				// bottom, and its left edge, right edge or centre must fall strictly inside the
				// zone.
				if (diver.facing == 0) {
					// For example a diver at x 60, width 40, has a zone from 80 to 100; a 14-pixel
					// diamond at x 85 counts because its left edge lies inside.
					if (cy > diver.y && cy < (diver.y + (diver.height+5))) {
						if ((cx > diver.x + 20 && cx < (diver.x + diver.width))
								|| (cx + width > diver.x + 20 && cx + width < (diver.x + diver.width))
								|| (cx + width / 2 > diver.x + 20 && cx + width / 2 < (diver.x + diver.width))) {
							returnFlag = true;
						}
					}
				} else {
					// Facing left, the zone runs from the diver's left edge to 20 pixels short of
					// its right edge.
					if (cy > diver.y
							&& cy < (diver.y + (diver.height+5))) {
						if ((cx > diver.x && cx < (diver.x + (diver.width - 20)))
								|| (cx + width > diver.x && cx + width < (diver.x + (diver.width - 20)))
								|| (cx + width / 2 > diver.x && cx + width / 2 < (diver.x + (diver.width - 20)))) {
							returnFlag = true;
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnFlag;
	}	

	/**
	 * Treasure Collect routine
	 * 
	 * @return true if successful else false
	 
	 */
	public boolean collectTreasure(int score, int tileIndex, byte newTreasureType) {
		boolean returnFlag = false;
		try {

			// Changing the table entry changes how the item is drawn from the next frame on, so it
			// cannot be collected twice.
			diamondTypes[tileIndex] = newTreasureType;
			playSound(6);				
			treasureScore = treasureScore + score;

			// The first time the running total reaches the goal, the minimum treasure hint starts;
			// treasureMinReached keeps it from restarting.
			if ((treasureScore >= treasureGoal) && (!treasureMinReached)) {
				flashTimer = 0;
				hintMode = 1;
				treasureMinReached = true;
			}

			returnFlag = true;

		} catch (Exception e) {
			logError("Error treasureCollect()  : " + e.toString(), true);
		}
		return returnFlag;
	}

	/**
	 * draw Moving Ships
	 * 
	 * 
	 * @return true if successful else false
	 
	 */
	public boolean drawShips(Graphics g, int bgScroll, int leftX, int rightX) {
		boolean returnFlag = false;
		try {
			for (int x = leftX; x < rightX; x++) {
				// Ships sit in 240-pixel slots along the top edge; only type 1 draws one.
				tileX = x * 240 - bgScroll;
				
				switch (shipTypes[x]) {
					
				case 1:
					g.drawImage(shipImage, tileX, 0, 0);
					break;
				}
				
			}
			returnFlag = true;
		}

		catch (Exception e) {
			logError("Error displayShipObjects() : " + e, true);
		}
		return returnFlag;
	}

	/**
	 * Scrolls the world while the diver swims left or right on the dive line and keeps the
	 * diver near the screen centre
	 
	 */
	public void moveDiver() {
		try {

			// Swimming right scrolls until scrollOffset exceeds the world width; each frame moves
			// the layers 1, 2 and 4 pixels and the coin 4 pixels the other way. From 1408/352/704
			// one frame gives 1412/353/706.
			if ((diverAction == 4) && (scrollOffset <= (worldWidth*levelWidthTiles))) {
				
				// A nudge is set only while the diver is not at the screen edge.
				if ((diver.x + diver.width) < screenWidth)
				{
					scrollNudge = 3;
				}

				bgScrollA++;
				bgScrollB = bgScrollB + 2;
				scrollOffset = scrollOffset + 4;
				
				coinX = coinX - 4;

				// The diver is pulled 2 pixels per frame toward the screen centre and stops within
				// 2 pixels of it.
				if (((diver.x + ( diver.width / 2) )> ((screenWidth / 2) - 2)) && ((diver.x + ( diver.width / 2)) < ((screenWidth / 2) + 2))) {
				} else if ((diver.x + ( diver.width / 2)) > (screenWidth / 2)) {

					diver.moveTo((diver.x - 2), diver.y);
				} else if ((diver.x + ( diver.width / 2)) < (screenWidth / 2)) {
					diver.moveTo((diver.x + 2), diver.y);
				}
			} else if ((diverAction == 3) && (scrollOffset > 0)) {
				if (diver.x > 0)
				{
					scrollNudge = -3;
				}
				bgScrollA--;
				bgScrollB = bgScrollB - 2;
				scrollOffset = scrollOffset - 4;
				
				coinX = coinX + 4;				
				
				// Swimming left: only scrollOffset is clamped at 0.
				if (scrollOffset < 0) {
					scrollOffset = 0;
				}
				if (((diver.x + ( diver.width / 2)) > ((screenWidth / 2) - 2)) && ((diver.x + ( diver.width / 2)) < ((screenWidth / 2) + 2))) {
				} else if ((diver.x + ( diver.width / 2)) > (screenWidth / 2)) {
					diver.moveTo((diver.x - 2), diver.y);
				} else if ((diver.x + ( diver.width / 2)) < (screenWidth / 2)) {
					diver.moveTo((diver.x + 2), diver.y);
				}

			}

		} catch (Exception e) {
			logError("Err in setMoveVal : " + e, true);
		}
	}

	
	/**
	 * draws the air intro
	 * 
	 * @param g
	 *            graphics object
	 * @return true if successful else false
	 */
	public boolean drawAirIntro(Graphics g) {


		boolean returnFlag = false;
		int i = 0;

		try {				
			// Elapsed seconds are read fresh every frame from logoStartTime minus paused time.
			elapsedTime = 0;
			elapsedTime = getElapsedSeconds();
			
			if (elapsedTime < 0) { 
				elapsedTime = 0;
			}
			
			g.drawImage(startBgImage, 0, 0, 0);

			if (!airFillDone) 
			{

				drawClippedImage(g, 87, 145, Hero.images[8], 0, 0, 22, 30);
				// While time remains, the tank leaks one unit per frame above 10, so the player
				// must keep alternating keys 1 and 3 (+5 each) to gain air.
				if (timeLeft > 0) 
				{					
					timeLeft = 10 - elapsedTime;

					// For example 4 presses in 3 frames take the tank from 10 to 30, then to 27.
					if (airCapacity > 10) 
					{					
						airCapacity--;						
						
					}
				} 
				else 
				{
					// When time is up the tank content becomes the dive's air; with 45 in the tank
					// the air gauge starts 45 pixels wide.
					airLevel = airCapacity;					
					airFillDone = true;
					diver.state = 3;					
					actionState = 0;
				}
			} 
			else
			{
				
				// After filling, animationFrame steps through the jump: frames 1-8 and 9-17 show
				// the diver at two positions and frame 19 shows the dive, after which the world is
				// drawn instead.
				switch (animationFrame) {

					case 1:
					case 2:						
					case 3:						
					case 4:						
					case 5:						
					case 6:						
					case 7:						
					case 8:						
						
						drawClippedImage(g, 95, 174, Hero.images[8], 44, 0, 39, 27);
						break;	
						
					case 9:						
					case 10:						
					case 11:						
					case 12:						
					case 13:						
					case 14:						
					case 15:						
					case 16:						
					case 17:						
						
						drawClippedImage(g, 105, 184, Hero.images[8], 44, 0, 39, 27);
						break;	
						
					case 19:						
					case 20:												
					case 21:						
					case 22:						
					case 23:						
					case 24:						
						drawClippedImage(g, 117, 200, Hero.images[1], 0, 85, 22, 17);
						drawClippedImage(g, 117, 217, Hero.images[1], 0, 102, 22, 27);
						airFillDone = false;						
						// From here paintGame draws the world and the dive timer used for the big
						// enemy starts.
						secondPhase = true; 
						actionState = 0;
						treasureTimerStart = System.currentTimeMillis();	
						
						break;																		
					}	

				animationFrame++;

			}

			// Draw Remain Air
			g.setColor(255, 0, 0);
			// Tank gauge: an 80-pixel red column from y 60 to 140, filled yellow from the bottom;
			// a tank of 50 fills y 90 to 140.
			g.fillRect((screenWidth - 25), 60, 10, 80);
			g.setColor(255, 255, 0);
			g.fillRect((screenWidth - 25), 140 - airCapacity, 10, airCapacity);
			
			i = 20;
			
			drawCenteredGameText("To fill Air".toCharArray(), i, g);
			drawCenteredGameText("Press 1 and 3".toCharArray(), i + (11), g);								
			
			drawGameFontText(g, "Time:".toCharArray(), 10, screenHeight - 20);
			drawGameFontText(g, String.valueOf(timeLeft).toCharArray(), 50, screenHeight - 20);						
			
			returnFlag = true;
		} catch (Exception e) {

			logError("Exception in showAirStatus" + e.toString(), true);

		}
		
		return returnFlag;
	}



	/**
	 * spawns rising bubbles at random
	 * 
	 * @return true if successful else false
	 
	 */
	public boolean spawnBubbles() {
		boolean returnFlag = false;

		try
		{	
			int spawnRoll = 1;
			// One roll picks the bubble type with equal chances: 1-5 gives type 1, 6-10 type 3,
			// 11-15 type 2.
			int bubbleType = randomInRange(1, 15);					

			// Select the bubble type
			if (bubbleType <= 5)
			{
				bubbleType = 1;
			}
			else if (bubbleType <= 10)
			{
				bubbleType = 3;										
			}
			else
			{
				bubbleType = 2;				
			}
			
			// A second roll of 1-10 spawns a bubble on 3 (left of centre) or 8 (right of centre),
			// a 20% chance per frame.
			spawnRoll = randomInRange(1, 10);

			if (spawnRoll == 3) 
			{

				effects.addElement(new Bubble(screenWidth / 2 - 20, screenHeight - 10, 9, 9,
														0, false, screenWidth, screenHeight, -2, -5,(byte)bubbleType, this));
			}	
			else if (spawnRoll == 8) 
			{

				effects.addElement(new Bubble(screenWidth / 2 + 60, screenHeight- 10, 9, 9,
														0, false, screenWidth, screenHeight, -2, -5,(byte)bubbleType, this));
			}			
			returnFlag = true;
		} catch (Exception e) {
			logError("Exception in Enemy Weapon Handler" + e.toString(), false);
		}
		return returnFlag;

	}

	
	/**
	 * spawns enemies at random
	 * 
	 * @return true if successful else false
	 
	 */
	public boolean spawnEnemyWave() {
		boolean returnFlag = false;

		try 
		{		
			int spawnType = 1;
			int spawnPosY = 0;
			int spawnDirection = 0;
			int speed = 0;
			int variant = 0;
			
		
			// Update elapsed diving time
			if (gameState == STATE_GAME)
			{
				// The dive clock is refreshed each game frame so the big enemy check below uses
				// current seconds.
				elapsedDiveTime = 0; 
				elapsedDiveTime = getDiveSeconds();
						
				if (elapsedDiveTime < 0) { 
					elapsedDiveTime = 0;
				}
			}
					
			if (gameState == STATE_GAME)
			{
				// Different spawn settings depending on diver position
				if ( (diverOnLine) && (!treasureCarried) )
				{
					// On the bottom the roll covers 1-75, including the big enemy kinds above 51;
					// otherwise 1-51. On the bottom, for example, the shark kind 50 comes up once
					// in 75 frames on average.
					spawnType = randomInRange(1, 75);
				}
				else
				{
					spawnType = randomInRange(1, 51);					
				}
				
	
			
				// Special Positional checks for certain events
				if ( (!diverOnLine) && (!treasureCarried) )
				{
					// Spawn height follows the diver: lower half while descending, upper third
					// while ascending, 20 to 156 on the bottom.
					spawnPosY = randomInRange((screenHeight/2), 176);
	
					spawnPosY = randomInRange((screenHeight/2), 176);
				}
				else if (treasureCarried)
				{	
					spawnPosY = randomInRange(20, (screenHeight/3));
								
					
				}
				else
				{
					spawnPosY = randomInRange(20, 156);
				}
			}	
			else
			{
					spawnType = randomInRange(1, 51);	
					spawnPosY = randomInRange(20, 156);
			}
			
			// Select Direction of Movement
			// 0 - Right to Left
			// 1 - Left to Right
			spawnDirection = randomInRange(0, 1);	
			// Direction 0 enters at the right edge moving left, 1 just off the left edge moving
			// right; the variant picks front or back layering on menu screens.
			variant = randomInRange(0, 1);	
			
			
			// Spawn Occurs
			spawn:
			if (enemies.size() <= 4)
			{
				// Restricted spawns: limit the number of fish on screen and allow one big enemy at a time
				if ( (spawnType == 50)
				|| (spawnType >= 60 && spawnType <= 69)
				|| (spawnType == 70)				
				|| ((spawnType >= 1 && spawnType <= 2))
				|| ((spawnType >=6 && spawnType <=7))	
				|| ((spawnType >=11 && spawnType <=12))									
					)
				{
					// Restricted kinds (1-2, 6-7, 11-12, 50, 60-70) are blocked when counted
					// enemies reach minObjectsOnScreen or, for the big kinds, when a mode 6, 7 or
					// 8 enemy already exists. Modes 4 and 9 are not counted: with a cap of 3 and
					// three mode-1 fish, only kinds like 16-18 or 55-56 can still spawn.
					byte k = 0;
					int i;

					for (i = 0; i < enemies.size(); i++)
					{
						currentEnemy = (EnemyFish) enemies.elementAt(i);

						// Count the fish on screen
						if ((currentEnemy.mode != 4) && (currentEnemy.mode != 9))
						{
							k++;
						}
						
						// Only one big enemy at a time
						if ( ( (spawnType == 50)
									|| (spawnType >= 60 && spawnType <= 69)
									|| (spawnType == 70)										
								)
							&& ( currentEnemy.mode == 6
								|| currentEnemy.mode == 7
								|| currentEnemy.mode == 8 )
							)
						{
							break;
						}
					}

					// i stops short of the list size only when the big-enemy loop broke early.
					if ( (i != enemies.size()) || (k >= minObjectsOnScreen) )
					{
						break spawn;
					}
				}

				// Cage Fish
				if ((spawnType >= 1 && spawnType <= 3) && (currentLevel >= 2))
				{						
					// Fish move 3 pixels per frame in the game and 2 on menu screens; the last
					// constructor argument is the enemy mode used by collisions.
					if (gameState == STATE_GAME)
					{
						speed = 3;
					}
					else
					{
						speed = 2;								
					}
					
					if (spawnDirection == 0)
					{		
						// Kind 3 also makes this fish but is not in the restricted list, so it can
						// spawn past the cap.
						enemies.addElement(new EnemyFish(screenWidth - 10, spawnPosY, 29, 26, 0, false, screenWidth, screenHeight, speed*-1, 0,(byte)variant, (byte) 1, this));								
					} 
					else 
					{
						enemies.addElement(new EnemyFish(-25, spawnPosY, 29, 26, 1, false, screenWidth, screenHeight, speed, 0,(byte)variant, (byte) 1, this));
					}
				}
				// Contact Fish
				else if ((spawnType >= 6 && spawnType <= 7))
				{							
					if (gameState == STATE_GAME)
					{
						speed = 3;
					}
					else
					{
						speed = 2;								
					}
					
					if (spawnDirection == 0)
					{		
						enemies.addElement(new EnemyFish(screenWidth - 10, spawnPosY, 31, 22, 0, false, screenWidth, screenHeight, speed*-1, 0,(byte)variant, (byte) 2, this));								
					} 
					else 
					{
						enemies.addElement(new EnemyFish( -27, spawnPosY, 31, 22, 1, false, screenWidth, screenHeight, speed, 0,(byte)variant, (byte) 2, this));
					}
				}						
				// Slimy Fish
				else if ((spawnType >= 11 && spawnType <= 12) && (currentLevel >= 3))
				{							
					if (gameState == STATE_GAME)
					{
						speed = 3;
					}
					else
					{
						speed = 2;								
					}
					
					if (spawnDirection == 0)
					{		
						enemies.addElement(new EnemyFish(screenWidth - 10, spawnPosY, 32, 28, 0, false, screenWidth, screenHeight, speed*-1, 0,(byte)variant, (byte) 3, this));								
					} 
					else 
					{
						enemies.addElement(new EnemyFish(-28, spawnPosY, 32, 28, 1, false, screenWidth, screenHeight, speed, 0,(byte)variant, (byte) 3, this));
					}
				}												
				// Elastic Fish
				else if ((spawnType >= 16 && spawnType <= 18))
				{
				
					if (gameState == STATE_GAME)
					{
						speed = 3;
					}
					else
					{
						speed = 2;								
					}
					
					if (spawnDirection == 0)
					{		
						enemies.addElement(new EnemyFish(screenWidth - 10, spawnPosY, 27, 17, 0, false, screenWidth, screenHeight, speed*-1, 0,(byte)variant, (byte) 4, this));
					} 
					else 
					{
						enemies.addElement(new EnemyFish( -23, spawnPosY, 27, 17, 1, false, screenWidth, screenHeight, speed, 0,(byte)variant, (byte) 4, this));
					}
				}						
				// Dangerous Fish
				else if ((spawnType >= 71 && spawnType <= 72))
				{			}						
				// Bugs
				else if ((spawnType >= 55 && spawnType <= 56))
				{
					
					if (gameState == STATE_GAME)
					{
						speed = 3;
					}
					else
					{
						speed = 2;								
					}

					if (spawnDirection == 0) 
					{
						enemies.addElement(new EnemyFish(screenWidth - 10, spawnPosY, 20, 11, 0, false, screenWidth, screenHeight, speed*-1, 0,(byte)variant, (byte) 9, this));
					} 
					else 
					{
						enemies.addElement(new EnemyFish( -18, spawnPosY, 20, 11, 1, false, screenWidth, screenHeight, speed, 0,(byte)variant, (byte) 9, this));
					}
				}						
				// Sharks
				else if ((spawnType == 50) && (currentLevel >= 4))
				{		
					
					if (gameState == STATE_GAME)
					{
						speed = -1;
					}
					else
					{
						speed = -1;								
					}														
					
					enemies.addElement(new EnemyFish(screenWidth - 30, screenHeight - 20, 34, 60, 0, false, screenWidth, screenHeight, speed, 0,(byte)variant, (byte) 6, this));
				}
				else if ((spawnType >= 60 && spawnType <= 69) && (currentLevel >= 7))	
				{

					// The mode-7 enemy appears only after diveTimeLimit seconds of diving, at the
					// diver's height, and restarts the dive clock so the next one waits another
					// full limit; level 7 uses 40 seconds.
					if (elapsedDiveTime >= diveTimeLimit)
					{
						coinVisible = false;
						enemies.addElement(new EnemyFish(screenWidth - 2, diver.y - 2, 100, 30, 0, false, screenWidth, screenHeight, -2, 0,(byte)variant, (byte) 7, this));
						treasureTimerStart = System.currentTimeMillis();
					}
												
				}
				else if ((spawnType == 70) && (currentLevel >= 5))
				{
					// Mode 8 from level 5 on is created with zero velocity.
					enemies.addElement(new EnemyFish(screenWidth - 2, spawnPosY, 32, 14, 0, false, screenWidth, screenHeight, 0, 0,(byte)variant, (byte) 8, this));
												
				}						

			}					
			returnFlag = true;
		
		} catch (Exception e) {
			logError("Exception in Enemy Weapon Handler" + e.toString(), false);
		}
		return returnFlag;

	}

	/**
	 * updates and paints the coin animation
	 * 
	 * @param g
	 *            graphics object
	 * @return true if successful else false
	 */
	public boolean drawCoinAnimation(Graphics g, int x, int y) {


		boolean returnFlag = false;

		try {
					

			coinAnimTick++;
			
			// A 10-frame cycle: 5 frames show the 20-pixel coin face, 5 frames its 6-pixel edge 7
			// pixels further right, which makes it spin.
			if ((coinAnimTick	% 10)< 5)	
			{
				drawClippedImage(g, x, y, diamondImage, 139, 0, 20, 16);		

				// Grabbing the coin adds 300 and can trigger the minimum treasure hint like
				// collectTreasure.
				if (checkDiverCollision(x, y, 20, 16)) {

					coinVisible = false;
					effects.addElement(new Bubble(x,  y, 32, 15, 0, false, screenWidth,
							screenHeight, -2, -5, (byte)13, this));
					treasureScore = treasureScore + 300;
					playSound(6);
					if ((treasureScore >= treasureGoal) && (!treasureMinReached)) {

						flashTimer = 0;
						hintMode = 1;
						treasureMinReached = true;
					}
				}				
			
			}
			else
			{
				drawClippedImage(g, x + 7, y, diamondImage, 159, 0, 6, 16);
				
				if (checkDiverCollision(x, y, 6, 16)) {

					coinVisible = false;
					effects.addElement(new Bubble(x,  y, 32, 15, 0, false, screenWidth,
							screenHeight, -2, -5, (byte)13, this));

					playSound(6);
					treasureScore = treasureScore + 300;
					if ((treasureScore >= treasureGoal) && (!treasureMinReached)) {

						flashTimer = 0;
						hintMode = 1;
						treasureMinReached = true;
					}
				}				
							
			}

			// The coin is dropped once it is wholly off screen.
			if ((coinX + 20) < 0 ||
				coinX > screenWidth ||
				coinY > screenHeight ||
				(coinY + 16) < 0)
			{
				coinVisible = false;
			}
			
			returnFlag = true;
		} catch (Exception e) {

			logError("Exception in showCoinAnimations" + e.toString(), true);
		}

		return returnFlag;
	}


	/**
	 * Checks the diver and the harpoon against all enemies
	 * 
	 * @param g
	 *            graphics object
	 * @return true if successful else false
	 */

	public boolean checkSpriteCollisions(Graphics g) {
		boolean returnFlag = false;
		int x1 = 0;
		int y1 = 0;
		int width1 = 0;
		int height1 = 0;

		try {

			for (int n = 0; n < enemies.size(); n++) {

				currentEnemy = (EnemyFish) enemies.elementAt(n);


				// The diver's hitbox depends on its pose and facing: poses 0, 2, 6 and 7 use a box
				// 23 pixels narrower than the sprite, shifted by facing; pose 3 uses a fixed 20x27
				// box.
				if ((diver.state == 0) || (diver.state == 2) || (diver.state == 7) || (diver.state == 6)) {
	
						if (diver.facing == 0) {
							
								x1 = diver.x + 17;		
								y1 = diver.y;
								width1 = diver.width - 23;
								height1 = diver.height;
	
						} else {
					
							x1 = diver.x + 6;
							y1 = diver.y;
							width1 = diver.width - 23;
							height1 = diver.height;
	
						}
				}				

				else if (diver.state == 3) {

					if (diver.facing == 0) {

						x1 = diver.x + 3;
						y1 = diver.y + 17;
						width1 = 20;
						height1 = 27;

					} else {
			

						x1 = diver.x + 3;
						y1 = diver.y;
						width1 = 20;
						height1 = 27;
					}

				}				
								
				// Check Collisions With Enemies
				if ((diver.state == 0) || (diver.state == 2) || (diver.state == 3) || (diver.state == 7) || (diver.state == 6)) {
				
					// Only poses 0, 2, 3, 6 and 7 are checked. damageAir switches to pose 1 or 4,
					// so one contact hurts once and further hits are ignored until a key sets a
					// checked pose again.
					if (currentEnemy.mode <= 3)
					{

						// Enemy boxes are inset to their visible body; modes up to 3 cost 1 air,
						// modes 6 and 7 cost 2, mode 8 costs 3, and modes 4 and 9 never hurt.
						if ((rectsOverlap(x1, y1, width1, height1, currentEnemy.x + 8 , currentEnemy.y + 8, currentEnemy.width - 14 , currentEnemy.height - 16))) {
							
							damageAir(1);
														
						}					
					}
					else if (currentEnemy.mode == 6)
					{
						

						if ((rectsOverlap(x1, y1, width1, height1, currentEnemy.x + 22 , currentEnemy.y + 5, currentEnemy.width - 22 , currentEnemy.height - 20))) {
							
							damageAir(2);
								
						}					
					}
					else if (currentEnemy.mode == 7)
					{
						
						if ((rectsOverlap(x1, y1, width1, height1, currentEnemy.x + 5 , currentEnemy.y + 10, currentEnemy.width - 40 , currentEnemy.height - 18))) {
							
							damageAir(2);
								
						}
						
						// Only the mode-7 enemy can be hit by the harpoon: it switches to frame
						// 10, sinks 2 pixels per frame, the harpoon returns and a coin appears.
						if ((harpoon.removed == false) && (rectsOverlap(harpoon.x, harpoon.y, harpoon.width, harpoon.height, currentEnemy.x + 5 , currentEnemy.y + 10, currentEnemy.width - 40 , currentEnemy.height - 18))) {
            
							currentEnemy.frame = 10;
							currentEnemy.setVelocity(0, 2);
							harpoon.removed = true;
							coinAnimTick = 0;
							
							coinVisible = true;

							// The coin appears at the enemy's x when the diver is to its left,
							// otherwise at x 10; it goes 15 pixels below the enemy when its y is
							// less than half the screen width, else 15 above.
							if (x1 < currentEnemy.x)
							{
								coinX = currentEnemy.x;
								if (currentEnemy.y < (screenWidth/2))
								{
									coinY = currentEnemy.y + 15;
								}
								else
								{
									coinY = currentEnemy.y - 15;
								}
							}			
							else
							{
								coinX = 10;
								if (currentEnemy.y < (screenWidth/2))
								{
									coinY = currentEnemy.y + 15;
								}
								else
								{
									coinY = currentEnemy.y - 15;
								}
							}			
												
						}			
						
					}
					else if (currentEnemy.mode == 8)
					{
						

						if ((rectsOverlap(x1, y1, width1, height1, currentEnemy.x + 8 , currentEnemy.y + 3, currentEnemy.width - 16 , currentEnemy.height - 6))) {
							
							damageAir(3);
								
						}					
					}

				}
			}
			
			
			
			returnFlag = true;
		} catch (Exception e) {

			logError("Err in spriteCollision :" + e, true);
		}
		return returnFlag;

	}

	/**
	 * Air falls by the damage; the gauge shrinks at once and updateLevelEnd ends the level at 0.
	 * Pose 3 switches to hurt pose 4, every other pose to 1.
	 */
	public void damageAir(int damage)
	{
		airLevel -= damage;		

		playSound(2);

		if (diver.state == 3)
		{
			diver.state = 4;
		
		}
		else
		{
			diver.state = 1;

		}


	}



	/**
	 * detects if any two rectangular regions overlaps
	 * 
	 * @param ax
	 *            x coordinate of first value
	 * @param ay
	 *            y coordinate of first value
	 * @param awidth
	 *            width of rectangular region one
	 * @param aheight
	 *            height of rectangular region one
	 * @param bx
	 *            x coordinate of second value
	 * @param by
	 *            y coordinate of second value
	 * @param bwidth
	 *            width of rectangular region two
	 * @param bheight
	 *            height of rectangular region two
	 * @return boolean
	 */

	protected boolean rectsOverlap(int ax, int ay, int awidth, int aheight, int bx, int by,
			int bwidth, int bheight) {
		boolean returnFlag = false;

		// Edges are half-open: the boxes overlap when on each axis one box's start lies inside the
		// other. Boxes (0,0,10,10) and (9,9,5,5) overlap; moving the second to x 10 gives no
		// overlap, since touching edges do not count.
		if (((bx >= ax && bx < ax + awidth) || (ax >= bx && ax < bx + bwidth))
				&& ((by >= ay && by < ay + aheight) || (ay >= by && ay < by + bheight))) {
			returnFlag = true;
		} else {
			returnFlag = false;
		}

		return returnFlag;
	}
	/**
	 * returns the elapsed level time in seconds, minus paused time.
	 * 
	 * @return int
	 */

	public int getElapsedSeconds() {
		// Whole seconds since logoStartTime minus accumulated pause seconds: 25 seconds after the
		// start with 5 paused gives 20.
		return (int) ((System.currentTimeMillis() - logoStartTime) / 1000 - totalPausedTime);
	}

	/**
	 * Same as getElapsedSeconds for the dive phase, measured from treasureTimerStart minus
	 * totalDiveDelay.
	 */
	public int getDiveSeconds() {
		return (int) ((System.currentTimeMillis() - treasureTimerStart) / 1000 - totalDiveDelay);
	}
	
	/**
	 * displays the level screens
	 *   1 - level result
	 *   2 - level intro text
	 *   3 - game over result
	 */
	public static boolean drawLevelScreen(Graphics g, int level, byte screenType) {

		boolean returnFlag = false;
		int height = 14; // Vertical spacing of text lines

		try {


			g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(storyBoardImage, 14, 12, Graphics.TOP | Graphics.LEFT);
			g.setColor(0,0,0);
			
			// This font does not affect the bitmap text; drawCenteredLine uses the small font
			// sheet.
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL));
			// Place display text from here onto story board
			
			//  Common Treasure String
			String treasureString = String.valueOf(treasureCount);

			// Level 1 and the game-over screen use the default branch; each level's intro scrolls
			// at its own speed to its own floor, and result screens show the banked total.
			switch (level) {

				default:

					switch (screenType) {
						case 2: 	
																	
							// Level 1's text rises 3 pixels per frame until below -165: from 178
							// on a 208-pixel screen this takes 115 frames, about 11 seconds.
							if (textScrollY >= -165)
							{
								textScrollY -= 3;						
							}	
							drawCenteredLine("Begin the treasure", (textScrollY), g);
							drawCenteredLine("hunt in the", (textScrollY) + (height*1), g);
							drawCenteredLine("under-water world of", (textScrollY) + (height*2), g);
							drawCenteredLine("Caribbean around the", (textScrollY) + (height*3), g);
							drawCenteredLine("wreckage of a pirate", (textScrollY) + (height*4), g);
							drawCenteredLine("ship.Collect enough", (textScrollY) + (height*5), g);
							drawCenteredLine("air in your tank", (textScrollY) + (height*6), g);							
							drawCenteredLine("before you dive.", (textScrollY) + (height*7), g);							
							drawCenteredLine("You will encounter", (textScrollY) + (height*8), g);							
							drawCenteredLine("various types  of", (textScrollY) + (height*9), g);														
							drawCenteredLine("fish - some friendly", (textScrollY) + (height*10), g);														
							drawCenteredLine("and some who will", (textScrollY) + (height*11), g);							
							drawCenteredLine("hurt you & reduce", (textScrollY) + (height*12), g);														
							drawCenteredLine("your air.", (textScrollY) + (height*13), g);																						
							drawCenteredLine("Press 2 to go up,", (textScrollY) + (height*14), g);							
							drawCenteredLine("4 to go left,", (textScrollY) + (height*15), g);							
							drawCenteredLine("6 to go right,8 to", (textScrollY) + (height*16), g);							
							drawCenteredLine("go down and 0 to", (textScrollY) + (height*17), g);														
							drawCenteredLine("collect treasure.", (textScrollY) + (height*18), g);																			
							drawCenteredLine(" ", (textScrollY) + (height*19), g);											
							drawCenteredLine("Treasure to be", (textScrollY) + (height*20), g);	
							drawCenteredLine("Collected: 2000", (textScrollY) + (height*21), g);														
							drawCenteredLine("Dive Depth:", (textScrollY) + (height*22), g);														
							drawCenteredLine("100m", (textScrollY) + (height*23), g);							
							break;					

						case 3:	

							// Game-over banner above the total.
							drawClippedImage(g, 34, 79, messageImage, 0, 59, 112, 18);
							drawCenteredLine("Total Treasure:", 115, g);
							drawCenteredLine(treasureString, 128, g);
							break;
					
						case 1:
							
							drawClippedImage(g, 34, 58, messageImage, 0, 17, 112, 42);
							drawCenteredLine("Total Treasure:", 115, g);
							drawCenteredLine(treasureString, 128, g);						
							break;

						default:
							break;
							
					}


					break;
					
				case 2:

					switch (screenType) {
						case 1: 			
							drawClippedImage(g, 34, 58, messageImage, 0, 17, 112, 42);
							drawCenteredLine("Total Treasure:", 115, g);
							drawCenteredLine(treasureString, 128, g);						
						
							break;	

						case 2: 	
							if (textScrollY >= -24)
							{
								textScrollY--;						
							}	
							drawCenteredLine("Check out the North", textScrollY, g);							
							drawCenteredLine("side of the wreck.", (textScrollY) + (height*1), g);														
							drawCenteredLine("There are new types", (textScrollY) + (height*2), g);														
							drawCenteredLine("of fishes here, some", (textScrollY) + (height*3), g);														
							drawCenteredLine("will take away your", (textScrollY) + (height*4), g);														
							drawCenteredLine("precious air.Watch", (textScrollY) + (height*5), g);														
							drawCenteredLine("out for the", (textScrollY) + (height*6), g);														
							drawCenteredLine("diamonds.", (textScrollY) + (height*7), g);															
							drawCenteredLine("", (textScrollY) + (height*8), g);														
							drawCenteredLine("Treasure to be", (textScrollY) + (height*9), g);														
							drawCenteredLine("Collected:2500", (textScrollY) + (height*10), g);							
							drawCenteredLine("Dive Depth:", (textScrollY) + (height*11), g);														
							drawCenteredLine("100m", (textScrollY) + (height*12), g);							
							break;					

						default:
							
							break;
					}					
					break;
			
				case 3:
					
					switch (screenType) {
					case 1: 			
						drawClippedImage(g, 34, 58, messageImage, 0, 17, 112, 42);
						drawCenteredLine("Total Treasure:", 115, g);
						drawCenteredLine(treasureString, 128, g);						
					
						break;	

					case 2: 	
						if (textScrollY >= 0)
						{
							textScrollY = textScrollY - 3;						
						}	
						drawCenteredLine("North West", textScrollY, g);							
						drawCenteredLine("of the wreck are", (textScrollY) + (height*1), g);														
						drawCenteredLine("large blue fish", (textScrollY) + (height*2), g);														
						drawCenteredLine("that do not like", (textScrollY) + (height*3), g);														
						drawCenteredLine("humans.Avoid getting", (textScrollY) + (height*4), g);														
						drawCenteredLine("close to them.Grab", (textScrollY) + (height*5), g);														
						drawCenteredLine("the necklaces.", (textScrollY) + (height*6), g);														
						drawCenteredLine(" ", (textScrollY) + (height*7), g);														
						drawCenteredLine("Treasure to be", (textScrollY) + (height*8), g);														
						drawCenteredLine("Collected:3000", (textScrollY) + (height*9), g);							
						drawCenteredLine("Dive Depth:", (textScrollY) + (height*10), g);														
						drawCenteredLine("200m", (textScrollY) + (height*11), g);							
						break;					

					default:
						
						break;
				}					
				break;			
				
			case 4:
				
				switch (screenType) {
				case 1: 			
					drawClippedImage(g, 34, 58, messageImage, 0, 17, 112, 42);
					drawCenteredLine("Total Treasure:", 115, g);
					drawCenteredLine(treasureString, 128, g);						
				
					break;	

				case 2: 	
					if (textScrollY >= -25)
					{
						textScrollY = textScrollY - 3;						
					}	
					drawCenteredLine("Go to western side", textScrollY, g);							
					drawCenteredLine("of the wreck but", (textScrollY) + (height*1), g);														
					drawCenteredLine("watch out for", (textScrollY) + (height*2), g);														
					drawCenteredLine("Jelly Fish!!", (textScrollY) + (height*3), g);														
					drawCenteredLine("Don't get entangled", (textScrollY) + (height*4), g);														
					drawCenteredLine("with it, otherwise", (textScrollY) + (height*5), g);														
					drawCenteredLine("you will get hurt", (textScrollY) + (height*6), g);														
					drawCenteredLine("badly. ", (textScrollY) + (height*7), g);														
					drawCenteredLine("", (textScrollY) + (height*8), g);
					drawCenteredLine("Treasure to be", (textScrollY) + (height*9), g);														
					drawCenteredLine("Collect:3500", (textScrollY) + (height*10), g);							
					drawCenteredLine("Dive Depth:", (textScrollY) + (height*11), g);														
					drawCenteredLine("200m", (textScrollY) + (height*12), g);							
					break;					

				default:
					
					break;
				}					
				break;			

			case 5:
				
				switch (screenType) {
				case 1: 			
					drawClippedImage(g, 34, 58, messageImage, 0, 17, 112, 42);
					drawCenteredLine("Total Treasure:", 115, g);
					drawCenteredLine(treasureString, 128, g);						
				
					break;	

				case 2: 	
					if (textScrollY >= -25)
					{
						textScrollY = textScrollY - 3;						
					}	
					drawCenteredLine("The South-west side", textScrollY, g);							
					drawCenteredLine("of the wreck has", (textScrollY) + (height*1), g);														
					drawCenteredLine("Puffer Fish that", (textScrollY) + (height*2), g);														
					drawCenteredLine("have poisonous", (textScrollY) + (height*3), g);														
					drawCenteredLine("spike and they", (textScrollY) + (height*4), g);														
					drawCenteredLine("move in a different", (textScrollY) + (height*5), g);														
					drawCenteredLine("way. WATCH OUT.", (textScrollY) + (height*6), g);														
					drawCenteredLine("", (textScrollY) + (height*7), g);														
					drawCenteredLine("Treasure to be", (textScrollY) + (height*8), g);														
					drawCenteredLine("Collected:4000", (textScrollY) + (height*9), g);							
					drawCenteredLine("Dive Depth:", (textScrollY) + (height*10), g);														
					drawCenteredLine("200m", (textScrollY) + (height*11), g);							
					break;					
				default:				
					break;
				}					
				break;			

			case 6:
				
				switch (screenType) {
				case 1: 			
					drawClippedImage(g, 34, 58, messageImage, 0, 17, 112, 42);
					drawCenteredLine("Total Treasure:", 115, g);
					drawCenteredLine(treasureString, 128, g);						
				
					break;	

				case 2: 	
					if (textScrollY >= -55)
					{
						textScrollY = textScrollY - 3;						
					}	

					drawCenteredLine("Ok,things are", textScrollY, g);							
					drawCenteredLine("getting serious now.", (textScrollY) + (height*1), g);														
					drawCenteredLine("More treasure lies", (textScrollY) + (height*2), g);														
					drawCenteredLine("arround the  South", (textScrollY) + (height*3), g);														
					drawCenteredLine("side of the ship", (textScrollY) + (height*4), g);														
					drawCenteredLine("wreck, but it is", (textScrollY) + (height*5), g);														
					drawCenteredLine("300m deep.Remember", (textScrollY) + (height*6), g);														
					drawCenteredLine("that you will need", (textScrollY) + (height*7), g);														
					drawCenteredLine("enough air to come", (textScrollY) + (height*8), g);														
					drawCenteredLine("back up", (textScrollY) + (height*9), g);														
					drawCenteredLine("", (textScrollY) + (height*10), g);														
					drawCenteredLine("Treasure to be", (textScrollY) + (height*11), g);														
					drawCenteredLine("Collected:4500", (textScrollY) + (height*12), g);							
					drawCenteredLine("Dive Depth:", (textScrollY) + (height*13), g);														
					drawCenteredLine("300m", (textScrollY) + (height*14), g);							
					break;					

				default:			
					break;
				}					
				break;			

			case 7:
				
				switch (screenType) {
				case 1: 			
					drawClippedImage(g, 34, 58, messageImage, 0, 17, 112, 42);
					drawCenteredLine("Total Treasure:", 115, g);
					drawCenteredLine(treasureString, 128, g);						
				
					break;	

				case 2: 	
					if (textScrollY >= -25)
					{
						textScrollY = textScrollY - 3;						
					}	
					drawCenteredLine("South East side has", textScrollY, g);							
					drawCenteredLine("a new danger ,the", (textScrollY) + (height*1), g);														
					drawCenteredLine("deadly sharks!! You", (textScrollY) + (height*2), g);														
					drawCenteredLine("can just avoid them", (textScrollY) + (height*3), g);														
					drawCenteredLine("or eliminate them.", (textScrollY) + (height*4), g);														
					drawCenteredLine("Press 7 to get your", (textScrollY) + (height*5), g);														
					drawCenteredLine("harpoon,and 5", (textScrollY) + (height*6), g);														
					drawCenteredLine("to fire.", (textScrollY) + (height*7), g);														
					drawCenteredLine("", (textScrollY) + (height*8), g);														
					drawCenteredLine("Treasure to be", (textScrollY) + (height*9), g);														
					drawCenteredLine("Collected:5000", (textScrollY) + (height*10), g);							
					drawCenteredLine("Dive Depth:", (textScrollY) + (height*11), g);														
					drawCenteredLine("300m", (textScrollY) + (height*12), g);							
					break;					

				default:				
					break;
				}					
				break;			

			case 8:
				
				switch (screenType) {
				case 1: 			
					drawClippedImage(g, 34, 58, messageImage, 0, 17, 112, 42);
					drawCenteredLine("Total Treasure:", 115, g);
					drawCenteredLine(treasureString, 128, g);						
				
					break;	

				case 2: 	
					if (textScrollY >= 0)
					{
						textScrollY = textScrollY - 3;						
					}	
					drawCenteredLine("Seems like you", textScrollY, g);							
					drawCenteredLine("have not cleaned", (textScrollY) + (height*1), g);														
					drawCenteredLine("up and there is", (textScrollY) + (height*2), g);														
					drawCenteredLine("still treasure", (textScrollY) + (height*3), g);														
					drawCenteredLine("here on the South", (textScrollY) + (height*4), g);														
					drawCenteredLine("East side to ", (textScrollY) + (height*5), g);														
					drawCenteredLine("be collected.", (textScrollY) + (height*6), g);														
					drawCenteredLine(" ", (textScrollY) + (height*7), g);														
					drawCenteredLine("Treasure to be", (textScrollY) + (height*8), g);														
					drawCenteredLine("Collected:6000", (textScrollY) + (height*9), g);							
					drawCenteredLine("Dive Depth:300m", (textScrollY) + (height*10), g);														
					break;					

				default:				
					break;
				}					
				break;			

			case 9:
				
				switch (screenType) {
					case 1: 			
						drawClippedImage(g, 34, 58, messageImage, 0, 17, 112, 42);
						drawCenteredLine("Total Treasure:", 115, g);
						drawCenteredLine(treasureString, 128, g);						
					
						break;	

					case 2: 	
						if (textScrollY >= -109)
						{
							textScrollY--;						
						}	
						drawCenteredLine("You are now going", textScrollY, g);							
						drawCenteredLine("into the dark and", (textScrollY) + (height*1), g);														
						drawCenteredLine("unknown depths of", (textScrollY) + (height*2), g);														
						drawCenteredLine("the ocean.You will", (textScrollY) + (height*3), g);														
						drawCenteredLine("need to work", (textScrollY) + (height*4), g);														
						drawCenteredLine("around with", (textScrollY) + (height*5), g);														
						drawCenteredLine("extreme caution.", (textScrollY) + (height*6), g);														
						drawCenteredLine("The Sharks here", (textScrollY) + (height*7), g);														
						drawCenteredLine("are old and stupid.", (textScrollY) + (height*8), g);														
						drawCenteredLine("They have swallowed", (textScrollY) + (height*9), g);														
						drawCenteredLine("all the treasure.", (textScrollY) + (height*10), g);														
						drawCenteredLine("Kill them to", (textScrollY) + (height*11), g);														
						drawCenteredLine("collect and add", (textScrollY) + (height*12), g);														
						drawCenteredLine("to your bounty.", (textScrollY) + (height*13), g);
						drawCenteredLine("Press 7 to get your", (textScrollY) + (height*14), g);														
						drawCenteredLine("Harpoon,5 to fire.", (textScrollY) + (height*15), g);														
						drawCenteredLine("", (textScrollY) + (height*16), g);											
						drawCenteredLine("Treasure to be", (textScrollY) + (height*17), g);							
						drawCenteredLine("Collected :7000", (textScrollY) + (height*18), g);															
						drawCenteredLine("Dive Depth:400m", (textScrollY) + (height*19), g);										
						break;					

					default:			
						break;
				}					
				break;			

			case 10:
				

				switch (screenType) {
					case 1: 						
						// The last level uses a different banner region and places the total a
						// little higher.
						drawClippedImage(g, 35, 84, messageImage, 0, 0, 112, 17);
						drawCenteredLine("Total Treasure:", 110, g);
						drawCenteredLine(treasureString, 122, g);						
					
						break;	

					case 2: 	
						if (textScrollY >= -96)
						{
							textScrollY--;						
						}	
						drawCenteredLine("You are now on the", textScrollY, g);							
						drawCenteredLine("final frontier-ready", (textScrollY) + (height*1), g);														
						drawCenteredLine("for the challenge?", (textScrollY) + (height*2), g);														
						drawCenteredLine("On the East side the", (textScrollY) + (height*3), g);														
						drawCenteredLine("sharks know you are", (textScrollY) + (height*4), g);														
						drawCenteredLine("around, and they", (textScrollY) + (height*5), g);														
						drawCenteredLine("will track you.Be", (textScrollY) + (height*6), g);														
						drawCenteredLine("quick and agile,you", (textScrollY) + (height*7), g);														
						drawCenteredLine("are clever and", (textScrollY) + (height*8), g);														
						drawCenteredLine("can kill them all.", (textScrollY) + (height*9), g);														
						drawCenteredLine("After all,you are", (textScrollY) + (height*10), g);														
						drawCenteredLine("destined to join", (textScrollY) + (height*11), g);														
						drawCenteredLine("the select band of", (textScrollY) + (height*12), g);														
						drawCenteredLine("rich and the", (textScrollY) + (height*13), g);
						drawCenteredLine("famous!!!", (textScrollY) + (height*14), g);
						drawCenteredLine("", (textScrollY) + (height*15), g);
						drawCenteredLine("Treasure to be", (textScrollY) + (height*16), g);														
						drawCenteredLine("Collected :8000", (textScrollY) + (height*17), g);															
						drawCenteredLine("Dive Depth:400m", (textScrollY) + (height*18), g);																
						break;					


					default:					
						break;
				}					
				break;			

													
		}

		// The top and bottom strips of the splash picture and the story board's edges are redrawn
		// over the text, so lines scrolling past the board are hidden, as if seen through a
		// window.
		drawClippedImage(g, 0, 0, splashImage, 0, 0, screenWidth, 25);
		drawClippedImage(g, 14, 12, storyBoardImage, 0, 0, 144, 14);
		drawClippedImage(g, 0, 179, splashImage, 0, (screenHeight - 41), screenWidth, 41);
		drawClippedImage(g, 14, 174, storyBoardImage, 0, 163, 144, 23);
		drawClippedImage(g, (screenWidth - 24), screenHeight - 15, storyBoardImage, 4, 11, 24, 15);
		drawSmallFontText(g, "OK".toCharArray(), screenWidth - 18, screenHeight - 13);		
				
		returnFlag = true;
		} catch (Exception e) {
			System.out.println("Exception in levelScreens" + e.toString());
		}

		return returnFlag;

	}	
	
	public void drawBlinkingHint(Graphics g) {

		

		// Each call flips the colour of the box outline; the text comes from the font sheet.
		blinkOn = !blinkOn;
		
		if (blinkOn) 
		{
			g.setColor(255, 100, 0 );
		} 
		else 
		{
			g.setColor(255, 255, 255 );
		}		
	
		switch (hintMode) 
		{	
			case 1: 
				// Two nested outlines one pixel apart form a double frame around the two lines.
				g.drawRect((((screenWidth / 2) - 56) - 3), (screenHeight / 3) - 5, 117, 42);				
				g.drawRect((((screenWidth / 2) - 56) - 2), (screenHeight / 3) - 4, 116, 40);				
			
				drawCenteredGameText("Minimum Treasure".toCharArray(), (screenHeight / 3), g);
				drawCenteredGameText("collected".toCharArray(), (screenHeight / 3) + 15, g);
			 
				break;			

			case 2: 
				g.drawRect(((screenWidth/ 2) - 70) - 1, (screenHeight / 3) - 5 - 1, 142, 36);			
				g.drawRect(((screenWidth/ 2) - 70), (screenHeight / 3) - 5, 140, 34);				

				drawCenteredGameText("Return to dive line".toCharArray(), (screenHeight / 3), g);
				drawCenteredGameText("to ascent to boat".toCharArray(), (screenHeight / 3) + 15, g);
			 
				break;							
		}
		
	}

	/**
	 * checks for keypressed event and accordingly calls respective functions.
	 * 
	 * @param keyCode
	 *            key value of pressed key
	 */
	protected void keyPressed(int keyCode) {

		try {
			
			switch (gameState) {
			
				case STATE_SPLASH:
	
					// Any key leaves the splash: splash images, bubbles and fish are dropped and
					// the menu images load.
					gameState = STATE_MENU;
					logoImage = null;
					titleImage = null;
					effects.removeAllElements();
					enemies.removeAllElements();					
					loadMenuImages();
					repaint();
					break;	

					//Menu
				case STATE_MENU:

					// Each handler returns false only when an exception was caught; the state is
					// then set back to the screen's own state.
					if (!handleMenuKey(keyCode))
					{
						gameState = STATE_MENU;
					}

					repaint();

					break;
						
					//Load
				case STATE_LOAD:

					// On this and the help and about screens only key -7 acts, returning to the
					// menu.
					if (keyCode == -7) {

						gameState = STATE_MENU;
					}
					break;
					
					//In Game
				case STATE_GAME:
				case STATE_LEVEL_BEGIN:	
				case STATE_LEVEL_END:	
				case STATE_GAME_END:																							
				
					// In-game and level screens, and any state without its own case, share
					// handleGameKey.
					if (!handleGameKey(keyCode))
					{
						gameState = STATE_GAME;
					}			
					repaint();	
					
					break;

					//Setting
				case STATE_SETTING:

					if (!handleSettingsKey(keyCode))
					{
						gameState = STATE_SETTING;
					}
							
					repaint();

					break;
					
					//Help
				case STATE_HELP:

					if (keyCode == -7) {
		
						gameState = STATE_MENU;
					}
		
					repaint();
				
					break;
					
					//About Game
				case STATE_ABOUT:
					
					if (keyCode == -7) {
			
						gameState = STATE_MENU;
					}
			
					repaint();
				
					break;
					
					// In Menu
				case STATE_CONTINUE:
					
					if (!handleContinueKey(keyCode))
					{
						gameState = STATE_CONTINUE;
					}
					
					break;

					//High Score
				case STATE_HIGHSCORE:
					
					if (keyCode == -7) {
		
						gameState = STATE_MENU;			
		
						try {
							// The store opened when the screen was entered is closed on leaving
							// it.
							recordStore.closeRecordStore();
						} catch (Exception e) {
							logError("highScore close closerecordstore", false);
						}

					}
		
					if (keyCode == -6) {
		
						// Key -6 rewrites the three score records to their defaults.
						resetHighScores();
					}
							
					repaint();
					
					break;
	
				default:

						if (!handleGameKey(keyCode))
						{
							gameState = STATE_GAME;
						}			
						repaint();		
	
				break;
			}

		} catch (Exception e) {
			logError("Exception in keyPressed" + e.toString(), true);
			e.printStackTrace();
		}

	}

	/**
	 * method controls the logic of the main menu screen
	 * 
	 * @param keyCode
	 *            of the keyboard
	 * @return true if successful else false
	 */
	public boolean handleMenuKey(int keyCode) {
		boolean returnFlag = false;
		try {
			
			switch (keyCode) {
				
				case -1:
				case Canvas.KEY_NUM2:
	
					try {				
						// Moving up wraps to the last entry; while no game is paused the lowest
						// reachable entry is 1, so the empty CONTINUE slot is skipped. With 8
						// entries, up from 1 gives 7.
						menuSelection--;
						
						if (gameInProgress && (menuSelection < 0)) {
				
							menuSelection = (byte) (LevelData.menuItems.length - 1);
						} else if (!gameInProgress && (menuSelection < 1)) {

							menuSelection = (byte) (LevelData.menuItems.length - 1);
						}
						repaint();
						
					} catch (Exception ex) {
						logError("Exception in UP" + ex.toString(), false);
						ex.printStackTrace();
					}
	
					break;
	
				case -2:
				case Canvas.KEY_NUM8:
	
					try {
										
						// Moving down wraps to 0 during a pause and to 1 otherwise.
						menuSelection++;
	
						if (gameInProgress && (menuSelection >= LevelData.menuItems.length)) {

							menuSelection = 0;
						} else if (!gameInProgress && (menuSelection >= LevelData.menuItems.length)) {
						
							menuSelection = 1;
						}
	
						repaint();
					} catch (Exception ex) {
						logError("Exception in DOWN" + ex.toString(), false);
						ex.printStackTrace();

					}
	
					break;		
		
		
				case -6:
				case Canvas.KEY_NUM5:
		
					returnFlag = activateMenuItem();
	
					if (!returnFlag) {
						logError("Error in menuOption key press", false);
					}
	
					break;	

	
				default:
					logError("Improper key pressed", false);
					break;
			}

			// The device FIRE key also activates the entry, in addition to the cases above.
			if (keyCode == fireKeyCode) {
				activateMenuItem();
			}
			returnFlag = true;
		} catch (Exception e) {
			logError("Exception in mainMenuSelect" + e.toString(), false);
			e.printStackTrace();
		}
		return returnFlag;
	}
	
	/**
	 * Settings screen keys: up or down toggles sound, key -7 returns to the menu.
	 */
	public boolean handleSettingsKey(int keyCode) {
		
		boolean returnFlag = false;
		
		try {
			
	
					
					switch (keyCode) {
				
						case -1:
						case -2:
						case Canvas.KEY_NUM2:
						case Canvas.KEY_NUM8:
				
								// Sound can only be switched on when the players loaded, so
								// without sound this leaves soundOn false.
								soundOn = !soundOn && soundAvailable;
				
							break;
				
										
						case -7:
							gameState = STATE_MENU;
							break;
				
						default:
							logError("Improper key pressed", false);
							break;

						}
			
											
			returnFlag = true;
			
		} catch (Exception e) {
			logError("Exception in settingsSelect" + e.toString(), false);
			e.printStackTrace();
		}
		
		return returnFlag;
	}


	
	
	/**
	 * Select Menu Options & manage key presses in the pause menu
	 * 
	 * @param keyCode
	 *            of the keyboard
	 * @return true if successful else false
	 */
	public boolean handleContinueKey(int keyCode) {

		boolean returnFlag = false;
		
		try 
		{
			
			switch (keyCode) {
			case -1:
			case Canvas.KEY_NUM2:

				// The pause menu wraps over all entries, including CONTINUE at index 0.
				if (menuSelection <= 0) {
					menuSelection = (byte) (LevelData.menuItems.length - 1);
				} else {
					menuSelection--;
				}
				break;

			case -2:
			case Canvas.KEY_NUM8:

				if (menuSelection >= (LevelData.menuItems.length - 1)) {
					menuSelection = 0;
				} else {
					menuSelection++;
				}
				break;

			case -6:
			case Canvas.KEY_NUM5:

				returnFlag = activateMenuItem();
				if (!returnFlag) {
					logError("Error in menu options", false);
				}				
				break;
			
			default:

				logError("Improper key pressed", false);
				break;
			}

			if (keyCode == fireKeyCode) {
				activateMenuItem();
			}
			returnFlag = true;
		} catch (Exception e) {
			logError("Exception in continueSelect" + e.toString(), false);
			e.printStackTrace();
		}
		
		return returnFlag;
		
	}
	
	/**
	 * Handles in-game key presses
	 * 
	 * @return true if successful, else false
	 */
	public boolean handleGameKey(int keycode) {
		boolean returnFlag = false;		
		
		try 
		{						
			switch (keycode) {

				//Left
				case -3:
				case Canvas.KEY_NUM4:
					// Movement keys act only in normal control mode (actionState 0); they set the
					// pose, facing and diverAction that paintGame applies each frame until
					// release.
					if (actionState == 0) {

						diver.state = 0;
						diver.facing = 1;						
						diverAction = 3;
					}
					break;
					
				//Right
				case -4:
				case Canvas.KEY_NUM6:
					if (actionState == 0) {
						
						diver.state = 0;
						diver.facing = 0;
						diverAction = 4;
					}
					
					break;
					
					//Up
				case -1:
				case Canvas.KEY_NUM2:

					if (actionState == 0) {
						
						// Up acts only on the bottom; while treasure is carried it also sets the
						// ascending pose.
						if (diverOnLine) {
							
							if (treasureCarried) {
								diver.state = 3;
								diver.facing = 1;
								diverAction = 1;
							} else {
							
								diverAction = 1;
							}
							
						}
											
						
					}				
					
					break;
					
					//Down
				case -2:
				case Canvas.KEY_NUM8:

					// Down starts the descent from the surface or moves down on the bottom; it is
					// ignored while carrying treasure.
					if ((actionState == 0)	&& (!treasureCarried)) {

						if (!diverOnLine) {
							
							// Player Status
							diver.state = 3;
							diver.facing = 0;						
							
							diverAction = 2;
							 
							}
						 else	{
							diverAction = 2;
						}						
						
					}
					
					break;					
					
					//Fire
				case -5:
				case Canvas.KEY_NUM5:

					// Key 5 grabs when the diver is on the bottom and not holding the harpoon;
					// otherwise it tries to fire.
					if ((diverAction != 6) && (actionState == 0) && (diverOnLine) && (!treasureCarried)) {

						diverAction = 5;
						diver.state = 2;
						diver.animStep = 0;							
					} else { 

						fireHarpoon();
					} 	

					break;	
					
					//Select
				case -6:

					switch (gameState) {

						case STATE_LEVEL_END:

							// Saves the next level with the banked total, once per level-end
							// screen; the last level has nothing to save.
							if ((canSaveGame) && (currentLevel != 10)) {
								
								returnFlag = saveGame((currentLevel + 1), treasureCount);
								canSaveGame = false;
								if (!returnFlag) {
									logError("Exception in saveGame", false);
								}
							} 							
							
							break;
					}
					
					break;
					
					//Fill air
				case Canvas.KEY_NUM1:

					// Keys 1 and 3 pump only during the pumping phase and only in alternation, so
					// holding or repeating one key adds nothing.
					if ((alternateFlag) 
							&& (actionState == 2))
					{
							
						increaseAirCapacity();						
						alternateFlag = false;
					} 
			
					break;				

					//Fill air
				case Canvas.KEY_NUM3:

					if ((!alternateFlag)  
							&& (actionState == 2))
					{

						increaseAirCapacity();						
						alternateFlag = true;
					} 
					
					break;		

					//Harpoon
				case Canvas.KEY_NUM7:

					// Key 7 toggles the harpoon stance: pressed again it returns to normal.
					if (diverAction == 6)
					{
						diver.state = 0;
						diver.animStep = 0;
						diverAction = 0;
						break;
					}

					// The stance needs level 7 or later, the harpoon not in flight and the diver
					// not in hurt pose 1.
					if ((actionState == 0) && (diver.state != 1) && (harpoon.removed)
							&& ((diverOnLine) || (!treasureCarried)) && (currentLevel >= 7))
					{
						diverAction = 6;
						diver.state = 6;
						diver.animStep = 0;
					}

					break;
					
					//Pause
				case -7:
		
					switch (gameState) {
					
						case STATE_GAME:

							// Key -7 in the game pauses it, storing the snapshot for the active
							// timer pair as hideNotify does.
							if (!secondPhase) 
							{
								pauseStartTime = elapsedTime;
							}
							else
							{
								diveStartSnapshot = elapsedDiveTime;
							}							
									
							gameState = STATE_CONTINUE;
							gameInProgress = true;
							menuSelection = 0;		
							repaint();
							break;

						case STATE_LEVEL_BEGIN: // begin level
							
							// Collecting garbage
							System.gc();
							// The loader is reset before resetLevel; if the images already exist
							// loading is skipped and the air-fill countdown starts at once.
							loadingPhase = 0;
							imageLoadStep = 0;
							gameState = STATE_LOADING;
							loadingTarget = 9;
							resetLevel();
							if (ropeImage != null)
							{
								gameState = STATE_GAME;
								logoStartTime = System.currentTimeMillis();								
							}
							break;							

						case STATE_LEVEL_END:
							
							textScrollY = screenHeight - 20;
							canSaveGame = true;
							System.gc();
					
							// On a level result, key -7 moves to the next level's intro or, after
							// level 10, ends the game.
							if (currentLevel != 10) {
								currentLevel++;
								stopSound(4);
								gameState = STATE_LEVEL_BEGIN;
								textScrollY = screenHeight - 30;
							} 
							else 
							{
								gameInProgress = false;
								menuSelection = 1;
								stopSound(5);
									try 
									{

										// A qualifying total leads to the name input, which keeps
										// the store open for addHighScore; otherwise the store is
										// closed and the menu returns.
										if (openHighScoreStore()) 
										{
											if (isHighScore())
											{
												showNameInput();
											} 
											else 
											{
												recordStore.closeRecordStore();
												gameState = STATE_MENU;
												repaint();
											}
										}
									} 
									catch (Exception e) 
									{
										logError("HighScore opening recordstore", true);
									}
								}						
							
							break;
							
							case STATE_GAME_END:

								// Game over ends the session the same way as finishing level 10.
								gameInProgress = false;
								menuSelection = 1;
								stopSound(1);
								try 
								{
									if (openHighScoreStore()) 
									{
										if (isHighScore()) 
										{												
											showNameInput();
										} 
										else 
										{
											recordStore.closeRecordStore();
											gameState = STATE_MENU;											
											repaint();
											
										}
									}
								} 
								catch (Exception e) 
								{
									logError("HighScore opening recordstore", true);
								}
											
								break;																							
																				
					} 
	
					break;

			}				
					
			if (keycode == fireKeyCode) {
				fireHarpoon();
			}		
			
			returnFlag = true;
			
		} catch (Exception e) {
			logError("Exception in gameKey" + e.toString(), false);
			e.printStackTrace();
		}
		
		return returnFlag;
	}


	/**
	 * Fires the harpoon when the diver holds it and it is not in flight
	 * 
	 * @return boolean
	 */
	public boolean fireHarpoon() {
		boolean returnFlag = false;

		try {
			
			// Fires only in the harpoon stance with the harpoon not already in flight; the
			// direction follows the diver's facing.
			if ((actionState == 0) && (diverAction == 6) && (harpoon.removed == true)
					&& ((diverOnLine) || (!treasureCarried))) {

				// Facing right the harpoon starts 48 pixels into the diver and flies 8 pixels per
				// frame right; facing left it starts 9 pixels to the left and flies left.
				if (diver.facing == 0) {
					harpoon.facing = 0;
					harpoon.setVelocity(8, 0);
					harpoon.moveTo(diver.x + 48, diver.y + 14);									
				} else {	
					harpoon.moveTo(diver.x - 9, diver.y + 14);
					harpoon.facing = 1;
					harpoon.setVelocity(-8, 0);									
				}	
				
				diver.animStep = 8;
				
				harpoon.removed = false;
	
				playSound(3);				
			}

			returnFlag = true;
			
		} catch (Exception e) {
			logError("Error fireKeyFunction() : " + e.toString(), false);
		}
		return returnFlag;
	}	

	
	/**
	 * Adds air to the tank; when it is full the dive starts
	 */
	public void increaseAirCapacity() {

		// Each valid press adds 5; reaching 80 fills the tank at once and ends pumping before the
		// timer runs out. From 10 with no leakage that takes 14 presses.
		airCapacity = (byte)(airCapacity + 5);		
		if (airCapacity >= 80) {
			airCapacity = 80;
			airLevel = airCapacity;
			airFillDone = true;		
			diver.state = 3;					
			actionState = 0;
		}
	}	

	/**
	 * Repaints while a key is kept pressed
	 */
	public void keyRepeated(int keyCode) {

		// Only repaints; held keys keep acting through the diverAction set on the press.
		switch (keyCode) {
			
		default:
			repaint();
			break;
		}

	}

	/**
	 * Stops the diver's movement when the key is released.
	 */
	public void keyReleased(int keyCode) {
		
		switch (keyCode) {
			
			case -4:
			case Canvas.KEY_NUM6:
			case -3:	
			case Canvas.KEY_NUM4:
				
				// Releasing left or right clears diverAction, which stops scrolling, and returns
				// to resting pose 7.
				if (actionState == 0)
				{
					diverAction = 0;
					diver.animStep = 0;
					diver.state = 7;
				}
				break;

			case -1:
			case Canvas.KEY_NUM2:

				// Releasing up or down stops movement; the resting pose is restored only on the
				// bottom without treasure, so the descent and ascent poses stay.
				if (actionState == 0)
				{
					diverAction = 0;						
					if (diverOnLine) {
						if (!treasureCarried)
						{
							diver.animStep = 0;
							diver.state = 7;							
							
						}

					}
				}		
				break;
		
			case -2:	
			case Canvas.KEY_NUM8:
				
				// Same as for up, with the treasure test done first.
				if (actionState == 0)
				{
					diverAction = 0;	
					if (!treasureCarried)
					{					
						if (diverOnLine) {
							diver.animStep = 0;
							diver.state = 7;
						}
					}
				}		
				
				break;	
		
		}

		repaint();
	}


	/**
	 * Selects the item from the menu which is to be activated.
	 */
	public boolean activateMenuItem() {
		boolean returnFlag = false;

		try {			
			
			switch (menuSelection) {
	
			// Resume: the seconds spent in the menu are added to the delay of the active phase.
			// Paused at 4 seconds and resumed when the clock reads 9 adds 5, so the clock again
			// reads 4.
			case 0: // continue game in progress
	
				gameInProgress = false;
				
				if (!secondPhase) 
				{
					
					elapsedSnapshot = getElapsedSeconds();
					
					totalPausedTime += (elapsedSnapshot - pauseStartTime);
					
					if (totalPausedTime < 0) {
						totalPausedTime = 0;
					}
				} 
				else 
				{
									
					diveElapsed = getDiveSeconds();
					
					totalDiveDelay += (diveElapsed - diveStartSnapshot); 
									
					if (totalDiveDelay < 0) 
					{
						totalDiveDelay = 0;
					}
				}				
				
				gameState = STATE_GAME;
	
				repaint();
				break;
	
			case 1: // new game
	
				initGameSession();
				gameState = STATE_LEVEL_BEGIN;	
				
				repaint();

				break;
				
	
			case 2: // load game from record 4 ("level#treasure")
				returnFlag = openHighScoreStore();	

				// Record 4 holds "level#treasure"; the text before '#' is the level and the rest
				// the banked total.
				String startPoints = getHighScoreRecord(4);
	
				try {
					recordStore.closeRecordStore();
				} catch (Exception e) {
					logError("highScore close closerecordstore", false);
				}			
				
				int i = startPoints.indexOf('#');					
				
				String levelText = startPoints.substring(0, i);
				String treasureText = startPoints.substring(i + 1);
				byte loadLevel = Byte.parseByte(levelText);
				int loadTreasure = Integer.parseInt(treasureText);								
				
				levelText = null;
				treasureText = null;
				startPoints = null;				

				if (nameBox != null) {
					nameBox = null;
					backCommand = null;
				}									
							
				// Level 1 means nothing has been saved yet, shown by STATE_LOAD.
				if (loadLevel == 1)
				{					
					gameState = STATE_LOAD;
					returnFlag = true;									
				}
				else
				{

					currentLevel = loadLevel;
					
					// A saved level above 10 is clamped to the last level.
					if (currentLevel > 10)
					{
						currentLevel = 10;
					}

					treasureCount = loadTreasure;
					
					textScrollY = screenHeight - 30;

		
						try {

							recordStore.closeRecordStore();
						} catch (Exception e) 
						{
							e.printStackTrace();
						}

					gameState = STATE_LEVEL_BEGIN;						
				}				

				repaint();
				
				break;
			
			case 3: // High Score
				
				// The store stays open while the high score screen reads it each frame; the BACK
				// key closes it.
				returnFlag = openHighScoreStore();
				
				gameState = STATE_HIGHSCORE;
	
				repaint();
				break;
	
			case 4:

				gameState = STATE_SETTING;
				repaint();
				
				break;
				
			case 5:

				gameState = STATE_HELP;
				repaint();
				
				break;
				
			case 6:

				gameState = STATE_ABOUT;
				repaint();
				
				break;
			
			default: // exit game
				
				// Every index past the listed entries quits.
				midlet.quit();
				
			}
	
			returnFlag = true;
		} catch (Exception e) {
			logError("Exception in menuOptions" + e.toString(), true);
		}
	
		return returnFlag;

	}	
	
	/**
	 * draws a clipped Image.
	 * 
	 * @param g
	 *            graphics object
	 * @param x
	 *            x-cordinate of location where image is to clipped
	 * @param y
	 *            y-cordinate of
	 * @param width
	 *            widthof image
	 * @param height
	 *            height of image
	 * @return boolean
	 */
	public static boolean drawClippedImage(Graphics g, int x, int y, Image clippedImage,
			int imageRegionX, int imageRegionY, int width, int height) {
		boolean returnFlag = true;

		// The clip limits drawing to the destination rectangle and the whole sheet is drawn
		// shifted by the region offset. Region (52,0,14,16) drawn at (100,50) puts the sheet at
		// (48,50), and the clip from 100 to 114 shows sheet columns 52 to 66. The clip is then
		// reset to the full screen.
		g.setClip(x, y, width, height);
		g.drawImage(clippedImage, (x - imageRegionX), (y - imageRegionY), 0);
		g.setClip(0, 0, screenWidth, screenHeight);
		
		return returnFlag;
	}

	/**
	 * draws text with small font
	 * 
	 * @param g
	 *            graphics object
	 * @param ch
	 *            text to be drawn
	 * @param x
	 *            - cordinate of where text is to be drawn
	 * @param y
	 *            - cordinate of where text is to be drawn
	 * @return true if successful else false
	 */
	public static boolean drawSmallFontText(Graphics g, char[] ch, int x, int y) {
		boolean returnFlag = false;
		int charAscii = 0;
		int sourceX = 0;
		int sourceY = 0;

		try {
			
			int i = 0;
			while (i++ < ch.length) {
				
				// Glyphs start at the space character, 8 per row of 7x9 cells: 'A' is index 33,
				// column 1, row 4, so it is read from (7,36). Each character advances 7 pixels.
				charAscii = ch[i - 1] - 32;
				sourceX = (charAscii % 8) * 7;
				sourceY = (charAscii / 8) * 9;
				try {
					
					g.setClip(x, y, 7, 9);
					g.drawImage(fontImage, (x - sourceX), (y - sourceY), Graphics.TOP | Graphics.LEFT);
					g.setClip(0, 0, screenWidth, screenHeight);
					returnFlag = true;
				} catch (Exception ex) {
				}
				
				x = x + 7;
			}
			returnFlag = true;
		} catch (Exception ex) {
		}
	
		return returnFlag;
	}

	/**
	 * draws text using the GameFont
	 * 
	 * @param g
	 *            graphics object
	 * @param ch
	 *            text to be drawn
	 * @param x
	 *            - cordinate of where text is to be drawn
	 * @param y
	 *            - cordinate of where text is to be drawn
	 * @return true if successful else false
	  */
	public static boolean drawGameFontText(Graphics g, char[] ch, int x, int y) {
		boolean returnFlag = false;
		int charAscii = 0;
		int sourceX = 0;
		int sourceY = 0;
 
		try {
			int i = 0;
			while (i++ < ch.length) {
				// Same layout as the small font, read from the game font sheet.
				charAscii = ch[i - 1] - 32;
				sourceX = (charAscii % 8) * 7;
				sourceY = (charAscii / 8) * 9;
				
				try {

					g.setClip(x, y, 7, 9);
					g.drawImage(gameFontImage, (x - sourceX), (y - sourceY), Graphics.TOP | Graphics.LEFT);
					g.setClip(0, 0, screenWidth, screenHeight);
					returnFlag = true;
					
				} catch (Exception ex) {
				}
					
				x = x + 7;					
			}
			returnFlag = true;
		} catch (Exception ex) {
		}
		return returnFlag;
	}

	/**
	 * Returns a pseudorandom int value in the given range
	 * 
	 * @param floor
	 *            lower bound value
	 * @param ceil
	 *            upper bound value
	 * @return int
	 */
	protected int randomInRange(int floor, int ceil) {
		 // Returns a value from floor to ceil inclusive: (1,10) gives 1 plus a remainder 0 to 9.
		 return floor + Math.abs(random.nextInt() >>> 1) % (ceil - floor + 1);
	}

	/**
	 * This method loads all the sounds in the beginning
	 */
	public boolean loadSounds() {
		
		boolean returnFlag = false;

		// Sound counts as available unless creating any player throws; then sound is also switched
		// off.
		soundAvailable = true;

		try {
		
			String mediaType = "audio/midi";
			
			// Players are created from MIDI resources in the JAR, one per sound code.
			introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/intro.mid"), mediaType);
	 		losePlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/lose.mid"), mediaType);
 		
			fishCollectPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/fishCol.mid"), mediaType);
			harpoonCollectPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/harpCol.mid"), mediaType);

	 		levelCompPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/LevelComp.mid"), mediaType);
	 		gameWinPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/GameWin.mid"), mediaType);	 		

		 	treasurePlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/treasure.mid"), mediaType);
                
			returnFlag = true;			
		} catch (Exception ex) {
			soundAvailable = false;
			soundOn = false;
		}

		return returnFlag;
	}

	/**
	 * Method includes playSound functionality.
	 */
	public boolean playSound(int input) {
		boolean returnFlag = false;

		// Nothing plays when sound is off. A player already started is not restarted, so repeated
		// triggers do not cut a tune short. Code 2 (fishCollectPlayer) is used by damageAir, 6 by
		// treasure pickups.
		if (soundOn) {
			
			try {

				switch (input) {
				

					case 0:

						if (introPlayer.getState() != Player.STARTED) 
						{
							introPlayer.start();
						}
						break;	

					case 1:

						if (losePlayer.getState() != Player.STARTED) {
							losePlayer.start();
						}
						break;

					case 2:

						if (fishCollectPlayer.getState() != Player.STARTED) {
							fishCollectPlayer.start();
						}
						break;	

					case 3:

						if (harpoonCollectPlayer.getState() != Player.STARTED) {
							harpoonCollectPlayer.start();
						}					
						break;		
						
					case 4:

						if (levelCompPlayer.getState() != Player.STARTED) {
							levelCompPlayer.start();
						}					
						break;

					case 5:

						if (gameWinPlayer.getState() != Player.STARTED) {
							gameWinPlayer.start();
						}					
						break;
						
					case 6:

						if (treasurePlayer.getState() != Player.STARTED) {
							treasurePlayer.start();
						}					
				
				default:					
						break;
				}
				returnFlag = true;
			} catch (Exception e) {

				logError("Error in playSound : " + e.toString(), false);

				returnFlag = discardPlayers();
				if (!returnFlag) {
					logError("Error in discard player", false);
				}
			}
		}
		return returnFlag;
	}

	/**
	 * the stopSound method includes the function of stopping a sound
	 */
	public boolean stopSound(int input) {
		boolean returnFlag = false;

		// Mirror of playSound: stops a player only when it is running.
		if (soundOn) {
			try {
				switch (input) {
				

					case 0:

						if (introPlayer.getState() == Player.STARTED) 
						{
							introPlayer.stop();
						}
						break;	
						
					case 1:

						if (losePlayer.getState() == Player.STARTED) {
							losePlayer.stop();
						}
						break;

					case 2:

						if (fishCollectPlayer.getState() == Player.STARTED) {
							fishCollectPlayer.stop();
						}
						break;	

					case 3:

						if (harpoonCollectPlayer.getState() == Player.STARTED) {
							harpoonCollectPlayer.stop();
						}
						break;	

					case 4:

						if (levelCompPlayer.getState() == Player.STARTED) {
							levelCompPlayer.stop();
						}					
						break;

					case 5:

						if (gameWinPlayer.getState() == Player.STARTED) {
							gameWinPlayer.stop();
						}
						break;	
						
					case 6:

						if (treasurePlayer.getState() == Player.STARTED) {
							treasurePlayer.stop();
						}					
				
					default:
						break;
				}
				returnFlag = true;
			} catch (Exception e) {
				logError("Error in stop sound : " + e.toString(), false);
			}
		}
		return returnFlag;
	}


	/**
	 * stops all players; releases them if stopping fails
	 */
	public boolean discardPlayers() {
		boolean returnFlag = false;

		try {
		
			// If stopping any player throws, all references are dropped and the error is fatal.
			introPlayer.stop();
			losePlayer.stop();

			
			fishCollectPlayer.stop();
			harpoonCollectPlayer.stop();		
			
					
			levelCompPlayer.stop();		
			gameWinPlayer.stop();		
			treasurePlayer.stop();		
			
			returnFlag = true;
		} catch (Exception exception) {

			introPlayer = null;
			losePlayer = null;

			
			fishCollectPlayer = null;
			harpoonCollectPlayer = null;
			
			levelCompPlayer = null;
			gameWinPlayer = null;
			treasurePlayer = null;
			
			logError("Exception in discardPlayer" + exception.toString(), true);
		}
	
		return returnFlag;
	}

	/**
	 * Splits a long String into lines that fit the screen width; '*' forces a line break.
	 * 
	 * @param text
	 *            String which is to be split
	 * @param startIndex
	 *            index of the first character to use
	 * @param usedWidth
	 *            width already used on the first line
	 * @return String[]
	 */
	protected static String[] wrapText(String text, int startIndex, int usedWidth) {
		StringBuffer stringBuffer = new StringBuffer();
		byte line = 0;
		int strlen = text.length();
		// The array holds the text width in screen widths plus 4 lines; callers skip null entries.
		String[] lines = new String[(textFont.stringWidth(text) / (screenWidth)) + 4];
		for (int i = startIndex; i < strlen; i++) {
			// Characters collect into the current word; '*' is never copied into the text.
			if (text.charAt(i) != '*') {

				stringBuffer.append(text.charAt(i) + "");

			}
			if (text.charAt(i) == ' ' || text.charAt(i) == '*') {
				// At a space the word joins the current line when it fits. A '*' or a word that
				// does not fit starts the next line: "ab *cd " gives "ab " and then "cd ". A word
				// is only placed at a space or '*', so the text must end with one.
				if (usedWidth + textFont.stringWidth(stringBuffer.toString()) < (screenWidth) && text.charAt(i) != '*') {
					usedWidth = usedWidth + textFont.stringWidth(stringBuffer.toString());
					if (lines[line] == null || stringBuffer == null) {
						lines[line] = stringBuffer.toString();
					} else {
						lines[line] = lines[line] + stringBuffer;
					}
				} else {
					usedWidth = textFont.stringWidth(stringBuffer.toString());
					++line;
					if (lines[line] == null || stringBuffer == null) {
						lines[line] = stringBuffer.toString();
					} else {
						lines[line] = lines[line] + stringBuffer.toString();
					}
				}
				stringBuffer.delete(0, stringBuffer.length());
			}

		}
		return lines;
	}

	/**
	 * Opens the record store and creates the default high score and save records on first use
	 * 
	 * @return true if successful else false
	 */
	public boolean openHighScoreStore() {
		boolean result = false;
		String name = "Player";
		String score = "0";

		String defaultRecord = name + ":" + score;

		try {
			// The store is created on first use with records 1-3 set to "Player:0" and record 4 to
			// "1#0". RMS numbers records from 1 upward in a new store, so the IDs match.
			recordStore = RecordStore.openRecordStore("treasure", true);
			// first run: create the records
			if (recordStore.getNumRecords() == 0) {

				for (int i = 1; i <= 3; i++) {
					recordStore.addRecord(defaultRecord.getBytes(), 0, defaultRecord.length());
				}

				defaultRecord = "1" + "#" + "0";
				recordStore.addRecord(defaultRecord.getBytes(), 0, defaultRecord.length());
			}
			result = true;

		} catch (Exception exception) {
			logError("Exception   in openHS" + exception.toString(), false);
		}
		return result;
	}

	/**
	 * saves the current game
	 * 
	 * @param level
	 *            level to resume at
	 * @param treasure
	 *            treasure collected so far
	 * @return true if successful else false
	 */
	public boolean saveGame(int level, int treasure) {
		boolean result = false;

		String startPoints;
		byte[] recordBytes;
		// Opening first ensures the default records exist; record 4 is then overwritten, e.g.
		// level 3 with 4750 gives "3#4750".
		openHighScoreStore();

		startPoints = level + "#" + treasure;

		recordBytes = startPoints.getBytes();
		try {
			recordStore.setRecord(4, recordBytes, 0, recordBytes.length);
			recordStore.closeRecordStore();
			result = true;

		} catch (Exception e2) {
			logError("Exception   AppScreen.saveGame()", false);
		}

		return result;
	}

	/**
	 * resets high score
	 * 
	 * @return true if successful else false
	 */
	public boolean resetHighScores() {
		boolean result = false;
		String name = "Player";
		String score = "0";

		String defaultRecord = name + ":" + score;

		try {
			// the high score screen holds the store open: close it before opening it again
			recordStore.closeRecordStore();
			recordStore = RecordStore.openRecordStore("treasure", true);
			// The high score screen keeps the store open, so it is closed and reopened before the
			// three score records are reset; the save record is left unchanged.
			for (int i = 1; i <= 3; i++) {
				recordStore.setRecord(i, defaultRecord.getBytes(), 0, defaultRecord.length());
			}

			result = true;

		} catch (Exception exception) {
			result = false;
			logError("Exception   in ResetHS" + exception.toString(), false);
		}
		return result;
	}

	/**
	 * checks whether the total treasure beats a stored high score
	 * 
	 * @return true if it is a new high score
	 */
	public boolean isHighScore() {
		boolean result = false;
		int i = 0;

		try {
			// True when the total beats any of the three scores: 3000 against 5000, 2500 and 0
			// qualifies.
			for (i = 1; i <= 3; i++) {

				String s = getHighScoreRecord(i);
				// The score is read after the last ':' in the record.
				String highScore = s.substring(s.lastIndexOf(':') + 1);
				int hs = Integer.parseInt(highScore);
				if (treasureCount > hs) {
					result = true;

				}
			}

		} catch (Exception exception) {
			result = false;
			logError("Exception   in checkHighScore" + exception.toString(), false);
		}
		return result;
	}

	/**
	 * adds high scores
	 * 
	 * @return true if successful else false
	 */
	public boolean addHighScore(String name) {
		boolean result = false;
		int i = 0;
		int j = 0;
		int k = i;
		byte[] bb = new byte[20];

		int[] tempHighScore = new int[10];
		String[] tempRecord = new String[10];
		// A blank name becomes "Player".
		if (name.trim().length() == 0) {
			name = "Player";
		}

		String tempStr = name + ":" + treasureCount;
		bb = tempStr.getBytes();

		try {
	
			// The three stored records and the new entry fill slots 0 to 3.
			for (i = 0; i < 3; i++) {

				String s = getHighScoreRecord(i + 1);
				String x = s.substring(s.lastIndexOf(':') + 1);
				tempHighScore[k] = Integer.parseInt(x);
				tempRecord[k] = s;
				k++;
			}

			tempRecord[k] = tempStr;
			tempHighScore[k] = treasureCount;

			int temp;
			String tmpStr;
			// Swap sort over four slots, highest score first; for 5000, 2500 and 0 plus a new 3000
			// the order becomes 5000, 3000, 2500, 0.
			for (i = 0; i <= 3; i++) {
				for (j = i + 1; j <= 3; j++) {
					if (tempHighScore[i] <= tempHighScore[j]) {

						temp = tempHighScore[i];
						tempHighScore[i] = tempHighScore[j];
						tempHighScore[j] = temp;
						tmpStr = tempRecord[i];
						tempRecord[i] = tempRecord[j];
						tempRecord[j] = tmpStr;		
					}
				}
			}
			k = 0;

			// Only the top three are written back, so the lowest of the four drops out; the store
			// is closed afterwards.
			for (i = 0; i < 3; i++) {
				bb = tempRecord[k++].getBytes();
				recordStore.setRecord(i + 1, bb, 0, bb.length);
			}

			recordStore.closeRecordStore();
			result = true;

		} catch (Exception exception) {
			logError("Exception in Adding The record" + exception.toString(), false);
		}
		return result;
	}

	/**
	 * shows name input
	 * 
	 * @return true if successful else false
	 */
	public boolean showNameInput() {
		boolean result = false;

		try {
			backCommand = new Command("Back", Command.OK, 1);
			// Names are limited to 6 characters and prefilled with "Player".
			nameBox = new TextBox("Enter Name", "Player", 6, TextField.ANY);
			nameBox.addCommand(backCommand);
			nameBox.setCommandListener(this);
			// The TextBox replaces the canvas until its command returns control in commandAction.
			midlet.display.setCurrent(nameBox);
			result = true;
		} catch (Exception exception) {
			logError("Err in getPlayerName " + exception, false);
		}
		return result;
	}

		/**
		 * When the name is confirmed it is stored, the store is reopened for the high score screen
		 * and the canvas is shown again.
		 */
		public void commandAction(Command command, Displayable displayable) {
			boolean result = false;

			if (command == backCommand && displayable == nameBox) {

			
				result = addHighScore(nameBox.getString());
				if (result) 
				{
					gameInProgress = false;

					openHighScoreStore();
					gameState = STATE_HIGHSCORE;
					menuSelection = 1;
					midlet.display.setCurrent(this);
					repaint();
				}
			}
		}
		
		
		/**
		 * displays the high scores
		 * 
		 * @return true if successful else false
		 */
		public boolean drawHighScores(Graphics g) {
			boolean result = false;
			int i = 0;

			// The layout scales with the screen: name column at a seventh of the width, score
			// column four times further, rows an eighth of the height apart.
			int gap = screenHeight / 5;
			int border = screenWidth / 7;

			i = 40;

			result = drawCenteredFontText("HIGH SCORE".toCharArray(), i, g);

			g.setColor(255, 255, 0 );
			
			drawSmallFontText(g,"Name".toCharArray(), border, gap + (screenHeight / 8 ));
			drawSmallFontText(g, "Score".toCharArray(), border*4, gap + (screenHeight / 8 ));

			byte[] byteArray = new byte[30];

			try {
				for (i = 1; i <= 3; i++) {

					try 
					{
						// Reads the three records from the open store on every paint.
						byteArray = recordStore.getRecord(i);
					
					} 
					catch (Exception exception) {
						logError("Exception   AppScreen.showHighScore()-"
										+ "recordStore.getRecord(startIndex)" + exception.toString(),
										false);
					}
					
					String record = new String(byteArray);
					int position= record.lastIndexOf(':');
					String name = record.substring(0, position);
					scoreText = record.substring(position + 1);

					// Record 1 holds the best score after addHighScore's sort; its value enables
					// the RESET label.
					if (i == 1) {
						// remember the top score, needed for reset
						highScoreTop = Integer.parseInt(scoreText);
					}
					
					g.setColor(0, 255, 255 );					
					drawSmallFontText(g, name.toCharArray(), border, gap + (screenHeight/4));
					drawSmallFontText(g, scoreText.toCharArray(), (border*4) + 10, gap + (screenHeight/4));
					
					gap = gap + (screenHeight/8);
				}
				result = true;
			} 
			catch (Exception exception) {
				logError("Exception   AppScreen.showHighScore()" + exception.toString(), false);
			}
			return result;
		}
	
	/**
	 * retrieves a record from the record store
	 * 
	 * @param recordId
	 *            record id
	 * @return String record
	 */
	public static String getHighScoreRecord(int recordId) {

		byte[] b = new byte[20];
		try {
			// The record bytes are decoded with the platform default encoding; the store must
			// already be open.
			b = recordStore.getRecord(recordId);
		} catch (Exception e) {
			System.out.println("Err in getHSRecord : " + e.toString());
		}
		String record = new String(b);
		return record;
	}
}
