/*
 * Stand-in for the phone's contact book (JSR 75 PIM), for running the suite
 * in MicroEmulator: the contacts read from a vCard file.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Unlike JSR 75, where PIMList is an interface, this is a class that reads a vCard file's
 * BEGIN/END blocks into contacts when built, keeping only N, FN and TEL.
 */
public class PIMList {
    private final Vector contacts = new Vector();

    PIMList(String file) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            Contact contact = null;
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                // the property name, without its parameters (TEL;TYPE=CELL)
                String name = line.substring(0, colon).split(";")[0].trim().toUpperCase();
                String value = line.substring(colon + 1).trim();
                if (name.equals("BEGIN")) {
                    contact = new Contact();
                } else if (name.equals("END")) {
                    contacts.addElement(contact);
                } else if (name.equals("N")) {
                    // Family;Given;Additional;Prefix;Suffix, empty parts unset
                    String[] parts = value.split(";", -1);
                    String[] nameParts = new String[5];
                    for (int i = 0; i < parts.length && i < nameParts.length; i++) {
                        nameParts[i] = parts[i].length() == 0 ? null : parts[i];
                    }
                    contact.values(Contact.NAME).addElement(nameParts);
                } else if (name.equals("FN")) {
                    contact.addString(Contact.FORMATTED_NAME, PIMItem.ATTR_NONE, value);
                } else if (name.equals("TEL")) {
                    contact.addString(Contact.TEL, PIMItem.ATTR_NONE, value);
                }
            }
        } finally {
            in.close();
        }
    }

    public Enumeration items() throws PIMException {
        return contacts.elements();
    }
}
