/*
 * Builds one row for one enumeration. A quantity editor goes on the west side when the enumeration
 * is quantified, and a check box goes there otherwise. An EnumerationDisplay fills the center and
 * reports label clicks back through onAttributeValueLabelClick. The constructor makes exactly one
 * of the two west components non-null, and repaint relies on that choice. The getCurrent methods
 * return what the row currently shows, so EnumerationSelectorPanel can compare it with the
 * enumeration's present state and rebuild stale rows.
 */
package com.norralix.raise.standard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;

public class EnumerationSelector extends Container implements
                AttributeValueClicked {
        private StdEnumeration enumeration;
        private EnumerationCheckBox checkBoxComponent = null;
        private EnumerationQuantityEdit quantityComponent = null;
        private EnumerationDisplay display;
        private EnumerationSelectorPanel selectorPanel;
        private StandardMediator mediator;

        /**
         * Width of the west component: 30 for a quantified enumeration's editor and 20 for a check
         * box, which is also 20 high.
         */
        public final static int checkBoxWidth = 20, checkBoxHeight = 20,
                        quantityWidth = 30;

        EnumerationSelector(StandardMediator mediator,
                        EnumerationSelectorPanel selPanel, StdEnumeration enumeration,
                        int width) {
                int topWidth;
                int diff;

                this.mediator = mediator;
                this.selectorPanel = selPanel;
                this.enumeration = enumeration;
                this.setLayout(new BorderLayout());
                if (this.enumeration.isQuantified()) {
                        topWidth = quantityWidth;
                } else {
                        topWidth = checkBoxWidth;
                }
                diff = width - topWidth;
                // Only one branch runs, so the other component field stays null for the life of
                // the row.
                if (enumeration.isQuantified()) {
                        quantityComponent = new EnumerationQuantityEdit(this.selectorPanel,
                                        this.enumeration, topWidth);
                        quantityComponent.setEnabled(this.enumeration.isAllowed());
                        this.add("West", quantityComponent);
                } else {
                        checkBoxComponent = new EnumerationCheckBox(this.selectorPanel,
                                        this.enumeration, topWidth, checkBoxHeight);
                        this.add("West", checkBoxComponent);
                }
                display = new EnumerationDisplay(this.mediator, enumeration, true,
                                false, this);
                this.add("Center", display);
        }

        /**
         * Label clicks on a disallowed enumeration do nothing. On an allowed one, a quantified
         * enumeration with an editor opens quantity editing, and any other case toggles selection
         * through the panel and on to the mediator.
         */
        public void onAttributeValueLabelClick(StdEnumeration clickedEnum) {
                if (clickedEnum.isAllowed()) {
                        if (clickedEnum.isQuantified() && quantityComponent != null) {
                                quantityComponent.enableQuantityEdit(true);
                        } else {
                                selectorPanel.toggleEnum(clickedEnum);
                        }
                }
        }

        StdEnumeration getEnumeration() {
                return this.enumeration;
        }

        /**
         * Returns false if the display has not been built yet.
         */
        boolean isCurrentlyConfigurable() {
                if (display != null) {
                        return display.isConfigurable();
                } else {
                        return false;
                }
        }

        public Color getEnabledColor() {
                return Color.black;
        }

        public Color getDisabledColor() {
                return Color.gray;
        }

        /**
         * Only the quantity editor and display get the new enabled state; the repaint call then
         * recolors the display text.
         */
        public void updateContents() {
                boolean enabled = enumeration.isAllowed();
                if (quantityComponent != null) {
                        quantityComponent.setEnabled(enabled);
                }
                display.setEnabled(enabled);
                this.repaint();
        }

        /**
         * Overrides Container.repaint so that every repaint first sets the display color from
         * isAllowed, black when allowed and gray otherwise. It then repaints whichever west
         * component the constructor created.
         */
        public void repaint() {
                if (enumeration.isAllowed()) {
                        display.setForeground(getEnabledColor());
                } else {
                        display.setForeground(getDisabledColor());
                }
                display.repaint();
                if (quantityComponent != null) {
                        quantityComponent.repaint();
                } else {
                        checkBoxComponent.repaint();
                }
        }

        public String getCurrentTipText() {
                return display.getCurrentTipText();
        }

        public String getCurrentTipPicture() {
                return display.getCurrentTipPic();
        }

        /**
         * A check-box row always reports "0"; otherwise the editor's lastQuantity is compared by
         * the panel against getQuantityAsString.
         */
        public String getCurrentQuantity() {
                String ret = "0";
                if (quantityComponent != null) {
                        ret = quantityComponent.lastQuantity;
                }
                return ret;
        }

        public String getCurrentDispText() {
                return display.getCurrentDescriptionText();
        }
}
