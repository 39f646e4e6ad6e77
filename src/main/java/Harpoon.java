/*
 * Draws a harpoon as a 26x6 cut from the last hero image, choosing the cut by facing, and runs the
 * superclass update on each draw.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The harpoon shot by the hero.
 */

public class Harpoon extends Sprite {

	private DiveGameCanvas canvas;
	protected int startX = 0;
	protected int startY = 0;
	


	/**
	 * Creates a new instance of Harpoon.
	 */
	public Harpoon( int startX,int startY,int w,int h,int direction,boolean visible,int boundsWidth,int boundsHeight,int vx,int vy,DiveGameCanvas canvas) {
		// Reads Hero.images[9] at construction, so Hero.loadImages must have run first. startX and
		// startY keep the spawn point next to the position given to the superclass.
		super(Hero.images[9], startX,startY,w,h,direction, visible, vx, vy, boundsWidth, boundsHeight );
		this.startX = startX;
		this.canvas = canvas;
		this.startY = startY;
	}
	
	/*
	 Draws the harpoon frame for the current facing.
	 */
	public boolean draw(Graphics g )  {
		boolean allok = true;
		try {
			if( facing == 0 ) {
				drawClip( x, y, 26, 6, 0, 31, Hero.images[9], g );
			} else {
				// Any facing other than 0 takes the cut at column 28, row 31 instead of column 0.
				drawClip( x, y, 26, 6, 28, 31, Hero.images[9], g );
			}
			
		}catch( Exception e ) {
			canvas.logError("Error in Harpoon Draw  : "+e.toString() ,true);
			allok = false;
		}
		
		// Runs even when drawing failed, so the superclass update happens once per draw call.
		update();
		return allok;
	}

	public void drawClip(int xp , int yp , int clipWidth, int clipHeight, int xt , int yt , Image image ,Graphics g  ) {
		try {
			g.setClip(xp  , yp , clipWidth, clipHeight );
			g.drawImage(image , xp - xt ,yp  - yt , Graphics.LEFT | Graphics.TOP);
			g.setClip(0  , 0 , DiveGameCanvas.screenWidth , DiveGameCanvas.screenHeight);
		}catch(Exception e) {
			canvas.logError("Error in Bubble clipImage::"+e.toString(),true );
		}
	}

	/*
	 Delegates an update call to the <code>Sprite</code> class.
	 */
	public boolean update() {
		boolean ret = false;
		try {
			super.update();
			ret = true;
		} catch( Exception e ) {
			System.out.println("Err in Bubble Update : "+e);
		}
		return ret;
	}
	
}
