/*
 * Paints the marker in front of an enumeration: a bracketed quantity when the enumeration reports
 * itself quantified, otherwise a small filled dot, rereading that state on each paint.
 */
package com.norralix.raise.standard;

import com.norralix.raise.framework.UIConstants;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * 
 * BulletPoint is the component that draws the bullet (or the
 * quantity, if quantified) in front of an enumeration.
 * 
 */
public class BulletPoint extends JComponent {

    StdEnumeration enumeration;

    BulletPoint(StdEnumeration se) {
        enumeration = se;
    }

    public Dimension getPreferredSize() {
        return new Dimension(30,20);
    }

    public Dimension getMinimumSize() {
        return new Dimension(30,25);
    }

    public void paint(Graphics g) {
        Dimension dim = getSize();
        g.setColor(getBackground());
        // Filling to width-1 and height-1 leaves the last column and row unpainted.
        g.fillRect(0,0,dim.width-1,dim.height-1);
        g.setColor(getForeground());
        if(enumeration.isQuantified()) {
            g.setFont(UIConstants.fntAttDesc);
            // Baseline y=17 sits within the 20-pixel preferred height.
            g.drawString("["+ enumeration.getQuantityAsString() + "] ",2,17);
        } else {
            // A -360 degree extent sweeps a full circle, giving a 6-pixel dot.
            g.fillArc(10,8,6,6,0,-360);
        }
    }
}
