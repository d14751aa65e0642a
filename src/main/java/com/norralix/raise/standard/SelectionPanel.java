/*
 * A grid-bag container with a filled background that a Swing scroll pane can scroll vertically,
 * one child component at a time. Subclasses share the mediator, layout and constraints fields.
 * Here updateSizes and updateContents do nothing, and activate only revalidates the layout.
 */
package com.norralix.raise.standard;

import com.norralix.raise.framework.UIConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

import javax.swing.Scrollable;

public class SelectionPanel extends Container implements Scrollable
{
    protected StandardMediator mediator;
	protected GridBagLayout      layout;
    protected GridBagConstraints constraints;

	SelectionPanel(StandardMediator mediator)
    {
        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
		this.mediator = mediator;
		setLayout(layout);
		setBackground(UIConstants.bkColSelectSP);
	}

	void updateSizes(){};
	void updateContents(){};
	void activate(){
		validate();
};

	/**
	 * The background is filled first and the children are painted over it. The fill is one pixel
	 * short in width and height, so the last column and row are left unfilled.
	 */
	public void paint(Graphics g)
    {
		Dimension s = getSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, s.width - 1, s.height - 1);
		super.paint(g);
	}

    public Dimension getPreferredScrollableViewportSize()
    {
        return getPreferredSize();
    }

    /**
     * Scrolls until the edge of the child at x = 0 just past the view lines up with the view's
     * edge; orientation is ignored, and no child there gives 0. Example with a visible y of 100
     * and a height of 200: scrolling up, a child spanning 80 to 120 gives 20; scrolling down, a
     * child spanning 290 to 340 gives 40.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        int diff = 0;
        int currentPosition = visibleRect.y;
        if(direction < 0)
        {
            Component c = getComponentAt(0, currentPosition - 1);
            if(c != null)
            {
                diff = currentPosition - c.getY();
            }
        } else
        {
            Component c = getComponentAt(0, currentPosition + visibleRect.height);
            if(c != null)
            {
                int currentBottom = visibleRect.y + visibleRect.height;
                diff = (c.getY() + c.getHeight()) - currentBottom;
            }
        }
        return diff;
    }

    /**
     * One page per block step.
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        return visibleRect.height;
    }

    public boolean getScrollableTracksViewportWidth()
    {
        return true;
    }

    public boolean getScrollableTracksViewportHeight()
    {
        return false;
    }
}
