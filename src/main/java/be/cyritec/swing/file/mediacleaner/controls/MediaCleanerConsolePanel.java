/*
 * Builds a titled console panel with a black text pane inside a scroll pane and an auto-clean
 * check box below it. The constructor's order matters: initData creates the renderer so that
 * customizeGUI can register a style on it, and initGUI creates the widgets that setLanguage and
 * the print methods then use. Each print overload passes the text pane and a true new-line flag to
 * the shared ProgressInfoRenderer. isAutoClean exposes the check box so the caller can decide
 * whether to call clearText.
 */
package be.cyritec.swing.file.mediacleaner.controls;

import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.utils.ProgressInfoRenderer;

import com.cloudgarden.layout.AnchorLayout;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class MediaCleanerConsolePanel extends JPanel
{
	private static final long serialVersionUID = -6251360755532358627L;
	private ProgressInfoRenderer consoleRenderer;
	private JCheckBox autoCleanConsoleCheckBox;
	private JScrollPane consoleScrollPane;
	private JTextPane consoleTextPane;
	
	/**
	 * Passed to every print call, so each entry goes to the renderer with the same new-line flag;
	 * being final and true, it never changes.
	 */
	private final boolean useNewLine = true;

	public MediaCleanerConsolePanel()
	{
		super();
		initData();
		initGUI();
		customizeGUI();
		initListeners();
		setLanguage();
	}

	public boolean isAutoClean()
	{
		return autoCleanConsoleCheckBox.isSelected();
	}

	private void setLanguage()
	{
		autoCleanConsoleCheckBox.setText("Auto clean");
	}

	private void initListeners()
	{
	}

	private void customizeGUI()
	{
		// Auto clean starts ticked, so isAutoClean returns true until the user unticks it.
		autoCleanConsoleCheckBox.setSelected(true);
		// Registers the brown-on-black style used for NEGATIVE_MSG entries; this needs
		// consoleRenderer, which initData has already created.
		consoleRenderer.addStyle(new Color(153, 102, 51), Color.BLACK, EProgressInfo.NEGATIVE_MSG);
	}

	private void initData()
	{
		consoleRenderer = new ProgressInfoRenderer();
	}

	/**
	 * Builds the pane on the first call and returns the same one afterwards; initGUI reaches it
	 * through getConsoleScrollPane, which is what makes the field non-null for clearText and
	 * print.
	 */
	private JTextPane getConsoleTextPane()
	{
		if(consoleTextPane == null)
		{
			consoleTextPane = new JTextPane();
			consoleTextPane.setPreferredSize(new java.awt.Dimension(354, 483));
			consoleTextPane.setBackground(Color.BLACK);
			consoleTextPane.setForeground(Color.LIGHT_GRAY);
		}
		return consoleTextPane;
	}

	private JScrollPane getConsoleScrollPane()
	{
		if(consoleScrollPane == null)
		{
			consoleScrollPane = new JScrollPane();
			consoleScrollPane.setPreferredSize(new java.awt.Dimension(399, 284));
			consoleScrollPane.setViewportView(getConsoleTextPane());
		}
		return consoleScrollPane;
	}

	private JCheckBox getAutoCleanConsoleCheckBox()
	{
		if(autoCleanConsoleCheckBox == null)
		{
			autoCleanConsoleCheckBox = new JCheckBox();
			autoCleanConsoleCheckBox.setPreferredSize(new java.awt.Dimension(110, 21));
		}
		return autoCleanConsoleCheckBox;
	}

	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(new MediaCleanerConsolePanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	private void initGUI()
	{
		try
		{
			this.setPreferredSize(new java.awt.Dimension(433, 369));
			this.setBorder(BorderFactory.createTitledBorder("Console"));
			
			com.cloudgarden.layout.AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			// AnchorConstraint takes top, right, bottom, left followed by their anchor types; with
			// top and right set to ANCHOR_NONE, the check box is pinned 10 px from the bottom and
			// 17 px from the left at its preferred size.
			this.add(getAutoCleanConsoleCheckBox(), new com.cloudgarden.layout.AnchorConstraint(864, 294, 10, 17, com.cloudgarden.layout.AnchorConstraint.ANCHOR_NONE, com.cloudgarden.layout.AnchorConstraint.ANCHOR_NONE, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS));
			// All four sides are absolute, so the scroll pane stretches with the panel while
			// keeping gaps of 30, 17, 35 and 17 px; the 35 px at the bottom leaves room for the
			// check box.
			this.add(getConsoleScrollPane(), new com.cloudgarden.layout.AnchorConstraint(30, 17, 35, 17, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS, com.cloudgarden.layout.AnchorConstraint.ANCHOR_ABS));
		}
		catch(Exception e)
		{
			// A layout exception is only printed and construction goes on, so any component not
			// yet created stays null for the later steps.
			e.printStackTrace();
		}
	}

	/**
	 * Uses the field directly and relies on initGUI having created the pane.
	 */
	public void clearText()
	{
		consoleTextPane.setText("");
	}

	public void print(ProgressResult result)
	{
		consoleRenderer.print(consoleTextPane, result, useNewLine);
	}

	public void print(String info, EProgressInfo epi)
	{
		consoleRenderer.print(consoleTextPane, info, useNewLine, epi);
	}

	/**
	 * Same as the one-argument overload, but also passes progressvalue to the renderer.
	 */
	public void print(ProgressResult result, int progressvalue)
	{
		consoleRenderer.print(consoleTextPane, result, progressvalue, useNewLine);
	}
}
