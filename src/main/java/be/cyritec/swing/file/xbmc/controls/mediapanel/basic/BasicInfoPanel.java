/*
 * Groups the details and casting panels as two tabs, Détails first and Casting second. The tabbed
 * pane fills the center of this panel. The tabbed pane and both tab panels are created lazily on
 * the first call to getMainTabbedPane, which initGUI makes during construction.
 */
package be.cyritec.swing.file.xbmc.controls.mediapanel.basic;

import be.cyritec.swing.IRememberPreferences;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class BasicInfoPanel extends javax.swing.JPanel implements IRememberPreferences
{
	private static final long serialVersionUID = 5436797055143932360L;

	private BasicCastingPanel basicCastingPanel;
	private BasicDetailsPanel basicDetailsPanel;
	private JTabbedPane mainTabbedPane;

	/**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(new BasicInfoPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public BasicInfoPanel()
	{
		super();
		initData();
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
		// TODO Auto-generated method stub

	}

	private void initData()
	{
		// TODO Auto-generated method stub

	}

	private void initGUI()
	{
		try
		{
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(550, 118));
			{
				// The CENTER region stretches the tabbed pane over the whole panel, so its 10 by
				// 10 preferred size does not limit what is shown.
				this.add(this.getMainTabbedPane(), BorderLayout.CENTER);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Adds to the field directly, so the tabbed pane must already exist. A call before
	 * getMainTabbedPane has run would throw a NullPointerException.
	 */
	protected void addMediaTab(String title, JPanel p)
	{
		mainTabbedPane.addTab(title, null, p, null);
	}

	@Override
	public void loadPreferences()
	{
	}

	@Override
	public void savePreferences()
	{
	}

	private JTabbedPane getMainTabbedPane()
	{
		if (mainTabbedPane == null)
		{
			// The field is set before the tabs are added, because addMediaTab reads it rather than
			// calling this getter.
			mainTabbedPane = new JTabbedPane();
			new CardLayout();
			mainTabbedPane.setPreferredSize(new java.awt.Dimension(10, 10));
			this.addMediaTab("Détails", this.getBasicDetailsPanel());
			this.addMediaTab("Casting", this.getBasicCastingPanel());
		}
		return mainTabbedPane;
	}

	private BasicDetailsPanel getBasicDetailsPanel()
	{
		if (basicDetailsPanel == null)
		{
			basicDetailsPanel = new BasicDetailsPanel();
		}
		return basicDetailsPanel;
	}
	private BasicCastingPanel getBasicCastingPanel()
	{
		if (basicCastingPanel == null)
		{
			basicCastingPanel = new BasicCastingPanel();
		}
		return basicCastingPanel;
	}
}
