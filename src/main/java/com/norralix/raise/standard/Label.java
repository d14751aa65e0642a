package com.norralix.raise.standard;

import com.norralix.raise.framework.UIConstants;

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

/**
A Label is a component that displays text.
*
@see javax.swing.JComponent
*/
public class Label extends JComponent {
    
    // -- horizontal gap
    private  final static int HORIZONTAL_GAP = 6;
    
    // -- default width for a label
    static int nStartWidth = 100;
    
    /**
     * Outline styles. setOutline turns any value outside 0..3 into OUTLINE_NONE, and
     * paintComponent draws nothing for OUTLINE_NONE.
     */
    public static final int OUTLINE_NONE 	= 0;
    public static final int OUTLINE_WIRE 	= 1;
    public static final int OUTLINE_RAISED 	= 2;
    public static final int OUTLINE_SUNKEN 	= 3;
    
    // -- justification constants
    public static final int LJUST = 0;
    public static final int CJUST = 1;
    public static final int RJUST = 2;
    
    // -- delimiter for tokenizing & word wrapping the label textline
    private static final String sDelim = " ";
    
    //allows an icon to be associated with a label
    //doing it this way is fast and simple but not elegant/reusable
    //more complete solution would override JComponent UI methods
    private Icon icon;
    
    // -- the actual text label
    protected String    labelText = new String();
    
    // -- extra width for a textline above that required by the text itself
    private Dimension   margins = new Dimension( 8, 6);
    
    // -- underline indicator and internal memory
    boolean   bUnderline = false;
    /**
     * paintComponent reads isUnderlined and getUnderline returns bUnderline; setUnderline sets
     * both, so they always agree.
     */
    boolean   isUnderlined = false;
    
    // -- width used to do word wrapping
    private int nWidth;
    
    /**
     * Only the package constructors set this. While it is false, getStockSize takes the width from
     * the parent on every call.
     */
    private boolean inited ;
    
    // -- outline type
    private int         nOutlineType = OUTLINE_NONE;
    
    // -- left/right/center justification
    private int         nJust = Label.LJUST;
    
    // -- is the label enabled
    private boolean         bLabEnabled = true;
    
    // -- left, right insets from the parent
    private int nLeftInsetFromParent = 0, nRightInsetFromParent = 0;
    
    // -- constructor
    Label() { this("", nStartWidth);}
    
    // -- constructor
    Label( String sLabelText, int nLabelWidth) {
        nWidth = nLabelWidth;
        setText( sLabelText);
        inited = true;
    }
    
    // -- this should only be used if the Label is going to sized/resized
    public Label( String sLabelText) {
        // nWidth is left unset here; getStockSize fills it from the parent's width.
        setText( sLabelText);
    }
    
    // -- pass-through override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x,y,width,height);
    }
    
    // -- override this to enable/disable events when enabled/disabled
    public void setEnabled( boolean bEnabled) {
        
        // -- default handling
        super.setEnabled( bEnabled);
        // isEnabled returns this flag rather than the JComponent state, and paint greys the text
        // when it is false.
        bLabEnabled = bEnabled;
        
        // -- appropriately enable/disable the events
        if( bEnabled) enableEvents( AWTEvent.MOUSE_EVENT_MASK);
        else disableEvents( AWTEvent.MOUSE_EVENT_MASK);
    }
    
    //-- is the label enabled
    public boolean isEnabled()
    {
        return bLabEnabled;
    }
    
    //-- set the justification
    public void setJust( int nNewJust) {
        // drawStringWrap treats any value other than CJUST or RJUST as left justified.
        nJust = nNewJust;
        invalidate();
    }
    
    // -- get the text in the label
    String getText() {return labelText;}
    
    // -- set the text in the label
    // -- also, check for \n and treat as new line
    public void setText( String sNewText) {
        
        // Each literal two-character backslash-n becomes a real newline, so "a\\nb" becomes 'a',
        // newline, 'b'. The search restarts from the beginning each time and every replacement
        // drops one character, so the loop ends. A null argument throws.
        int nIndexOfInsertCode;
        
        // check for newlines and replace with newline character
        for( nIndexOfInsertCode = sNewText.indexOf( "\\n");
        nIndexOfInsertCode >= 0;
        nIndexOfInsertCode = sNewText.indexOf( "\\n"))
            sNewText = (new StringBuffer( sNewText.substring( 0, nIndexOfInsertCode))).append( '\n').append( sNewText.substring(nIndexOfInsertCode+2)).toString();
        // end newline insertion
        
        if( !labelText.equals( sNewText)) {
            labelText = sNewText;
            // Layout is invalidated only when the text actually changes.
            invalidate();
        }
    }
    
    // -- set the width of the label
    void setWidth( int nNewWidth) {
        nWidth = nNewWidth;
        invalidate();
    }
    
    // -- set the underline
    void setUnderline( boolean bNewUL) {
        bUnderline = bNewUL;
        isUnderlined = bNewUL;
    }
    
    // -- set the outline type
    void setOutline( int nNewOutline) {
        if( nNewOutline < OUTLINE_NONE || nNewOutline > OUTLINE_SUNKEN) nNewOutline = OUTLINE_NONE;
        nOutlineType = nNewOutline;
    }
    
    // -- get the underline
    boolean getUnderline() {return bUnderline;}
    
    // -- set the extra margins
    void setMargins( int nNewXMargin, int nNewYMargin) {
        margins.width = nNewXMargin;
        margins.height = nNewYMargin;
    }
    
    // ---- set the left and right insets from the parent
    void setLeftRightInsetsFromParent( int nLeftInset, int nRightInset) {
        nLeftInsetFromParent = nLeftInset;
        nRightInsetFromParent = nRightInset;
    }
    
    // -- get the "natural" size of the label
    private Dimension getStockSize() {
        if(!inited) {
            // The label must already have a parent here. Example: a parent 300 wide with insets 10
            // and 10 gives a width of 280.
            int parentWidth = getParent().getWidth();
            nWidth = parentWidth - nLeftInsetFromParent - nRightInsetFromParent;
        }
        // -- resize for wordwrap
        return new Dimension( nWidth, getRequiredHeight( nWidth));
    }
    
    //-- implement the preferred size
    public Dimension getPreferredSize() {return getStockSize();}
    
    // -- implement the minimum size
    public Dimension getMinimumSize() {return getStockSize();}
    
    //-- paint me into a graphics context
    public void paintComponent( Graphics g) {
        Dimension size;
        
        // -- get the area we have to paint
        size = getSize();
        
        // -- fill the area with background
        g.setColor( getBackground());
        g.fillRect( 0,0,size.width-1,size.height-1);
        
        // -- set the drawing color
        if( bLabEnabled) g.setColor( getForeground());
        else g.setColor( Color.gray);
        g.setFont( getFont());
        
        // -- write the text
        drawStringWrap( g);
        
        //write the icon
        drawIcon( g);
        
        // -- outline type
        if( nOutlineType > OUTLINE_NONE)
            switch( nOutlineType) {
                case OUTLINE_WIRE:
            // -- wire
            g.drawRect( 0, 0, size.width-1, size.height-1);
            break;
            
            case OUTLINE_RAISED:
            // -- raised box (white top/left, gray bot/right)
            g.setColor( Color.white);
            g.drawLine( 0, size.height-2, 0, 0);
            g.drawLine( 0, 0, size.width-2, 0);
            g.setColor( Color.gray);
            
            g.drawLine( 0, size.height-1, size.width-1, size.height-1);
            g.drawLine( size.width-1, size.height-1, size.width-1, 0);
            break;
            
            case OUTLINE_SUNKEN:
            // -- sunken box (gray top/left, white bot/right)
            g.setColor( Color.gray);
            g.drawLine( 0, size.height-2, 0, 0);
            g.drawLine( 0, 0, size.width-2, 0);
            g.setColor( Color.white);
            
            g.drawLine( 0, size.height-1, size.width-1, size.height-1);
            g.drawLine( size.width-1, size.height-1, size.width-1, 0);
            break;
        }
    }
    
    private void drawIcon(Graphics g) {
        
        if(icon!=null) {
            
            Dimension d = getSize();
            int h = d.height;
            int w = d.width;
            
            int iw = icon.getIconWidth();
            int ih = icon.getIconHeight();
            
            // The icon is centred vertically: height 40 and icon height 16 give dy = 12.
            int dy = (int)(h/2.0-ih/2.0);
            
            // The icon sits 3 pixels from the right edge and is painted over the text. breakLines2
            // keeps the text clear of it by reserving the icon width plus HORIZONTAL_GAP.
            icon.paintIcon(this,g,w-(iw+3),dy);
        }
        
    }
    
    // -- get required height
    public int getRequiredHeight( int nForWidth) {
        // The break methods return the total height in width, so that field is the one read here.
        Dimension dim = icon != null ? breakLines2( new ArrayList(), nForWidth) : breakLines( new ArrayList(), nForWidth);
        return dim.width;
    }
    
    // -- get required height
    public int getRequiredHeight2( int nForWidth) {
        // This always takes the icon path. With no icon it differs from breakLines only by
        // skipping the extra 4 pixels.
        Dimension dim = breakLines2( new ArrayList(), nForWidth);
        return dim.width;
    }
    
    
    // modified to adjust for the space reserved by the icon
    Dimension breakLines2( ArrayList listLines, int nWidth) {
        
        //icon
        if(icon!=null) {
            int iw = icon.getIconWidth();
            int offset = iw+HORIZONTAL_GAP;
            // Example: an icon 16 wide takes 22 pixels off the wrap width.
            nWidth-=offset;
        }
        
        Dimension dim = new Dimension();
        
        // -- line borders and other tricky items...
        int nUsableWidth = nWidth;
        // Example: width 100 with an icon 16 wide and margins.width 8 leaves 100 - 22 - 16 = 62
        // pixels.
        nUsableWidth -= 2 * margins.width;
        
        // -- get the system font metrics...
        FontMetrics fontMetrics = getFontMetrics( getFont());
        
        // -- handle newlines
        ArrayList vecNewlineSplit = new ArrayList();
        String sTemp, sTemp2;
        int nNewlineIndex;
        sTemp = labelText;
        nNewlineIndex = sTemp.indexOf( "\n");
        while( nNewlineIndex >= 0) { // -- one or more newlines found
            sTemp2 = sTemp.substring( 0, nNewlineIndex);
            sTemp = sTemp.substring( nNewlineIndex + 1);
            vecNewlineSplit.add( sTemp2);
            nNewlineIndex = sTemp.indexOf( "\n");
        }
        vecNewlineSplit.add( sTemp); // -- save last line
        int nLineHeight, nLineGap, nStartHeight;
        // A line is as tall as the ascent only; the descent is added once, for the last line.
        nLineHeight = nStartHeight = fontMetrics.getAscent();
        dim.height = nStartHeight;
        // -- lines should be 1/3 of the avg line height apart
        nLineGap = nLineHeight / 3;
        
        // -- variables I don't want to have to re-allocate...
        String sSubLine = new String();
        String sWholeWord = new String();
        String sSmashedWords = new String();
        String sDummy = new String( sDelim);
        
        // -- for all lines...
        int nLineIndex, nCurrMaxLineWidth;
        int nNumLines = vecNewlineSplit.size();
        for( nLineIndex = 0; nLineIndex < nNumLines; nLineIndex++) {
            sTemp = (String)vecNewlineSplit.get( nLineIndex);
            // An empty segment still produces a line, so consecutive newlines produce blank lines.
            if( sTemp.length() == 0) listLines.add( sTemp);
            else {
                // -- force a line break if the first char is a space/indent...
                int nCurrLineStartLength = firstNonwhite( sTemp);
                // Leading spaces and tabs stay as a prefix of the first wrapped line, and a space
                // is still added before the first word.
                sSmashedWords = sTemp.substring( 0, nCurrLineStartLength);
                sTemp = sTemp.substring( nCurrLineStartLength);
                nCurrMaxLineWidth = nUsableWidth;
                
                // -- tokenize the string
                StringTokenizer st = new StringTokenizer( sTemp,  sDummy);
                // The text is split on spaces only, so runs of spaces collapse to one and tabs
                // stay inside words.
                while( st.hasMoreElements()) {
                    if( sSmashedWords.length() > 0) sSmashedWords = sSmashedWords.concat( " ");
                    sWholeWord = st.nextToken();
                    if( fontMetrics.stringWidth( sSubLine = sSmashedWords.concat( sWholeWord)) <= nCurrMaxLineWidth)
                        sSmashedWords = sSubLine;
                    else {
                        // A word wider than the usable width is not split. It goes alone on its
                        // own line and can overflow the label.
                        if( sSmashedWords.length() > 0) listLines.add( sSmashedWords);
                        sSmashedWords = sWholeWord;
                    }
                }
                
                // -- add the last line
                if( sSmashedWords.length() > 0) listLines.add( sSmashedWords);
            } // length > 0
        }
        // -- the total height is returned in width; height holds the line height
        dim.width = (listLines.size() * nLineHeight) // -- line height
        + ((listLines.size() - 1) * nLineGap) // -- line gap height
        + (2 * margins.height) // -- top and bottom margin
        + fontMetrics.getMaxDescent(); // add in descent on last line to prevent clipping
        
        // Every segment adds at least one line, so the gap term is never negative. Example: 3
        // lines, ascent 12, gap 4, margins.height 6 and descent 3 give 36 + 8 + 12 + 3 = 59.
        return dim;
    } // break wrap with icon
    
    
    Dimension breakLines( ArrayList listLines, int nWidth) {
        // This wraps the same way as breakLines2, reusing StringBuffers instead of making new
        // strings.
        Dimension dim = new Dimension();
        
        // -- line borders and other tricky items...
        int nUsableWidth = nWidth - 2*margins.width - 4;
        
        // -- get the system font metrics...
        FontMetrics fontMetrics = getFontMetrics( getFont());
        
        // -- handle newlines
        ArrayList vecNewlineSplit = new ArrayList();
        String sTemp, sTemp2;
        int nNewlineIndex;
        sTemp = labelText;
        nNewlineIndex = sTemp.indexOf( "\n");
        while( nNewlineIndex >= 0) { // -- one or more newlines found
            sTemp2 = sTemp.substring( 0, nNewlineIndex);
            sTemp = sTemp.substring( nNewlineIndex + 1);
            vecNewlineSplit.add( sTemp2);
            nNewlineIndex = sTemp.indexOf( "\n");
        }
        vecNewlineSplit.add( sTemp); // -- save last line
        int nLineHeight, nLineGap, nStartHeight;
        nLineHeight = nStartHeight = fontMetrics.getAscent();
        dim.height = nStartHeight;
        // -- lines should be 1/3 of the avg line height apart
        nLineGap = nLineHeight / 3;
        
        // -- variables I don't want to have to re-allocate...
        StringBuffer sbTemp;
        StringBuffer sSmashedWords = new StringBuffer();
        String sWholeWord = null;
        
        // -- for all lines...
        int nLineIndex, nCurrMaxLineWidth;
        int nNumLines = vecNewlineSplit.size();
        for( nLineIndex = 0; nLineIndex < nNumLines; nLineIndex++) {
            sTemp = (String)vecNewlineSplit.get( nLineIndex);
            if( sTemp.length() == 0) listLines.add( sTemp);
            else {
                // -- force a line break if the first char is a space/indent...
                int nCurrLineStartLength = firstNonwhite( sTemp);
                sbTemp = new StringBuffer( sTemp.substring( 0, nCurrLineStartLength));
                sTemp = sTemp.substring( nCurrLineStartLength);
                nCurrMaxLineWidth = nUsableWidth;
                
                // -- tokenize the string
                StringTokenizer st = new StringTokenizer( sTemp,  " ");
                while( st.hasMoreElements()) {
                    if( sbTemp.length() > 0) sbTemp.append( " ");
                    sWholeWord = st.nextToken();
                    // The buffer is cleared and reused for each candidate line.
                    sSmashedWords.delete( 0, sSmashedWords.length());
                    sSmashedWords.append( sbTemp.toString());
                    sSmashedWords.append( sWholeWord);
                    if( fontMetrics.stringWidth( sSmashedWords.toString()) <= nCurrMaxLineWidth) {
                        sbTemp.delete( 0, sbTemp.length());
                        sbTemp.append( sSmashedWords.toString());
                    } else {
                        if( sbTemp.length() > 0) listLines.add( sbTemp.toString());
                        sbTemp.delete( 0, sbTemp.length());
                        sbTemp.append( sWholeWord);
                    }
                }
                
                // -- add the last line
                if( sbTemp.length() > 0) listLines.add( sbTemp.toString());
            } // length > 0
        }
        // -- the total height is returned in width; height holds the line height
        dim.width = (listLines.size() * nLineHeight) // -- line height
        + ((listLines.size() - 1) * nLineGap) // -- line gap height
        + (2 * margins.height) // -- top and bottom margin
        + fontMetrics.getMaxDescent(); // add in descent on last line to prevent clipping
        
        return dim;
    }
    
    // -- find the number of leading spaces
    int firstNonwhite( String s) {
        // Counts leading spaces and tabs. An empty string gives 0; an all-whitespace string gives
        // its full length.
        int rval, nLength;
        
        rval = 0;
        nLength = s.length();
        for( int i = 0; i < nLength; i++) {
            switch( s.charAt( i)) {
                case ' ' :
                case '\t' :
                ++rval;
                break;
                default :
                return rval;
            }
        }
        return rval;
    }
    
    // -- breaks a string into pieces that fit on the line
    void drawStringWrap( Graphics g) {
        
        // -- break the lines for drawing
        ArrayList listLines = new ArrayList();
        
        int nLabelWidth = getSize().width;
        // Wrapping here uses the current size, not the preferred width, so the drawn lines follow
        // the real width.
        Dimension dim = icon != null ? breakLines2( listLines, nLabelWidth) : breakLines( listLines, nLabelWidth);
        // dim.height holds the ascent, the same line height used for the height calculation.
        int nStartHeight = dim.height;
        
        // -- lines should be 1/3 of the avg line height apart
        int nLineGap = nStartHeight /3;
        
        // -- for getting the max line width...
        FontMetrics fontMetrics = getFontMetrics( getFont());
        
        // -- set up starting location of label
        int nCurrWidth = margins.width;
        // First baseline: the top margin plus one ascent.
        int nCurrHeight = margins.height + fontMetrics.getAscent();
        int nLineWidth;
        
        // -- iterate through each line
        int nLineIndex, nNumLines;
        String sCurrLine, sTemp, sReqIndicator = new String( " " + UIConstants.REQUIRED_ONE_INDICATOR);
        nNumLines = listLines.size();
        // Each line moves down by ascent + ascent/3, matching the gaps in the height calculation.
        for( nLineIndex = 0; nLineIndex < nNumLines; nLineIndex++, nCurrHeight += nStartHeight + nLineGap) {
            sCurrLine = (String)listLines.get( nLineIndex);

            // -- trim trailing spaces
            int nTrail = sCurrLine.length();
            // Trailing spaces are dropped so they do not affect measurement or justification.
            while( nTrail > 0 && sCurrLine.charAt( nTrail - 1) == ' ')
                sCurrLine = sCurrLine.substring( 0, --nTrail);

            // -- dont' split {!}
            sTemp = sCurrLine;
            // Only the text before " " + REQUIRED_ONE_INDICATOR is measured. Alignment and the
            // underline therefore cover the text alone, and the indicator extends past it.
            int nSplitReq = sTemp.indexOf( sReqIndicator);
            if( nSplitReq > -1) {
                sTemp = sTemp.substring( 0, nSplitReq);
            }
            nLineWidth = fontMetrics.stringWidth( sTemp);
            
            // -- special handling for justification
            switch( nJust) {
                case CJUST:
                // Centring ignores margins: width 200 with a 120-wide line starts at x = 40.
                nCurrWidth = (nLabelWidth-nLineWidth)/2;
                break;
                case RJUST:
                // Example: width 200, margin 8 and a 120-wide line start at x = 72.
                nCurrWidth = nLabelWidth - margins.width - nLineWidth;
                break;
                case LJUST:
                default:
                nCurrWidth = margins.width;
                break;
            }
            
            g.drawString( sCurrLine, nCurrWidth, nCurrHeight);
            
            // -- draw the underline one pixel below the baseline if we have to...
            if( isUnderlined) {
                // The underline runs the measured width, so it stops before any required
                // indicator.
                g.drawLine
                        (
                nCurrWidth, nCurrHeight + 1,
                nCurrWidth + nLineWidth, nCurrHeight + 1
                        );
            }
        }
    }
    
    public void setIcon(ImageIcon ii) {
        icon = ii;
        // Adding or removing an icon changes which wrap method runs and the usable width, so
        // layout is redone.
        validate();
        repaint();
    }
    
}
