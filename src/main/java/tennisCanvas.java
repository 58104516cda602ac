/*
 * Runs a one-player bat-and-ball game whose step happens inside paint: while gamemode is 1, each
 * call moves the bar and ball 3 pixels, bounces the ball off the walls and, at each bottom bounce,
 * scores a catch or ends the game.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class tennisCanvas extends gameCanvas {
   private int ballx, bally, balldx, balldy;
   private int barx, bary, bardx;
   /**
    * gamemode 1 is playing, 2 is game over and 3 is cleared; only mode 1 moves anything.
    */
   private int gamemode,score;
   private Image img;
   public tennisCanvas() {
      try {
         img = Image.createImage("/ball.png");
      } catch (IOException e) {
         System.out.println("Cannnot read png");
      }
   }
   public void init(){
	   initGame();
   }	
   /**
    * Called by the gameCanvas constructor and by the Reset command, so both start from the ball at
    * (30,0) heading down-right.
    */
   public void initGame() {
      ballx = 30;
      bally = 0;
      balldx = 1;
      balldy = 1;
      barx = 30;
      bary = 108;
      bardx = 0;
      gamemode=1;
      score=0;
   }
   /**
    * The bar keeps moving until DOWN stops it; any other action leaves the direction unchanged.
    */
   protected synchronized void keyPressed(int keyCode) {
      int action = getGameAction( keyCode );
      if (action == LEFT) {
          bardx = -1;
      } else if (action == RIGHT) {
          bardx = 1;
      } else if (action == DOWN) {
          bardx = 0;
      }
      
   }

   public synchronized void paint(Graphics g) {
	   if(gamemode==1){
		 		   barx += bardx * 3;
		   if (barx <= 0) barx = 0;
		   else if (barx >= 84) barx = 84;
		   ballx += balldx * 3;
		   bally += balldy * 3;
		   if (ballx <= 0) {
		      ballx = 0;
		      balldx = -balldx;
		   } else if (ballx >= 108) {
		      ballx = 108;
		      balldx = -balldx;
		   }
		   if (bally <= 12) {
		      bally = 12;
		      balldy = -balldy;
		   } else if (bally >= 108) {
		      bally = 108;
		      balldy = -balldy;
		      // the ball counts as returned when it lands over the bar (with some margin)
		      if( ballx>=barx-10 && ballx<=barx+24+10){
		    	  // With barx 30, a catch counts for ballx 20 to 64; the tenth catch sets mode 3,
		    	  // which freezes all motion.
		    	  score+=1;
		    	  if(score>=10) gamemode=3;
		       }else gamemode=2;
		   }
	   }
	   g.setColor(0xffffff);
	   g.fillRect(0,0,120,120);
	   g.setColor(0);
	   g.drawImage(img,ballx,bally, Graphics.TOP|Graphics.LEFT);
	   g.drawString("＿＿＿",barx,bary, Graphics.TOP|Graphics.LEFT);
	  
	  if(gamemode==2) g.drawString("Game Over",36,60, Graphics.TOP|Graphics.LEFT);
	  if(gamemode==3) g.drawString("Clear!!",48,60, Graphics.TOP|Graphics.LEFT);
	  g.drawString("Score:"+score,0,12, Graphics.TOP|Graphics.LEFT);

   }
}
