/*
 * Paints a word-wrapped text label with optional icon, underline, justification and outline.
 * breakLines splits the text on newlines, fills each line word by word up to the width minus
 * horizontal margins, and returns the line ascent plus total height; getPreferredSize,
 * getMinimumSize and drawStringWrap all size and lay out from that one routine, so height and
 * painted lines agree. paintComponent fills the background, draws the wrapped lines, then the icon
 * at the right edge, then the chosen outline.
 */
package com.norralix.raise.framework;

import com.norralix.raise.engine.EngineConstants;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class Label extends JComponent {

	private static final int HORIZONTAL_GAP = 6;
	
	/**
	 * Shared default width for labels built with the no-argument constructor.
	 */
	static int nStartWidth = 100;

	public static final int OUTLINE_NONE = 0;
	public static final int OUTLINE_WIRE = 1;
	public static final int OUTLINE_RAISED = 2;
	public static final int OUTLINE_SUNKEN = 3;

	public static final int LJUST = 0;
	public static final int CJUST = 1;
	public static final int RJUST = 2;
	private static final String sDelim = " ";

	protected String labelText = new String();
	/**
	 * width is the horizontal margin on each side, height the vertical margin at top and bottom.
	 */
	private Dimension margins = new Dimension(8, 6);
	private int nWidth;
	/**
	 * Only the width-taking constructor sets this; otherwise getStockSize takes the width from the
	 * parent each time.
	 */
	private boolean inited;
	private int nOutlineType = OUTLINE_NONE;
	private int nJust = LJUST;
	private boolean bLabEnabled = true;
	private Icon icon;

	/**
	 * Both flags are written together by setUnderline; painting reads isUnderlined, getUnderline
	 * reads bUnderline.
	 */
	boolean bUnderline = false;
	boolean isUnderlined = false;

	Label() {
		this("", nStartWidth);
	}

	Label(String labelText, int width) {
		nWidth = width;
		setText(labelText);
		inited = true;
	}

	/**
	 * Leaves inited false, so the label must be inside a container before it is sized or
	 * getParent() is null.
	 */
	public Label(String labelText) {
		setText(labelText);
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
	}

	/**
	 * Keeps its own flag, used by isEnabled and to paint gray text, and turns mouse events on or
	 * off with it.
	 */
	public void setEnabled(boolean bEnabled) {
		super.setEnabled(bEnabled);
		bLabEnabled = bEnabled;
		if (bEnabled)
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		else
			disableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public boolean isEnabled() {
		return bLabEnabled;
	}

	public void setJust(int nJust) {
		this.nJust = nJust;
		invalidate();
	}

	String getText() {
		return labelText;
	}

	/**
	 * Sets the text to this label.
	 * 
	 * @param labelText
	 *            The text to set.
	 */
	public void setText(String labelText) {
		// Turns each literal two-character backslash-n into a real newline, so "a\\nb" becomes
		// "a", newline, "b"; labelText must not be null.
		int nStart = labelText.indexOf("\\n");

		while (nStart >= 0) {
			labelText = new StringBuffer().append(labelText.substring(0, nStart)).append('\n').append(labelText.substring(nStart + 2)).toString();

			nStart = labelText.indexOf("\\n");
		}

		// Only a real change invalidates the layout.
		if (!this.labelText.equals(labelText)) {
			this.labelText = labelText;
			invalidate();
		}

	}

	void setWidth(int width) {
		nWidth = width;
		invalidate();
	}

	void setUnderline(boolean bUnderline) {
		this.bUnderline = bUnderline;
		this.isUnderlined = bUnderline;
	}

	void setOutline(int nOutlineType) {
		// Values outside 0 to 3 fall back to OUTLINE_NONE.
		if (nOutlineType >= OUTLINE_NONE && nOutlineType <= OUTLINE_SUNKEN)
			this.nOutlineType = nOutlineType;
		else
			this.nOutlineType = OUTLINE_NONE;
	}

	boolean getUnderline() {
		return bUnderline;
	}

	void setMargins(int horizontal, int vertical) {
		margins.width = horizontal;
		margins.height = vertical;
	}

	/**
	 * Preferred and minimum size are the same: the fixed or parent width, and the height needed to
	 * wrap the text at it.
	 */
	private Dimension getStockSize() {
		if (!inited)
			nWidth = getParent().getWidth();

		return new Dimension(nWidth, getRequiredHeight(nWidth));
	}

	public Dimension getPreferredSize() {
		return getStockSize();
	}

	public Dimension getMinimumSize() {
		return getStockSize();
	}

	public void paintComponent(Graphics g) {
		Dimension size = getSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, size.width - 1, size.height - 1);
		if (bLabEnabled)
			g.setColor(getForeground());
		else
			g.setColor(Color.gray);
		g.setFont(getFont());
		drawStringWrap(g);
		
		// draw any Icon now
		drawIcon(g);

		// Raised draws white top and left edges with gray bottom and right; sunken swaps the
		// colours.
		if (nOutlineType > 0) {
			switch (nOutlineType) {
			case OUTLINE_WIRE:
				g.drawRect(0, 0, size.width - 1, size.height - 1);
				break;

			case OUTLINE_RAISED:
				g.setColor(Color.white);
				g.drawLine(0, size.height - 2, 0, 0);
				g.drawLine(0, 0, size.width - 2, 0);

				g.setColor(Color.gray);
				g.drawLine(0, size.height - 1, size.width - 1, size.height - 1);
				g.drawLine(size.width - 1, size.height - 1, size.width - 1, 0);
				break;

			case OUTLINE_SUNKEN:
				g.setColor(Color.gray);
				g.drawLine(0, size.height - 2, 0, 0);
				g.drawLine(0, 0, size.width - 2, 0);

				g.setColor(Color.white);
				g.drawLine(0, size.height - 1, size.width - 1, size.height - 1);
				g.drawLine(size.width - 1, size.height - 1, size.width - 1, 0);
				break;
			}
		}
	}

	/**
	 * Draws the icon, if any, at the right edge, vertically centered.
	 */
	private void drawIcon(Graphics g) {
		if (icon != null) {
			Dimension d = getSize();
			int height = d.height;
			int width = d.width;
			int iconWidth = icon.getIconWidth();

			// Centres vertically: height 30 with a 16-pixel icon gives y = 15 - 8 = 7, and x
			// leaves 3 pixels at the right.
			double mid = height / 2.0;
			double midIcon = icon.getIconHeight() / 2.0;
			int y = (int) (mid - midIcon);

			icon.paintIcon(this, g, width - (iconWidth + 3), y);
		}
	}

	/**
	 * Returns the height in pixels needed to display the whole text
	 * wrapped to the given width.
	 * 
	 * @param maxWidth
	 *            Width of the display area.
	 * @return needed height.
	 */
	public int getRequiredHeight(int maxWidth) {
		// breakLines returns the total height in the width field; e.g. 3 lines, ascent 12 (pad 4),
		// vertical margin 6, max descent 3 give 36 + 8 + 12 + 3 = 59.
		ArrayList alStrings = new ArrayList();
		return breakLines(alStrings, maxWidth).width;
	}
	

	 /**Returns the height in pixels needed to display the whole text
	 * wrapped to the given width, leaving room for the icon.
	 *	 @param maxWidth Width of the display area.
	 * @return needed height.
	 */
	public int getRequiredHeight2(int maxWidth) {
		ArrayList alStrings = new ArrayList();
		return breakLines2(alStrings, maxWidth).width;
	}
  
	  /**Breaks the text into lines fitting the given width and stores them in
	 * alStrings. The returned dimension holds the line ascent as height and
	 * the total needed height as width.
	 *	 @param maxWidth Width of the display area.
	 * @return line ascent and needed height.
	 */
	Dimension breakLines2(ArrayList alStrings, int maxWidth)
	  {
	    // Unlike breakLines, reserves the icon width plus a 6-pixel gap before wrapping.
	    if (icon != null){
	    	maxWidth = maxWidth - (icon.getIconWidth()+HORIZONTAL_GAP);
	    }
	    
	    Dimension dimension = new Dimension();
	    maxWidth -= margins.width*2;
	    FontMetrics fontmetrics = getFontMetrics(getFont());
	    ArrayList alLines = new ArrayList();
	    String tempText = labelText;
	    int nLinefeed = tempText.indexOf("\n");
	    while (nLinefeed >= 0)
	    {
	      String sTempBuf = tempText.substring(0, nLinefeed);
	      alLines.add(sTempBuf);
	      tempText = tempText.substring(nLinefeed+1);
	      nLinefeed = tempText.indexOf("\n");
	    }
	    alLines.add(tempText);
	    int nTextHeight = fontmetrics.getAscent();

	    dimension.height = nTextHeight;
	    int nHeightPad = nTextHeight/3;
	    String tmpStr = new String();
	    String sNewStr = new String();
	    String sTempBuf = new String();
	    String delim = new String(sDelim);

	    int nSize = alLines.size();

	    for (int ij = 0; ij < (nSize); ij++)
	    {
	      String sTemp = (String) alLines.get(ij);
	      int len = sTemp.length();

	      if (len == 0)
	      {
	        alStrings.add(sTemp);
	      }
	      else
	      {
	        int nIndent = firstNonwhite(sTemp);
	        String sLeadingBlanks = sTemp.substring(0, nIndent);
	        sTempBuf = sTemp.substring(nIndent);
	        StringTokenizer st = new StringTokenizer(sTempBuf, delim);
	        sTempBuf = sLeadingBlanks;

	        while (st.hasMoreElements())
	        {
	          if (sTempBuf.length() > 0)
	            sTempBuf += " ";

	          tmpStr = st.nextToken();
	          sNewStr = sTempBuf + tmpStr;
	          if (fontmetrics.stringWidth(sNewStr) <= maxWidth)
	            sTempBuf = sNewStr;
	          else
	          {
	            if (sTempBuf.length() > 0)
	              alStrings.add(sTempBuf);
	            sTempBuf = tmpStr;
	          }
	        }

	        if (sTempBuf.length()>0)
	        {
	          alStrings.add(sTempBuf);
	        }
	      }
	    }

	    int addHeight = fontmetrics.getMaxDescent();
	    int nSize2 = alStrings.size();

	    dimension.width = nSize2*nTextHeight + (nSize2-1)*nHeightPad + margins.height*2 + addHeight;
	    return dimension;
	  }	
	
	Dimension breakLines(ArrayList alStrings, int maxWidth) {

		Dimension dimension = new Dimension();
		// Usable width excludes the horizontal margin on both sides.
		maxWidth -= margins.width * 2;

		FontMetrics fontmetrics = getFontMetrics(getFont());

		ArrayList alLines = new ArrayList();
		String tempText = labelText;
		// break up any NEWLINEs in the text.
		for (int nLinefeed = tempText.indexOf("\n"); nLinefeed >= 0; nLinefeed = tempText.indexOf("\n")) {
			alLines.add(tempText.substring(0, nLinefeed));
			tempText = tempText.substring(nLinefeed + 1);
		}
		// The text after the last newline, or the whole text if none, is always added, so empty
		// text still yields one line.
		alLines.add(tempText);

		int nTextHeight = fontmetrics.getAscent();

		dimension.height = nTextHeight;
		// Inter-line gap is a third of the ascent.
		int nHeightPad = nTextHeight / 3;

		StringBuffer sTempBuf = new StringBuffer();
		String sNewStr = null;
		String tmpStr = new String();

		int nSize = alLines.size();

		for (int ij = 0; ij < (nSize); ij++) {
			String sTemp = (String) alLines.get(ij);
			int len = sTemp.length();

			// Empty lines are kept so blank lines still take height.
			if (len == 0)
				alStrings.add(sTemp);
			else {
				int nIndent = firstNonwhite(sTemp);
				// keep the leading indentation of the line.
				StringBuffer sLeadingBlanks = new StringBuffer(sTemp.substring(0, nIndent));
				// absorb any leading space.
				String sTxt = sTemp.substring(nIndent);
				// Splitting on single spaces collapses runs of spaces between words.
				StringTokenizer st = new StringTokenizer(sTxt, sDelim);
				// initialize the new line with the leading blanks.
				sTempBuf = sLeadingBlanks;

				while (st.hasMoreElements()) {
					// The separating space is appended before the fit test, so a line closed when
					// the next word overflows keeps a trailing blank; drawStringWrap strips it.
					if (sTempBuf.length() > 0)
						sTempBuf.append(" ");

					tmpStr = st.nextToken();
					sTxt = sTempBuf.toString();
					sNewStr = sTxt + tmpStr;

					if (fontmetrics.stringWidth(sNewStr) <= maxWidth) {
						sTempBuf.delete(0, sTempBuf.length());
						sTempBuf.append(sNewStr);
					} else {
						// A word wider than the whole width is never split; it goes on its own
						// line and overflows.
						if (sTempBuf.length() > 0)
							alStrings.add(sTempBuf.toString());
						sTempBuf.delete(0, sTempBuf.length());
						sTempBuf.append(tmpStr);
					}
				}

				if (sTempBuf.length() > 0)
					alStrings.add(sTempBuf.toString());
			}
		}

		int addHeight = fontmetrics.getMaxDescent();
		int nSize2 = alStrings.size();
		dimension.width = nSize2 * nTextHeight + (nSize2 - 1) * nHeightPad + margins.height * 2
				+ addHeight;

		return dimension;
	}

	/**
	 * Counts only spaces and tabs, so other whitespace counts as text.
	 */
	int firstNonwhite(String sTemp) {
			// Return the number of leading spaces and tabs.
		int nIndent = 0;
		int len = sTemp.length();

		for (int i = 0; i < len; i++) {
			char chTemp = sTemp.charAt(i);

			if (chTemp == ' ' || chTemp == '\t')
				nIndent++;
			else
				break;
		}

		return nIndent;

	}

	void drawStringWrap(Graphics g) {
		ArrayList alStrings = new ArrayList();
		// Wraps to the current painted width, which may differ from the width used for the
		// preferred size.
		int nWidth = getSize().width;
		Dimension loaddim = breakLines(alStrings, nWidth);
		// breakLines puts the line ascent in height.
		int nTextHeight = loaddim.height;
		int nHeightPad = nTextHeight / 3;
		FontMetrics fontmetrics = getFontMetrics(getFont());
		int x = margins.width;
		int y = margins.height + fontmetrics.getAscent();

		int nSize = alStrings.size();
		int nUnderLineOffsetY = 1;
		for (int ij = 0; ij < nSize; ij++) {
			String sTemp = (String) alStrings.get(ij);

			int i = 0;

			// strip trailing blanks
			while (sTemp.length() > 0 && sTemp.charAt(sTemp.length() - 1) == ' ') {
				sTemp = sTemp.substring(0, sTemp.length() - 1);
			}

			// measure the text without the "REQUIRED" indicator.
			String sRequired = " " + EngineConstants.reqOneIndicator;

			String sActualLabel = sTemp;

			// Text from the first space-plus-required-indicator onward is excluded from the
			// measured width, so justification and underline cover only the label while the
			// indicator is still drawn after it.
			int ixREQ = sTemp.indexOf(sRequired);
			if (ixREQ > -1)
				sActualLabel = sTemp.substring(0, ixREQ);

			int sLabelWidth = fontmetrics.stringWidth(sActualLabel);

			switch (nJust) {
 			 // LJUST and any unknown value start at the left margin.
 			 default:
				i = x;
				break;

			// Centring ignores margins: width 200 and label 80 give x = 60; RJUST with margin 8
			// gives 112.
			case CJUST:
				i = (nWidth - sLabelWidth) / 2;
				break;

			case RJUST:
				i = nWidth - margins.width - sLabelWidth;
				break;
			}

			g.drawString(sTemp, i, y);
			
			if (this.isUnderlined) {

				// Underline sits 1 pixel below the baseline.
				g.drawLine(i, y + nUnderLineOffsetY, i + sLabelWidth, y + nUnderLineOffsetY);
			}
			
			y += (nTextHeight + nHeightPad);
		}
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
		validate();
	}
}
