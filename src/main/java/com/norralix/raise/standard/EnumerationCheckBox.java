/*
 * Draws a small selection mark for one enumeration value and turns presses on it into a toggle
 * request on the owning selector panel. paint asks the panel's attribute whether several values
 * may be selected, then draws either a square check box or a round radio button inside the same
 * square fixed by setupSizes. The fill colour shows whether the value is allowed and mutable, and
 * the inner mark shows whether it is selected. Both listener classes rely on mouseInBox, so the
 * hand cursor and clicks respond only over that square and only while the value is allowed.
 */
package com.norralix.raise.standard;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;

/**
 * The class draws a custom check box on screen
 */
public class EnumerationCheckBox extends JComponent
{
	private StdEnumeration enumeration;
	private EnumerationSelectorPanel selectorPanel;
	private Dimension defaultSize = new Dimension();

	private int topOffset = 6;	
	private int checkSize = 13;
	private Rectangle checkBoxRectangle = new Rectangle();
	private static Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	
	/**
	 * The x and y arguments are not used; the component reports a fixed 20x20 size and its
	 * position comes from the parent's layout.
	 */
	EnumerationCheckBox(EnumerationSelectorPanel panel, StdEnumeration en, int x, int y)
	{
		selectorPanel = panel;
		enumeration = en;

		setupSizes(20, 20);
		addMouseListener(new CheckBoxController(this));
		addMouseMotionListener(new CheckBoxMouseMotionController(this));
	}

	/**
	 * Stores w and h as the reported size and places the square at x 4, y topOffset. With the
	 * defaults the square spans x 4 to 17 and y 6 to 19, so it just fits a 20-pixel height.
	 */
	void setupSizes(int w, int h)
	{
		defaultSize.width = w;
		defaultSize.height = h;

		int boxh = checkSize;
		int boxw = boxh;

		int boxx = 4;
		int boxy = topOffset;

		checkBoxRectangle.setBounds(boxx, boxy, boxw, boxh);
	}

	public void paint(Graphics g)
	{
		if (selectorPanel.getAttribute().isMultiSelect())
			drawCheckbox(g);
		else
			drawRadio(g);
	}

	void drawCheckbox(Graphics g)
	{
		//Local variables
		int x1, y1, x2, y2;

		x1 = checkBoxRectangle.x;
		y1 = checkBoxRectangle.y;
		x2 = x1 + checkBoxRectangle.width;
		y2 = y1 + checkBoxRectangle.height;

		//Draw outer border
		g.setColor(Color.gray);
		// Gray top and left edges with white bottom and right edges give a sunken bevel, and the
		// inner border repeats it one pixel in with black and light gray.
		g.drawLine(x1, y2 - 1, x1, y1);
		g.drawLine(x1, y1, x2 - 1, y1);
		g.setColor(Color.white);
		g.drawLine(x2, y1, x2, y2);
		g.drawLine(x2, y2, x1, y2);

		//Draw Inner Border
		g.setColor(Color.black);
		g.drawLine(x1 + 1, y2 - 2, x1 + 1, y1 + 1);
		g.drawLine(x1 + 1, y1 + 1, x2 - 2, y1 + 1);
		g.setColor(Color.lightGray);
		g.drawLine(x2 - 1, y1 + 1, x2 - 1, y2 - 1);
		g.drawLine(x2 - 1, y2 - 1, x1 + 1, y2 - 1);

		//Paint interior
		if (enumeration.isAllowed() && !(enumeration.isImmutable()))
			g.setColor(Color.white);
		else
			g.setColor(Color.lightGray);
		// Width minus 3 skips the two border pixels on the left and top and the one on the right
		// and bottom.
		g.fillRect(x1 + 2, y1 + 2, checkBoxRectangle.width - 3, checkBoxRectangle.height - 3);

		//Draw check (if needed)
		if (enumeration.isSelected())
		{
			g.setColor(Color.black);

			// The copy keeps grow from shrinking the shared rectangle. For the 13x13 square at
			// (4,6) this gives 5x5 at (8,10), so the check runs (8,13) to (10,15) to (13,10).
			Rectangle r = new Rectangle(checkBoxRectangle);
			r.grow(-4, -4);

			Point pt1 = new Point(r.x, r.y + (r.height * 6 / 10));
			Point pt2 = new Point(r.x + (r.width * 4 / 10), r.y + r.height);
			Point pt3 = new Point(r.x + r.width, r.y);

			//Draw 3 lines of the check (actually 1 line "fat")
			g.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
			g.drawLine(pt2.x, pt2.y, pt3.x, pt3.y);
			// These repeat both strokes one pixel lower and one higher, making the check three
			// pixels thick.
			g.drawLine(pt1.x, pt1.y + 1, pt2.x, pt2.y + 1);
			g.drawLine(pt2.x, pt2.y + 1, pt3.x, pt3.y + 1);
			g.drawLine(pt1.x, pt1.y - 1, pt2.x, pt2.y - 1);
			g.drawLine(pt2.x, pt2.y - 1, pt3.x, pt3.y - 1);
		}
	}

	void drawRadio(Graphics g)
	{
		//Local variables
		int x_location, y_location, rect_width, rect_height;

		x_location = checkBoxRectangle.x + 1;
		y_location = checkBoxRectangle.y + 1;
		rect_width = checkBoxRectangle.width - 1;
		rect_height = checkBoxRectangle.height - 1;

		//Draw outer border
		g.setColor(Color.gray);
		// The sweep from 45 to 225 degrees covers the upper-left half and the negative sweep
		// covers the lower-right half, giving the check box's bevel in round form.
		g.drawArc(x_location, y_location,
				  rect_width, rect_height, 45, 180);

		g.setColor(Color.white);
		g.drawArc(x_location, y_location,
				  rect_width, rect_height, 45, -180);

		x_location++;
		y_location++;
		rect_width = rect_width - 2;
		rect_height = rect_height - 2;

		g.setColor(Color.black);
		g.drawArc(x_location, y_location,
				  rect_width, rect_height, 45, 180);

		g.setColor(Color.lightGray);
		g.drawArc(x_location, y_location,
				  rect_width, rect_height, 45, -180);

		if (enumeration.isAllowed() && !(enumeration.isImmutable()))
		{
			g.setColor(Color.white);
		}
		else
		{
			g.setColor(Color.lightGray);
		}

		x_location++;
		y_location++;
		rect_width = rect_width - 2;
		rect_height = rect_height - 2;

		g.fillArc(x_location, y_location,
				  rect_width, rect_height, 0, 360);

		if (enumeration.isSelected())
		{
			//Paint control
			g.setColor(Color.black);
			// The oval shrinks from 12 to 10 to 8 pixels, and a selected dot is 4 pixels, centred
			// by the 2-pixel offset.
			x_location = x_location + 2;
			y_location = y_location + 2;
			rect_width = rect_width - 4;
			rect_height = rect_height - 4;

			g.fillArc(x_location, y_location,
					  rect_width, rect_height, 0, 360);
		}
	}

	private Dimension getStockSize()
	{
		return defaultSize;
	}
	/**
	 * Both return the defaultSize object itself, so a caller that changes it changes this
	 * component's reported size.
	 */
	public Dimension getPreferredSize(){return getStockSize();}
	public Dimension getMinimumSize(){return getStockSize();}
	
	void onBoxClick()
	{
		selectorPanel.toggleEnum(enumeration);
	}

	void setActiveCursor(boolean isActive)
	{
		if (isActive)
			setCursor(handCursor);
		else
			setCursor(Cursor.getDefaultCursor());
	}

	boolean mouseInBox(MouseEvent evt)
	{
		// A disallowed value is still drawn but ignores hover and presses.
		if (enumeration.isAllowed() && checkBoxRectangle.contains(evt.getPoint()))
			return true;

		return false;
	}

	/*
	 * Inner Class for handling mouse events
	 */
	public static class CheckBoxMouseMotionController extends MouseMotionAdapter
	{
		private final EnumerationCheckBox checkBox;
		public CheckBoxMouseMotionController(EnumerationCheckBox cb)
		{
			checkBox = cb;
		}

		public void mouseMoved(MouseEvent evt)
		{
			checkBox.setActiveCursor(checkBox.mouseInBox(evt));
		}
	}

	public static class CheckBoxController extends MouseAdapter
	{
		private final EnumerationCheckBox checkBox;
		public CheckBoxController(EnumerationCheckBox cb)
		{
			checkBox = cb;
		}

		public void mousePressed(MouseEvent evt)
		{
			if (checkBox.mouseInBox(evt))
				checkBox.onBoxClick();
		}

		public void mouseEntered(MouseEvent evt)
		{
			checkBox.setActiveCursor(checkBox.mouseInBox(evt));
		}

		public void mouseExited(MouseEvent evt)
		{
			// On exit the cursor is reset without a point test, because the pointer has left the
			// whole component.
			checkBox.setActiveCursor(false);
		}
	}
}
