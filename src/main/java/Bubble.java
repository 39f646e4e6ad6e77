/*
 * Draws a bubble sprite and wobbles it upward. The bubble is either a plain bubble cut from one
 * region of a single shared sheet, or a score bubble frame with a number printed over it. Each
 * draw renders the bubble and then calls update, which steps a wobble counter, runs the superclass
 * update, and drops the bubble from the canvas effects list once it is flagged removed. loadImages
 * must run before any bubble is constructed, because the constructor passes the static array on.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bubble extends Sprite {

	/**
	 * holds all bubble images
	 */
	public static Image[] images;
	private byte type;
	private int frame;

	private DiveGameCanvas canvas;
	
	/**
	 * Creates a new instance of Bubble
	 */
	public Bubble( int x,int y,int w,int h,int direction,boolean visible,int boundsWidth,int boundsHeight,int vx,int vy,byte type,DiveGameCanvas canvas) {
		super(images, x,y,w,h,direction, visible, vx, vy, boundsWidth, boundsHeight );
		this.type = type;
		this.canvas = canvas;
		this.frame = -1;
	}
	
	public static void loadImages() throws IOException {
		
		try {
			images =  new Image[1];
			images[0] = Image.createImage("/bubble.png" );
		}catch( Exception e ) {
			System.out.println("Error in Hero Image Creation :"+e.toString() );
			throw new IOException(e.toString());
		}
		
	}
	
	/*
	 Draws the bubble or score bubble that matches the type.
	 */
	public boolean draw(Graphics g )  {
		boolean allok = true;
		try {
			// Types 1 to 3 cut 8x6, 5x5 and 4x5 regions at columns 4, 13 and 21 of row 0. Types 10
			// to 13 cut a 32x15 frame at row 7 and print a score over it. Any other type draws
			// like type 1.
			switch( type ) {
				case 1 :
					drawClip( this.x, this.y, 8, 6, 4, 0, images[0], g );
					break;	
				case 2 :
					drawClip( this.x, this.y, 5, 5, 13, 0, images[0], g );
					break;
				case 3 :
					drawClip( this.x, this.y, 4, 5, 21, 0, images[0], g );
					break;
				// score bubbles
				case 10 :
					drawClip( this.x, this.y, 32, 15, 0, 7, images[0], g );
					DiveGameCanvas.drawGameFontText( g, "250".toCharArray(), this.x + 5, this.y + 2 );
					break;
				case 11 :
					drawClip( this.x, this.y, 32, 15, 0, 7, images[0], g );
					// 1000 is one character longer than the other scores, so it starts 3 px
					// further left, at x+2 instead of x+5.
					DiveGameCanvas.drawGameFontText( g, "1000".toCharArray(), this.x + 2, this.y + 2 );
					break;
				case 12 :
					drawClip( this.x, this.y, 32, 15, 0, 7, images[0], g );
					DiveGameCanvas.drawGameFontText( g, "500".toCharArray(), this.x + 5, this.y + 2 );
					break;
				case 13 :
					drawClip( this.x, this.y, 32, 15, 0, 7, images[0], g );
					DiveGameCanvas.drawGameFontText( g, "300".toCharArray(), this.x + 5, this.y + 2 );
					break;
				default :
					drawClip( this.x, this.y, 8, 6, 4, 0, images[0], g );
					break;
			}
		}catch( Exception e ) {
			canvas.logError("Error in Bubble Draw  : "+e.toString() ,true);
			allok = false;
		}
		update();
		return allok;
	}

	public void drawClip(int xp , int yp , int clipWidth, int clipHeight, int xt , int yt , Image image ,Graphics g  ) {
		try {
			g.setClip(xp  , yp , clipWidth, clipHeight );
			g.drawImage(image , xp - xt ,yp  - yt , Graphics.LEFT | Graphics.TOP);
			g.setClip(0  , 0 , DiveGameCanvas.screenWidth , DiveGameCanvas.screenHeight);
		}catch(Exception e) {
			canvas.logError("Error in Hero clipImage::"+e.toString(),true );
		}
	}

	/*
	 Wobbles the bubble upwards, delegates to the <code>Sprite</code> class
	 and removes the bubble from the effects once it is done.
	 */
	public boolean update() {
		boolean ret = false;
		try {
			frame++;
			// Trace: frame 0 calls move(-2,-5), frames 1 to 3 skip, and frame 4 calls move(2,-5)
			// and resets to -3. In Java -3, -2 and -1 mod 4 are nonzero, so the next move comes
			// back at 0, giving two moves per seven updates.
			if( frame % 4 == 0 ) {
				if( frame >= 4 ) {
					move( 2, -5 );
					frame = -3;
				} else {
					move( -2, -5 );
				}
			}
			super.update();
			if( this.removed ) {
				this.canvas.effects.removeElement( this );
			}
			ret = true;
		} catch( Exception e ) {
			System.out.println("Err in Hero Update : "+e);
		}
		return ret;
	}
	
}
