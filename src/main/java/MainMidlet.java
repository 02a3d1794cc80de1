/*
 * Entry MIDlet that builds the menu and splash screens, publishes the display and itself through
 * static fields for the other screens, and gates startup on two checks. startApp first matches the
 * platform name against a fixed set of substrings, then consults record stores and the system
 * date; only when both pass does the splash screen appear, otherwise a blocking error alert whose
 * OK ends the application. quitApp lets other classes end the MIDlet through the static instance.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class MainMidlet extends MIDlet {
    public SplashCanvas splash;
    public static MenuCanvas menu;
    public Database myDB;
    public static Display display;
    public static MainMidlet instance;

    public MainMidlet() {
        // The menu is created first because the splash canvas keeps a reference to it as its next
        // screen.
        menu = new MenuCanvas(this);
        splash = new SplashCanvas(this, menu);

        display = Display.getDisplay(this);
        instance = this;
    }

    /**
     * Check if the mobile Device is eligible to run this Application
     *
     * @return boolean
     */
    public static boolean checkAll() {
        String str;
        str = System.getProperty("microedition.platform");
        System.out.println(str);

        // Returns true as soon as any listed substring occurs in the platform property, so the
        // order of these tests does not change the result.
        if ( str.indexOf("2670") != -1 )         return true;
        if ( str.indexOf("SunMicrosystems_wtk") != -1 )         return true;
        if ( str.indexOf("2760") != -1 )         return true;
        if ( str.indexOf("2600") != -1 )         return true;
        if ( str.indexOf("2630") != -1 )         return true;

        return false;
    }

    /**
     * Check for exp date; once expired, the "Expiration" record store keeps
     * the application expired even if the system date is changed back
     *
     * @return boolean
     */
    public boolean checkExpiration() {
        //this store is to deal with expiration
        try {
            // Existence of the "Expiration" store alone marks the application as expired: opening
            // it without create succeeds only if an earlier call created it, and the method then
            // returns false at once.
            RecordStore rs2 = RecordStore.openRecordStore("Expiration", false);
            rs2.closeRecordStore();
            return false;
        } catch (RecordStoreException ex) {
            long storedDate = 0;
            try {
                RecordStore rs = RecordStore.openRecordStore("ExpDate", true);
                // On the first run the current day in seconds is written as a single long in
                // record 1; later runs read that value back.
                if (rs.getNumRecords() == 0) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream date = new DataOutputStream(baos);
                    storedDate = getCurrentDate();
                    date.writeLong(storedDate);

                    byte[] store = baos.toByteArray();
                    rs.addRecord(store, 0, store.length);
                    rs.closeRecordStore();

                } else {
                    byte[] data = rs.getRecord(1);

                    ByteArrayInputStream bais = new ByteArrayInputStream(data);
                    DataInputStream date = new DataInputStream(bais);
                    storedDate = date.readLong();

                    rs.closeRecordStore();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failure to create or read the date store counts as expired.
                return false;
            }

            // Traced: now before the cutoff returns true; now at or past the cutoff with a
            // recorded first-run day before it also returns true; only when both are at or past
            // the cutoff does control reach the store creation below.
            if (getCurrentDate() >= getExp_Date()) {
                if (storedDate < getExp_Date()) {
                    return true;
                }
            } else if (getCurrentDate() < getExp_Date()) {
                return true;
            }

            try {
                // Creating the marker store makes every later call return false from the first
                // check, even if the clock is set back.
                RecordStore rs2 = RecordStore.openRecordStore("Expiration", true);
                rs2.closeRecordStore();

            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public long getExp_Date() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(c.YEAR, 2009); // set the year
        c.set(c.MONTH, 6);// July (months are zero-based)
        c.set(c.DAY_OF_MONTH, 1); // set the day
        c.set(c.HOUR, 0); // set hour
        c.set(c.MINUTE, 0); // set mins
        c.set(c.SECOND, 0); // set secs

        // Seconds since the epoch, the same unit as getCurrentDate so the two compare directly;
        // integer division drops the milliseconds left in the Calendar.
        return (c.getTime()).getTime() / 1000;
    }

    public long getCurrentDate() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Time-of-day fields are cleared so the value stands for the day rather than the moment.
        c.set(c.HOUR, 0); // set hour
        c.set(c.MINUTE, 0); // set mins
        c.set(c.SECOND, 0); // set secs

        long cc = (c.getTime()).getTime() / 1000;
        return cc;
    }

    public void startApp() {
        if (checkAll()) {
            if (checkExpiration()) {
             display.setCurrent(splash);

            } else {
                Alert alrt2 = new Alert("ERROR", "This Version Has Expired", null, AlertType.ERROR);
                alrt2.setTimeout(Alert.FOREVER);
                alrt2.addCommand(new Command("OK", Command.OK, 1));
                // The alert never times out, so the application stays on it until OK calls
                // notifyDestroyed.
                alrt2.setCommandListener(new CommandListener() {
                    public void commandAction(Command c, Displayable d) {
                        if(c.getCommandType()==Command.OK){
                            notifyDestroyed();
                        }
                    }
                });
                display.setCurrent(alrt2);
            }
        } else {
            Alert alrt2 = new Alert("ERROR", "Sorry, This Version Is not Compatable With This Device ", null, AlertType.ERROR);
            alrt2.setTimeout(Alert.FOREVER);
            alrt2.addCommand(new Command("OK", Command.OK, 1));
            alrt2.setCommandListener(new CommandListener() {

                public void commandAction(Command c, Displayable d) {
                    if(c.getCommandType()==Command.OK){
                            notifyDestroyed();
                        }
                }
            });
            display.setCurrent(alrt2);
        }
    }
    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        // Ignores the unconditional flag and signals destruction to the platform.
        notifyDestroyed();
    }

    public static void quitApp() {
        try {
            // Goes through destroyApp so quitting from any screen takes the same path; a failure
            // is only printed.
            instance.destroyApp(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
