/*
 * Stand-in for the phone's contact book (JSR 75 PIM), for running the suite
 * in MicroEmulator: the failure of a contact list operation.
 */
package javax.microedition.pim;

public class PIMException extends Exception {
    public PIMException(String detailMessage) {
        super(detailMessage);
    }
}
