/*
 * Shows one colored header label inside a lightweight AWT container laid out with GridBagLayout.
 * The constructor builds the label and lays it out, setWidth and setText then change that label,
 * and paint fills the container's background before painting the children over it.
 */
package com.norralix.raise.standard;

import com.norralix.raise.framework.UIConstants;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class GroupHeader extends Container {

        private GridBagLayout layout;
        private GridBagConstraints constraints;
        private Label headerLabel;
        /**
         * Width held back from the label by setWidth; for example setWidth(200) gives the label
         * 180.
         */
        private int buttonWidth = 20;

        /***********************************************************************
         * Constructor.
         */
        GroupHeader(String headerText) {
                createUI(headerText);
        }

        /***********************************************************************
         * Creates the user interface.
         */
        private void createUI(String headerText) {
                constraints = new GridBagConstraints();
                // GridBagLayout.setConstraints stores a copy, so later changes to this constraints
                // object do not move the label already placed.
                setLayout(layout = new GridBagLayout());

                headerLabel = createHeaderLabel(headerText);

                constraints.gridwidth = 1;
                // With weight 1.0 in both directions, the label's cell takes up all the extra
                // space in the container.
                constraints.weightx = 1.0;
                constraints.weighty = 1.0;
                // VERTICAL fill stretches the label to the cell's height but keeps its preferred
                // width, so it sits centered horizontally under the default anchor.
                constraints.fill = GridBagConstraints.VERTICAL;

                layout.setConstraints(headerLabel, constraints);
                this.add(headerLabel);
        }

        /***********************************************************************
         * Creates the header label.
         */
        private Label createHeaderLabel(String headerText) {
                // Create a label and set the color properties.
                Label theLabel = new Label(headerText);
                theLabel.setBackground(UIConstants.bkColGrpHdr);
                theLabel.setForeground(UIConstants.fgColGrpHdr);
                theLabel.setFont(UIConstants.fntPresGrps);
                return theLabel;
        }

        /***********************************************************************
         * Sets the width.
         */
        void setWidth(int width) {
                headerLabel.setWidth(width - buttonWidth);
                // Marks the layout as stale so the next validation lays the label out again at its
                // new width.
                this.invalidate();
        }

        /***********************************************************************
         * Sets the text.
         */
        void setText(String text) {
                headerLabel.setText(text);
        }

        /***********************************************************************
         * Paints the UI.
         */
        public void paint(Graphics g) {
                // Paint the background then call super paint.
                Dimension panelSize = this.getSize();
                // The background is filled first so that the children drawn by super.paint end up
                // on top of it.
                g.setColor(this.getBackground());
                g.fillRect(0, 0, panelSize.width - 1, panelSize.height - 1);
                super.paint(g);
        }
}
