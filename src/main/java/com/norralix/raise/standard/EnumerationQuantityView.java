/*
 * Shows an enumeration's quantity as text inside a fixed 25 by 17 sunken box, filled white when
 * the enumeration is allowed and light gray otherwise. The text is cached by updateQuantity, so it
 * must be called after the quantity changes before a repaint shows the new value. A mouse press on
 * an allowed enumeration asks the owning EnumerationQuantityEdit to start quantity editing.
 * Preferred and minimum size both come from the caller's width and the shared nQtyHeight constant.
 */
package com.norralix.raise.standard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class EnumerationQuantityView extends JComponent {

        /**
         * Registered by the constructor, and ignores presses while the enumeration is not allowed.
         */
        public static class QuantityMouseController extends MouseAdapter {
                private final EnumerationQuantityView owner;

                public QuantityMouseController(EnumerationQuantityView owner) {
                        this.owner = owner;
                }

                @Override
                public void mousePressed(MouseEvent event) {
                        if (owner.theEnum.isAllowed()) {
                                owner.qtyParent.enableQuantityEdit(true);
                        }
                }
        }

        /**
         * Both size getters return this same instance, so setWidth changes the reported size in
         * place, and a caller that modifies the returned Dimension changes it too.
         */
        private Dimension defaultSize = new Dimension();
        private StdEnumeration theEnum;
        private EnumerationQuantityEdit qtyParent;
        private String qtyText;

        EnumerationQuantityView(EnumerationQuantityEdit qtyParent,
                        StdEnumeration theEnum, int width) {
                this.qtyParent = qtyParent;
                this.theEnum = theEnum;
                setWidth(width);
                updateQuantity();
                addMouseListener(new QuantityMouseController(this));
        }

        /**
         * paint draws only this cached string; invalidate marks the layout as stale but does not
         * itself trigger a repaint.
         */
        void updateQuantity() {
                qtyText = theEnum.getQuantityAsString();
                this.invalidate();
        }

        void setWidth(int width) {
                defaultSize.width = width;
                defaultSize.height = EnumerationQuantityEdit.nQtyHeight;
        }

        @Override
        public void paint(Graphics g) {
                int x, y, wd, ht;
                // The box geometry is fixed and does not follow the width given to setWidth.
                Rectangle r = new Rectangle(0, 0, 25, 17);
                x = r.x;
                y = r.y;
                wd = x + r.width;
                ht = y + r.height;
                // Two-pixel bevel, with gray then black on the top and left and white then light
                // gray on the bottom and right, giving a sunken look.
                g.setColor(Color.gray);
                g.drawLine(x, ht - 1, x, y);
                g.drawLine(x, y, wd - 1, y);
                g.setColor(Color.white);
                g.drawLine(wd, y, wd, ht);
                g.drawLine(wd, ht, x, ht);
                g.setColor(Color.black);
                g.drawLine(x + 1, ht - 2, x + 1, y + 1);
                g.drawLine(x + 1, y + 1, wd - 2, y + 1);
                g.setColor(Color.lightGray);
                g.drawLine(wd - 1, y + 1, wd - 1, ht - 1);
                g.drawLine(wd - 1, ht - 1, x + 1, ht - 1);

                if (theEnum.isAllowed()) {
                        g.setColor(Color.white);
                } else {
                        g.setColor(Color.lightGray);
                }
                // Fills inside the bevel: with the 25 by 17 box this is a 22 by 14 area at (2,2).
                g.fillRect(x + 2, y + 2, r.width - 3, r.height - 3);
                g.setColor(Color.black);
                g.drawString(qtyText, 3, 13);
        }

        private Dimension getStockSize() {
                return defaultSize;
        }

        @Override
        public Dimension getPreferredSize() {
                return (getStockSize());
        }

        @Override
        public Dimension getMinimumSize() {
                return (getStockSize());
        }
}
