/*
 * Draws an image loaded from the resource path at (50,50) and leaves initGame, updateGame and
 * keyPressed as empty hooks for subclasses; the constructor calls initGame, so an override runs
 * before the subclass constructor body.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class gameCanvas extends Canvas {
   private Image img;
   public gameCanvas() {
      try {
         img = Image.createImage("/ball.png");
      } catch (IOException e) {
         System.out.println("Cannnot read png");
      }
      initGame();
   }
   public void initGame() {
   }
   public void updateGame() {
   }
   protected synchronized void keyPressed(int keyCode) {
   }
   public synchronized void paint(Graphics g) {
      g.drawImage(img,50,50, Graphics.TOP|Graphics.LEFT);
   }
}
