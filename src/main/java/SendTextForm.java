/*
 * Form that takes a destination number and sends the text given at construction as an SMS. Send
 * reads the field, checks the number, and shows either an error alert or a Yes/No confirmation.
 * When the type is "sms", Yes starts this object as a thread. Its run method trims the text to at
 * most three segments, sends it to the number in the field and reports the outcome. All alerts go
 * to the MIDlet's display.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Form that asks for a destination number and sends a text message to it.
 */
public final class SendTextForm extends Form implements CommandListener, Runnable
{
	public TextField destinationField;
	private Command backCommand;
	private Command sendCommand;
	/**
	 * Rebuilt on every Send press, either as a confirmation or as an error.
	 */
	private Alert resultAlert;
	private Command noCommand;
	private Command yesCommand;
	
	/**
	 * Trimmed in place by run, so a second send reuses the shortened text.
	 */
	private String messageText = null;
	public Displayable previousScreen = null;
	
	/**
	 * Compared with "mms" and "sms". Any other value makes Send do nothing, and null makes equals
	 * throw, which commandAction catches and shows.
	 */
	private String messageType = null;
	
	public SendTextForm(String text , String type , Displayable parent)
	{           
		super("Sending Text Test");
		
		this.setTitle("Send");
		this.messageText = text;
		this.previousScreen = parent;
		
		this.messageType = type;
		
		System.out.println("------------------------->> 1");
		
		this.destinationField = new TextField("Destination Number", null, 50, TextField.NUMERIC);
		
		this.backCommand = new Command("Back", Command.BACK, 1);
		this.sendCommand = new Command("Send", Command.OK , 1);
		
		this.yesCommand = new Command("Yes" , Command.OK , 1);
		this.noCommand = new Command("No" , Command.CANCEL , 1);
		
		this.append(this.destinationField);
		
		// Populate the form with commands.
		this.addCommand(this.backCommand);
		this.addCommand(this.sendCommand);
		
		this.setCommandListener(this);
		
		System.out.println("------------------------->> 2");
	}
	/**
	 * A callback method for actions to be performed when a user selects commands.
	 * @param command The selected commands.
	 * @param displayable The screen that is currently displayed.
	 */
	public final void commandAction(Command command, Displayable displayable)
	{
		// Any exception raised while handling a command is shown as an info alert with its message
		// and no timeout. The SecurityException branch does the same thing.
		try
		{			
			if (command == this.backCommand)
			{
				Display.getDisplay( MainMidlet.instance).setCurrent(this.previousScreen);
			}
			else if (command == this.sendCommand)
			{
				if(this.messageType.equals("mms"))
					this.sendMms();
				else if(this.messageType.equals("sms"))
					this.sendSms();
			}
			else if (command == this.yesCommand)
			{
				// Yes acts only for the "sms" type. The form is put back before the sender thread
				// starts so the confirmation is removed.
				if(this.messageType.equals("sms"))
				{
					Display.getDisplay( MainMidlet.instance).setCurrent(this);
						
			          // Sending blocks on the network, so it runs on its own thread rather than
			          // the command callback's.
			          Thread sender = new Thread(this);
			          sender.start();
				}
			}
			else if (command == this.noCommand)
			{
				Display.getDisplay( MainMidlet.instance).setCurrent(this);
			}
		}
		catch (SecurityException e)
		{
		  //show an error dialog
		  Alert alert = new Alert("", e.getMessage(), null , AlertType.INFO);
		  alert.setTimeout(Alert.FOREVER);
		  Display.getDisplay( MainMidlet.instance).setCurrent(alert);
		}
		catch (Exception e)
		{
		  //show an error dialog
		  Alert alert = new Alert("", e.getMessage(), null , AlertType.INFO);
		  alert.setTimeout(Alert.FOREVER);
		  Display.getDisplay( MainMidlet.instance).setCurrent(alert);
		}
	}

/**
 * Reads the field when Send is pressed. A valid number gets a confirmation whose Yes and No return
 * to commandAction, and an invalid one gets an error alert. Both stay until dismissed.
 */
private void sendMms () 
{
	String destination = this.destinationField.getString();
	
	if(SendTextForm.isValidNumber(destination))
	{
		this.resultAlert = new Alert("Confirmation" , null , null ,AlertType.CONFIRMATION);
		this.resultAlert.setString("Sending Text Message, Are You Sure ?");
		this.resultAlert.addCommand(this.noCommand);
		this.resultAlert.addCommand(this.yesCommand);
		this.resultAlert.setCommandListener(this);
	}
	else
	{
		this.resultAlert = new Alert("ERROR" , null , null ,AlertType.ERROR);
		this.resultAlert.setString("Invalid Number");				
	}
	this.resultAlert.setTimeout(Alert.FOREVER);
	Display.getDisplay( MainMidlet.instance).setCurrent(this.resultAlert);
}
/**
 * Same checks and alerts as sendMms, but no timeout is set here, so the alert keeps the platform's
 * default.
 */
private void sendSms () 
{
		String destination = this.destinationField.getString();
		
		if(SendTextForm.isValidNumber(destination))
		{
			this.resultAlert = new Alert("Confirmation" , null , null ,AlertType.CONFIRMATION);
			this.resultAlert.setString("Sending Text Message, Are You Sure ?");
			this.resultAlert.addCommand(this.noCommand);
			this.resultAlert.addCommand(this.yesCommand);
			this.resultAlert.setCommandListener(this);
		}
		else
		{
			this.resultAlert = new Alert("ERROR" , null , null ,AlertType.ERROR);
			this.resultAlert.setString("Invalid Number");				
		}
		Display.getDisplay( MainMidlet.instance).setCurrent(this.resultAlert);
	}
/**
 * @param number The phone number to test.
 * @return <code>true</code> if the phone number appears to be valid;
 * <code>false</code> otherwise.
 */
private static boolean isValidNumber (String number) 
{
	// Accepts an optional leading '+' followed by digits only. For example, "+4412" passes, "12-3"
	// fails at '-', and an empty string returns false before the loop.
	boolean valid = true;
	
		char[] chars = number.toCharArray();
		if (chars.length == 0)
		{
			return false;
		}
	int firstIndex = 0;
	if (chars[0] == '+')
	{
		firstIndex = 1;
	}
	for (int i = firstIndex; i < chars.length; i++)
	{
		if (!Character.isDigit(chars[i]))
		{
			valid = false;
			break;
		}
	}
	return valid;
}
     /**
      * Measures how many segments the text needs over a throwaway connection and sends nothing.
      * Any failure, including a failed close, shows the access error and gives -1.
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
             showAccessError();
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
                     showAccessError();
                     return -1;
                 }
             }
         }
         return result;
     }

     /**
      * Skipped when an alert is already current. Otherwise it shows an error with no timeout, and
      * dismissing it returns to this form.
      */
     private void showAccessError() 
     {
         if (MainMidlet.display.getCurrent() instanceof Alert)
             return;
         Alert info = new Alert("ERROR", "", null, AlertType.ERROR);
         info.setString("Application access set to not allowed");
         info.setTimeout(Alert.FOREVER);
         MainMidlet.display.setCurrent(info, this);
     }
	 
	 /**
	  * Reads the number from the field when the thread runs, opens a connection to it, checks the
	  * segment count, trims the text, sends it and reports the outcome.
	  */
	 public final void run() 
    {
        String address = "sms://" + this.destinationField.getString();
        MessageConnection messageConnection = null;
        try 
        {
            messageConnection = (MessageConnection) Connector.open(address);
            TextMessage message = (TextMessage) messageConnection.
                    newMessage(MessageConnection.TEXT_MESSAGE);
            //check if the text does exceed the maximum allowed sms length                    
            if (countSegments(messageText) == -1)
                    return;                    
            // Four segments make it drop the last space-separated word and measure again. Text
            // without spaces loses one character per pass. Each measurement opens a new
            // connection.
            while (countSegments(messageText) == 0 || countSegments(messageText) > 3) 
            {
                //cut the last word, or the last character where there is no space, and check again                    
                int index = messageText.lastIndexOf(' ');
                if (index < 0)
                    index = messageText.length() - 1;
                messageText = messageText.substring(0, index);
            }                    
            message.setPayloadText(messageText);
            messageConnection.send(message);
            showInfo("Message Sent");
        }
        catch (Exception e) 
        {
            // Failures in opening, building or sending all end in this one generic alert.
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
	  * Three-second alert, after which the display goes back to the screen that was current before
	  * it.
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
}
