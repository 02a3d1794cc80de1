/*
 * Shows the contacts of a PIM list in a selectable list and sends a stored text message to the
 * first phone number of the chosen contact. The constructor starts a background thread that fills
 * the visible list and the contactItems vector in the same order, so a list index maps directly to
 * a PIM item. Choosing an entry shows a Yes/No confirmation alert. Yes reads the contact's first
 * TEL value into destination and starts this object as a thread, and its run method trims the text
 * to at most three segments and sends it. Results and access errors are reported through alerts on
 * the MIDlet's shared display.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;
import javax.microedition.pim.Contact;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMItem;
import javax.microedition.pim.PIMList;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * The <code>ContactListScreen</code> class is a high-level <code>List</code>
 * UI component that manages PIM contact item data.
 * 
 */
public final class ContactListScreen extends List implements
		CommandListener, Runnable {

	/**
	 * A back command.
	 */
	private final Command backCommand = new Command("Back",
			Command.BACK, 1);

	/**
	 * The parent screen.
	 */
	private final Displayable previousScreen;

	/**
	 * The type of list.
	 */
	private final int listType;

	/**
	 * The contact list.
	 */
	private final PIMList contactList;

	/**
	 * The loaded contact items.
	 */
	private final Vector contactItems = new Vector();
	/**
	 * Text to send. run shortens this field in place, so a later send from the same screen starts
	 * from the trimmed text.
	 */
	public String messageText;
	/**
	 * Written by commandAction on Yes just before the sender thread starts, and read by run to
	 * build the sms address.
	 */
	private String destination;
	private Alert confirmAlert;
	private Command noCommand;
	private Command yesCommand;
	
	public boolean enabled = true;

	/**
	 * Constructs a <code>ContactListScreen</code> object.
	 * 
	 * @param parent
	 *            the parent screen
	 * @param type
	 *            the type of list
	 * @param contactList
	 *            the contact list
	 * @param text
	 *            the message text to send
	 */
	public ContactListScreen(Displayable parent, int type,
			PIMList contactList, String text)
			throws PIMException {
		// An IMPLICIT list delivers SELECT_COMMAND to the listener when an entry is chosen, and
		// commandAction handles it.
		super("Select Contacts", List.IMPLICIT);

		this.messageText = text;
		this.previousScreen = parent;
		this.listType = type;
		this.contactList = contactList;
		// Returns at once, because the entries are added later by the loader's own thread. The
		// fields the loader reads are assigned above this call.
		this.loadContacts();
		this.addCommand(this.backCommand);
		this.setCommandListener(this);

		// Built once and reused for every selection. Its listener is this object, so Yes and No
		// arrive in commandAction.
		this.confirmAlert = new Alert("Confirmation", null, null,
				AlertType.CONFIRMATION);
		this.confirmAlert.setString("Sending Text Message, Are You Sure ?");
		this.yesCommand = new Command("Yes", Command.OK, 1);
		this.noCommand = new Command("No", Command.CANCEL, 1);
		this.confirmAlert.addCommand(this.noCommand);
		this.confirmAlert.addCommand(this.yesCommand);
		this.confirmAlert.setCommandListener(this);
	}

	/**
	 * Loads the actual items in the PIMList into their respective collection
	 * Vectors
	 */
	private void loadContacts() {
		Runnable initializer = new Runnable() {
			public final void run() {
				// Holding the screen's monitor for the whole load keeps the clearing and appending
				// in one block relative to other code synchronized on this object.
				synchronized (ContactListScreen.this) {
					try {
						showWaitAlert();
						// The list and the vector are cleared together so that index i in one
						// still matches index i in the other.
						deleteAll();
						contactItems.removeAllElements();

						Enumeration enu = contactList.items();
						while (enu.hasMoreElements()) {
							PIMItem item = (PIMItem) enu
									.nextElement();

							if (listType == PIM.CONTACT_LIST) {
								System.out.println("list type contact" + listType);
							}
							// Besides returning a name, this may write a formatted name into the
							// item.
							String itemName = getContactName(item);
							if (itemName == null) {
								itemName = "<Incomplete data>";
							}
							// Items are added even without a usable name, which keeps the vector
							// and the visible list the same length.
							contactItems.addElement(item);
							append(itemName, null);
						}
					} catch (PIMException e) {
						// On a PIM error or a refused access, entries added before the failure
						// stay and the access-denied alert is shown.
						showAccessDenied();
						e.printStackTrace();
					} catch (SecurityException e) {
						showAccessDenied();
					}
				}

			}
		};

		// using a different thread to populate
		new Thread(initializer).start();
	}

	/**
	 * Show the access denied message
	 */
	 public final void showAccessDenied() 
	{
		// If an alert is already current, nothing is shown, so several failures in a row do not
		// stack error alerts.
		if (MainMidlet.display.getCurrent() instanceof Alert)
			return;
		try 
		{
			// The list is made current, then after a one-second pause the error alert appears with
			// no timeout. Dismissing it returns to previousScreen, not to this list.
			MainMidlet.display.setCurrent(this);
			Thread.sleep(1000);
			Alert info = new Alert("ERROR", "", null, AlertType.ERROR);
			info.setString("Application access set to not allowed");
			info.setTimeout(Alert.FOREVER);
			MainMidlet.display.setCurrent(info, previousScreen);
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}
	 private void showWaitAlert() 
	 {
		 Alert waitAlert = new Alert(null);
		 //Create indicator
		 Gauge indicator = new Gauge(null, false, Gauge.INDEFINITE,
				 Gauge.CONTINUOUS_RUNNING);
		 indicator.setLayout(Gauge.LAYOUT_DEFAULT);
		 //Set the indicator and string
		 waitAlert.setString("Please Wait ");
		 //Disable any key capture by Alert.
		 waitAlert.setCommandListener(new CommandListener() 
		 {
			 public final void commandAction(Command c, Displayable d) {}
		 });
	 }
	 /**
	  * Shows a three-second confirmation alert. When it ends, the display goes back to the screen
	  * that was current before it.
	  */
	 private static void showInfo(String info) 
	 {
		 Alert alert = new Alert("Confirmation", info, null, AlertType.CONFIRMATION);
		 alert.setTimeout(3000);
		 Display.getDisplay( MainMidlet.instance).setCurrent(alert);
	 }
	 private static void showError(String error) 
	 {
		 Alert alert = new Alert("ERROR", error, null, AlertType.ERROR);
		 alert.setTimeout(3000);
		 Display.getDisplay( MainMidlet.instance).setCurrent(alert);
	 }
	 
	 
     /**
      * Opens an SMS client connection only to ask the platform how many segments the text would
      * need, and sends nothing. Returns -1 after showing the access-denied alert if opening,
      * building or measuring fails.
      */
     private int countSegments(String text) 
     {
         int result = 0;
         MessageConnection messageConnection = null;
         try 
		 {
             messageConnection = (MessageConnection) Connector.open("sms://0100000000");
             TextMessage message = (TextMessage) messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);
             message.setPayloadText(text);
             result = messageConnection.numberOfSegments(message);
         } 
		 catch (Exception e) 
		 {
             //access denied
             result = -1;
             showAccessDenied();
         }
         finally 
		 {
             if (messageConnection != null) 
			 {
                 try 
				 {
                     messageConnection.close();
                 }
                 catch (Exception e) 
				 {
                     //closing failed
                     showAccessDenied();
                     // A return inside finally overrides the value from try, so a failed close
                     // always yields -1.
                     return -1;
                 }
             }
         }
         return result;
     }

     /**
      * Runs on the thread started after Yes. It opens a connection to destination, makes
      * messageText fit in one to three segments, sends it, and shows either a sent notice or a
      * generic failure alert.
      */
     public final void run() 
    {
        String address = "sms://" + this.destination;
        MessageConnection messageConnection = null;
        try 
        {
            messageConnection = (MessageConnection) Connector.open(address);
            // When measuring returns -1, run stops before sending. countSegments has already shown
            // its alert, and the finally block still closes this connection.
            TextMessage message = (TextMessage) messageConnection.
                    newMessage(MessageConnection.TEXT_MESSAGE);
            //check if the text does exceed the maximum allowed sms length                    
            if (countSegments(messageText) == -1)
                    return;                    
            // Each pass may call countSegments twice, and each call opens and closes its own
            // connection. For example, a text needing four segments loses its last space-separated
            // word and is measured again. A text with no spaces loses one character per pass.
            while (countSegments(messageText) == 0 || countSegments(messageText) > 3) 
            {
                //cut the last word, or the last character where there is no space, and check again                    
                int index = messageText.lastIndexOf(' ');
                if (index < 0)
                    index = messageText.length() - 1;
                // substring(0, index) drops the space at index and everything after it.
                messageText = messageText.substring(0, index);
            }                    
            message.setPayloadText(messageText);
            messageConnection.send(message);
            showInfo("Message Sent");
        }
        catch (Exception e) 
        {
            // Any failure while opening, building or sending ends here with one generic error
            // alert.
            showError("Sending message failed, please check your credit , network settings or application access set to not allowed");
        }
        finally 
        {
            if (messageConnection != null) 
            {
                try 
                {
                    messageConnection.close();
                }
                catch (Exception e) 
                {
                    //closing failed
                    showError("Sending message failed, please check your credit , network settings or application access set to not allowed");
                }
            }
        }
    }
	/**
	 * Handles user input events for the MIDlet.
	 * 
	 * @param command
	 *            the command
	 * @param displayable
	 *            the screen the command is associated with
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (command == this.backCommand) {
			MainMidlet.display.setCurrent(this.previousScreen);
		} else if (command == SELECT_COMMAND) {
			// Choosing an entry only asks for confirmation. Nothing is sent until Yes.
			MainMidlet.display.setCurrent(this.confirmAlert);
		} else if (command == this.noCommand) {
			// No puts the list back, which removes the confirmation.
			MainMidlet.display.setCurrent(this);
		} else if (command == this.yesCommand) {
			MainMidlet.display.setCurrent(this);
			
			// The selected index is valid for contactItems because the loader appends to both in
			// step. A contact without any TEL value gets an error and no sender thread.
			int selectedIndex = this.getSelectedIndex();
			if (((PIMItem)this.contactItems.elementAt(selectedIndex)).countValues(Contact.TEL) == 0) {
				showError("Invalid Number");
				return;
			}
			// Only the first telephone value is used, whatever its attributes.
			this.destination = ((PIMItem)this.contactItems.elementAt(selectedIndex)).getString(Contact.TEL, 0);
			
	          // The blocking connection work runs on its own thread, away from the thread that
	          // delivers commands.
	          Thread sender = new Thread(this);
	          sender.start();

		}
	}

	/**
	 * Builds "Given Family" from the NAME array, skipping null parts, and stores it as the item's
	 * first FORMATTED_NAME, adding it if absent. It then returns that formatted name, or null if
	 * there is none or it is blank. For example, given "Ana" with a null family part gives "Ana".
	 * If both parts are null, any existing formatted name is left unchanged. The item is changed
	 * in memory and not committed here.
	 */
	public static String getContactName(PIMItem item) 
		 {
			 // Each contact must have a fully formatted name (FN).

			 // Creating a name from the GIVEN and FAMILY fields.
			 if (item.countValues(Contact.NAME) != 0) {
				 String[] nameParts = item.getStringArray(Contact.NAME, 0);
				 if (nameParts != null) {
					 StringBuffer sb = new StringBuffer();
					 if (nameParts[Contact.NAME_GIVEN] != null) {
						 sb.append(nameParts[Contact.NAME_GIVEN]);
					 }
					 if (nameParts[Contact.NAME_FAMILY] != null) {
						 if (sb.length() > 0) {
							 sb.append(" ");
						 }
						 sb.append(nameParts[Contact.NAME_FAMILY]);
					 }
					 String fn = sb.toString().trim();
					 if (fn.length() > 0) {
						 if (item.countValues(Contact.FORMATTED_NAME) == 0) {
							 item.addString(Contact.FORMATTED_NAME,
									 PIMItem.ATTR_NONE, fn);
						 } else {
							 item
									 .setString(Contact.FORMATTED_NAME, 0,
											 PIMItem.ATTR_NONE, fn);
						 }
					 }
				 }
			 }

			 // Return the formatted name, or null if it is missing or blank.
			 String fn = null;
			 if (item.countValues(Contact.FORMATTED_NAME) != 0) {
				 fn = item.getString(Contact.FORMATTED_NAME, 0);
				 if (fn != null) {
					 // A name made only of whitespace counts as missing, so the loader shows its
					 // placeholder instead.
					 if (fn.trim().length() == 0) {
						 fn = null;
					 }
				 }
			 }
			 return fn;
		 }
    }
