/*
 * Stand-in for the phone's contact book (JSR 75 PIM), for running the suite
 * in MicroEmulator: one entry of a list, its fields holding values by index.
 */
package javax.microedition.pim;

public interface PIMItem {
    public static final int ATTR_NONE = 0;

    public int countValues(int field);

    public String[] getStringArray(int field, int index);

    public String getString(int field, int index);

    public void addString(int field, int attributes, String value);

    public void setString(int field, int index, int attributes, String value);
}
