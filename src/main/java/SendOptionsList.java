/*
 * Offers two ways to send a given text: composing an SMS form for a new number, or picking from
 * the device's contacts. Back returns to the screen supplied at construction, and a failure to
 * open the contact list ends in an error alert rather than an exception.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMList;

public final class SendOptionsList extends List implements CommandListener {
    private Displayable returnTo;
    private Command backCommand = new Command("Back", Command.BACK, 1);
    private String messageText = "";

    public SendOptionsList(String text, Displayable displayable) {
        super("Sending Options", List.IMPLICIT);
        returnTo = displayable;
        messageText = text; 
        append("New Contact", null);
        append("From Contacts", null);
        addCommand(backCommand);
        setCommandListener(this);
    }
    private void showNotAllowed() {
        // avoid showing multiple alert screens in a row
        if ( MainMidlet.display.getCurrent() instanceof Alert ) {
            return;
        }

         try {
             // Shows this list, pauses one second on the calling thread, then puts up an alert
             // that stays until dismissed.
             MainMidlet.display.setCurrent(this);
             Thread.sleep(1000);
                Alert alert = new Alert("ERROR", "", null, AlertType.ERROR);
                alert.setString("Application access set to not allowed");
                alert.setTimeout(Alert.FOREVER);
                MainMidlet.display.setCurrent(alert);
            
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
           
    }

    public void commandAction(Command cmd, Displayable displayable) {
        if(cmd == backCommand) {
            MainMidlet.display.setCurrent(returnTo);
        }else if (cmd == SELECT_COMMAND) {
           switch (this.getSelectedIndex()){
               case 0:
                   {
                        MainMidlet.display.setCurrent(new SendTextForm(messageText,"sms",this));
                   };break;
               case 1:
                   {
                       try {
                           // Opens the first contact list the device names, read-write; an empty
                           // name array throws here and, like a refused access, leads to
                           // showNotAllowed.
                           PIMList list = PIM.getInstance().openPIMList(PIM.CONTACT_LIST,  PIM.READ_WRITE,  PIM.getInstance().listPIMLists(PIM.CONTACT_LIST)[0]);
                           ContactListScreen contactListScreen = new ContactListScreen(this, PIM.CONTACT_LIST, list,messageText);
                           MainMidlet.display.setCurrent(contactListScreen);
                       } catch (Exception ex) {
                           showNotAllowed();
                       }
                   };break;
           }
        }
    }

}
