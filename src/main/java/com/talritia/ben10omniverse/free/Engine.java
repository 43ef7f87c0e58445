package com.talritia.ben10omniverse.free;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Image;

/**
 * Main game loop and state machine. Each pass of run() handles queued touch input, paints, paces
 * the frame to about 70 ms, then advances the current state.
 */
public final class Engine extends UI implements Runnable {

	private static final int LIFE_RESTORE = 3;
	private static final int LIFE_BONUS = 6;
	
	private static final int SCORE_SMALL_COIN = 100;
	private static final int SCORE_DEVICE = 1000;
	
	private static final int DIALOGUE_FINAL_DEVICE = 14;
	
	private static final int WAIT_TRANSFORM = 20;
	
	private static final int TRANSITION_ENTER = 0;
	private static final int TRANSITION_EXIT = 1;
	private static final int TRANSITION_RESTART = 2;
	private static final int TRANSITION_OUTRO = 3;

	/**
	 * Vibration lengths in milliseconds; vibrate(boolean) picks the long one for big events.
	 */
	private static final int TIME_VIBRATE = 100;
	private static final int TIME_VIBRATE_BIG = 300;
	private static final int NUM_FLAGS = 32;
	private static final int NUM_DIRS = 4;

	private static final int[] DIR_X = Actor.DIR_X;
	private static final int[] DIR_Y = Actor.DIR_Y;

	private String moreGamesURL = null;
	
	private boolean rmsFailed = false;

	private int ticks;
	private int transitionId;
 
	private int[] flagCount = new int[NUM_FLAGS];

	private int[] cheatSelection = new int[7];
	

	public int[] pointerPressed = new int[2];
	public int[] pointerDragged = new int[2];
	public int[] pointerReleased = new int[2];

	public int[] pointerPressedLeft = {-150,-150};
	public int[] pointerReleasedLeft = {-150, -150};
	public int[] pointerReleasedRight = {-150, -150};

	public static boolean running;

	public Engine(Main parent) {
		super(parent);

		touchJoy = Image.createImage("/touchJoy.png");
		touchImage = Image.createImage("/touchImage.png");
	
		gameSaved = new GameRecord();
		if (!rmsRead() && !rmsWrite()){
			rmsFailed = true;
		}
		// start in the loading state
		setState(92);

	}

	public void start() {
	}

	public void exit() {
		stopSound();
		running = false;
	}

	@Override
	public void run() {
		
		running = true;
		while (running) {

			// simulate a tap while no real release is pending
			if (milli == -2) {
				if (pointerReleased[0] == -150 && pointerReleasedRight[0] == -150) {
					pointerPressed(screenWidth / 2 + 50, 0);
					milli = System.currentTimeMillis();
				}
			}

			if(milli != -2 && milli != -1 && ( System.currentTimeMillis()-milli > (long)600)){
				if(pointerReleased[0] == -150 && pointerReleasedRight[0] == -150){
					pointerReleasedRight(screenWidth/2 + 50,  0);
					milli = -2;
				}
			}

			// Any real pending release sets milli to -1, which stops the synthetic tap cycle.
			if (pointerReleased[0] != -150 || pointerReleasedRight[0] != -150){
				milli = -1;
			}

			// -150 in slot 0 means nothing is queued. Only one of press, drag or release runs per
			// frame, with press first, so the others wait for a later frame.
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
				LeftPointerPressed(pointerPressedLeft[0], pointerPressedLeft[1]);
				pointerPressedLeft[0] = -150;
			}

			if(pointerReleasedRight[0] != -150){			
				pointerReleasedRight
				(pointerReleasedRight[0], pointerReleasedRight[1]);
				pointerReleasedRight[0] = -150;
			}

			if(pointerReleasedLeft[0] != -150){	
				TouchisDown = false;
				releaseKeys();
				pointerReleasedLeft[0] = -150;
			}
			paint();
			
			// Called before handleEvents so frameRate is current when delay and the states use it.
			updateTime();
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
			// delay counts down in milliseconds, not frames.
			if (delay > 0) {
				delay -= frameRate;
			}
			handleEvents();
			handleKeys();
			handleTouch();
			updateUI();
			switch (state) {

			// loading
			case 92:
				updateLoad();
				break;

			// in game
			case 0:
				if (!inTransition()) {
					if (transitionComplete) {
						switch (transitionId) {

						case TRANSITION_ENTER:
							playBGM();
							break;

						case TRANSITION_EXIT:
							enterRoom();
							break;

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
			case 1:
				// ticks starts at WAIT_TRANSFORM, so the transform fires after 20 frames, about
				// 1.4 s at 70 ms each.
				if (--ticks <= 0) {
					boolean transformed = Actor.transform(gameRecord.getAlienType());
					if (transformed) {
						omnitrixTransform();
					}
					setState(0);
				}
				break;

			case 2:
				if (complete) {
					clearMsg();
					setState(0);
				}
				break;

			case 60:
				if (complete) {
					closeStory();
					clearMsg();
					playGame();
				}
				break;

			case 61:
				if (complete) {
					closeStory();
					// Leaving the outro throws away unsaved progress by reloading the last saved
					// record.
					gameRecord.copy(gameSaved);
					inGame = false;
					inPlay = false;
					openMenu(0);		

				}				
				break;
			}
		}
		// The save is written only once the loop stops, after exit() clears running.
		rmsWrite();
		System.exit(0);
	}


	/**
	 * Targets 70 ms per frame. If a frame took 30 ms it sleeps 40, and frameRate becomes the full
	 * measured gap. The first call has time == 0, so frameTime is 70, nothing sleeps and frameRate
	 * is 70.
	 */
	private void updateTime() {

		long newTime = System.currentTimeMillis();
		if (time == 0) {
			frameTime = (int) 70;	
		}
		else {
			frameTime = (int) (newTime - time);
		}

		int ticksLeft = (int) (70 - (frameTime + 0));

		if (ticksLeft > 0) {
			try {
				GameThread.sleep(ticksLeft); 
				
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
	 * Runs one loading step per frame, then moves loadState on. An exception skips the increment,
	 * so the same step is tried again next frame.
	 */
	private void updateLoad() {
		try {
			switch (loadState) {

			case 0:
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
				// If no language is known, the first locale is used. The language menu opens only
				// when there is more than one choice.
				if (locale == null && textLanguages != null) {
					locale = textLocales[0];
					loadText();
					if (textLanguages.length > 1) {
						openMenu(9);
					}
				}
				break;

			case 1:
				loadText();
				break;

			case 2:
				// Stays on step 2 while the logo is showing. The return skips the increment and
				// garbage collection. Step 3 has no work and only passes through.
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
				// Steps 5 to 7 load FILENAMES_RES entries 0 to 2.
				createStream(Main.midlet.res.FILENAMES_RES[loadState - 5]);
				Actor.loadGfx(loadState);
				closeStream();
				break;

			case 8:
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

		// Once step 8 has set loaded, every later call opens the main menu.
		if (loaded) {
			openMenu(0);
		}
	}

	private void resetGame() {
		gameRecord.reset();
		// The reset record also becomes the saved one, so it is written on the next save.
		gameSaved.copy(gameRecord);
		inGame = false;
	}
	
	private void playGame() {
		stopSound();
		roomId = getRoomAt(gameRecord.roomX, gameRecord.roomY);
		roomZone = map[roomId][0];
		enterRoom();
		openUI(0);
		inGame = true;
		inPlay = true;
		statusChanged();

	}

	private void resumeGame() {
		openUI(0);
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
	 * Checks room slots 0 to 25 and returns -1 when no room sits at (roomX, roomY). Callers index
	 * map[] with the result.
	 */
	private int getRoomAt(int roomX, int roomY) {
		int id = -1;
		byte[] data;
		int x, y;
		for (int i = 0; i < 26; ++i) {
			data = map[i];
			if (data != null) {
				x = data[2];
				y = data[3];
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

		Actor.start(room, numAwards());
		try {
			createStream("/rooms.bin");
			int id, cols, rows, border;
			// Each rooms.bin record is an int, then id, cols, rows and border, then cols*rows
			// cells and three resources. Records are skipped until the id matches roomId.
			while (true) {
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
		// A zone is loaded only when it differs from the one already loaded.
		if (Zone.zone != roomZone) {
			loadZone(roomZone);
		}
		int dir, id;
		// Counters are cleared before room.process() so it can add fresh counts through
		// addToFlagCount.
		for (int i = NUM_FLAGS; --i >= 0;) {
			flagCount[i] = 0;
		}
		room.process();
		for (dir = NUM_DIRS; --dir >= 0;) {
			// Map y is stepped against DIR_Y, the same way exitRoom works out the target room.
			id = getRoomAt(gameRecord.roomX + DIR_X[dir], gameRecord.roomY - DIR_Y[dir]);
			room.setExit(dir, id);
		}
	}

	private void loadZone(int zone) {
		try {
			createStream("/zone" + zone + ".bin");
			Zone.loadZone(this, zone);
			closeStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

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

	public void exitRoom(int dir, int position) {

		// Cheat 2 saves a checkpoint with full health at every room exit.
		boolean addLives = (hasCheats && cheatSelection[2] > 0);
		int toX = gameRecord.roomX + DIR_X[dir];
		int toY = gameRecord.roomY - DIR_Y[dir];
		gameRecord.setRoom(toX, toY, dir, position);
		if (addLives) {
			gameSaved.copy(gameRecord);
			gameSaved.healthToMax();
		}
		transitionId = TRANSITION_EXIT;
		openTransition(TRANSITION_EXIT, dir);
		int prevZone = roomZone;
		// The next room and zone are worked out now, while the exit transition plays. Sound stops
		// only when the zone changes.
		roomId = getRoomAt(gameRecord.roomX, gameRecord.roomY);
		roomZone = map[roomId][0];
		if (prevZone != roomZone) {
			stopSound();
		}
	}
	//<-

	//<Score>
	@Override
	public boolean hasAward(int award) {
		boolean hasAll;
		if (hasCheats && cheatSelection[4] > 0) {
			hasAll = true;
		} else {
			hasAll = false;
		}
		return hasAll || gameRecord.score >= AWARD_VALUES[award];
	}

	/**
	 * The "all awards" cheat reports all 4 awards. Otherwise it counts the awards whose threshold
	 * the score has reached.
	 */
	public int numAwards() {
		boolean hasAll;
		if (hasCheats && cheatSelection[4] > 0) {
			hasAll = true;
		} else {
			hasAll = false;
		}
		int n = 0;
		if (hasAll) {
			n = 4;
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
		boolean cheat = (hasCheats && cheatSelection[3] > 0);
		if (Actor.canTransform() && gameRecord.transform(cheat)) {
			Actor.setTransforming();
			omnitrixChange();
			ticks = WAIT_TRANSFORM;
			setState(1, false);
		}
	}

	public void score(int points) {
		// The count before scoring is used as the index of the next award. For example, with 2
		// awards held, the message fires when award 2 is first reached. This lines up when
		// AWARD_VALUES is ascending.
		int nextAward = numAwards();
		gameRecord.score(points);
		statusChanged();
		scorePending += points;
		if (nextAward < 4 && hasAward(nextAward)) {
			showMsg(24, nextAward);
			Actor.awardGiven(nextAward);
		}
	}

	public void checkpoint() {
		gameRecord.checkpoint();
		gameSaved.copy(gameRecord);
		gameSaved.healthToMax();
		showMsg(22, 0);
	}

	public boolean checkFlag(int flag) {
		return gameRecord.checkFlag(flag, roomId);
	}

	/**
	 * A flag is stored only after its counter reaches 0. After addToFlagCount(f, 3), the third
	 * setFlag stores it. A flag that was never counted is stored on the first call.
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

	public void deviceDestroyed(int id, int flag) {
		score(SCORE_DEVICE);
		gameRecord.deviceDestroyed(id);
		gameRecord.setFlag(flag, roomId);
		// The final-device dialogue opens once the last device is gone.
		if (gameRecord.allDevicesDestroyed()) {
			openTalk(DIALOGUE_FINAL_DEVICE);
		}
	}

	public void pickup(int type, int id, int alien) {
		int restore = LIFE_RESTORE;
		switch (type) {

		case 20:
			score(SCORE_SMALL_COIN);
			break;

		case 21:
			gameRecord.unlock(1);
			break;

		case 22:
			gameRecord.unlock(2);
			break;

		case 23:
			gameRecord.unlock(3);
			break;

		// Holding award 3 doubles the health restored, from 3 to 6.
		case 19:
			if (hasAward(3)) {
				restore = LIFE_BONUS;
			}
			gameRecord.healthRestore(restore);
			statusChanged();
			break;

		case 18:
			gameRecord.healthUp();
			statusChanged();
			showMsg(25, 0);
			break;

		// map piece
		case 17:
			gameRecord.mapCollected(id);
			showMsg(26, 0);
			break;
		}
		// For a map piece, id names the piece, so it never opens a talk. For other pickups, an id
		// above 0 is a dialogue.
		if (type != 17 && id > 0) {
			openTalk(id);
		}
	}

	public void bossFight() {
		openTalk(16);
	}

	public void bossKilled() {
		vibrate(true);
	}

	public void bossOver() {
		transitionId = TRANSITION_OUTRO;
		openTransition(TRANSITION_EXIT, -1);
	}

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
		// Zero damage, or the health cheat, leaves health alone and returns false without
		// vibrating.
		boolean unlimitedHealth = (damage == 0 || (hasCheats && cheatSelection[1] > 0));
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
		return (hasCheats ? cheatSelection[index] : 0);
	}

	//-> Events
	@Override
	public void handleKey(int key) { 
		switch (state) {

		case 0:
			if(key == 16384){
				Actor.setControls(2, 1);		
			}
			// falls through: transforming is also allowed in game
		case 1:
		
			if (key == 1) {
				transform();
			} 
			break;
			

		case 2:
		case 60:
		case 61:
			if (key == 16384) {
				talkAdvance();
			}
			break;

		case 50:
			if (Main.midlet.res.HAS_AWARDS) {				
				if (key == 4096) {
					scrollAwards(-1);
				} else if (key == 8192) {
					scrollAwards(1);
				}
			}
			break;
		case 91:
			if (key == 16384) {
				skipTitle();
			}
			break;
		}
	}

	protected void handleKeys() {
		if (state == 0) {
			int ctrlsH = -1;
			int ctrlsV = -1;
			if ((keyPressed & 0x400) > 0) {
				ctrlsV = 0;
			} else if ((keyPressed & 0x800) > 0) {
				ctrlsV = 1;
			}
			if ((keyPressed & 0x1000) > 0) {
				ctrlsH = 3;
			} else if ((keyPressed & 0x2000) > 0) {
				ctrlsH = 2;
			}
			// The diagonal bits are tested after the single directions, so they override both
			// axes.
			if ((keyPressed & 2) > 0) {
				ctrlsH = 3;
				ctrlsV = 0;
			}
			if ((keyPressed & 8) > 0) {
				ctrlsH = 2;
				ctrlsV = 0;
			}
			if ((keyPressed & 0x80) > 0) {
				ctrlsH = 3;
				ctrlsV = 1;
			}
			if ((keyPressed & 0x200) > 0) {
				ctrlsH = 2;
				ctrlsV = 1;
			}
			Actor.setControls(0, ctrlsH);
			Actor.setControls(1, ctrlsV);
		} else if (state == 3) {
			if ((keyPressed & 0x400) > 0) {
				moveMap(0, -1);
			} else if ((keyPressed & 0x800) > 0) {
				moveMap(0, 1);
			}
			if ((keyPressed & 0x1000) > 0) {
				moveMap(-1, 0);
			} else if ((keyPressed & 0x2000) > 0) {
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

	@Override
	public boolean hide() {
		if (state == 0) {
			openMenu(1);
		}
		stopSound();
		pause = true;
		// Returns true only for states below 90.
		return (state < 90);
	}

	@Override
	public void actionEvents(int type, int selection) {
		int prevTitle = title;
		int index;
		switch (type) {

		case 0:
		case 1:
			if (menuId == 7) {
				stopSound();
			}
			break;

		case 2:
			if (selection >= 0 && menuId == 7) {
				// Cheat values are clamped to the range 0 to CHEATS_MAX_SELECT[selection] - 1.
				// Changing cheat 0 stops the sound it plays.
				index = --cheatSelection[selection];
				if (index < 0) {
					cheatSelection[selection] = 0;
				}
				if (selection == 0) {
					stopSound();
				}
			}
			break;

		case 3:
			if (selection >= 0 && menuId == 7) {
				int max = CHEATS_MAX_SELECT[selection] - 1;
				index = ++cheatSelection[selection];
				if (index > max) {
					cheatSelection[selection] = max;
				}
				if (selection == 0) {
					stopSound();
				}
			}
			break;

		case 5:
			exitInput();
			index = menuItems[selection];
			switch (menuId) {

			case 0:
				switch (index) {

				case 2:
					if (gameRecord.firstPlay) {
						UtilsAndroid.sendFlurry("NewGame");
						openIntro();
					} else {
						UtilsAndroid.sendFlurry("ContinueGame");
						playGame();
					}
					break;

				case 3:
					openUI(50);
					break;

				case 4:
					openHelp(2);
					break;

				case 5:
					openMenu(2);
					break;

				case 6:
					openHelp(0);
					break;

				case 7:
					openMenu(7);
					break;
					
				case 8:
					if (!Main.PREMIUM){
						UtilsAndroid.showInterstitialCallChart();
					}
					openMenu(4);
					break;	
				
				case 9:
					resumeGame();
					break;
				}
				break;

			case 1:
				switch (index) {

				case 9:
					resumeGame();
					break;

				case 10:
					openUI(3);
					break;

				case 11:
					System.out.println("AZA TEXT_MENU_MAIN");
					if (!Main.PREMIUM){
						UtilsAndroid.showInterstitialCallChart();
					}
					inPlay = false;
					openMenu(0);
					break;

				case 12:
					openMenu(3);
					break;
				}
				// falls through to the items shared with menu 2
			case 2:
				switch (index) {

				case 12:
					openMenu(3);
					break;

				case 13:
					openMenu(8);
					break;

				case 14:
					openMenu(5);
					break;

				case 15:
					openHelp(1);
					break;
				}
				break;

			case 3:
				switch (index) {

				case 16:	
					sound = 0;
					pauseSound();
					SoundOffOn = false;
					menuSwap(menuCursor, 17);
					break;
					
				case 17:
					sound = 100;
					playSound();
					SoundOffOn = true;
					menuSwap(menuCursor, 16);
					break;

				case 18:
					vibrate = false;
					menuSwap(menuCursor, 19);
					break;

				case 19:
					vibrate = true;
					vibrate(false);
					menuSwap(menuCursor, 18);
					break;
				}
				break;

			case 4:
				switch (index) {

				case 0:
					exit();
					break;

				case 1:
					openMenu(0);
					break;
				}
				break;

			case 5:
				switch (index) {

				case 0:
					resetGame();
					openMenu(0);
					break;

				case 1:
					openMenu(2);
					menuSetCursor(14);
					break;
				}
				break;

			case 6:
				switch (index) {

				case 16:
					sound = 100;
					break;

				case 17:
					sound = 0;
					break;
				}
				setState(92);
				break;

			case 7:
				int value = cheatSelection[selection];
				switch (index) {

				case 26:
					playSound(value, 1);
					break;

				case 32:
					gameRecord.setRoom(SKIP_TO_X[value], SKIP_TO_Y[value], SKIP_TO_DIR[value], SKIP_TO_POS[value]);
					playGame();
					// Returns before inputState is set, since play has already begun.
					return;
				}
				inputState = 1;
				break;

			case 8:
			case 9:
				// The chosen language is saved at once. Before loading ends, the loading state is
				// entered again so that it uses the new locale.
				locale = textLocales[selection];
				Lang = selection;
				rmsWrite();
				if (loaded) {
					try {
						loadText();
					} catch (Exception e) {
					}
					openMenu(2);
				} else {
					setState(92, false);
				}
				break;
			}
			break;

		case 7:
			if (menuId == 3) {
				if (inPlay) {
					openMenu(1);
				} else {
					openMenu(2);
				}
			} else {
				openMenu(0);
			}
			menuSetCursor(prevTitle);
			break;

		case 12:
			if (textAreaId == 1) {
				openMenu(2);
			} else  {
				openMenu(0);
			} 
			menuSetCursor(prevTitle);
			break;

		case 20:
			hasCheats = true;
			openMenu(0);
			break;

		case 30:
			switch (selection) {

			case 4:
				if (state == 3) {
					openMenu(1);
					menuSetCursor(10);
				} else if (state == 50 && Main.midlet.res.HAS_AWARDS) {
					closeAwards();
					openMenu(0);
					menuSetCursor(3);
				}
				break;

			case 5:
				openMenu(1);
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

	@Override
	public String getMenuItem(int item) {
		String menuItem;
		if (Language_temp != null) {
			menuItem = Language_temp[item];
		} else {
			menuItem = textMenu[menuItems[item]];
		}
		if (menuId == 7) {
			int selection = cheatSelection[item];
			// %n% shows the raw cheat value. %b% is filled only for values 0 and 1, which index
			// TEXT_MENU_BOOLEAN.
			menuItem = replace(menuItem, "%n%", selection);
			if (selection < 2) {
				menuItem = replace(menuItem, "%b%", textMenu[TEXT_MENU_BOOLEAN[selection]]);
			}
		}
		return menuItem;
	}

	//<Persistence>
	public boolean rmsRead() {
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
				SoundOffOn = dis.readBoolean(); 
				read = true;
			} catch (Exception e) {
			}
		}
		return read;
	}

	public boolean rmsWrite() {
		boolean written = false;
		// After the first save fails in the constructor, no further writes are tried.
		if (!rmsFailed) {
			byte[] data = null;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			try {
				gameSaved.write(dos);
				dos.writeInt(sound);
				dos.writeBoolean(vibrate);
				dos.writeInt(Lang);
				dos.writeBoolean(SoundOffOn);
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
	static int StatingPointX 	= -300;
	static int StatingPointY 	= -300;

	static boolean TouchisDown 		= false;
	static boolean TouchisDown1 	= false;

	public static int Lang = -1;

	int pausedInput_old;
	int pausedState_old;
	long milli = -1;
}
