/*
 * Exposes a main frame's card panel, its CardLayout, its status bar and the underlying JFrame.
 */
package be.cyritec.swing;

import be.cyritec.swing.component.statusbar.BrolStatusBar;

import java.awt.CardLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public interface IMainFrame {

    CardLayout getCardLayout();

    JPanel getCardPanel();

    BrolStatusBar getStatusBar();

    JFrame getFrame();

}
