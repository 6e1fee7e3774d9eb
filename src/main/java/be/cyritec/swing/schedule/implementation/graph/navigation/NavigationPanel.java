/*
 * Shows a compact strip of six icon buttons that pan and zoom a schedule graph. The constructor
 * loads the icons and then builds the layout. Each button's listener forwards its click straight
 * to the GraphNavigationManager passed in, which does the moving or zooming. The panel keeps no
 * navigation state of its own, only the manager reference, the buttons and their icons.
 */
package be.cyritec.swing.schedule.implementation.graph.navigation;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesSchedule;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class NavigationPanel extends JPanel
{
    private static final long serialVersionUID = 141911760328595371L;
    private JButton butFastRight;
    private JButton butRight;
    private JButton butZoomOut;
    private JButton butLeft;
    private JButton butFastLeft;
    private JButton butZoomIn;
    /**
     * Icons are resolved once in the constructor and only read later by initGUI when each button
     * is created.
     */
    private Icon iconFL;
    private Icon iconL;
    private Icon iconZI;
    private Icon iconZO;
    private Icon iconR;
    private Icon iconFR;
    /**
     * Every listener reads this field when clicked, not when registered, so the manager must be
     * non-null by the first click or the listener throws a NullPointerException.
     */
    private GraphNavigationManager navMgr;

    public NavigationPanel(GraphNavigationManager mgr)
    {
        super();
        navMgr = mgr;
        // Icons must be loaded before initGUI runs, because initGUI hands these fields to the
        // buttons; calling initGUI first would leave every button without an icon.
        iconFL = BrolImageUtils.getIcon(BrolImagesSchedule.MOVE_BIG_LEFT);
        iconL = BrolImageUtils.getIcon(BrolImagesSchedule.MOVE_SMALL_LEFT);
        iconZI = BrolImageUtils.getIcon(BrolImagesCore.DATA_ZOOM_IN);
        iconZO = BrolImageUtils.getIcon(BrolImagesCore.DATA_ZOOM_OUT);
        iconR = BrolImageUtils.getIcon(BrolImagesSchedule.MOVE_SMALL_RIGHT);
        iconFR = BrolImageUtils.getIcon(BrolImagesSchedule.MOVE_BIG_RIGHT);
        initGUI();
    }

    private void initGUI()
    {
        try
        {
            // A right-aligned flow with 2 px horizontal gaps and no vertical gap keeps the buttons
            // packed against the right edge of whatever width the panel gets.
            FlowLayout thisLayout = new FlowLayout();
            thisLayout.setAlignment(FlowLayout.RIGHT);
            thisLayout.setHgap(2);
            thisLayout.setVgap(0);
            this.setLayout(thisLayout);
            // Height is held at 18 px by the preferred, minimum and maximum sizes alike, while the
            // Short.MAX_VALUE maximum width lets a stretching parent layout widen the strip
            // without making it taller.
            this.setPreferredSize(new Dimension(120, 18));
            this.setMaximumSize(new java.awt.Dimension(Short.MAX_VALUE, 18));
            this.setMinimumSize(new java.awt.Dimension(10, 18));
            {
                // Buttons appear left to right in the order they are added: fast left, left, zoom
                // in, zoom out, right, fast right. Reordering these blocks reorders the strip.
                butFastLeft = new JButton();
                this.add(butFastLeft);
                butFastLeft.setIcon(iconFL);
                // Zero margins let the icon fill the 18x18 button instead of being clipped by the
                // default insets.
                butFastLeft.setMargin(new Insets(0, 0, 0, 0));
                butFastLeft.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
                butFastLeft.setPreferredSize(new java.awt.Dimension(18, 18));
            }
            {
                butLeft = new JButton();
                this.add(butLeft);
                butLeft.setIcon(iconL);
                butLeft.setMargin(new Insets(0, 0, 0, 0));
                butLeft.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
                butLeft.setPreferredSize(new java.awt.Dimension(18, 18));
            }
            {
                butZoomIn = new JButton();
                this.add(butZoomIn);
                butZoomIn.setIcon(iconZI);
                butZoomIn.setMargin(new Insets(0, 0, 0, 0));
                butZoomIn.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
                butZoomIn.setPreferredSize(new java.awt.Dimension(18, 18));
            }
            {
                butZoomOut = new JButton();
                this.add(butZoomOut);
                butZoomOut.setIcon(iconZO);
                butZoomOut.setMargin(new Insets(0, 0, 0, 0));
                butZoomOut.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
                butZoomOut.setPreferredSize(new java.awt.Dimension(18, 18));
            }
            {
                butRight = new JButton();
                this.add(butRight);
                butRight.setIcon(iconR);
                butRight.setMargin(new Insets(0, 0, 0, 0));
                butRight.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
                butRight.setPreferredSize(new java.awt.Dimension(18, 18));
            }
            {
                butFastRight = new JButton();
                this.add(butFastRight);
                butFastRight.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
                butFastRight.setPreferredSize(new java.awt.Dimension(18, 18));
                butFastRight.setIcon(iconFR);
                butFastRight.setMargin(new Insets(0, 0, 0, 0));
            }
            // Each listener only delegates; the manager decides how far a move or zoom goes and
            // how the graph is redrawn.
            butFastLeft.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    navMgr.moveFastLeft();
                }
            });
            butLeft.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    navMgr.moveLeft();
                }
            });
            butFastRight.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    navMgr.moveFastRight();
                }
            });
            butRight.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    navMgr.moveRight();
                }
            });
            butZoomIn.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    navMgr.zoomIn();
                }
            });
            butZoomOut.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    navMgr.zoomOut();
                }
            });
        } catch (Exception e)
        {
            // Any exception while building is only printed, so the panel is then left with
            // whichever buttons and listeners were set up before the failure.
            e.printStackTrace();
        }
    }
}
