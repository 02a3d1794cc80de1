/*
 * Stand-in for the phone's contact book (JSR 75 PIM), for running the suite
 * in MicroEmulator: one contact list, read from the vCard file that the
 * system property "pim.contacts" names; without a readable file the list
 * cannot be opened.
 */
package javax.microedition.pim;

import java.io.IOException;

public class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int READ_WRITE = 3;

    private static final PIM instance = new PIM();

    public static PIM getInstance() {
        return instance;
    }

    public String[] listPIMLists(int pimListType) {
        return pimListType == CONTACT_LIST ? new String[] {"Contacts"} : new String[0];
    }

    public PIMList openPIMList(int pimListType, int mode, String name) throws PIMException {
        String file = System.getProperty("pim.contacts");
        if (pimListType != CONTACT_LIST || file == null) {
            throw new PIMException("No such list: " + name);
        }
        try {
            return new PIMList(file);
        } catch (IOException e) {
            throw new PIMException(e.getMessage());
        }
    }
}
