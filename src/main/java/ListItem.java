/**
 * Plain holder for one parsed list entry, filled by ContentList: a type constant, a file path or
 * page prefix, a page count and an audio name, all public and read directly.
 */
public final class ListItem {
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_DIR  = 2;
    public static final int TYPE_SOUND = 3;
    public int type;
    public String file;
    public int count;
    public String audio;
    public ListItem(ContentList parent, int type, String file, int count,String audio, String helpFile) {
        this.type = type;
        this.file = file;
        this.count = count;
        this.audio = audio;
    }
    public final String toString() {
        return "[type=" + type + ",file=" + file + ",nop" + count +"audio=" + audio + "]";
    }
}
