/*
 * When the splash timer fires, hands control to the splash canvas's menu transition, running on
 * the timer thread.
 */
import java.util.TimerTask;

public final class SplashTask extends TimerTask {
    
      private final SplashCanvas canvas;
   
      public SplashTask(SplashCanvas canvas) {
           this.canvas = canvas;
      }
      public final void run() {
           SplashCanvas.dismiss(canvas);
      }
}
