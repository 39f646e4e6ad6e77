import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts: it shows the game canvas.
 */

public class DareDevilDiver extends MIDlet {

	public Display display = null;
	private DiveGameCanvas canvas = null;

	/**
	 * Creates the game canvas on the first start and makes it current.
	 */
	public void startApp() {
		display = Display.getDisplay(this);
		// startApp runs again after a pause, so the canvas is built only once and the game keeps
		// its state on resume.
		if (canvas == null) {
			canvas = new DiveGameCanvas(this);
		}
		display.setCurrent(canvas);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	/**
	 * Ends the MIDlet
	 */
	public void quit() {
		destroyApp(true);
		notifyDestroyed();
	}
}
