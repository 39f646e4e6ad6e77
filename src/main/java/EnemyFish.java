/*
 * Builds and animates the enemy sea creatures of a diving game from shared sprite sheets, choosing
 * the kind through the mode byte. draw() clips one cell out of the matching sheet and then calls
 * update(), so each draw call both renders the current frame and advances the creature one tick.
 * update() moves the creature, adjusting speed from the diver state read off the shared
 * DiveGameCanvas, and steps the frame counter that the next draw uses to pick a cell. loadImages()
 * must fill the static image array before any enemy is drawn.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EnemyFish extends Sprite{
    /**
     * Selects the creature kind in both draw and update: 1 normal, 2 orange-blue, 3 blue-violet, 4
     * red-orange, 6 jelly, 7 shark, 8 spike, 9 small; draw treats any other value as the normal
     * fish.
     */
    public byte mode = 1;
    /**
     * Shared by every instance and indexed by mode and facing; draw reads this static array
     * directly rather than a per-instance copy.
     */
    public static Image[] images;
    protected byte startFrame = 3;   
    protected byte turnDelay = 10;
    protected byte attackFrame = 5;
    protected byte swimFrame = 5;
    protected byte hitFrame = 4; 
    /**
     * Supplies the diver state, screen size and error log used by draw and update; it is read on
     * every tick, so it must not be null.
     */
    private DiveGameCanvas game;
    public byte variant;
    /**
     * Counts ticks only while the shark is in its frame 10/11 phase; the shark is marked finished
     * after 11 such ticks.
     */
    public byte frameCounter = 0;

    /**
     * Hands the current static images reference to Sprite, so loadImages should already have run;
     * width, height and mode are then stored on this instance.
     */
    public EnemyFish(int x, int y, int width, int height, int direction, boolean visible, int boundsWidth, int boundsHeight,int vx,int vy,byte variant,byte mode,DiveGameCanvas game) {
        super(images,x,y,width,height,direction, visible,vx,vy,boundsWidth,boundsHeight);
	this.game=game;
      this.mode =mode ;
      this.width = width;
      this.height = height;
        this.variant = variant;
    }
    
    /**
     * Fills the sheets used by draw; each swimming fish has a base sheet for direction 0 and a
     * second sheet with the -R name for other directions.
     */
    static public void loadImages() throws IOException {// loading the images to show in the level
        try {     
	    images = new Image[15];
            images[0] = Image.createImage("/voilet-fish.png");
            images[1] = Image.createImage("/orange-blue.png");
            images[2] = Image.createImage("/blue-voilet.png");
            images[3] = Image.createImage("/red-orange.png");
            images[5] = Image.createImage("/jelly.png");
            images[6] = Image.createImage("/shark.png");
            images[7] = Image.createImage("/spike-fish.png");
            images[8] = Image.createImage("/smallfish.png");
            images[9] = Image.createImage("/blue-voilet-R.png");
            images[10] = Image.createImage("/red-orange-R.png");
            images[11] = Image.createImage("/voilet-fish-R.png");
            images[12] = Image.createImage("/smallfish-R.png");
            images[13] = Image.createImage("/orange-blue-R.png");
        } catch (Exception e) {
            System.out.println("Error in Enemy initResources : "+e);
            // Any load failure is printed and rethrown as an IOException carrying only the message
            // text, so callers handle a single checked type.
            throw new IOException(e.toString());
        }
    }  
     /**
      * Clips to a w by h box at (wx, wy) and offsets the sheet by (x1, y1), so only the cell
      * starting at (x1, y1) shows; for example, with (x1, y1) = (32, 0) and w = 30, sheet columns
      * 32 to 61 appear at the sprite position.
      */
     public void drawClip(int wx, int wy, int w,int h,int x1,int y1, Image img, Graphics g){     
    	try
    	{
    	g.setClip(wx,wy, w, h);
        g.drawImage(img, wx-x1, wy-y1, Graphics.LEFT|Graphics.TOP);
        // Restores the full-screen clip so that later drawing on the same Graphics is not confined
        // to this cell.
        g.setClip(0, 0, game.screenWidth, game.screenHeight);
        }
        catch(Exception e){game.logError("Error Enemy Image drawClip::"+e.toString(),true);}
    } 
    /**
     * Returns false only if drawing threw; update() still runs afterwards, even when the creature
     * is finished or drawing failed.
     */
    public boolean draw( Graphics g ) {
        boolean drawOk = true;
        try {
            if (!finished) {
                // The case order matters because the spike fish case has no break and runs on into
                // the small fish case.
                switch (mode) {
                case 2:// ORANGE-BLUE FISH
                    // The swim cycle runs frames 0 to 8 in update, so each of the three sheet
                    // cells stays up for three ticks: 0 to 2 use the default cell, 3 to 5 the
                    // second and 6 to 8 the third.
                    switch (frame) {
                    case 3:
                    case 4:
                    case 5:
                        // The mirrored sheet has slightly different cell offsets (31 instead of
                        // 32), so the two directions are not interchangeable.
                        if (direction == 0) 
                            drawClip(x,y,30,22,32,0,images[1],g);
                        else
                             drawClip(x,y,30,22,31,0,images[13],g); 
                        break;
                    case 6:
                    case 7:
                    case 8:
                        if (direction == 0) 
                            drawClip(x,y,31,22,62,0,images[1],g);
                        else
                             drawClip(x,y,31,22,61,0,images[13],g); 
                        break;
                    default:
                         if (direction == 0) 
                             drawClip(x,y,31,22,0,0,images[1],g);
                         else
                             drawClip(x,y,31,22,0,0,images[13],g);
                        break;
                    }
                    break;
                case 3:// BLUE-VIOLET FISH
                    switch (frame) {
                    case 3:
                    case 4:
                    case 5:
                        if (direction == 0) 
                            drawClip(x,y,31,28,32,0,images[2],g);
                        else
                            drawClip(x,y,31,28,32,0,images[9],g);
                        break;
                    case 6:
                    case 7:
                    case 8:
                        if (direction == 0) 
                            drawClip(x,y,31,28,63,0,images[2],g);
                        else
                            drawClip(x,y,32,28,64,0,images[9],g);
                        break;
                    default:
                        if (direction == 0) 
                            drawClip(x,y,32,28,0,0,images[2],g);
                        else
                            drawClip(x,y,31,28,0,0,images[9],g);
                        break;
                    }
                    break;
                case 4:// RED-ORANGE FISH
                    switch (frame) {
                    case 3:
                    case 4:
                    case 5:
                        if (direction == 0) 
                            drawClip(x,y,27,17,29,0,images[3],g);
                        else
                             drawClip(x,y,26,17,27,0,images[10],g);
                        break;
                    case 6:
                    case 7:
                    case 8:
                        if (direction == 0) 
                            drawClip(x,y,27,17,56,0,images[3],g);
                        else
                             drawClip(x,y,28,17,54,0,images[10],g);
                        break;
                    default:
                        if (direction == 0) 
                            drawClip(x,y,29,17,0,0,images[3],g);
                        else
                             drawClip(x,y,27,17,0,0,images[10],g);
                        break;
                    }
                    break;
                case 6:// JELLY FISH
                    switch (frame) {
                    case 0:
                        drawClip(x,y,36,65,0,0,images[5],g);
                        break;
                    case 1:
                        drawClip(x,y,32,65,36,0,images[5],g);
                        break;
                    case 2:
                        drawClip(x,y,32,65,68,0,images[5],g);
                        break;
                    case 3:
                        drawClip(x,y,33,65,100,0,images[5],g);
                        break;
                    case 4:
                        drawClip(x,y,34,65,133,0,images[5],g);
                        break;
                    case 5:
                        drawClip(x,y,33,65,167,0,images[5],g);
                        break;
                    }
                    break;
                case 7:// SHARK FISH
                    switch (frame) {
                    case 3:
                    case 4:
                    case 5:
                        drawClip(x,y,100,30,0,0,images[6],g);
                        break;
                    case 6:
                    case 7:
                    case 8:
                        drawClip(x,y,100,30,0,61,images[6],g);
                        break;
                    case 10:
                        drawClip(x,y,100,31,0,91,images[6],g);
                        // Frames 10 and 11 swap on every draw, so the shark alternates between two
                        // rows while update counts toward finishing it.
                        frame = 11;
                        break;
                    case 11:
                        drawClip(x,y,100,30,0,122,images[6],g);
                        frame = 10;
                        break;
                    default:
                        drawClip(x,y,100,31,0,30,images[6],g);
                        break;
                    }
                    break;
                case 8:// SPIKE FISH
                    switch (frame) {
                    case 0:
                        drawClip(x,y,35,14,0,0,images[7],g);
                        break;
                    case 1:
                        drawClip(x,y,33,14,36,0,images[7],g);
                        break;
                    case 2:
                    case 3:
                        drawClip(x,y,32,19,70,0,images[7],g);
                        // Height follows the spike fish's growing pose as its frame advances, so
                        // anything that reads height sees the size of the cell currently drawn.
                        height = 17;
                        break;
                    case 4:
                    case 5:
                        drawClip(x,y,33,25,0,21,images[7],g);
                        height = 22;
                        break;
                    case 6:
                    case 7:
                        drawClip(x,y,30,27,34,19,images[7],g);
                        height = 23;
                        break;
                    default:
                        drawClip(x,y,32,28,70,18,images[7],g);
                        break;
                    }
                    // falls through: the small fish is drawn as well
                case 9:// SMALL FISH
                   switch (frame) {
                    case 3:
                    case 4:
                    case 5:
                        if (direction == 0) 
                        drawClip(x,y,19,11,20,0,images[8],g);
                         else
                        drawClip(x,y,19,11,19,0,images[12],g);
                        break;
                    case 6:
                    case 7:
                    case 8:
                        if (direction == 0) 
                        drawClip(x,y,19,11,39,0,images[8],g);
                        else
                        drawClip(x,y,20,11,38,0,images[12],g);
                        break;
                    default:
                    if (direction == 0) 
                        drawClip(x,y,20,11,0,0,images[8],g);
                    else
                        drawClip(x,y,19,11,0,0,images[12],g); 
                        break;
                    }                                      
                    break;
                // Unknown modes land here too, so a mode that update does not handle still draws
                // as the normal fish.
                case 1:// NORMAL FISH
                default:
                    switch (frame) {
                    case 3:
                    case 4:
                    case 5:
                        if (direction == 0) 
                            drawClip(x,y,29,26,31,0,images[0],g);
                        else
                             drawClip(x,y,28,26,29,0,images[11],g);
                        break;
                    case 6:
                    case 7:
                    case 8:
                        if (direction == 0) 
                        drawClip(x,y,28,26,60,0,images[0],g);
                        else
                            drawClip(x,y,31,26,57,0,images[11],g);
                        break;
                    default:
                        if (direction == 0) 
                        drawClip(x,y,31,26,0,0,images[0],g);
                        else
                             drawClip(x,y,28,26,0,0,images[11],g);
                        break;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            game.logError("Exception : Error in Enemy draw()::"+e.toString(),true);
            drawOk = false;
        }
        // Called after the try block, so animation advances even when this draw was skipped or
        // failed.
        update();    
        return drawOk;
    }

    /**
     * Each mode applies its own step and frame rule, then Sprite.update runs. Returns false only
     * when an exception was caught.
     */
    public boolean update() {

        try {
            switch (mode) {
            case 1:// NORMAL FISH
                // diver moving left (3) or right (4) on the line: fish speed depends on his direction
                if ((game.diverAction == 3 || game.diverAction == 4) && game.diverOnLine && !game.treasureCarried &&  game.gameState == DiveGameCanvas.STATE_GAME) {
                    // Example: when the diver moves with action 3, a fish with direction other
                    // than 0 steps +4 and one with direction 0 steps -2; with action 4 the steps
                    // are +2 and -4. When the condition is false, both step by the same 2.
                    if (game.diverAction == 3) {
                        if (direction != 0) {
                            super.move(4, 0);
                        } else {
                            super.move(-2, 0);
                        }
                    } else if (game.diverAction == 4) {
                        if (direction != 0) {
                            super.move(2, 0);
                        } else {
                            super.move(-4, 0);
                        }
                    }
                } else {
                    if (direction != 0) {
                        super.move(2, 0);
                    } else {
                        super.move(-2, 0);
                    }
                }
                // The frame wraps after 8, which gives the 9-tick cycle that draw splits into
                // three cells.
                frame++;
                if ( frame > 8 )
                    frame = 0;
                break;
            case 2: // ORANGE-BLUE FISH
                if ((game.diverAction == 3 || game.diverAction == 4) && game.diverOnLine && !game.treasureCarried &&  game.gameState == DiveGameCanvas.STATE_GAME) {
                    if (game.diverAction == 3) {
                        if (direction != 0) {
                            super.move(4, 0);
                        } else {
                            super.move(-2, 0);
                        }
                    } else if (game.diverAction == 4) {
                        if (direction != 0) {
                            super.move(2, 0);
                        } else {
                            super.move(-4, 0);
                        }
                    }
                } else {
                    if (direction != 0) {
                        super.move(2, 0);
                    } else {
                        super.move(-2, 0);
                    }
                }
                frame++;
                if ( frame > 8 )
                    frame = 0;
                break;
            case 3:// BLUE-VIOLET FISH
                if ((game.diverAction == 3 || game.diverAction == 4) && game.diverOnLine && !game.treasureCarried &&  game.gameState == DiveGameCanvas.STATE_GAME) {
                    if (game.diverAction == 3) {
                        if (direction != 0) {
                            super.move(4, 0);
                        } else {
                            super.move(-2, 0);
                        }
                    } else if (game.diverAction == 4) {
                        if (direction != 0) {
                            super.move(2, 0);
                        } else {
                            super.move(-4, 0);
                        }
                    }
                } else {
                    if (direction != 0) {
                        super.move(2, 0);
                    } else {
                        super.move(-2, 0);
                    }
                }
                frame++;
                if ( frame > 8 )
                    frame = 0;
                break;
            case 4: // RED-ORANGE FISH
                // Unlike the other fish, both diver actions give this fish the same steps, +2 or
                // -4 depending on direction.
                if ((game.diverAction == 3 || game.diverAction == 4) && game.diverOnLine && !game.treasureCarried &&  game.gameState == DiveGameCanvas.STATE_GAME) {
                    if (game.diverAction == 3) {
                        if (direction != 0) {
                            super.move(2, 0);
                        } else {
                            super.move(-4, 0);
                        }
                    } else if (game.diverAction == 4) {
                        if (direction != 0) {
                            super.move(2, 0);
                        } else {
                            super.move(-4, 0);
                        }
                    }
                } else {
                    if (direction != 0) {
                        super.move(2, 0);
                    } else {
                        super.move(-2, 0);
                    }
                }
                frame++; 
                if ( frame > 8 )
                    frame = 0;
                break;
            case 6: // JELLY FISH
            	int diverShiftX =0; // to move jelly fish with diver in right or left direction
				if (game.diverAction == 3) {
					diverShiftX = 3;
				} else if (game.diverAction == 4) {
					diverShiftX = -3;
				}

                // The frame is incremented before the switch and wrapped after it, so the movement
                // cases see frames 1 to 6 and draw sees 0 to 5 on the next call.
                frame++;
                switch (frame) {
                case 0:
                case 1:
                case 5:
                    super.move(0, 0);
                    break;
                case 2:
                    // Over one cycle the jelly rises 7 pixels (-2, -3, -2); its horizontal drift
                    // is -4 plus three diver shifts, so action 3 gives 2 + 1 + 2 = 5.
                    super.move(-1+diverShiftX, -2);
                    break;
                case 3:
                    super.move(-2+diverShiftX, -3);
                    break;
                case 4:
                    super.move(-1+diverShiftX, -2);
                    break;
                }
                // Frame 6 matches no movement case and is reset here, so the jelly rests for
                // frames 0, 1 and 5 of each cycle.
                if ( frame > 5 )
                    frame = 0;
                break;
            case 7: // SHARK FISH
            	diverShiftX=0;
				if (game.diverAction == 3) {
					diverShiftX = 1;
				} else if (game.diverAction == 4) {
					diverShiftX = -1;
				}
				// The shark has no swim step of its own; it only shifts by one pixel against the
				// diver's movement while its frame cycles.
				this.moveTo(x+diverShiftX, y);
                // Once frame reaches 10 or more, this branch stops the swim cycle; frameCounter
                // goes from 0 to 11 over 11 ticks before finished is set and the counter is reset
                // for reuse.
                if ( frame >= 10 ) {                    
                    frameCounter++;
                    if ( frameCounter > 10 ) {
                        frameCounter = 0;
                        finished = true;
                    }
                    break;
                } else {
                    frame++;
                     if ( frame > 8 )
                        frame = 0;
                }
                break;
            // The spike fish cruises left until it passes a screen-relative point and then rises
            // along a fixed diagonal, with the diver shift added to every step.
            case 8: // SPIKE FISH
            	diverShiftX = 0;
				if (game.diverAction == 3) {
					diverShiftX = 2;
				} else if (game.diverAction == 4) {
					diverShiftX = -2;
				}
                frame++;
                switch (frame) {
                case 0:
                case 1:
                    super.move(-3+diverShiftX, 0);
                    // The threshold is 7/10 of the screen width in integer steps; for width 240 it
                    // is 120 + 48 = 168, so the fish starts rising once x is below 168, and until
                    // then frame drops back to 0 and it keeps cruising.
                    if ( this.x < (game.screenWidth/2)+(game.screenWidth/5) )
                        frame = 2;
                    else
                        frame = 0;
                    break;
                case 2:
                    // In the rising phase frame keeps increasing with no wrap, so for frames 8 and
                    // above draw falls to its default cell, while every tick moves the fish 4 left
                    // and 2 up before the diver shift.
                    super.move(-4+diverShiftX, -2);
                    break;
                case 3:
                    super.move(-4+diverShiftX, -2);
                    break;
                case 4:
                    super.move(-4+diverShiftX, -2);
                    break;
                case 5:
                    super.move(-4+diverShiftX, -2);
                    break;
                case 6:
                    super.move(-4+diverShiftX, -2);
                    break;
                case 7:
                    super.move(-4+diverShiftX, -2);
                    break;   
                default:
                    super.move(-4+diverShiftX, -2);
                    break;
                }
                break;
                case 9: // SMALL FISH
                    // The small fish uses the same diver-dependent speed and 9-tick frame cycle as
                    // the normal fish.
                    if ((game.diverAction == 3 || game.diverAction == 4) && game.diverOnLine && !game.treasureCarried &&  game.gameState == DiveGameCanvas.STATE_GAME) {
                        if (game.diverAction == 3) {
                            if (direction != 0) {
                                super.move(4, 0);
                            } else {
                                super.move(-2, 0);
                            }
                        } else if (game.diverAction == 4) {
                            if (direction != 0) {
                                super.move(2, 0);
                            } else {
                                super.move(-4, 0);
                            }
                        }
                    } else {
                        if (direction != 0) {
                            super.move(2, 0);
                        } else {
                            super.move(-2, 0);
                        }
                    }
                    frame++;
                    if ( frame > 8 )
                        frame = 0;
                    break;     

            }
            // Runs after the mode-specific step for every mode, including modes that have no case
            // here.
            super.update();
        }
        catch (Exception e) {
            System.out.println("Error  : "+e.toString());
            // The error is only printed here, unlike draw, which reports through the game log.
            return false;
        }
        return true;
    }
   
}
