/*
 * Shares the first Zakah Al-Fitr page by SMS through the emulator's outbox, checking typed
 * numbers, the confirmation alert, refusals of bad numbers, the cut of long texts to three
 * segments, and numbers chosen from the stub contact book. Setup walks from the splash to the
 * page's sending options, and sent waits on the sending thread and expects exactly one message, so
 * each test empties the outbox first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;
import javax.wireless.messaging.TextMessage;

import org.junit.Before;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class SendTest {
    // the first page of Zakah Al-Fitr as shared: lines joined, '-' and '*' blanked
    private static final String PAGE_TEXT = "Zakah Al Fitr is due on every Muslim who has more than a day's food."
            + "  The head of a family pays it for those he supports. ";

    @Before
    public void shareAPage() {
        // The outbox is static and outlives each run, so it is emptied before any count.
        Connection.outbox.removeAllElements();
        // The PIM stub reads its single contact list from this vCard file.
        System.setProperty("pim.contacts", "stubs/contacts.vcf");
        Phone.startBehindChecks();
        // SELECT leaves the splash, DOWN moves to section 1, two SELECTs open its list and first
        // book, and LEFT_SOFT opens the sending options.
        Phone.key(Phone.SELECT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT);
        Phone.key(Phone.SELECT);
        Phone.key(Phone.LEFT_SOFT);
    }

    private void choose(int index) {
        ((List) Phone.current()).setSelectedIndex(index, true);
        Phone.key(Phone.SELECT);
    }

    private String alertText() {
        return ((Alert) Phone.current()).getString();
    }

    private TextMessage sent() {
        // Sending finishes on another thread, so this polls until the message is out and the
        // Message Sent alert shows, then requires exactly one message.
        Phone.waitUntil(() -> Connection.outbox.size() > 0
                && Phone.current() instanceof Alert && "Message Sent".equals(alertText()));
        assertEquals(1, Connection.outbox.size());
        assertEquals("Message Sent", alertText());
        return (TextMessage) Connection.outbox.elementAt(0);
    }

    /**
     * Fills the destination field and fires the form's Send command.
     */
    private void sendTo(String number) {
        ((SendTextForm) Phone.current()).destinationField.setString(number);
        Phone.command("Send");
    }

    @Test
    public void thePageGoesAsSmsToATypedNumber() {
        choose(0);
        sendTo("01001234567");
        // A number that passes the check brings a confirmation before anything is sent.
        assertEquals("Sending Text Message, Are You Sure ?", alertText());
        Phone.command("Yes");
        TextMessage message = sent();
        assertEquals("sms://01001234567", message.getAddress());
        assertEquals(PAGE_TEXT, message.getPayloadText());
    }

    @Test
    public void anEmptyOrNonNumericNumberIsRefused() {
        choose(0);
        SendTextForm form = (SendTextForm) Phone.current();
        sendTo("");
        assertEquals("Invalid Number", alertText());
        Phone.command("OK");
        // A minus sign makes the number non-numeric; after each OK the form stays and the outbox
        // stays empty.
        sendTo("-12");
        assertEquals("Invalid Number", alertText());
        Phone.command("OK");
        assertEquals(form, Phone.current());
        assertEquals(0, Connection.outbox.size());
    }

    @Test
    public void noReturnsToTheFormAndBackToSendingOptions() {
        SendOptionsList options = (SendOptionsList) Phone.current();
        choose(0);
        SendTextForm form = (SendTextForm) Phone.current();
        // 0123 passes the check, so No here answers the confirmation.
        sendTo("0123");
        Phone.command("No");
        assertEquals(form, Phone.current());
        Phone.command("Back");
        assertEquals(options, Phone.current());
        assertEquals(0, Connection.outbox.size());
    }

    @Test
    public void aTextOfMoreThanThreeSegmentsIsCutAtAWordEnd() {
        // One hundred words come to 690 characters, ten of six and ninety of seven; the payload
        // may keep at most 459, three segments of 153, and must end just before a space of the
        // text.
        String text = "";
        for (int i = 0; i < 100; i++) {
            text += "word" + i + " ";
        }
        // A new options list over a custom text stands in place of the page's own.
        Phone.show(new SendOptionsList(text, Phone.current()));
        choose(0);
        sendTo("0123");
        Phone.command("Yes");
        String payload = sent().getPayloadText();
        assertTrue(payload.length() <= 3 * 153);
        assertTrue(text.startsWith(payload + " "));
    }

    @Test
    public void thePageGoesToAContactChosenFromTheContactBook() {
        choose(1);
        ContactListScreen contacts = (ContactListScreen) Phone.current();
        // The contact list fills on another thread; the stub file yields four entries, one shown
        // as incomplete.
        Phone.waitUntil(() -> contacts.size() == 4);
        assertEquals("Ahmed Hassan", contacts.getString(0));
        assertEquals("Mona Ali", contacts.getString(1));
        assertEquals("<Incomplete data>", contacts.getString(2));
        assertEquals("Omar Nour", contacts.getString(3));
        // Choosing a contact goes straight to the confirmation, with that contact's number as the
        // address.
        choose(1);
        assertEquals("Sending Text Message, Are You Sure ?", alertText());
        Phone.command("Yes");
        TextMessage message = sent();
        assertEquals("sms://01112223334", message.getAddress());
        assertEquals(PAGE_TEXT, message.getPayloadText());
    }

    @Test
    public void aContactWithNoNumberIsRefused() {
        choose(1);
        ContactListScreen contacts = (ContactListScreen) Phone.current();
        Phone.waitUntil(() -> contacts.size() == 4);
        // Omar Nour has no number: the refusal comes only after Yes, and nothing is sent.
        choose(3);
        Phone.command("Yes");
        assertEquals("Invalid Number", alertText());
        assertEquals(0, Connection.outbox.size());
    }

    @Test
    public void aContactBookThatCannotBeOpenedIsReported() {
        // A file that cannot be read makes the PIM stub's openPIMList throw PIMException, and
        // choosing contacts then shows this alert.
        System.setProperty("pim.contacts", "missing.vcf");
        choose(1);
        assertEquals("Application access set to not allowed", alertText());
    }
}
