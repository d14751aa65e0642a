/*
 * Blocks mouse input to a window during a wait by installing this panel as the root pane's glass
 * pane, showing the wait cursor and beeping on each press. Calls to doWait and endWait are meant
 * to be paired, and a flag makes a repeated call of either print a message and return.
 */
package com.norralix.raise.framework;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

/**
 *<b>Description:</b><br>
 * Waiting Glass Pane grabs mouse events and displays hour glass cursor.
 */

public class WaitingGlassPane extends JPanel implements MouseListener {
    private RootPaneContainer	rootPane = null;
    private Component			previousGlassPane = null;
    private boolean				m_handleMouseEvents = false;
    private Cursor				originalCursor;
	/**
	 * A plain flag, not a count, so two doWait calls followed by one endWait still end the wait.
	 */
	private boolean				bCurrentlyWaiting = false;
	
	public  WaitingGlassPane(RootPaneContainer rootpane) {
		rootPane = rootpane;
	}
	    
	public void mousePressed(MouseEvent e) {	    
		Toolkit.getDefaultToolkit().beep();
	}
	    
	public void mouseReleased(MouseEvent e) {
	}
	    
	public void mouseClicked(MouseEvent e) {
	}
	    
	public void mouseEntered(MouseEvent e) {
	}
	    
	public void mouseExited(MouseEvent e) {
	}
	    
	/**
	 * Saves the previous glass pane so removeGlassPane can restore it, and clears opacity so the
	 * window stays visible beneath.
	 */
	private void setGlassPane() {
		previousGlassPane = rootPane.getGlassPane();
	    rootPane.setGlassPane(this);
	    setVisible(true);
	    setOpaque(false);
	}

	private void removeGlassPane() {
		setVisible(false);
		rootPane.setGlassPane(previousGlassPane);
	}
	
	public void doWait() {
		if (bCurrentlyWaiting) {
			System.out.println("WaitingGlassPane is ALREADY waiting");
			return;
		}		
		bCurrentlyWaiting = true;
		
		setGlassPane();
	    addMouseListener(this);

	    // Saved before switching to the wait cursor so endWait can restore it.
	    originalCursor = this.getCursor();
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void endWait() {
		if (!bCurrentlyWaiting) {
			System.out.println("WaitingGlassPane endWait when NOT waiting");
			return;
		}		
		bCurrentlyWaiting = false;

		removeMouseListener(this);

		setCursor(originalCursor);
		removeGlassPane();
	}

}
