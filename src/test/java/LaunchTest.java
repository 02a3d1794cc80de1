/*
 * Launches the suite through the Phone harness and checks that the first screen is the
 * incompatibility error alert, whose OK command ends the application.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class LaunchTest {
    @Test
    public void anUnlistedDeviceGetsTheErrorAlertWhoseOkEndsTheApp() {
        Phone.start();
        Alert alert = (Alert) Phone.current();
        assertEquals("ERROR", alert.getTitle());
        assertEquals("Sorry, This Version Is not Compatable With This Device ", alert.getString());
        Phone.command("OK");
        assertTrue(Phone.ended());
    }
}
