import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The <code>AboutForm</code> class extends the high-level <code>Form</code>
 * class and shows the application information with a BACK command.
 * 
 */
public final class AboutForm extends Form implements CommandListener {

    

    /**
     * The BACK command.
     */
    private Command backCommand;
	/**
	 * Screen whose optionsList is shown again when Back is chosen.
	 */
	private MenuCanvas hostScreen;
	
    /**
     * Constructs an <code>AboutForm</code> object.
     */
    public AboutForm(MainMidlet midlet, MenuCanvas parent) {
        super("");
		this.setTitle("About");
		this.hostScreen = parent;
        // Prepares the commands and adds to the form
        this.backCommand = new Command("Back", Command.BACK, 1);

        // Adds the commands to the form
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
		// Each "\n" starts a new line in the appended text, and the leading space and newline
		// leave a blank line above the name.
		String s=" \nRamadaniat\nVersion : 3.00\n" +
				"CopyRight @ 2003-2008\nExample Soft Ltd\nwww.examplesoft.example\ninfo@examplesoft.example\n";
		this.append(s);
        
    }



    /**
     * Handles user input events on the form.
     * 
     * @param command the command
     * @param displayable the screen the command is associated with
     */
    public final void commandAction(Command command, Displayable displayable) {
    	if (command == this.backCommand) {
    	    // Back returns to the host's options list, not to the host screen itself.
    	    MainMidlet.display.setCurrent( this.hostScreen.optionsList);
		} 

    }


    
}
