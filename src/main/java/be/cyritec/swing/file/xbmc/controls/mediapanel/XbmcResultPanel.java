package be.cyritec.swing.file.xbmc.controls.mediapanel;

import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.file.xbmc.controls.mediapanel.basic.BasicInfoPanel;

import java.awt.CardLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Le panel résultat est un panel dans lequel on pourra inclure des panels
 * spécifiques, affichés à l'aide d'un CardLayout.
 */
public class XbmcResultPanel extends JPanel implements IRememberPreferences
{
	/**
	 * Kept as a field because showPanel needs this same layout instance to switch cards.
	 */
	private CardLayout thisLayout;
	private BasicInfoPanel basicResultPanel;

	/**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(new XbmcResultPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public XbmcResultPanel()
	{
		super();
		initData();
		// initGUI must run before customizeGUI. customizeGUI calls showPanel, which uses
		// thisLayout and would throw NullPointerException while it is still null.
		initGUI();
		customizeGUI();
		initListeners();
		setLanguage();
	}

	public void setLanguage()
	{
		// TODO Auto-generated method stub

	}

	private void initListeners()
	{
		// TODO Auto-generated method stub

	}

	private void customizeGUI()
	{
		showPanel("basicPanel");
	}

	private void initData()
	{
		// TODO Auto-generated method stub

	}

	private void initGUI()
	{
		try
		{
			thisLayout = new CardLayout();
			this.setLayout(thisLayout);
			// This name is the key showPanel looks up. It is the only card registered.
			this.add(getBasicResultPanel(), "basicPanel");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private BasicInfoPanel getBasicResultPanel()
	{
		if (basicResultPanel == null)
		{
			basicResultPanel = new BasicInfoPanel();
		}
		return basicResultPanel;
	}

	/**
	 * Permet de choisir le panel à afficher
	 * @param panelId l'identifiant (id) du panel à afficher (i.e. "basicPanel")
	 */
	public void showPanel(String panelId)
	{
		// CardLayout does nothing for an unknown name, so any id other than "basicPanel" leaves
		// the current card shown.
		thisLayout.show(this, panelId);
	}

	@Override
	public void loadPreferences()
	{
		// TODO Auto-generated method stub
	}

	@Override
	public void savePreferences()
	{
		// TODO Auto-generated method stub
	}

}
