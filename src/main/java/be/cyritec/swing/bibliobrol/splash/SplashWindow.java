package be.cyritec.swing.bibliobrol.splash;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.border.LineBorder;

/**
 * A general purpose progress displayer window :<br>
 * - I can display a <img ...> and a progressBar like Windows when booting<br>
 * - 2 messages areas (one for a general purpose, the other for more details)<br>
 * - 2 progression bars.<br>
 *
 */
public class SplashWindow extends JWindow {
	private SplashPanel splashPanel;

	/**
	 * Centering must follow initGUI because the size is only known after pack(). For example, a
	 * 400x300 window on a 1920x1080 screen is placed at (760, 390).
	 */
	public SplashWindow() {
		super();
		initGUI();
		Dimension screenR = getToolkit().getScreenSize();
		Dimension fen = getSize() ;
		setLocation(screenR.width/2 - fen.width/2, screenR.height/2 - fen.height/2);
		// The splash shows itself on construction, so callers never call setVisible.
		setVisible(true);
	}

	private void initGUI() {
		setAlwaysOnTop(true);
		{
			splashPanel = new SplashPanel();
			splashPanel.setPreferredSize(new java.awt.Dimension(400, 300));
			splashPanel.setBorder(new LineBorder(Color.DARK_GRAY));
			this.setContentPane(splashPanel);
			this.pack();
		}
		// Any mouse press closes the splash early. The work that feeds it keeps running.
		addMouseListener(new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e){
				SplashWindow.this.setVisible(false);
				SplashWindow.this.dispose();
			}
		});
	}

	/**
	 * @param owner
	 * @throws HeadlessException
	 */
	public SplashWindow(Frame owner) {
		super(owner);
		initGUI();
		setVisible(true);
	}

	/**
	 * Sets the value of the main progress bar.
	 * @param value
	 */
	public void setProgressValue(int value){
		splashPanel.setMainProgressValue(value);
	}
	public void setProgressValue(int value, String info){
		splashPanel.setMainProgressValue(value, info);
	}
	public void setProgressValue(String info){
		splashPanel.setMainProgressValue(info);
	}

	/**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new SplashPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

}
