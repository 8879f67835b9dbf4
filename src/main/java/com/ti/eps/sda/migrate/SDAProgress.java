package com.ti.eps.sda.migrate;

import com.ti.eps.activation.utils.ActivationGuiUtils;
import com.ti.eps.sda.SDAMessages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Shows a splash window with a progress bar listing the migration step.
 */
public final class SDAProgress extends Thread {

    /** Logger */
    private static final Logger LOG = Logger.getLogger(SDAProgress.class.getName());

    /** Color: Border color */
    private static final Color BORDER_COLOR = Color.BLACK;
    /** Integer: Border width */
    private static final int BORDER_WIDTH = 1;
    /** Color: Font color */
    private static final Color FONT_COLOR = Color.BLACK;
    /** String: Font name */
    private static final String FONT_NAME = "Dialog";
    /** Integer: Font style */
    private static final int FONT_STYLE = Font.PLAIN;
    /** Integer: Font size */
    private static final int FONT_SIZE = 11;

    /** Integer: Frame width */
    private static final int FRM_WIDTH = 504;
    /** Integer: Frame height */
    private static final int FRM_HEIGHT = 343;

    /** Integer: Splash width */
    private static final int SPLASH_WIDTH = FRM_WIDTH;
    /** Integer: Splash height */
    private static final int SPLASH_HEIGHT = FRM_HEIGHT;
    /** Integer: Splash x position */
    private static final int SPLASH_XPOS = 0;
    /** Integer: Splash y position */
    private static final int SPLASH_YPOS = 0;
    /** Integer: Splash z position */
    private static final int SPLASH_ZPOS = 1;

    /** Integer: Status x position */
    private static final int STAT_XPOS = 0;
    /** Integer: Status y position */
    private static final int STAT_YPOS = FRM_HEIGHT - 18;
    /** Integer: Status z position */
    private static final int STAT_ZPOS = 2;
    /** Integer: Status width */
    private static final int STAT_WIDTH = SPLASH_WIDTH;
    /** Integer: Status height */
    private static final int STAT_HEIGHT = 18;

    /** Boolean: When true, the thread is active */
    private volatile boolean active = false;
    
    /** JFrame: The main frame */
    private JFrame frmMigrate = null;
    /** JProgressBar: A progress bar listing the migration step */
    private JProgressBar pbMigrate = null;

    /**
     * Worker started by the latest showProgress call. updateProgress is ignored until one exists.
     */
    private SDAProgressThread thread = null;

    /**
     * Builds the frame only on the first call, then starts a new worker that shows it. Each later
     * call reuses the same frame, even one already disposed by an earlier close, and starts
     * another worker.
     */
    void showProgress(String appId, Icon appImg, Image appIcon) {
        LOG.fine("loading migration progress bar...");
        
        // If either component is missing, both are rebuilt together.
        if (this.frmMigrate == null || this.pbMigrate == null) {
            this.frmMigrate = new JFrame();
            this.frmMigrate.setUndecorated(true);
            
            if (appIcon != null) {
                this.frmMigrate.setIconImage(appIcon);
            }
            
            this.frmMigrate.setTitle(ActivationGuiUtils.getAppTitle());
            this.frmMigrate.setName(ActivationGuiUtils.getAppTitle());
            
            // create the progress bar
            this.pbMigrate = new JProgressBar();
            // Needed so the text passed to setString is drawn inside the bar.
            this.pbMigrate.setStringPainted(true);
            this.pbMigrate.setBorder(BorderFactory.createLineBorder(BORDER_COLOR, BORDER_WIDTH));
            this.pbMigrate.setFont(new Font(FONT_NAME, FONT_STYLE, FONT_SIZE));
            // Places the bar on the bottom strip: y = 343 - 18 = 325, full width 504, over the
            // lower edge of the splash panel.
            this.pbMigrate.setBounds(STAT_XPOS, STAT_YPOS, STAT_WIDTH, STAT_HEIGHT);
            
            // The selection colors are the text colors drawn over and beside the filled part. Both
            // return black, so the status text keeps one color whatever the fill.
            BasicProgressBarUI ui = new BasicProgressBarUI() {
                protected Color getSelectionBackground() { return FONT_COLOR; }
                protected Color getSelectionForeground() { return FONT_COLOR; }
            };
            this.pbMigrate.setUI(ui);
            
            // create the splash image
            JPanel pnlSplash = new JPanel();
            JLabel lblSplash = null;
            if (appImg != null) {
                lblSplash = new JLabel(appImg);
            } else {
                lblSplash = new JLabel();
            }
            pnlSplash.setBorder(BorderFactory.createLineBorder(BORDER_COLOR, BORDER_WIDTH));
            pnlSplash.add(lblSplash);
            
            // modify layout so everything appears properly
            pnlSplash.setLayout(new BoxLayout(pnlSplash, BoxLayout.Y_AXIS));
            pnlSplash.setBounds(SPLASH_XPOS, SPLASH_YPOS, SPLASH_WIDTH, SPLASH_HEIGHT);
            // Both go into the layered pane with absolute bounds, not the content pane. Layer 2
            // paints above layer 1, so the bar shows over the splash image.
            JLayeredPane lp = this.frmMigrate.getLayeredPane();
            lp.add(pnlSplash, new Integer(SPLASH_ZPOS));
            lp.add(this.pbMigrate, new Integer(STAT_ZPOS));
            // Must be set before centerWindow runs, since centering uses the frame's own width and
            // height.
            this.frmMigrate.setSize(FRM_WIDTH, FRM_HEIGHT);
        }

        // Set before start, otherwise the worker loop could see false and close at once.
        this.active = true;
        this.thread = new SDAProgressThread();
        this.thread.start();
    }
    
    void updateProgress(String key) {
        if (this.thread != null) {
            this.thread.setStatus(key);
        }
    }

    /**
     * Only clears the flag. The worker notices within about 100 ms and then queues the close on
     * the Swing thread.
     */
    void disposeProgress() {
        this.active = false;
    }
    
    class SDAProgressThread extends Thread {

        private Runnable close = null;
        private volatile boolean dirty = false;
        private volatile String key = null;
        private Runnable update = null;

        public SDAProgressThread() {
            // Both runnables are built once and reused for every invokeLater call.
            update = new Runnable() {

                public void run() {
                    updateProgress();
                }
            };
            close = new Runnable() {

                public void run() {
                    closeProgress();
                }
            };
        }

        /**
         * openProgress is queued on the Swing event thread, ahead of the updates and the close.
         */
        public void run() {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    openProgress();
                }
            });

            while (active) {
                try {
                    // Only send update if dirty
                    if (dirty) {
                        // Queued on every 100 ms tick while dirty. Dirty is cleared only when the
                        // update runs, so one change can queue several updates, each showing the
                        // latest key.
                        SwingUtilities.invokeLater(update);
                    }

                    // Pause for a while
                    sleep(100);
                } catch (InterruptedException ie) {
                    // Stop if we are interrupted
                    active = false;
                }
            }

            // Close the progress window on the Swing thread
            SwingUtilities.invokeLater(close);
        }

        /**
         * A newer key overwrites one not yet shown, so only the most recent status appears.
         */
        public void setStatus(String key) {
            this.key = key;
            this.dirty = true;
        }

        private void openProgress() {
            if (frmMigrate != null && pbMigrate != null) {
                // center the windows
                centerWindow(frmMigrate);
                frmMigrate.setVisible(true);
                pbMigrate.setVisible(true);
            }
        }

        /**
         * With a null key nothing is shown and dirty stays set, so the update is queued again each
         * tick until a non-null key arrives.
         */
        private void updateProgress() {
            if (pbMigrate != null && this.key != null) {
                pbMigrate.setString(SDAMessages.getMessage(this.key));
                this.dirty = false;
            }
        }

        private void closeProgress() {
            if (frmMigrate != null) {
                frmMigrate.setVisible(false);
                frmMigrate.dispose();
            }
        }
    }
    
    /**************************************************************************
     * Centers the frame on the screen.
     * @param f JFrame: The frame to center
     *************************************************************************/
    static void centerWindow(JFrame f) {
        // Example: on a 1920x1080 screen the 504x343 frame goes to x = 708, y = 368 (737 / 2
        // rounds down). A screen smaller than the frame gives negative coordinates.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (screenSize.width - f.getWidth()) / 2;
        int y = (screenSize.height - f.getHeight()) / 2;
        f.setLocation(new Point(x, y));
    }
}
