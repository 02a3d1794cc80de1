/*
 * Shows a splash image full screen and moves to the menu after 2.3 seconds or at the first key or
 * pointer press, whichever comes first. A Timer started when the canvas becomes visible fires a
 * SplashTask, which calls back through dismiss into the same transition the input handlers use.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SplashCanvas extends Canvas{
 
      private Timer timer;
      private Image splashImage;
      private MenuCanvas menu;
      public SplashCanvas(MainMidlet mainMidlet,MenuCanvas m) {
          this.setFullScreenMode(true);
          menu  = m;
          timer = new Timer();
          try {
               splashImage = Image.createImage("/splash.png");
          } catch (IOException ex) {
              ex.printStackTrace();
          }
      }
      public void paint(Graphics g){
          g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
          g.drawImage(splashImage,0,0,Graphics.LEFT|Graphics.TOP);


      }
      public void showNotify(){
            // Scheduled on showing rather than in the constructor, so the delay counts from when
            // the splash appears.
            timer.schedule(new SplashTask(this), 2300);
      }
      private void goToMenu(){
       	 // Cancelling drops a pending task when the user skipped ahead, so the menu is not set a
       	 // second time by the timer.
       	 timer.cancel();
       	 isFirstRun();
       	 MainMidlet.display.setCurrent(this.menu);
      }
       public static void dismiss(SplashCanvas splash){
            splash.goToMenu();
       }
       // creates the "disRS" store on the first call, so later calls return false
       private static boolean isFirstRun(){
       	 RecordStore fRS = null;

       	try {
              fRS = RecordStore.openRecordStore("disRS", false);
              fRS.closeRecordStore();

       	    return false;
       	 } catch (RecordStoreException ex) {
              try{
              fRS = RecordStore.openRecordStore("disRS", true);
              fRS.closeRecordStore();
              }catch(RecordStoreException e){}
              return true;
         }

       }

      public void keyPressed(int key){
          goToMenu();
      }

      public void pointerPressed(int x,int y){
          goToMenu();
      }
}
