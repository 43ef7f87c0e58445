/*
 * Runs the game on one loop thread that handles queued pointer coordinates, paces frames and steps
 * a state machine through loading, play, transformation, dialogue, intro and outro. Loading
 * advances one step per frame through loadState, so text, graphics, the room map and the saved
 * record arrive over several frames before the main menu opens. To change rooms, exitRoom records
 * the target room and starts an exit transition, and when that transition finishes the loop calls
 * enterRoom, which reads the room's data and starts an enter transition. Two GameRecord objects
 * are kept: gameRecord holds live play and gameSaved holds the last checkpoint, which rmsRead and
 * rmsWrite persist along with the sound, vibration and language settings. Actor events such as
 * score, pickup, hurt, death and boss update gameRecord and open messages, dialogue or
 * transitions.
 */
package com.talritia.ben10omniverse.free;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Image;

public final class Engine extends UI implements Runnable {

	/**
	 * Health given back by a health pickup; pickup raises it to LIFE_BONUS once award 3 is held.
	 */
	private static final int LIFE_RESTORE = 3;
	private static final int LIFE_BONUS = 6;
	
	private static final int SCORE_SMALL_COIN = 100;
	private static final int SCORE_DEVICE = 1000;
	
	/**
	 * Dialogue that deviceDestroyed opens once every device is destroyed.
	 */
	private static final int DIALOGUE_FINAL_DEVICE = 14;
	
	/**
	 * Number of loop passes spent in STATE_TRANSFORM before the alien switch is applied.
	 */
	private static final int WAIT_TRANSFORM = 20;
	
	/**
	 * When a transition completes, the loop reads transitionId to choose the follow-up action, so
	 * any code that opens a transition must set transitionId first.
	 */
	private static final int TRANSITION_ENTER = 0;
	private static final int TRANSITION_EXIT = 1;
	private static final int TRANSITION_RESTART = 2;
	private static final int TRANSITION_OUTRO = 3;

	/**
	 * Vibration lengths that vibrate(boolean) passes on to vibrate(int).
	 */
	private static final int TIME_VIBRATE = 100;
	private static final int TIME_VIBRATE_BIG = 300;
	/**
	 * flagCount holds one counter per flag; NUM_DIRS matches the four exits that loadRoom links.
	 */
	private static final int NUM_FLAGS = 32;
	private static final int NUM_DIRS = 4;

	private static final int[] DIR_X = Actor.DIR_X;
	private static final int[] DIR_Y = Actor.DIR_Y;

	private String moreGamesURL = null;
	
	/**
	 * Set when the save store can be neither read nor written at startup; once it is set, rmsWrite
	 * does nothing and returns false.
	 */
	private boolean rmsFailed = false;

	/**
	 * Countdown for STATE_TRANSFORM, loaded from WAIT_TRANSFORM by transform.
	 */
	private int ticks;
	private int transitionId;
 
	/**
	 * Per-flag count of objects still needed before the flag is set in gameRecord; every room load
	 * zeroes it, and addToFlagCount fills it.
	 */
	private int[] flagCount = new int[NUM_FLAGS];

	/**
	 * Current value of each cheat option, edited in the debug menu and read only while hasCheats
	 * is true.
	 */
	private int[] cheatSelection = new int[NUM_CHEATS];
	

	/**
	 * Queued pointer events stored as x,y pairs, where x == -150 means nothing is pending; each
	 * loop pass handles at most one of pressed, dragged or released, in that order, then resets
	 * its x to -150.
	 */
	public int[] pointerPressed = new int[2];
	public int[] pointerDragged = new int[2];
	public int[] pointerReleased = new int[2];

	/**
	 * Side queues that start empty (-150) and are checked on every pass, separately from the main
	 * queue.
	 */
	public int[] pointerPressedLeft = {-150,-150};
	public int[] pointerReleasedLeft = {-150, -150};
	public int[] pointerReleasedRight = {-150, -150};

	/**
	 * run keeps looping while this is true; exit clears it.
	 */
	public static boolean running;

	/**
	 * Loads the two touch overlay images, then tries to load the save; the engine starts in
	 * STATE_LOADING so that run performs the staged load.
	 */
	public Engine(Main parent) {
		super(parent);

		touchJoy = Image.createImage("/touchJoy.png");
		touchImage = Image.createImage("/touchImage.png");
	
		gameSaved = new GameRecord();
		// If reading fails, a save built from the default gameSaved is written, and persistence is
		// switched off only when that write also fails.
		if (!rmsRead() && !rmsWrite()){
			rmsFailed = true;
		}
		// start in the loading state
		setState(STATE_LOADING);

	}

	public void start() {
	}

	/**
	 * Clearing running lets run leave its loop, save the record and end the process.
	 */
	public void exit() {
		stopSound();
		running = false;
	}

	/**
	 * Each pass drives the synthetic fire tap, dispatches queued pointer events, paints, paces the
	 * frame, applies pause and resume requests, handles input, then advances the current state.
	 * After the loop ends it saves and calls System.exit.
	 */
	@Override
	public void run() {
		
		running = true;
		while (running) {

			// simulate a tap while no real release is pending
			if (fireTapTime == -2) {
				// With fireTapTime at -2 and no real release pending, a press is injected right of
				// the screen centre and its time is stored.
				if (pointerReleased[0] == -150 && pointerReleasedRight[0] == -150) {
					pointerPressed(screenWidth / 2 + 50, 0);
					fireTapTime = System.currentTimeMillis();
				}
			}

			// Fires once more than 600 ms have passed since the injected press, for example at
			// T+601 for a press at T; -2 and -1 are excluded because they are not timestamps.
			if(fireTapTime != -2 && fireTapTime != -1 && ( System.currentTimeMillis()-fireTapTime > 600)){
				if(pointerReleased[0] == -150 && pointerReleasedRight[0] == -150){
					pointerReleasedRight(screenWidth/2 + 50,  0);
					fireTapTime = -2;
				}
			}

			// Any real pending release sets fireTapTime to -1, which stops the synthetic tap cycle.
			if (pointerReleased[0] != -150 || pointerReleasedRight[0] != -150){
				fireTapTime = -1;
			}

			// Only one main-queue event is handled per pass, so a drag queued along with a press
			// waits for the next pass.
			if (pointerPressed[0] != -150) {
				pointerPressed(pointerPressed[0], pointerPressed[1]);
				pointerPressed[0] = -150;
			} else if (pointerDragged[0] != -150) {
				pointerDragged(pointerDragged[0], pointerDragged[1]);
				pointerDragged[0] = -150;				
			} else if (pointerReleased[0] != -150) {
				pointerReleased(pointerReleased[0], pointerReleased[1]);
				pointerReleased[0] = -150;
			} 
			
			if(pointerPressedLeft[0] != -150){			
				leftPointerPressed(pointerPressedLeft[0], pointerPressedLeft[1]);
				pointerPressedLeft[0] = -150;
			}

			if(pointerReleasedRight[0] != -150){			
				pointerReleasedRight
				(pointerReleasedRight[0], pointerReleasedRight[1]);
				pointerReleasedRight[0] = -150;
			}

			// A left-side release ends the joystick touch and releases held keys.
			if(pointerReleasedLeft[0] != -150){	
				TouchisDown = false;
				releaseKeys();
				pointerReleasedLeft[0] = -150;
			}
			paint();
			
			// updateTime sleeps to hold the frame rate, and the frame time it measures includes
			// the paint above.
			updateTime();
			// A pause request set by hide is handled once here: sound stops and the flag clears.
			if (pause) {
				System.out.println("AZA in pausa");
				pause = false;
				stopSound();
				if (loaded && state < 93) {
					System.out.println("AZA STATE_INTERRUPTED");
				}
			}
			if (resume) {
				resume = false;
				isEnabled = false;
			}
			// delay counts down by the measured length of each frame in milliseconds.
			if (delay > 0) {
				delay -= frameRate;
			}
			handleEvents();
			handleKeys();
			handleTouch();
			updateUI();
			// Per-state logic runs after input handling, so actions queued during this pass take
			// effect in the same frame.
			switch (state) {

			// loading
			case STATE_LOADING:
				updateLoad();
				break;

			// in game
			case STATE_GAME:
				if (!inTransition()) {
					// transitionComplete with no transition running means a transition has just
					// ended, and transitionId chooses what follows; otherwise the room updates
					// only while no transition is running.
					if (transitionComplete) {
						switch (transitionId) {

						case TRANSITION_ENTER:
							playBGM();
							break;

						case TRANSITION_EXIT:
							enterRoom();
							break;

						// A restart reloads the checkpoint through restartGame; non-premium builds
						// show an interstitial first.
						case TRANSITION_RESTART:
							if (!Main.PREMIUM){
								UtilsAndroid.showInterstitialCallChart();
							}
							restartGame();
							break;

						case TRANSITION_OUTRO:
							openOutro();
							break;
						}
					} else if (room != null) {
						room.update();
					}
				}
				break;

			// waiting for the omnitrix transformation
			case STATE_TRANSFORM:
				// ticks starts at 20, so the switch happens on the 20th pass, and the state
				// returns to game whether or not Actor.transform succeeds.
				if (--ticks <= 0) {
					boolean transformed = Actor.transform(gameRecord.getAlienType());
					if (transformed) {
						omnitrixTransform();
					}
					setState(STATE_GAME);
				}
				break;

			case STATE_TALKING:
				if (complete) {
					clearMsg();
					setState(STATE_GAME);
				}
				break;

			case STATE_INTRO:
				if (complete) {
					closeStory();
					clearMsg();
					playGame();
				}
				break;

			case STATE_OUTRO:
				if (complete) {
					closeStory();
					// After the outro, the live record is reset to the saved one and the play
					// flags are cleared before the main menu opens.
					gameRecord.copy(gameSaved);
					inGame = false;
					inPlay = false;
					openMenu(MENU_ID_MAIN);		

				}				
				break;
			}
		}
		rmsWrite();
		System.exit(0);
	}


	/**
	 * Measures the time since the last call as frameTime, sleeps for whatever remains of
	 * FRAME_RATE and sets frameRate to the real elapsed time. For example, with FRAME_RATE 50 and
	 * 30 ms elapsed it sleeps 20 ms and frameRate is about 50; with 70 ms elapsed it does not
	 * sleep and frameRate is 70.
	 */
	private void updateTime() {

		long newTime = System.currentTimeMillis();
		if (time == 0) {
			// time is 0 only before the first call, so the first frame counts as exactly one full
			// frame.
			frameTime = FRAME_RATE;	
		}
		else {
			frameTime = (int) (newTime - time);
		}

		int sleepTime = FRAME_RATE - frameTime;

		if (sleepTime > 0) {
			try {
				GameThread.sleep(sleepTime); 
				
			} catch (Exception e) {
			}
			newTime = System.currentTimeMillis();

			if (time > 0) {
				frameRate = (int) (newTime - time);
			}
		} else {
			frameRate = frameTime;
		}

		time = newTime;
	}

	/**
	 * Does one loading step per call, chosen by loadState, then increments loadState. An exception
	 * skips the increment, so the same step is retried on the next frame.
	 */
	private void updateLoad() {
		try {
			switch (loadState) {

			case 0:
				// The catalogue URL property, if present, enables the more-games entry.
				String s = parent.getAppProperty("UNITYGAMECATALOGURL");
				if (s != null) {
					moreGamesURL = s.trim();
				}
				if (moreGamesURL != null){
					bMoreGames = true;
				}
				
				textLocales = pullStrings("/locales.bin");
				textLanguages = pullStrings("/langs.bin");
				loadSound();
				preloadUI();
				// A saved Lang wins, then the default-lang property; if neither yields a locale,
				// locale 0 is loaded and the first-language menu opens when more than one language
				// exists.
				if (locale == null && Lang == -1) {
					String tmp = parent.getAppProperty("default-lang");
					if (tmp != null) {
						int loc = Integer.parseInt(tmp);
						Lang = loc;
						locale = textLocales[loc];
					}
				}
				if (Lang != -1 && textLanguages != null) {
					locale = textLocales[Lang];
				}
				if (locale == null && textLanguages != null) {
					locale = textLocales[0];
					loadText();
					if (textLanguages.length > 1) {
						openMenu(MENU_ID_FIRST_LANGUAGE);
					}
				}
				break;

			case 1:
				loadText();
				break;

			case 2:
				if (!openLogo()) {
					loadState++;
				}
				preloaded = true;
				return;

			case 4:
				loadUI();
				Actor.initActors(this);
				room = new Room(this);
				room.setViewport(screenWidth, viewHeight);
				break;

			case 5:
			case 6:
			case 7:
				// Steps 5 to 7 each load one resource file: loadState - 5 picks file 0, 1 or 2,
				// and Actor.loadGfx receives the step number.
				createStream(Main.midlet.res.FILENAMES_RES[loadState - 5]);
				Actor.loadGfx(loadState);
				closeStream();
				break;

			case 8:
				// This last step reads the room map, builds the live record from the loaded save
				// and marks loading done.
				loadMap();
				gameRecord = new GameRecord();
				gameRecord.copy(gameSaved);
				loaded = true;
				break;
			}
			++loadState;
		} catch (Exception e) {
			e.printStackTrace();
		}
		garbageCollect();

		if (loaded) {
			openMenu(MENU_ID_MAIN);
		}
	}

	/**
	 * Clears both the live and saved records in memory; it does not call rmsWrite.
	 */
	private void resetGame() {
		gameRecord.reset();
		gameSaved.copy(gameRecord);
		inGame = false;
	}
	
	/**
	 * Finds the room at the record's coordinates, loads it through enterRoom and switches the UI
	 * into play.
	 */
	private void playGame() {
		stopSound();
		roomId = getRoomAt(gameRecord.roomX, gameRecord.roomY);
		roomZone = map[roomId][MAP_DATA_ZONE];
		enterRoom();
		openUI(STATE_GAME);
		inGame = true;
		inPlay = true;
		statusChanged();

	}

	/**
	 * Returns to play without reloading the room; it only replays the enter transition, whose
	 * completion restarts the music.
	 */
	private void resumeGame() {
		openUI(STATE_GAME);
		transitionId = TRANSITION_ENTER;
		openTransition(-1, -1);
		inPlay = true;
		room.backToGame();
	}

	private void restartGame() {
		gameRecord.copy(gameSaved);
		playGame();
	}

	//<Map>
	private void loadMap() {
		// map.bin is a list of records, each a size, a room id and that many bytes; a size of 0
		// ends the list, and rooms not in the file stay null.
		try {
			createStream("/map.bin");
			int dataSize, id;
			while (true) {
				dataSize = pull();
				if (dataSize == 0) {
					break;
				}
				id = pull();
				map[id] = new byte[dataSize];
				readFully(map[id]);
			}
			closeStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Searches every room slot for the one whose stored coordinates match and returns -1 when none
	 * does.
	 */
	private int getRoomAt(int roomX, int roomY) {
		int id = -1;
		byte[] data;
		int x, y;
		for (int i = 0; i < NUM_ROOMS; ++i) {
			data = map[i];
			if (data != null) {
				x = data[MAP_DATA_X];
				y = data[MAP_DATA_Y];
				if (roomX == x && roomY == y) {
					id = i;
					break;
				}
			}
		}
		return id;
	}
	//</Map>

	//-> Room
	private void loadRoom() {

		// Loads the room whose id is roomId: starts the actors, scans rooms.bin for the matching
		// header, loads the zone only when it differs from the one in memory, zeroes the flag
		// counters, processes the room and links its four exits.
		Actor.start(room, numAwards());
		try {
			createStream("/rooms.bin");
			int id, cols, rows, border;
			while (true) {
				// Each header is an ignored int followed by id, columns, rows and border; a record
				// that does not match is skipped by its cols*rows data bytes and three resources.
				pullInt();
				id = pull();
				cols = pull();
				rows = pull();
				border = pull();
				if (id == roomId) {
					break;
				}
				skipData(cols * rows);
				skipResources(3);
			}
			room.load(this, roomZone, cols, rows, border);
			closeStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (Zone.zone != roomZone) {
			loadZone(roomZone);
		}
		int dir, id;
		for (int i = NUM_FLAGS; --i >= 0;) {
			flagCount[i] = 0;
		}
		room.process();
		for (dir = NUM_DIRS; --dir >= 0;) {
			// Room y runs opposite to DIR_Y, hence the subtraction; exitRoom uses the same rule,
			// so exits and moves agree, and -1 marks a missing neighbour.
			id = getRoomAt(gameRecord.roomX + DIR_X[dir], gameRecord.roomY - DIR_Y[dir]);
			room.setExit(dir, id);
		}
	}

	/**
	 * Zone data comes from a numbered file; for example, zone 2 reads /zone2.bin.
	 */
	private void loadZone(int zone) {
		try {
			createStream("/zone" + zone + ".bin");
			Zone.loadZone(this, zone);
			closeStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when an exit transition completes; it loads the room from roomId, places the hero
	 * from the record, then starts an enter transition whose completion plays the music.
	 */
	public void enterRoom() {
		loadRoom();
		room.resetCamera();
		room.enter(gameRecord);
		transitionId = TRANSITION_ENTER;
		openTransition(-1, gameRecord.roomDir);
	}

	public void enteredRoom() {
		playBGM();
	}

	/**
	 * Moves the record to the neighbour in direction dir and starts the exit transition; the room
	 * itself loads only when that transition completes. roomId and roomZone are updated now so
	 * that sound stops when the zone changes, and the autosave cheat copies the record to the save
	 * with full health.
	 */
	public void exitRoom(int dir, int position) {

		boolean autosave = (hasCheats && cheatSelection[CHEAT_ID_AUTOSAVE] > 0);
		int toX = gameRecord.roomX + DIR_X[dir];
		int toY = gameRecord.roomY - DIR_Y[dir];
		gameRecord.setRoom(toX, toY, dir, position);
		if (autosave) {
			gameSaved.copy(gameRecord);
			gameSaved.healthToMax();
		}
		transitionId = TRANSITION_EXIT;
		openTransition(TRANSITION_EXIT, dir);
		int prevZone = roomZone;
		roomId = getRoomAt(gameRecord.roomX, gameRecord.roomY);
		roomZone = map[roomId][MAP_DATA_ZONE];
		if (prevZone != roomZone) {
			stopSound();
		}
	}
	//<-

	//<Score>
	@Override
	public boolean hasAward(int award) {
		// Award i is held once the score reaches AWARD_VALUES[i]; the awards cheat grants every
		// award.
		boolean hasAll;
		if (hasCheats && cheatSelection[CHEAT_ID_AWARDS] > 0) {
			hasAll = true;
		} else {
			hasAll = false;
		}
		return hasAll || gameRecord.score >= AWARD_VALUES[award];
	}

	/**
	 * Counts the thresholds the score has reached; for example, a score of 2500 against thresholds
	 * of 1000, 2000 and 5000 gives 2.
	 */
	public int numAwards() {
		boolean hasAll;
		if (hasCheats && cheatSelection[CHEAT_ID_AWARDS] > 0) {
			hasAll = true;
		} else {
			hasAll = false;
		}
		int n = 0;
		if (hasAll) {
			n = NUM_AWARDS;
		} else {
			for (int i = AWARD_VALUES.length; --i >= 0;) {
				if (gameRecord.score >= AWARD_VALUES[i]) {
					++n;
				}
			}
		}
		return n;
	}

	//<Events>
	public void transform() {
		// Starts a transformation only if the actors allow it and the record accepts the change;
		// the switch itself happens WAIT_TRANSFORM passes later in run.
		boolean cheat = (hasCheats && cheatSelection[CHEAT_ID_UNLOCK] > 0);
		if (Actor.canTransform() && gameRecord.transform(cheat)) {
			Actor.setTransforming();
			omnitrixChange();
			ticks = WAIT_TRANSFORM;
			setState(STATE_TRANSFORM, false);
		}
	}

	public void score(int points) {
		// numAwards taken before adding points is the index of the next award, so if the new score
		// reaches it, that award is announced; only one award is announced per call.
		int nextAward = numAwards();
		gameRecord.score(points);
		statusChanged();
		scorePending += points;
		if (nextAward < NUM_AWARDS && hasAward(nextAward)) {
			showMsg(TEXT_MSG_AWARD, nextAward);
			Actor.awardGiven(nextAward);
		}
	}

	/**
	 * Copies progress to gameSaved in memory with full health; storage is not written here.
	 */
	public void checkpoint() {
		gameRecord.checkpoint();
		gameSaved.copy(gameRecord);
		gameSaved.healthToMax();
		showMsg(TEXT_MSG_SAVED, 0);
	}

	public boolean checkFlag(int flag) {
		return gameRecord.checkFlag(flag, roomId);
	}

	/**
	 * Decrements the flag's counter and sets the flag only when the counter reaches 0 or below;
	 * for example, after addToFlagCount(f, 3) the third setFlag(f) sets it, and with no count
	 * registered the first call does.
	 */
	public void setFlag(int flag) {
		if (--flagCount[flag] <= 0) {
			gameRecord.setFlag(flag, roomId);
		}
	}

	public void addToFlagCount(int flag, int n) {
		flagCount[flag] += n;
	}

	@Override
	public boolean isDeviceDestroyed(int id) {
		return gameRecord.isDeviceDestroyed(id);
	}

	/**
	 * Scores the device, records it and sets its flag directly, bypassing the counter; the final
	 * dialogue opens once the last device is gone.
	 */
	public void deviceDestroyed(int id, int flag) {
		score(SCORE_DEVICE);
		gameRecord.deviceDestroyed(id);
		gameRecord.setFlag(flag, roomId);
		if (gameRecord.allDevicesDestroyed()) {
			openTalk(DIALOGUE_FINAL_DEVICE);
		}
	}

	/**
	 * Applies the item's effect; a positive id on any item except a map piece also opens the
	 * dialogue with that id, because for map pieces id names the piece instead.
	 */
	public void pickup(int type, int id, int alien) {
		int restore = LIFE_RESTORE;
		switch (type) {

		case Actor.TYPE_SMALL_COIN:
			score(SCORE_SMALL_COIN);
			break;

		case Actor.TYPE_COIN_CANNONBOLT:
			gameRecord.unlock(ALIEN_CANNONBOLT);
			break;

		case Actor.TYPE_COIN_FEEDBACK:
			gameRecord.unlock(ALIEN_FEEDBACK);
			break;

		case Actor.TYPE_COIN_BLOXX:
			gameRecord.unlock(ALIEN_BLOXX);
			break;

		case Actor.TYPE_HEALTH_RESTORE:
			// Holding award 3 raises each restore from 3 to 6.
			if (hasAward(3)) {
				restore = LIFE_BONUS;
			}
			gameRecord.healthRestore(restore);
			statusChanged();
			break;

		case Actor.TYPE_HEALTH_UP:
			gameRecord.healthUp();
			statusChanged();
			showMsg(TEXT_MSG_HEALTH_UP, 0);
			break;

		// map piece
		case Actor.TYPE_MAP:
			gameRecord.mapCollected(id);
			showMsg(TEXT_MSG_MAP, 0);
			break;
		}
		if (type != Actor.TYPE_MAP && id > 0) {
			openTalk(id);
		}
	}

	public void bossFight() {
		openTalk(TALK_ID_BOSS);
	}

	public void bossKilled() {
		vibrate(true);
	}

	/**
	 * Uses the exit transition style; when it completes, the loop opens the outro.
	 */
	public void bossOver() {
		transitionId = TRANSITION_OUTRO;
		openTransition(TRANSITION_EXIT, -1);
	}

	/**
	 * Opens the dialogue only when gameRecord.talk returns true.
	 */
	public boolean talk(int id) {
		boolean handled = false;
		if (gameRecord.talk(id)) {
			openTalk(id);
			handled = true;
		}
		return handled;
	}

	public boolean hurt(int damage) {
		boolean damaged = false;
		// Damage of 0 or the invulnerability cheat leaves health and vibration untouched and
		// reports no damage.
		boolean unlimitedHealth = (damage == 0 || (hasCheats && cheatSelection[CHEAT_ID_INVULNERABLE] > 0));
		if (!unlimitedHealth) {
			vibrate(false);
			damaged = gameRecord.hurt(damage);
			statusChanged();
		}
		return damaged;
	}

	public void heroIsDieing() {
		playSfx(Main.midlet.res.SOUND_SFX_KILLED);
	}

	/**
	 * Sends an analytics event with the score; the exit transition then ends in a restart from the
	 * checkpoint.
	 */
	public void heroIsDead() {
		transitionId = TRANSITION_RESTART;
		//>> Flurry Params
		Map<String,String> FlurryParams = new HashMap<String,String>();
		FlurryParams.put("Score", "" +gameRecord.score);
		UtilsAndroid.sendFlurryParams("PlayerDead", FlurryParams);
		//<< Flurry Params
		openTransition(TRANSITION_EXIT, -1);
	}

	public void vibrate(boolean big) {
		vibrate(big ? TIME_VIBRATE_BIG : TIME_VIBRATE);
	}

	//-> UI
	@Override
	public int getCheatValue(int index) {
		// Every cheat reads as 0 until hasCheats is set.
		return (hasCheats ? cheatSelection[index] : 0);
	}

	//-> Events
	@Override
	public void handleKey(int key) { 
		// In game, fire sets the action control and then falls through, so key 1 transforms in
		// both the game and transform states.
		switch (state) {

		case STATE_GAME:
			if(key == KEY_FIRE){
				Actor.setControls(Actor.CTRLS_ACTION, 1);		
			}
			// falls through: transforming is also allowed in game
		case STATE_TRANSFORM:
		
			if (key == 1) {
				transform();
			} 
			break;
			

		case STATE_TALKING:
		case STATE_INTRO:
		case STATE_OUTRO:
			if (key == KEY_FIRE) {
				talkAdvance();
			}
			break;

		case STATE_AWARDS:
			if (Main.midlet.res.HAS_AWARDS) {				
				if (key == KEY_LEFT) {
					scrollAwards(-1);
				} else if (key == KEY_RIGHT) {
					scrollAwards(1);
				}
			}
			break;
		case STATE_TITLE:
			if (key == KEY_FIRE) {
				skipTitle();
			}
			break;
		}
	}

	/**
	 * Turns the held-key bitmask into horizontal and vertical controls on every frame; the
	 * diagonal bits are checked last and override, so holding bits 2 and 8 together gives
	 * right-up. In the map it scrolls, and in state 93 bit 1 sets resume for the loop to consume.
	 */
	protected void handleKeys() {
		if (state == STATE_GAME) {
			int ctrlsH = DIR_NONE;
			int ctrlsV = DIR_NONE;
			if ((keyPressed & KEY_UP) > 0) {
				ctrlsV = DIR_UP;
			} else if ((keyPressed & KEY_DOWN) > 0) {
				ctrlsV = DIR_DOWN;
			}
			if ((keyPressed & KEY_LEFT) > 0) {
				ctrlsH = DIR_LEFT;
			} else if ((keyPressed & KEY_RIGHT) > 0) {
				ctrlsH = DIR_RIGHT;
			}
			if ((keyPressed & 2) > 0) {
				ctrlsH = DIR_LEFT;
				ctrlsV = DIR_UP;
			}
			if ((keyPressed & 8) > 0) {
				ctrlsH = DIR_RIGHT;
				ctrlsV = DIR_UP;
			}
			if ((keyPressed & 0x80) > 0) {
				ctrlsH = DIR_LEFT;
				ctrlsV = DIR_DOWN;
			}
			if ((keyPressed & 0x200) > 0) {
				ctrlsH = DIR_RIGHT;
				ctrlsV = DIR_DOWN;
			}
			Actor.setControls(Actor.CTRLS_H, ctrlsH);
			Actor.setControls(Actor.CTRLS_V, ctrlsV);
		} else if (state == STATE_MAP) {
			if ((keyPressed & KEY_UP) > 0) {
				moveMap(0, -1);
			} else if ((keyPressed & KEY_DOWN) > 0) {
				moveMap(0, 1);
			}
			if ((keyPressed & KEY_LEFT) > 0) {
				moveMap(-1, 0);
			} else if ((keyPressed & KEY_RIGHT) > 0) {
				moveMap(1, 0);
			}
		} else {
			if (state == 93){
				if ((keyPressed & 1) > 0){
					resume = true;
				}
			}
		}
	}

	/**
	 * Opens the pause menu during play, stops sound and asks the loop to pause; returns whether
	 * state is below 90.
	 */
	@Override
	public boolean hide() {
		if (state == STATE_GAME) {
			openMenu(MENU_ID_PAUSED);
		}
		stopSound();
		pause = true;
		return (state < 90);
	}

	/**
	 * Dispatches UI actions by type: 2 and 3 step a debug cheat down or up, 5 is a menu selection
	 * routed by menu id, 7 and 12 go back, 20 enables cheats, and 30 handles on-screen buttons;
	 * other types are ignored.
	 */
	@Override
	public void actionEvents(int type, int selection) {
		int prevTitle = title;
		int index;
		switch (type) {

		case 0:
		case 1:
			if (menuId == MENU_ID_DEBUG) {
				stopSound();
			}
			break;

		case 2:
			if (selection >= 0 && menuId == MENU_ID_DEBUG) {
				index = --cheatSelection[selection];
				if (index < 0) {
					cheatSelection[selection] = 0;
				}
				if (selection == CHEAT_ID_SOUND) {
					stopSound();
				}
			}
			break;

		case 3:
			if (selection >= 0 && menuId == MENU_ID_DEBUG) {
				// Clamps to the last choice; for example, a cheat with 3 choices stops at 2.
				int max = CHEATS_MAX_SELECT[selection] - 1;
				index = ++cheatSelection[selection];
				if (index > max) {
					cheatSelection[selection] = max;
				}
				if (selection == CHEAT_ID_SOUND) {
					stopSound();
				}
			}
			break;

		case 5:
			exitInput();
			// menuItems maps a cursor position to a text id, so the switches below compare text
			// ids, not positions.
			index = menuItems[selection];
			switch (menuId) {

			case MENU_ID_MAIN:
				switch (index) {

				case TEXT_MENU_PLAY:
					if (gameRecord.firstPlay) {
						UtilsAndroid.sendFlurry("NewGame");
						openIntro();
					} else {
						UtilsAndroid.sendFlurry("ContinueGame");
						playGame();
					}
					break;

				case TEXT_MENU_AWARDS:
					openUI(STATE_AWARDS);
					break;

				case TEXT_MENU_HELP:
					openHelp(TEXT_HELP_INSTRUCTIONS);
					break;

				case TEXT_MENU_OPTIONS:
					openMenu(MENU_ID_OPTIONS);
					break;

				case TEXT_MENU_ABOUT:
					openHelp(TEXT_HELP_ABOUT);
					break;

				case TEXT_MENU_DEBUG:
					openMenu(MENU_ID_DEBUG);
					break;
					
				case TEXT_MENU_EXIT:
					if (!Main.PREMIUM){
						UtilsAndroid.showInterstitialCallChart();
					}
					openMenu(MENU_ID_EXIT);
					break;	
				
				case TEXT_MENU_RESUME:
					resumeGame();
					break;
				}
				break;

			case MENU_ID_PAUSED:
				switch (index) {

				case TEXT_MENU_RESUME:
					resumeGame();
					break;

				case TEXT_MENU_MAP:
					openUI(STATE_MAP);
					break;

				case TEXT_MENU_MAIN:
					System.out.println("AZA TEXT_MENU_MAIN");
					if (!Main.PREMIUM){
						UtilsAndroid.showInterstitialCallChart();
					}
					inPlay = false;
					openMenu(MENU_ID_MAIN);
					break;

				case TEXT_MENU_SETTINGS:
					openMenu(MENU_ID_SETTINGS);
					break;
				}
				// falls through to the items shared with menu 2
			case MENU_ID_OPTIONS:
				switch (index) {

				case TEXT_MENU_SETTINGS:
					openMenu(MENU_ID_SETTINGS);
					break;

				case TEXT_MENU_LANGUAGE:
					openMenu(MENU_ID_LANGUAGE);
					break;

				case TEXT_MENU_RESET:
					openMenu(MENU_ID_RESET);
					break;

				case TEXT_MENU_CREDITS:
					openHelp(TEXT_HELP_CREDITS);
					break;
				}
				break;

			case MENU_ID_SETTINGS:
				switch (index) {

				case TEXT_MENU_SOUND_ON:	
					// Each sound or vibration item toggles its setting and swaps its own label in
					// place, so the menu shows the new state.
					sound = 0;
					pauseSound();
					soundOn = false;
					menuSwap(menuCursor, TEXT_MENU_SOUND_OFF);
					break;
					
				case TEXT_MENU_SOUND_OFF:
					sound = DeviceConfig.SOUND_VOLUME;
					playSound();
					soundOn = true;
					menuSwap(menuCursor, TEXT_MENU_SOUND_ON);
					break;

				case TEXT_MENU_VIBRATION_ON:
					vibrate = false;
					menuSwap(menuCursor, TEXT_MENU_VIBRATION_OFF);
					break;

				case TEXT_MENU_VIBRATION_OFF:
					vibrate = true;
					vibrate(false);
					menuSwap(menuCursor, TEXT_MENU_VIBRATION_ON);
					break;
				}
				break;

			case MENU_ID_EXIT:
				switch (index) {

				case TEXT_MENU_YES:
					exit();
					break;

				case TEXT_MENU_NO:
					openMenu(MENU_ID_MAIN);
					break;
				}
				break;

			case MENU_ID_RESET:
				switch (index) {

				case TEXT_MENU_YES:
					resetGame();
					openMenu(MENU_ID_MAIN);
					break;

				case TEXT_MENU_NO:
					openMenu(MENU_ID_OPTIONS);
					menuSetCursor(TEXT_MENU_RESET);
					break;
				}
				break;

			case MENU_ID_SOUND:
				switch (index) {

				case TEXT_MENU_SOUND_ON:
					sound = DeviceConfig.SOUND_VOLUME;
					break;

				case TEXT_MENU_SOUND_OFF:
					sound = 0;
					break;
				}
				setState(STATE_LOADING);
				break;

			case MENU_ID_DEBUG:
				// selection indexes cheatSelection directly; the sound cheat passes its value to
				// playSound, and the skip cheat jumps to preset room number value and returns
				// early, so inputState is left unchanged.
				int value = cheatSelection[selection];
				switch (index) {

				case TEXT_CHEAT_SOUND:
					playSound(value, 1);
					break;

				case TEXT_CHEAT_SKIP:
					gameRecord.setRoom(SKIP_TO_X[value], SKIP_TO_Y[value], SKIP_TO_DIR[value], SKIP_TO_POS[value]);
					playGame();
					return;
				}
				inputState = 1;
				break;

			case MENU_ID_LANGUAGE:
			case MENU_ID_FIRST_LANGUAGE:
				// The chosen language is saved at once; before loading finishes, the loading state
				// resumes instead of the options menu reopening.
				locale = textLocales[selection];
				Lang = selection;
				rmsWrite();
				if (loaded) {
					try {
						loadText();
					} catch (Exception e) {
					}
					openMenu(MENU_ID_OPTIONS);
				} else {
					setState(STATE_LOADING, false);
				}
				break;
			}
			break;

		case 7:
			// Back from settings returns to the pause menu during play and to options otherwise;
			// prevTitle puts the cursor on the item that opened the submenu.
			if (menuId == MENU_ID_SETTINGS) {
				if (inPlay) {
					openMenu(MENU_ID_PAUSED);
				} else {
					openMenu(MENU_ID_OPTIONS);
				}
			} else {
				openMenu(MENU_ID_MAIN);
			}
			menuSetCursor(prevTitle);
			break;

		case 12:
			if (textAreaId == TEXT_HELP_CREDITS) {
				openMenu(MENU_ID_OPTIONS);
			} else  {
				openMenu(MENU_ID_MAIN);
			} 
			menuSetCursor(prevTitle);
			break;

		case 20:
			hasCheats = true;
			openMenu(MENU_ID_MAIN);
			break;

		case 30:
			switch (selection) {

			// On-screen buttons: 4 backs out of the map or awards, 5 pauses, 6 skips and 7
			// advances dialogue.
			case 4:
				if (state == STATE_MAP) {
					openMenu(MENU_ID_PAUSED);
					menuSetCursor(TEXT_MENU_MAP);
				} else if (state == STATE_AWARDS && Main.midlet.res.HAS_AWARDS) {
					closeAwards();
					openMenu(MENU_ID_MAIN);
					menuSetCursor(TEXT_MENU_AWARDS);
				}
				break;

			case 5:
				openMenu(MENU_ID_PAUSED);
				break;

			case 6:
				skip();
				break;

			case 7:
				talkAdvance();
				break;
			}
			break;
		}
	}

	/**
	 * Uses language labels when present; in the debug menu it replaces %n% with the cheat value
	 * and, for values 0 or 1, %b% with the boolean label.
	 */
	@Override
	public String getMenuItem(int item) {
		String menuItem;
		if (languageLabels != null) {
			menuItem = languageLabels[item];
		} else {
			menuItem = textMenu[menuItems[item]];
		}
		if (menuId == MENU_ID_DEBUG) {
			int selection = cheatSelection[item];
			menuItem = replace(menuItem, "%n%", selection);
			if (selection < 2) {
				menuItem = replace(menuItem, "%b%", textMenu[TEXT_MENU_BOOLEAN[selection]]);
			}
		}
		return menuItem;
	}

	//<Persistence>
	public boolean rmsRead() {
		// Record 0 holds the saved game, then sound, vibrate, Lang and soundOn, in the same order
		// rmsWrite uses. Any read error returns false, and fields read before the error keep their
		// new values.
		boolean read = false;
		byte[] data = rmsRead(0);
		if (data != null) {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bis);
			try {
				gameSaved.read(dis);
				sound = dis.readInt();
				vibrate = dis.readBoolean();
				Lang = dis.readInt();
				soundOn = dis.readBoolean(); 
				read = true;
			} catch (Exception e) {
			}
		}
		return read;
	}

	/**
	 * Writes the same layout as rmsRead into record 0; when rmsFailed is set it writes nothing and
	 * returns false.
	 */
	public boolean rmsWrite() {
		boolean written = false;
		if (!rmsFailed) {
			byte[] data = null;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			try {
				gameSaved.write(dos);
				dos.writeInt(sound);
				dos.writeBoolean(vibrate);
				dos.writeInt(Lang);
				dos.writeBoolean(soundOn);
				data = bos.toByteArray();
				dos.close();
			} catch (Exception e) {
			}
			written = rmsWrite(0, data);
		}
		return written;
	}

	public void playerUpdate(String event) {
	}

	static Image touchJoy;
	static Image touchImage;

	static int CurrentPointX 	= -300;
	static int CurrentPointY 	= -300;
	static int StartingPointX 	= -300;
	static int StartingPointY 	= -300;

	static boolean TouchisDown 		= false;
	static boolean TouchisDown1 	= false;

	/**
	 * Chosen language index; -1 means none is chosen yet, which updateLoad treats as undecided.
	 */
	public static int Lang = -1;

	int pausedInput_old;
	int pausedState_old;
	/**
	 * Synthetic tap state for run: -1 is idle, -2 means a press is waiting to be injected, and any
	 * other value is the time of the injected press.
	 */
	long fireTapTime = -1;
}
