/*
 * Stand-in for the phone's contact book (JSR 75 PIM), for running the suite
 * in MicroEmulator: a contact, with the vCard fields N, FN and TEL.
 */
package javax.microedition.pim;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Unlike JSR 75, where Contact is an interface, this is a class; each field keeps its values in
 * one Vector, and attribute arguments are ignored.
 */
public class Contact implements PIMItem {
    public static final int FORMATTED_NAME = 105;
    public static final int NAME = 106;
    public static final int TEL = 115;
    public static final int NAME_FAMILY = 0;
    public static final int NAME_GIVEN = 1;

    private final Hashtable fields = new Hashtable();

    Vector values(int field) {
        Vector values = (Vector) fields.get(new Integer(field));
        if (values == null) {
            values = new Vector();
            fields.put(new Integer(field), values);
        }
        return values;
    }

    public int countValues(int field) {
        return values(field).size();
    }

    public String[] getStringArray(int field, int index) {
        return (String[]) values(field).elementAt(index);
    }

    public String getString(int field, int index) {
        return (String) values(field).elementAt(index);
    }

    public void addString(int field, int attributes, String value) {
        values(field).addElement(value);
    }

    public void setString(int field, int index, int attributes, String value) {
        values(field).setElementAt(value, index);
    }
}
