import java.lang.reflect.InvocationTargetException;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * The suite on MicroEmulator headless, worked as a user would: keys to the
 * current screen, commands as its soft keys send them.
 */
final class Phone {
    /**
     * The device's codes for the arrows, fire and soft keys, as keyPressed receives them.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** Starts the suite as the phone's application manager does. */
    static void start() {
        // The system class loader makes MainMidlet here the same class the suite runs, so its
        // static fields are the live ones.
        Headless.main(new String[] {"--usesystemclassloader", "MainMidlet"});
        settle();
    }

    /** Starts the suite, then goes on behind the device and expiry checks from its splash. */
    static void startBehindChecks() {
        start();
        // Showing the splash directly skips the alerts the checks would bring.
        show(MainMidlet.instance.splash);
    }

    static void show(Displayable displayable) {
        MainMidlet.display.setCurrent(displayable);
        settle();
    }

    static Displayable current() {
        return MainMidlet.display.getCurrent();
    }

    static void key(int keyCode) {
        access().keyPressed(keyCode);
        settle();
    }

    /** Sends the current screen's command with this label, as its soft key does. */
    static void command(String label) {
        // An absent label fails the test with an AssertionError, so a missing soft key is caught.
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                access().commandAction(command, current());
                settle();
                return;
            }
        }
        throw new AssertionError("No command " + label + " on " + current());
    }

    /** Paints the current canvas as the phone does; fails where painting throws. */
    static void paint() throws Throwable {
        try {
            // Paints into a 176 by 220 off-screen image; the reflective wrapper is removed so the
            // canvas's own exception reaches the test.
            current().getClass().getMethod("paint", Graphics.class).invoke(current(), Image.createImage(176, 220).getGraphics());
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    static boolean ended() {
        // Once the MIDlet is destroyed, the bridge no longer holds this instance.
        return MIDletBridge.getCurrentMIDlet() != MainMidlet.instance;
    }

    /** Waits until the events queued so far, and those they queue, have run (a second at most: an ended app runs none). */
    static void settle() {
        // callSerially runs after events already queued; three rounds also let run what those
        // events queue, up to three levels deep.
        for (int round = 0; round < 3; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            MainMidlet.display.callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
            try {
                // The await result is ignored: a queue that never runs costs the wait but no
                // failure.
                done.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits, up to five seconds, for what another thread brings about. */
    static void waitUntil(java.util.function.BooleanSupplier condition) {
        // 100 tries of 50 ms make five seconds; a timeout is left for the caller's assertion to
        // report.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        settle();
    }

    private static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(MainMidlet.instance).getDisplayAccess();
    }
}
