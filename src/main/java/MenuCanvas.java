/*
 * Draws the main full-screen menu of four sections over a background image and moves a highlight
 * with the keys, keeping the highlighted section in selected. Confirming opens a new ContentList
 * on that section's resource; the left soft key opens an options list whose rows view the section,
 * show nine help pages in a page reader, or show an about form; the right soft key asks for exit
 * confirmation through an alert. One commandAction serves the options list and the confirmation
 * alert, telling them apart by command identity.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class MenuCanvas extends Canvas implements CommandListener{
    public Alert confirmAlert;
    public AboutForm aboutForm ;
    public Image bgImage,image1,image2,image3,image4 ;

    /**
     * Highlighted section, kept within 0 to 3 by the wrapping key handling; paint and the open
     * actions both read it.
     */
    public int selected = 0 ;

    public MainMidlet midlet;
    public ContentList fastingList,zakahList,qadrList,eatikafList;
    public List optionsList;

    /* Command GUI elements */
    public Command exitCommand, okCommand, backCommand,noCommand,yesCommand;

    public MenuCanvas(MainMidlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        
        try {
                bgImage = Image.createImage("/M.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        // Option rows are matched by index in commandAction (0 View, 1 Help, 2 About), so the
        // order of these appends matters.
        optionsList = new List("Options", List.IMPLICIT);
        optionsList.append("View", null);

        optionsList.append("Help", null);
        optionsList.append("About", null);
        backCommand = new Command("Back", Command.BACK, 1);
        okCommand = new Command("OK", Command.SCREEN, 2);
        optionsList.addCommand(backCommand);
        // With okCommand as the select command, choosing a row in the implicit list arrives as
        // okCommand.
        optionsList.setSelectCommand(okCommand);
        optionsList.setCommandListener(this);

          exitCommand = new Command("Exit", Command.EXIT, 1);
          this.setCommandListener(this);
          // Built once and reused; keyPressed resets its title and text before each showing.
          confirmAlert = new Alert("Confirmation", null, null, AlertType.WARNING);

          yesCommand = new Command("Yes",Command.OK,1);
          noCommand=new Command("No",Command.CANCEL,1);
          this.confirmAlert.addCommand(yesCommand);
          this.confirmAlert.addCommand(noCommand);
          this.confirmAlert.setString("Exit Ramadaniat, Are You Sure?");
          // Yes and No come back to commandAction here, which quits or returns to this canvas.
          this.confirmAlert.setCommandListener(this);

    }

    public void paint(Graphics g) {
          g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
          this.setFullScreenMode(true);
          g.drawImage(bgImage,0,0,Graphics.LEFT|Graphics.TOP);
          //1st Image
          if(selected==0){
            // Only the overlay for the selected section is drawn, reloaded from its resource on
            // every paint, at y 38, 60, 82 or 104, steps of 22 pixels; if a load fails the empty
            // catch leaves the field holding its previous image.
            try {
                image1 = Image.createImage("/image1.png");
            } catch (IOException ex) {

            }
            g.drawImage(image1,0,38,Graphics.LEFT|Graphics.TOP);
          }
          if(selected==1){
             try {
                image2 = Image.createImage("/image2.png");
            } catch (IOException ex) {

            }
            g.drawImage(image2,0,60,Graphics.LEFT|Graphics.TOP);

          }
          if(selected==2){
             try {
                image3 = Image.createImage("/image3.png");
            } catch (IOException ex) {

            }
            g.drawImage(image3,0,82,Graphics.LEFT|Graphics.TOP);

          }
          if(selected==3){
              try {
                  image4 = Image.createImage("/image4.png");
            } catch (IOException ex) {

            }
            g.drawImage(image4,0,104,Graphics.LEFT|Graphics.TOP);
          }
      
        }

    public void keyPressed(int keyCode) {

        // if right soft key is pressed
        if( keyCode==-7 ) {
             this.confirmAlert.setTitle("Confirmation");
             this.confirmAlert.setString("Exit Ramadaniat, Are You Sure?");
             MainMidlet.display.setCurrent(confirmAlert);
        }
        // if left soft key is pressed
         if( keyCode==-6 ) {
             // Row 0 is preselected so OK from the options list defaults to View.
             optionsList.setSelectedIndex(0,true);
             MainMidlet.display.setCurrent(optionsList);
        }
        // Opens a fresh ContentList for the highlighted section, parsing its resource again each
        // time, with this canvas as the Back target.
        if(keyCode == -5){
            if(selected==0){
                fastingList = new ContentList("Fasting", List.IMPLICIT, this, "/siam");
                MainMidlet.display.setCurrent(fastingList);
            }
             if(selected==1){
                zakahList = new ContentList("Zakah Al-Fitr", List.IMPLICIT, this, "/el-zaka");
                MainMidlet.display.setCurrent(zakahList);
            }
              if(selected==2){
                qadrList = new ContentList("Laylat Al-Qadr", List.IMPLICIT, this, "/al-kadr");
                MainMidlet.display.setCurrent(qadrList);
            }
               if(selected==3){
                eatikafList = new ContentList("I'tekaf", List.IMPLICIT, this, "/al-eatikaf");
                MainMidlet.display.setCurrent(eatikafList);
            }
        }

        // Moves the highlight to the next section, wrapping 3 back to 0, then repaints.
        if(keyCode == -2){
             if(selected==0){
                 selected=1;
             }else if(selected==1){
                 selected=2;
             }
             else if(selected==2){
                 selected=3;
             }else if(selected==3){
                 selected=0;
             }
             this.repaint();
        }

        // Moves the highlight to the previous section, wrapping 0 round to 3, then repaints.
        if(keyCode==-1){
             if(selected==0){
                 selected=3;
             }else if(selected==1){
                 selected=0;
             }
             else if(selected==2){
                 selected=1;
             }else if(selected==3){
                 selected=2;
             }
            this.repaint();
        }
    }
    /**
     * Invoked on selecting a particular command.
     * @param c Command to process
     *
     */
    public void commandAction(Command c, Displayable d) {
        // Back is added only to the options list, and returns to this canvas.
        if (c == backCommand) {
            MainMidlet.display.setCurrent(this);
        } else if (c == okCommand) {
            int optionIndex = optionsList.getSelectedIndex();

            switch (optionIndex) {
                
                case 0:
                      // View repeats the confirm-key action from keyPressed for the highlighted
                      // section.
                      if(selected==0){
                        fastingList = new ContentList("Fasting", List.IMPLICIT, this, "/siam");
                        MainMidlet.display.setCurrent(fastingList);
                    }
                     if(selected==1){
                        zakahList = new ContentList("Zakah Al-Fitr", List.IMPLICIT, this, "/el-zaka");
                        MainMidlet.display.setCurrent(zakahList);
                    }
                      if(selected==2){
                        qadrList = new ContentList("Laylat Al-Qadr", List.IMPLICIT, this, "/al-kadr");
                        MainMidlet.display.setCurrent(qadrList);
                    }
                       if(selected==3){
                        eatikafList = new ContentList("I'tekaf", List.IMPLICIT, this, "/al-eatikaf");
                        MainMidlet.display.setCurrent(eatikafList);
                    }

                    
                    break;
                case 1:
                   // if help form selected then show help form using PageReaderCanvas
                    PageReaderCanvas helpReader = new PageReaderCanvas(MainMidlet.instance, optionsList);
                        helpReader.openBook("/h_");
                        helpReader.loadBackground("/bg.png");
                        helpReader.pageCount = 9;
                        helpReader.pageIndex = 0;
                        helpReader.loadNavImages("/a22.png", "/a12.png", "/c.png");
                        helpReader.setTitle("Help");
                        MainMidlet.display.setCurrent(helpReader);

                    break;
               case 2:
                    // A new about form is made on each choice, with this canvas passed along.
                    aboutForm = new AboutForm(midlet,this);
                    MainMidlet.display.setCurrent(aboutForm);
                   break;
            }

        } else if (c == exitCommand) {
            
        }else if (c == yesCommand) {
             System.out.println("current display form with yes selected");
             try {               
                 // Yes goes straight to destroyApp, which ends the MIDlet.
                 midlet.destroyApp(true);
             } catch (Exception ex) {
                 ex.printStackTrace();
             }

        }else if (c == noCommand) {
             MainMidlet.display.setCurrent(this);
             System.out.println("current display form with no selected");
        }
    }
}
