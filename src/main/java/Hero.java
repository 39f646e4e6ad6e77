/*
 * Animates the diver as a state machine driven by the inherited state and animStep fields. Each
 * draw call renders the frame for the current state, sets animStep to the next frame, sometimes
 * switches state itself, and then calls update. Most frames are stitched from two or three
 * rectangles cut from the ten shared images; drawClip places each one by clipping to the target
 * rectangle and offsetting the whole sheet so the chosen region lands inside it. loadImages must
 * fill the shared array before a Hero or a Harpoon is built, since both constructors read it. The
 * dragged state also reads and may reset the canvas diverAction.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Renders the diver hero with a set of animation frames
 * for each of its states.
 */

public class Hero extends Sprite {

	
	/**
	 * holds all hero images
	 */
	public static Image[] images; 
	/**
	 * Used for error logging and, in the dragged state, to read and reset diverAction.
	 */
	private DiveGameCanvas         canvas;


	/**
	 * Creates a new instance of Hero, starting in the idle state.
	 */
	public Hero( int x,int y,int w,int h,int direction,boolean visible,int boundsWidth,int boundsHeight,DiveGameCanvas canvas) {
		super(images, x,y,w,h,direction, visible, 0, 0, boundsWidth, boundsHeight );
		this.canvas = canvas;
		// Starts in state 7, the two-frame idle loop. Both velocity arguments passed to the
		// superclass are 0.
		this.state  = 7;
	}

	/**
	 * Loads the ten sheets in the fixed order that draw indexes by number; index 9 also feeds
	 * Harpoon. Any failure is printed and rethrown as an IOException, and entries after the
	 * failing one stay null.
	 */
	public static void loadImages() throws IOException {
		
		try {
			images =  new Image[10];
			images[0] = Image.createImage("/hero-swim-R.png" );
			images[1] = Image.createImage("/hero-swim-dwn.png" );
			images[2] = Image.createImage("/hero-swim-L.png" );
			images[3] = Image.createImage("/hero-collect-R.png" );
			images[4] = Image.createImage("/hero-collect-L.png");
			images[5] = Image.createImage("/hero-swim-up.png" );
			images[6] = Image.createImage("/hero-die-dwn-up.png" );
			images[7] = Image.createImage("/hero-die-L-R.png" );
			images[8] = Image.createImage("/hero-dive-01.png"  );
			images[9] = Image.createImage("/hero-harpoon.png"  );
		}catch( Exception e ) {
			System.out.println("Error in Hero Image Creation :"+e.toString() );
			throw new IOException(e.toString());
		}
		
	}
	/*
	 Draws the frame for the current state and advances the animation step.
	 */
	public boolean draw(Graphics g )  {
		// Becomes false only for exceptions thrown directly in the switch, such as a null images
		// array. drawClip catches and logs its own failures, so those never reach this flag.
		boolean allok = true;
		
		try {
			
			// A state with no case draws nothing but still reaches update below.
			switch( state ) {
			
				// swimming sideways
				case 0 :
					// The sideways swim cycles animStep through 0 to 7 and back to 0; any other
					// value falls to default and continues at 1. For facing 0 the 17-wide piece
					// steps through columns 28, 45, 62, 79, 96, 112 and back via 96 and 62, while
					// the second piece is always columns 0 to 26.
					switch( this.animStep ) {
						case 1 :
							if( this.facing == 0 ) {
								// Worked example, animStep 1 with facing 0: the clip is 17x22 at
								// (x,y) and the sheet is drawn at x-45, so columns 45 to 61 show.
								// The next call places columns 0 to 26 at x+16, overlapping the
								// first piece by one pixel.
								drawClip( this.x, this.y, 17, 22, 45, 0, images[0], g );
								drawClip( this.x+16, this.y, 27, 22, 0, 0, images[0], g );
							} else {
								// For other facings the order flips: columns 0 to 26 of images[2]
								// go at x, then a 13- to 17-wide piece at x+27 whose width and
								// column change per step.
								drawClip( this.x, this.y, 27, 22, 0, 0, images[2], g );
								drawClip( this.x+27, this.y, 13, 22, 43, 0, images[2], g );
							}
							this.animStep = 2;
							break;
						case 2 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 62, 0, images[0], g );
								drawClip( this.x+16, this.y, 27, 22, 0, 0, images[0], g );
							} else {
								drawClip( this.x, this.y, 27, 22, 0, 0, images[2], g );
								drawClip( this.x+27, this.y, 15, 22, 56, 0, images[2], g );
							}							
							this.animStep = 3;
							break;
						case 3 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 79, 0, images[0], g );
								drawClip( this.x+16, this.y, 27, 22, 0, 0, images[0], g );
							} else {
								drawClip( this.x, this.y, 27, 22, 0, 0, images[2], g );
								drawClip( this.x+27, this.y, 16, 22, 71, 0, images[2], g );
							}
							this.animStep = 4;
							break;
						case 4 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 96, 0, images[0], g );
								drawClip( this.x+16, this.y, 27, 22, 0, 0, images[0], g );
							} else {
								drawClip( this.x, this.y, 27, 22, 0, 0, images[2], g );
								drawClip( this.x+27, this.y, 17, 22, 87, 0, images[2], g );
							}
							this.animStep = 5;
							break;
						case 5 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 112, 0, images[0], g );
								drawClip( this.x+16, this.y, 27, 22, 0, 0, images[0], g );
							} else {
								drawClip( this.x, this.y, 27, 22, 0, 0, images[2], g );
								drawClip( this.x+27, this.y, 16, 22, 104, 0, images[2], g );
							}					
							this.animStep = 6;
							break;
						case 6 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 96, 0, images[0], g );
								drawClip( this.x+16, this.y, 27, 22, 0, 0, images[0], g );
							} else {
								drawClip( this.x, this.y, 27, 22, 0, 0, images[2], g );
								drawClip( this.x+27, this.y, 17, 22, 87, 0, images[2], g );
							}					
							this.animStep = 7;
							break;
						case 7 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 62, 0, images[0], g );
								drawClip( this.x+16, this.y, 27, 22, 0, 0, images[0], g );
							} else {
								drawClip( this.x, this.y, 27, 22, 0, 0, images[2], g );
								drawClip( this.x+27, this.y, 16, 22, 71, 0, images[2], g );
							}					
							// Wraps to 0, so the next call takes the default branch, which draws
							// the column-28 frame and sets animStep to 1.
							this.animStep = 0;
							break;
						default :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 28, 0, images[0], g );
								drawClip( this.x+16, this.y, 27, 22, 0, 0, images[0], g );
							} else {
								drawClip( this.x, this.y, 27, 22, 0, 0, images[2], g );
								drawClip( this.x+27, this.y, 16, 22, 27, 0, images[2], g );
							}
							this.animStep = 1;
							break;
					}							
					break;
				// dragged
				case 1 :
					// Dragged shows one 43x22 frame from images[7], column 43 for facing 0 and
					// column 0 otherwise, and leaves this state on the same call.
					if( this.facing == 0 ) {
						drawClip( this.x, this.y, 43, 22, 43, 0, images[7], g );
						this.animStep = 0;
						// A diverAction of 0, 5 or 6 is set to 0 and the hero goes idle; any other
						// value resumes the sideways swim. Resetting animStep means either state
						// starts at its default frame.
						if( canvas.diverAction == 0 || canvas.diverAction == 5 || canvas.diverAction == 6 )  {
							canvas.diverAction = 0;
							this.state = 7;
						} else {
							this.state = 0;
						}
					} else {
						drawClip( this.x, this.y, 43, 22, 0, 0, images[7], g );
						this.animStep = 0;
						if( canvas.diverAction == 0 || canvas.diverAction == 5 || canvas.diverAction == 6 )  {
							canvas.diverAction = 0;
							this.state = 7;
						} else {
							this.state = 0;
						}
					}
					break;
					
				// collecting
				case 2 :
					// Collecting plays four frames: default, then 1, 2 and 3, using 26-high cuts
					// from images[3] or images[4]. Step 3 returns to idle with animStep 0, so the
					// animation runs once each time this state is entered.
					switch( this.animStep ) {
						case 1 :
							if( this.facing == 0 ) {
								// The front piece alternates between columns 54 and 70, while the
								// body piece moves from column 0 to column 27 at step 2.
								drawClip( this.x, this.y, 16, 26, 70, 0, images[3], g );
								drawClip( this.x+16, this.y, 27, 26, 0, 0, images[3], g );
							} else {
								drawClip( this.x, this.y, 27, 26, 0, 0, images[4], g );
								drawClip( this.x+27, this.y, 16, 26, 70, 0, images[4], g );
							}
							this.animStep = 2;
							break;
						case 2 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 16, 26, 54, 0, images[3], g );
								drawClip( this.x+16, this.y, 27, 26, 27, 0, images[3], g );
							} else {
								drawClip( this.x, this.y, 27, 26, 27, 0, images[4], g );
								drawClip( this.x+27, this.y, 16, 26, 54, 0, images[4], g );
							}							
							this.animStep = 3;
							break;
						case 3 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 16, 26, 70, 0, images[3], g );
								drawClip( this.x+16, this.y, 27, 26, 27, 0, images[3], g );
							} else {
								drawClip( this.x, this.y, 27, 26, 27, 0, images[4], g );
								drawClip( this.x+27, this.y, 16, 26, 70, 0, images[4], g );
							}							
							this.animStep = 0;
							this.state   = 7;
							break;
						default :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 16, 26, 54, 0, images[3], g );
								drawClip( this.x+16, this.y, 27, 26, 0, 0, images[3], g );
							} else {
								drawClip( this.x, this.y, 27, 26, 0, 0, images[4], g );
								drawClip( this.x+27, this.y, 16, 26, 54, 0, images[4], g );
							}							
							this.animStep = 1;
							break;
					}	
					break;
				// swimming up or down
				case 3 :
					// The vertical swim uses the same 0-to-7 cycle as the sideways case but stacks
					// its pieces top to bottom. Facing 0 takes images[1]; any other facing takes
					// images[5].
					switch( this.animStep ) {
					case 1 :
						if( this.facing == 0 ) {
							// Facing 0 draws a 22x17 top piece whose source row steps through 85,
							// 68, 51, 34, 17, 0 and back via 17 and 34. Below it, at y+17, sits a
							// fixed 22x27 piece from row 102. For example, the default frame shows
							// rows 85 to 101 at y and rows 102 to 128 underneath.
							drawClip( this.x, this.y, 22, 17, 0, 68, images[1], g );
							drawClip( this.x, this.y+17, 22, 27, 0, 102, images[1], g );
						} else {
							// Other facings invert the stacking: a fixed 27-high top from row 0,
							// and a 13- to 17-high piece at y+27 whose row changes per step.
							drawClip( this.x, this.y, 22, 27, 0, 0, images[5], g );
							drawClip( this.x, this.y+27, 22, 13, 0, 43, images[5], g );
						}
						this.animStep = 2;
						break;
					case 2 :
						if( this.facing == 0 ) {
							drawClip( this.x, this.y, 22, 17, 0, 51, images[1], g );
							drawClip( this.x, this.y+17, 22, 27, 0, 102, images[1], g );
						} else {
							drawClip( this.x, this.y, 22, 27, 0, 0, images[5], g );
							drawClip( this.x, this.y+27, 22, 15, 0, 56, images[5], g );
						}							
						this.animStep = 3;
						break;
					case 3 :
						if( this.facing == 0 ) {
							drawClip( this.x, this.y, 22, 17, 0, 34, images[1], g );
							drawClip( this.x, this.y+17, 22, 27, 0, 102, images[1], g );
						} else {
							drawClip( this.x, this.y, 22, 27, 0, 0, images[5], g );
							drawClip( this.x, this.y+27, 22, 16, 0, 71, images[5], g );
						}							
						this.animStep = 4;
						break;
					case 4 :
						if( this.facing == 0 ) {
							drawClip( this.x, this.y, 22, 17, 0, 17, images[1], g );
							drawClip( this.x, this.y+17, 22, 27, 0, 102, images[1], g );
						} else {
							drawClip( this.x, this.y, 22, 27, 0, 0, images[5], g );
							drawClip( this.x, this.y+27, 22, 17, 0, 87, images[5], g );
						}							
						this.animStep = 5;
						break;
					case 5 :
						if( this.facing == 0 ) {
							drawClip( this.x, this.y, 22, 17, 0, 0, images[1], g );
							drawClip( this.x, this.y+17, 22, 27, 0, 102, images[1], g );
						} else {
							drawClip( this.x, this.y, 22, 27, 0, 0, images[5], g );
							drawClip( this.x, this.y+27, 22, 16, 0, 104, images[5], g );
						}							
						this.animStep = 6;
						break;
					case 6 :
						if( this.facing == 0 ) {
							drawClip( this.x, this.y, 22, 17, 0, 17, images[1], g );
							drawClip( this.x, this.y+17, 22, 27, 0, 102, images[1], g );
						} else {
							drawClip( this.x, this.y, 22, 27, 0, 0, images[5], g );
							drawClip( this.x, this.y+27, 22, 17, 0, 87, images[5], g );
						}							
						this.animStep = 7;
						break;
					case 7 :
						if( this.facing == 0 ) {
							drawClip( this.x, this.y, 22, 17, 0, 34, images[1], g );
							drawClip( this.x, this.y+17, 22, 27, 0, 102, images[1], g );
						} else {
							drawClip( this.x, this.y, 22, 27, 0, 0, images[5], g );
							drawClip( this.x, this.y+27, 22, 16, 0, 71, images[5], g );
						}							
						this.animStep = 0;
						break;
					default :
						if( this.facing == 0 ) {
							drawClip( this.x, this.y, 22, 17, 0, 85, images[1], g );
							drawClip( this.x, this.y+17, 22, 27, 0, 102, images[1], g );
						} else {
							drawClip( this.x, this.y, 22, 27, 0, 0, images[5], g );
							drawClip( this.x, this.y+27, 22, 16, 0, 27, images[5], g );
						}								
						this.animStep = 1;
						break;
					}	
					break;
				// dying while swimming up or down
				case 4 :
					// Vertical dying shows one 22x43 frame, from row 0 or row 43 by facing. It
					// then switches to the vertical swim state at animStep 0, so the next call
					// draws that state's default frame unless the state is changed first.
					if( this.facing == 0 ) {
						drawClip( this.x, this.y, 22, 43, 0, 0, images[6], g );
					} else {
						drawClip( this.x, this.y, 22, 43, 0, 43, images[6], g );
					}							
					this.animStep = 0;
					state = 3;
					break;
				// dying sideways
				case 5 :
					// Sideways dying sets neither state nor animStep, so the same 38x24 frame from
					// row 22 repeats on every draw until other code changes the state.
					if( this.facing == 0 ) {
						drawClip( this.x, this.y, 38, 24, 43, 22, images[7], g );
					} else {
						drawClip( this.x, this.y, 38, 24, 0, 22, images[7], g );
					}
					break;

				// shooting the harpoon
				case 6 :
					// Harpoon shooting reuses the sideways body pieces (17-wide cuts of images[0]
					// at columns 27 to 112, or tails from images[2]). It adds a 27x22 piece from
					// images[9] and a 25x9 piece from row 22 of images[9] at y+15.
					switch( this.animStep ) {
						// The usual cycle is default, 1 to 7, then 0. No branch here sets animStep
						// to 8, so steps 8 and 9 run only when animStep is set to 8 elsewhere;
						// they then run 8, 9, 0.
						case 1 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 44, 0, images[0], g );
								drawClip( this.x+17, this.y, 27, 22, 0, 0, images[9], g );
								// The 25x9 piece sits at x+25 for facing 0 and at x-6 otherwise.
								// In steps 8 and 9 it sits 2 px further out, at x+27 and x-4.
								drawClip( this.x+25, this.y+15, 25, 9, 0, 22, images[9], g );
							} else {
								// For facing other than 0, the images[9] piece from column 27 is
								// drawn first at x, then the images[2] tail at x+27.
								drawClip( this.x, this.y, 27, 22, 27, 0, images[9], g );
								drawClip( this.x+27, this.y, 13, 22, 43, 0, images[2], g );
								drawClip( this.x-6, this.y+15, 25, 9, 28, 22, images[9], g );
							}
							this.animStep = 2;
							break;
						case 2 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 61, 0, images[0], g );
								drawClip( this.x+17, this.y, 27, 22, 0, 0, images[9], g );
								drawClip( this.x+25, this.y+15, 25, 9, 0, 22, images[9], g );
							} else {
								drawClip( this.x, this.y, 27, 22, 27, 0, images[9], g );
								drawClip( this.x+27, this.y, 15, 22, 56, 0, images[2], g );
								drawClip( this.x-6, this.y+15, 25, 9, 28, 22, images[9], g );
							}							
							this.animStep = 3;
							break;
						case 3 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 78, 0, images[0], g );
								drawClip( this.x+17, this.y, 27, 22, 0, 0, images[9], g );
								drawClip( this.x+25, this.y+15, 25, 9, 0, 22, images[9], g );
							} else {
								drawClip( this.x, this.y, 27, 22, 27, 0, images[9], g );
								drawClip( this.x+27, this.y, 16, 22, 71, 0, images[2], g );
								drawClip( this.x-6, this.y+15, 25, 9, 28, 22, images[9], g );
							}							
							this.animStep = 4;
							break;
						case 4 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 95, 0, images[0], g );
								drawClip( this.x+17, this.y, 27, 22, 0, 0, images[9], g );
								drawClip( this.x+25, this.y+15, 25, 9, 0, 22, images[9], g );
							} else {
								drawClip( this.x, this.y, 27, 22, 27, 0, images[9], g );
								drawClip( this.x+27, this.y, 17, 22, 87, 0, images[2], g );
								drawClip( this.x-6, this.y+15, 25, 9, 28, 22, images[9], g );
							}							
							this.animStep = 5;
							break;
						case 5 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 112, 0, images[0], g );
								drawClip( this.x+17, this.y, 27, 22, 0, 0, images[9], g );
								drawClip( this.x+25, this.y+15, 25, 9, 0, 22, images[9], g );
							} else {
								drawClip( this.x, this.y, 27, 22, 27, 0, images[9], g );
								drawClip( this.x+27, this.y, 16, 22, 104, 0, images[2], g );
								drawClip( this.x-6, this.y+15, 25, 9, 28, 22, images[9], g );
							}					
							this.animStep = 6;
							break;
						case 6 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 95, 0, images[0], g );
								drawClip( this.x+17, this.y, 27, 22, 0, 0, images[9], g );
								drawClip( this.x+25, this.y+15, 25, 9, 0, 22, images[9], g );
							} else {
								drawClip( this.x, this.y, 27, 22, 27, 0, images[9], g );
								drawClip( this.x+27, this.y, 17, 22, 87, 0, images[2], g );
								drawClip( this.x-6, this.y+15, 25, 9, 28, 22, images[9], g );
							}					
							this.animStep = 7;
							break;
						case 7 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 61, 0, images[0], g );
								drawClip( this.x+17, this.y, 27, 22, 0, 0, images[9], g );
								drawClip( this.x+25, this.y+15, 25, 9, 0, 22, images[9], g );
							} else {
								drawClip( this.x, this.y, 27, 22, 27, 0, images[9], g );
								drawClip( this.x+27, this.y, 16, 22, 71, 0, images[2], g );
								drawClip( this.x-6, this.y+15, 25, 9, 28, 22, images[9], g );
							}							
							this.animStep = 0;
							break;
						case 8 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 27, 0, images[0], g );
								drawClip( this.x+17, this.y, 27, 22, 0, 0, images[9], g );
								drawClip( this.x+27, this.y+15, 25, 9, 0, 22, images[9], g );
							} else {
								drawClip( this.x, this.y, 27, 22, 27, 0, images[9], g );
								drawClip( this.x+27, this.y, 16, 22, 27, 0, images[2], g );
								drawClip( this.x-4, this.y+15, 25, 9, 28, 22, images[9], g );
							}							
							this.animStep = 9;
							break;
						case 9 :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 44, 0, images[0], g );
								drawClip( this.x+17, this.y, 27, 22, 0, 0, images[9], g );
								drawClip( this.x+27, this.y+15, 25, 9, 0, 22, images[9], g );
							} else {
								drawClip( this.x, this.y, 27, 22, 27, 0, images[9], g );
								drawClip( this.x+27, this.y, 13, 22, 43, 0, images[2], g );
								drawClip( this.x-4, this.y+15, 25, 9, 28, 22, images[9], g );
							}							
							this.animStep = 0;
							break;
						default :
							if( this.facing == 0 ) {
								drawClip( this.x, this.y, 17, 22, 27, 0, images[0], g );
								drawClip( this.x+17, this.y, 27, 22, 0, 0, images[9], g );
								drawClip( this.x+25, this.y+15, 25, 9, 0, 22, images[9], g );
							} else {
								drawClip( this.x, this.y, 27, 22, 27, 0, images[9], g );
								drawClip( this.x+27, this.y, 16, 22, 27, 0, images[2], g );
								drawClip( this.x-6, this.y+15, 25, 9, 29, 22, images[9], g );
							}							
							this.animStep = 1;
							break;
					}	
					break ;
				// idle
				case 7 :
						// Idle alternates two frames. Any animStep other than 1 draws the
						// column-62 frame and sets 1; step 1 draws the column-79 frame and sets 0.
						switch( this.animStep ) {
							case 1 :
								if( this.facing == 0 ) {
									drawClip( this.x, this.y, 17, 22, 79, 0, images[0], g );
									drawClip( this.x+16, this.y, 27, 22, 0, 0, images[0], g );
								} else {
									drawClip( this.x, this.y, 27, 22, 0, 0, images[2], g );
									drawClip( this.x+27, this.y, 16, 22, 71, 0, images[2], g );
								}
								this.animStep = 0;
								break;
							default :
								if( this.facing == 0 ) {
									drawClip( this.x, this.y, 17, 22, 62, 0, images[0], g );
									drawClip( this.x+16, this.y, 27, 22, 0, 0, images[0], g );
								} else {
									drawClip( this.x, this.y, 27, 22, 0, 0, images[2], g );
									drawClip( this.x+27, this.y, 15, 22, 56, 0, images[2], g );
								}							
								this.animStep = 1;
								break;
						}	
						break ;
				}	
								
		}catch( Exception e ) {
			canvas.logError("Error in Hero Draw  : "+e.toString() ,true);
			allok = false;
		}
		// Runs after every draw, including failed ones, so super.update runs once per draw call.
		update();
		return allok;
	}

	/**
	 * Clips to clipWidth x clipHeight at (xp,yp) and draws the whole sheet shifted by (-xt,-yt),
	 * so sheet pixel (xt,yt) lands at (xp,yp). It then restores a full-screen clip so later
	 * drawing is not cut off. Example: drawClip(10,20,17,22,45,0,...) draws the sheet at (-35,20),
	 * and only columns 45 to 61, rows 0 to 21 show.
	 */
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
	 Delegates an update call to the <code>Sprite</code> class.
	 */
	public boolean update() {
		// Returns false only if super.update throws. That error goes to standard output rather
		// than to canvas.logError.
		boolean ret = false;
		try {
			super.update();
			ret = true;
		} catch( Exception e ) {
			System.out.println("Err in Hero Update : "+e);
		}
		return ret;
	}
	
}
