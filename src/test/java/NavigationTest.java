/*
 * Drives the suite from its splash, behind the device and expiry checks, and checks where each key
 * and command leads: splash to menu, the menu bar round four sections, the options list to a
 * section, help and about, the exit confirmation, nested lists to paged books and back, page
 * turning both ways, and sharing from content pages only. Each test starts the suite afresh and
 * reads screens through the menu's fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class NavigationTest {
    private MenuCanvas menu;

    @Before
    public void startBehindChecks() {
        // MainMidlet.menu is read only after the start, so the field holds this run's menu.
        Phone.startBehindChecks();
        menu = MainMidlet.menu;
    }

    private void toMenu() {
        // SELECT on the splash leaves it for the menu, as the first test shows.
        Phone.key(Phone.SELECT);
    }

    /**
     * Moves the bar down section times from the first section, opens that section's list, then
     * opens the entry already selected there, which starts at index 0; openBook(1) gives the Zakah
     * Al-Fitr book.
     */
    private PageReaderCanvas openBook(int section) {
        toMenu();
        for (int i = 0; i < section; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.SELECT);
        Phone.key(Phone.SELECT);
        return (PageReaderCanvas) Phone.current();
    }

    private void chooseOption(int index) {
        ((List) Phone.current()).setSelectedIndex(index, true);
        Phone.key(Phone.SELECT);
    }

    @Test
    public void aKeyOnTheSplashBringsTheMenuAndMarksTheFirstRun() throws Throwable {
        // Painting the splash first makes the test fail if painting it throws.
        Phone.paint();
        toMenu();
        assertSame(menu, Phone.current());
        // With createIfNecessary false this throws unless the key press left the disRS store
        // behind, so the call itself is the assertion.
        RecordStore.openRecordStore("disRS", false).closeRecordStore();
    }

    @Test
    public void theSplashTimerBringsTheMenu() {
        // The splash timer runs on its own thread, so the test polls rather than settling once.
        Phone.waitUntil(() -> Phone.current() == menu);
        assertSame(menu, Phone.current());
    }

    @Test
    public void upAndDownMoveTheBarRoundTheSectionsAndSelectOpensOne() throws Throwable {
        toMenu();
        // UP from the first of the four sections wraps to index 3, and DOWN from there wraps back
        // to 0.
        Phone.key(Phone.UP);
        assertEquals(3, menu.selected);
        Phone.key(Phone.DOWN);
        assertEquals(0, menu.selected);
        Phone.key(Phone.DOWN);
        assertEquals(1, menu.selected);
        // Paints with the bar on a section other than the first before opening it.
        Phone.paint();
        Phone.key(Phone.SELECT);
        assertSame(menu.zakahList, Phone.current());
        assertEquals("Zakah Al-Fitr", menu.zakahList.getString(0));
    }

    @Test
    public void optionsViewHelpAboutAndBack() {
        toMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        // With the bar on section 2, the options list's first entry opens that section's list,
        // qadrList.
        Phone.key(Phone.LEFT_SOFT);
        assertSame(menu.optionsList, Phone.current());
        chooseOption(0);
        assertSame(menu.qadrList, Phone.current());

        // Shows the options list directly rather than climbing back from qadrList.
        Phone.show(menu.optionsList);
        chooseOption(1);
        PageReaderCanvas help = (PageReaderCanvas) Phone.current();
        assertEquals("Help", help.getTitle());
        assertEquals(9, help.pageCount);

        // RIGHT_SOFT on help returns to the options list it came from.
        Phone.key(Phone.RIGHT_SOFT);
        assertSame(menu.optionsList, Phone.current());
        chooseOption(2);
        assertSame(menu.aboutForm, Phone.current());

        Phone.show(menu.optionsList);
        Phone.command("Back");
        assertSame(menu, Phone.current());
    }

    @Test
    public void aboutShowsTheAppAndBackReturnsToOptions() {
        toMenu();
        Phone.key(Phone.LEFT_SOFT);
        chooseOption(2);
        assertTrue(((StringItem) menu.aboutForm.get(0)).getText().indexOf("Ramadaniat") != -1);
        Phone.command("Back");
        assertSame(menu.optionsList, Phone.current());
    }

    @Test
    public void exitAsksAndNoReturnsWhileYesEndsTheApp() {
        toMenu();
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals("Exit Ramadaniat, Are You Sure?", ((Alert) Phone.current()).getString());
        Phone.command("No");
        assertSame(menu, Phone.current());
        Phone.key(Phone.RIGHT_SOFT);
        Phone.command("Yes");
        assertTrue(Phone.ended());
    }

    @Test
    public void aSectionListOpensNestedListsAndBooksAndBackReturns() {
        toMenu();
        Phone.key(Phone.SELECT);
        ContentList fasting = menu.fastingList;
        // Entry 1 of the fasting list holds a nested list, whose first entry is a two-page book.
        fasting.setSelectedIndex(1, true);
        Phone.key(Phone.SELECT);
        ContentList nested = (ContentList) Phone.current();
        assertEquals("Breaking the Fast", nested.getTitle());
        Phone.key(Phone.SELECT);
        PageReaderCanvas book = (PageReaderCanvas) Phone.current();
        assertEquals("Iftar and Suhoor", book.getTitle());
        assertEquals(2, book.pageCount);

        // RIGHT_SOFT leaves the book for the list that opened it, and each Back then climbs one
        // list.
        Phone.key(Phone.RIGHT_SOFT);
        assertSame(nested, Phone.current());
        Phone.command("Back");
        assertSame(fasting, Phone.current());
        Phone.command("Back");
        assertSame(menu, Phone.current());
    }

    @Test
    public void contentPagesTurnRightToLeftAndStopAtTheEnds() throws Throwable {
        PageReaderCanvas book = openBook(1);
        assertEquals("Zakah Al-Fitr is due on", book.lines.elementAt(0));
        // Painting between turns makes each shown page draw without throwing.
        Phone.paint();
        // LEFT turns forward on content pages: the second LEFT finds the last of two pages and
        // stays on index 1, and the two RIGHTs come back and stop at 0.
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);
        assertEquals(1, book.pageIndex);
        assertEquals("*Amount", book.lines.elementAt(0));
        Phone.paint();
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        assertEquals(0, book.pageIndex);
        assertEquals("Zakah Al-Fitr is due on", book.lines.elementAt(0));
    }

    @Test
    public void helpPagesTurnLeftToRight() throws Throwable {
        toMenu();
        Phone.key(Phone.LEFT_SOFT);
        chooseOption(1);
        PageReaderCanvas help = (PageReaderCanvas) Phone.current();
        Phone.paint();
        // Nine RIGHT presses from page 0 stop on index 8, the last of nine pages, since the ninth
        // press is held at the end.
        for (int i = 0; i < 9; i++) {
            Phone.key(Phone.RIGHT);
        }
        assertEquals(8, help.pageIndex);
        assertEquals("*Sharing", help.lines.elementAt(0));
        Phone.paint();
        Phone.key(Phone.LEFT);
        assertEquals(7, help.pageIndex);
    }

    @Test
    public void theLeftSoftKeySharesAContentPageButNotHelp() {
        PageReaderCanvas book = openBook(3);
        // On a content page LEFT_SOFT opens Sending Options, and its Back returns to the same
        // book.
        Phone.key(Phone.LEFT_SOFT);
        assertEquals("Sending Options", Phone.current().getTitle());
        Phone.command("Back");
        assertSame(book, Phone.current());

        Phone.show(menu.optionsList);
        chooseOption(1);
        PageReaderCanvas help = (PageReaderCanvas) Phone.current();
        // On help the same key leaves the screen unchanged.
        Phone.key(Phone.LEFT_SOFT);
        assertSame(help, Phone.current());
    }
}
