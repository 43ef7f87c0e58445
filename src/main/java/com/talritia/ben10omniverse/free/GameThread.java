package com.talritia.ben10omniverse.free;

/**
 * Runs the engine's loop once its view has been laid out, so that the loading steps see the
 * screen size.
 */
public class GameThread extends Thread {

    private final Engine engine;

    public GameThread(Engine engine) {
        super(engine);
        this.engine = engine;
    }

    @Override
    public void run() {
        try {
            while (engine.getWidth() == 0) {
                sleep(10);
            }
        } catch (InterruptedException e) {
            return;
        }
        super.run();
    }
}
