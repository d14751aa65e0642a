package com.norralix.raise.standard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
ReservedSpace is used by <code>EnumPage</code>s to reserve space and prevent crowding and bunching between <code>ClickableLabels</code>.

@see ClickableLabel
@see EnumPage
*/
public class ReservedSpace extends JComponent {
	private Dimension dim = new Dimension();
	
	ReservedSpace(int nWidth, int nHeight, Color theColor)
	{
		dim.width = nWidth;
		dim.height = nHeight;
		setBackground( theColor);
	}

	public void setSize( int newWidth, int newHeight) {
		dim.width = newWidth;
		dim.height = newHeight;
		super.setSize( newWidth, newHeight);
	}
	
	private Dimension getStockSize() { return dim;}
	
	//-- implement the preferred size
	public Dimension getPreferredSize() {return getStockSize();}
	
	// -- implement the minimum size
	public Dimension getMinimumSize() {return getStockSize();}
	
	public void paint( Graphics g) {
		g.setColor( getBackground());

		Dimension size = getSize();
		
		g.fillRect(0,0,size.width,size.height);
	}
}
