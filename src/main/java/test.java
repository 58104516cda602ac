/*
 * Builds a tennisCanvas with Exit and Reset commands and shows it. On start, it launches one
 * thread that calls updateGame and repaint about every 20 ms, so each repaint is one game step.
 * Reset reinitialises the game, and Exit ends the MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class test extends  MIDlet implements CommandListener, Runnable {
	private Command resetCommand;
	private Command exitCommand;
   private gameCanvas canvas;
   private Thread thread;
   public test() {
      resetCommand = new Command("Reset", Command.SCREEN, 2);
      exitCommand = new Command("Exit", Command.SCREEN, 1);
      // Calls through this gameCanvas field go to tennisCanvas overrides; updateGame is not
      // overridden, so it does nothing and movement comes from paint.
      canvas = new tennisCanvas();
      canvas.addCommand(exitCommand);
      canvas.addCommand(resetCommand);
      canvas.setCommandListener(this);
      Display.getDisplay(this).setCurrent(canvas);
   }
   public void startApp() {
      if (thread != null) return; // a resume goes on with the thread that already runs
      thread = new Thread(this);
      thread.start();
   }
   public void pauseApp() {}
   public void destroyApp(boolean unconditional) {}
   
   public void commandAction(Command c, Displayable s) {
	      if (c == resetCommand) {
	         canvas.initGame();
	      } else if (c == exitCommand) {
	         destroyApp(false);
	         notifyDestroyed();
	      }
	   }
   /**
    * The loop never ends, and an interrupted sleep is ignored, so that tick simply runs early.
    */
   public void run() {
      while (true) {
         try {
            Thread.sleep(20);
         } catch (InterruptedException ie) {
         }
         canvas.updateGame();
         canvas.repaint();
      }
   }
}
