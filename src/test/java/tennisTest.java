import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;

import org.junit.*;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// The emulator starts once a JVM and its MIDlet's thread steps the canvas it shows; the stepping rules
// use canvases of the test's own. Name order runs Exit, which leaves the MIDlet, last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class tennisTest {
   private static MIDlet midlet;
   private static DisplayAccess device;
   private static tennisCanvas shown;

   @BeforeClass
   public static void startMIDlet() throws Exception {
      Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "test"});
      midlet = MIDletBridge.getCurrentMIDlet();
      device = MIDletBridge.getMIDletAccess().getDisplayAccess();
      await(() -> Display.getDisplay(midlet).getCurrent() != null);
      shown = (tennisCanvas) Display.getDisplay(midlet).getCurrent();
   }

   @Test
   public void startShowsTheFieldAndItsThreadStepsIt() throws Exception {
      assertTrue(midlet instanceof test);
      command("Exit");
      synchronized (shown) { // paint waits, so no step comes between Reset and the read
         device.commandAction(command("Reset"), shown);
         assertEquals(0, state(shown, "bally"));
      }
      Field loop = test.class.getDeclaredField("thread");
      loop.setAccessible(true);
      Object running = loop.get(midlet);
      MIDletBridge.getMIDletAccess().pauseApp();
      MIDletBridge.getMIDletAccess().startApp();
      assertSame(running, loop.get(midlet)); // a resume starts no second loop
      await(() -> state(shown, "bally") != 0);
   }

   @Test
   public void arrowKeysSteerTheBar() throws Exception {
      device.keyPressed(shown.getKeyCode(Canvas.RIGHT));
      await(() -> state(shown, "bardx") == 1);
      device.keyPressed(shown.getKeyCode(Canvas.LEFT));
      await(() -> state(shown, "bardx") == -1);
      device.keyPressed(shown.getKeyCode(Canvas.DOWN));
      await(() -> state(shown, "bardx") == 0);
   }

   @Test
   public void aMissEndsTheRoundWithGameOver() throws Exception {
      synchronized (shown) {
         device.commandAction(command("Reset"), shown);
      }
      // the bar stays at 30 and the ball first lands at 84, beyond its margin
      await(() -> state(shown, "gamemode") == 2);
      assertEquals("＿＿＿|Game Over|Score:0|", drawn(shown));
      assertEquals("84,108 30,108,0 2,0", game(shown));
   }

   @Test
   public void resetRestartsTheGameOnTheSameCanvas() throws Exception {
      device.keyPressed(shown.getKeyCode(Canvas.RIGHT));
      await(() -> state(shown, "bardx") == 1 && state(shown, "gamemode") != 1);
      synchronized (shown) {
         device.commandAction(command("Reset"), shown);
         assertSame(shown, Display.getDisplay(midlet).getCurrent());
         assertEquals("30,0 30,108,0 1,0", game(shown));
      }
   }

   @Test
   public void barMovesThreeAStepWithinTheField() {
      tennisCanvas c = new tennisCanvas();
      play(c, Canvas.RIGHT, 1);
      assertEquals(33, state(c, "barx"));
      play(c, Canvas.FIRE, 1); // any other key leaves the bar as it goes
      assertEquals(36, state(c, "barx"));
      play(c, Canvas.RIGHT, 40); // held past the first landing, which it returns
      assertEquals(84, state(c, "barx"));
      play(c, Canvas.LEFT, 29);
      assertEquals(0, state(c, "barx"));
   }

   @Test
   public void aLandingScoresOnlyOverTheBarWithItsMargin() {
      // first landing at x 84: 33 px right of the bar scores, 36 px misses
      assertEquals("84,108 51,108,0 1,1", landing(7, 0));
      assertEquals("84,108 48,108,0 2,0", landing(6, 0));
      // fourth landing at x 60, after three with the bar held right: 9 px left of it scores, 12 px misses
      assertEquals("60,108 69,108,0 1,4", landing(220, 5));
      assertEquals("60,108 72,108,0 2,3", landing(220, 4));
   }

   @Test
   public void tenReturnsClearTheGameAndNothingMovesAfter() {
      tennisCanvas c = new tennisCanvas();
      for (int i = 0; i < 2000 && state(c, "gamemode") == 1; i++) {
         int aim = state(c, "ballx") - state(c, "barx") - 12;
         play(c, aim > 3 ? Canvas.RIGHT : aim < -3 ? Canvas.LEFT : Canvas.DOWN, 1);
      }
      assertTrue(game(c), game(c).endsWith(" 3,10"));
      String end = ball(c) + " " + state(c, "barx");
      assertEquals("＿＿＿|Clear!!|Score:10|", drawn(c));
      play(c, Canvas.RIGHT, 5);
      assertEquals(end, ball(c) + " " + state(c, "barx"));
   }

   @Test
   public void zExitLeavesTheMIDlet() throws Exception {
      device.commandAction(command("Exit"), shown);
      assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
   }

   /** A new canvas's bar goes right, then left, then stops until the next point or miss. */
   private static String landing(int right, int left) {
      tennisCanvas c = new tennisCanvas();
      play(c, Canvas.RIGHT, right);
      play(c, Canvas.LEFT, left);
      int score = state(c, "score");
      while (state(c, "gamemode") == 1 && state(c, "score") == score) play(c, Canvas.DOWN, 1);
      return game(c);
   }

   /** Presses a game action's key, then steps the game as the device does, painting off screen. */
   private static void play(tennisCanvas c, int action, int steps) {
      c.keyPressed(c.getKeyCode(action));
      Graphics g = Image.createImage(120, 120).getGraphics();
      for (int i = 0; i < steps; i++) c.paint(g);
   }

   private static String drawn(tennisCanvas c) {
      StringBuilder text = new StringBuilder();
      c.paint(new Graphics() {
         public void drawString(String s, int x, int y, int anchor) {
            text.append(s).append('|');
         }
      });
      return text.toString();
   }

   private static String ball(tennisCanvas c) {
      return state(c, "ballx") + "," + state(c, "bally");
   }

   /** "ballx,bally barx,bary,bardx gamemode,score" */
   private static String game(tennisCanvas c) {
      return ball(c) + " " + state(c, "barx") + "," + state(c, "bary") + "," + state(c, "bardx")
            + " " + state(c, "gamemode") + "," + state(c, "score");
   }

   private static int state(tennisCanvas c, String name) {
      try {
         Field f = tennisCanvas.class.getDeclaredField(name);
         f.setAccessible(true);
         return f.getInt(c);
      } catch (ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }

   private static Command command(String label) throws Exception {
      Method m = Displayable.class.getDeclaredMethod("getCommands");
      m.setAccessible(true);
      for (Object c : (Iterable<?>) m.invoke(shown))
         if (((Command) c).getLabel().equals(label)) return (Command) c;
      throw new AssertionError("no command " + label);
   }

   /** Waits for what another thread does; the bound only keeps a broken run from hanging. */
   private static void await(BooleanSupplier done) throws InterruptedException {
      for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) Thread.sleep(10);
      assertTrue(done.getAsBoolean());
   }
}
