import javax.microedition.lcdui.Image;

/**
 * Base of the hero, the fish, the bubbles and the harpoon: a position, a size, a velocity and
 * the bounds outside which the sprite is removed. Each subclass keeps and draws its own images.
 */

public class Sprite {

	public int x = 0;
	public int y = 0;
	public int width = 0;
	public int height = 0;

	public int frame = 0; // animation frame of the fish
	public int direction = 0; // 0 - swims right to left, 1 - left to right
	public int facing = 0; // 0 - faces right, 1 - faces left
	public int state = 0; // drawing state of the hero
	public int animStep = 0; // animation step of the hero

	public boolean removed = false; // true once the sprite is wholly outside its bounds
	public boolean finished = false; // true once a sunk shark is done

	private int vx = 0; // velocity
	private int vy = 0;
	private int boundsWidth = 0;
	private int boundsHeight = 0;

	/**
	 * Creates a sprite at the given position that moves by (vx, vy) on every update.
	 */
	public Sprite(Image[] images, int x, int y, int width, int height, int direction,
			boolean visible, int vx, int vy, int boundsWidth, int boundsHeight) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.direction = direction;
		this.vx = vx;
		this.vy = vy;
		this.boundsWidth = boundsWidth;
		this.boundsHeight = boundsHeight;
	}

	/**
	 * Creates a sprite drawn from one image.
	 */
	public Sprite(Image image, int x, int y, int width, int height, int direction,
			boolean visible, int vx, int vy, int boundsWidth, int boundsHeight) {
		this(new Image[] { image }, x, y, width, height, direction, visible, vx, vy, boundsWidth,
				boundsHeight);
	}

	public void move(int dx, int dy) {
		x = x + dx;
		y = y + dy;
	}

	public void moveTo(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setVelocity(int vx, int vy) {
		this.vx = vx;
		this.vy = vy;
	}

	public int getX() {
		return x;
	}

	/**
	 * Moves the sprite by its velocity and marks it removed once it is wholly outside its bounds.
	 * 
	 * @return always true
	 */
	public boolean update() {
		// The sprite moves before the bounds check, so the removal flag reflects the new position.
		move(vx, vy);

		// A sprite is removed only when it is wholly outside its bounds, so one that still
		// overlaps an edge stays. With width 30, x = -30 gives x + width = 0 and the sprite is
		// removed; at x = -29 it stays.
		if ((x + width <= 0) || (x >= boundsWidth) || (y + height <= 0) || (y >= boundsHeight)) {
			removed = true;
		}
		return true;
	}
}
