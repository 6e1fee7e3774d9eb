/*
 * Shows the BrolImagesBibliobrol.ABOUT image in a JXImageView that fills the centre of a
 * BorderLayout panel with a preferred size of 400 by 300; main opens the panel alone in a packed
 * frame.
 */
package be.cyritec.swing.bibliobrol.control;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesBibliobrol;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXImageView;

public class HomePanel extends JPanel {
    private JXImageView logoImagePanel;
    
    /**
     * Main method to display this JPanel inside a new JFrame.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
            frame.getContentPane().add(new HomePanel());
            // Closing the window disposes only this frame instead of exiting the application.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.pack();
            frame.setVisible(true);
    }
    
    public HomePanel() {
        super();
        // initGUI must run first because customizeGUI uses the logoImagePanel it creates.
        initGUI();
        customizeGUI();
    }

    private void customizeGUI() {
        logoImagePanel.setImage( BrolImageUtils.getImage(BrolImagesBibliobrol.ABOUT) );
        logoImagePanel.setOpaque(true);
        logoImagePanel.setInheritAlpha(true);
    }
    
    private void initGUI() {
        try {
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            setPreferredSize(new Dimension(400, 300));
            {
                logoImagePanel = new JXImageView();
                add(logoImagePanel, BorderLayout.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
