/*
 * Builds a menu screen from a binary resource of UTF strings, keeping a vector of ListItem records
 * beside the rows so that a row index also indexes its record. Choosing a row either opens another
 * ContentList on a nested resource, with this list as its Back target, or opens a PageReaderCanvas
 * on a numbered page set. The list is filled only during construction, so showing a different
 * resource takes a new instance.
 */
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class ContentList extends List implements CommandListener {
    private Displayable parent;
    private Vector items = new Vector();
    private String resourcePath;

    /**
     * Appends n - length + 1 spaces when s is shorter than n; for example "ab" with n 5 gets four
     * spaces and becomes six characters, while a string already n long or longer is returned as
     * is.
     */
    private static String padRight(String s, int n) {
        if (s.length() >= n) {
            return s;
        } else {
            char[] spaces = new char[n - s.length() + 1];
            for (int i = 0; i < spaces.length; i++) {
                spaces[i] = ' ';
            }
            return s + new String(spaces);
        }
    }

    public ContentList(String title, int listType, Displayable parent, String resource) {
        super(title, listType);
        setFitPolicy(List.TEXT_WRAP_ON);
        resourcePath = resource;
        this.parent = parent;
        loadItems();
        // Making this the select command means choosing a row delivers an OK-type command, which
        // commandAction uses to open the entry.
        setSelectCommand(new Command("View", Command.OK, 1));
        addCommand(new Command("Back", Command.BACK, 2));
        setCommandListener(this);
    }

    /**
     * Reads records until the stream reports nothing available: a title, the type as a decimal
     * string, then the fields for that type. A type outside the three constants appends a title
     * with no record, so every title in the resource must carry a known type to keep rows and
     * records at the same index.
     */
    private void loadItems() {
        try {
            DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(resourcePath));
            while (dis.available() > 0) {
                String title = dis.readUTF();
                // With a width of 0 the padding branch never runs, so the title is appended
                // unchanged.
                append(padRight(title,0), null);
                String stype = dis.readUTF();
                // A non-numeric type string throws NumberFormatException, which ends loading at
                // the catch below.
                int type = Integer.parseInt(stype);
                switch (type) {
                    case ListItem.TYPE_ITEM:
                        {
                            ListItem item = new ListItem(this, type, dis.readUTF(), 0, null, null);
                            items.addElement(item);
                        };break;
                    case ListItem.TYPE_DIR:
                        {
                            // Directory entries carry a page file prefix and a page count, which
                            // commandAction later hands to the page reader.
                            String filePrefix = dis.readUTF();
                            String counter = dis.readUTF();
                            int c = Integer.parseInt(counter);
                            ListItem item = new ListItem(this, type, filePrefix, c, null, null);
                            items.addElement(item);
                        };break;
                    case ListItem.TYPE_SOUND:
                        {
                            String filePrefix = dis.readUTF();
                            String counter = dis.readUTF();
                            int c = Integer.parseInt(counter);
                            ListItem item = new ListItem(this, type, filePrefix, c, dis.readUTF(), null);
                            items.addElement(item);
                        };break;
                }
            }
            dis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Needs at least one row, since index 0 must be a valid position in the list.
        setSelectedIndex(0, true);
    }

    public void commandAction(Command cmd, Displayable displayable) {
        if (cmd.getCommandType() == Command.BACK) {
            MainMidlet.display.setCurrent(parent);
        } else if (cmd.getCommandType() == Command.OK) {
            int selected = getSelectedIndex();
            ListItem li = (ListItem) items.elementAt(selected);
            switch (li.type) {
                case ListItem.TYPE_ITEM:
                    {
                        // The nested list takes the row text as its title and the item's file as
                        // its resource path.
                        ContentList content = new ContentList(getString(selected), List.IMPLICIT, this, li.file);
                        MainMidlet.display.setCurrent(content);
                    };break;

                case ListItem.TYPE_DIR:
                    {
                        PageReaderCanvas pageReader = new PageReaderCanvas(MainMidlet.instance, this);
                        pageReader.openBook(li.file);
                        pageReader.loadBackground("/bg.png");
                        pageReader.pageCount = li.count;
                        pageReader.pageIndex = 0;
                        pageReader.loadNavImages("/a22.png", "/a12.png", "/c.png");
                        pageReader.setTitle(getString(selected));
                        MainMidlet.display.setCurrent(pageReader);
                    };break;
            }
        }else if (cmd.getCommandType() ==  Command.EXIT) {
             MainMidlet.quitApp();
        }

    }

}
