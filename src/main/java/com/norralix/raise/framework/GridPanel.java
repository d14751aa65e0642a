package com.norralix.raise.framework;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * This class wraps the gridbag layout manager in a simpler interface.
 * 
 */
public class GridPanel extends JPanel {

	/**
	 * Add a component to the gridbag at the specified position and
	 * size.
	 * @param c the container (or panel) that is using the GridBagLayout
	 * manager and to which you wish to add a component.
	 * @param comp the component to add to the container
	 * @param x column in the grid (gridbag's gridx)
	 * @param y row in the grid (gridbag's gridy)
	 * @param w number of columns to span.  For example, 3 is 3
	 * columns.
	 * @param weightx what portion of the containier's horizontal
	 * space this component wants
	 * @param weighty what portion of the container's vertical space
	 * this component wants.
	 * @param fill same as gridbag's "fill" attribute.
	 */
	protected void addGrid(Container c, Component comp, int x, int y, int w, double weightx, double weighty, int fill) {
		addGrid(c, comp, x, y, w, weightx, weighty, fill,
				new Insets(2, 2, 2, 2));
	}

	/**
	 * Add a component to the gridbag at the specified position and
	 * size.
	 * @param c the container (or panel) that is using the GridBagLayout
	 * manager and to which you wish to add a component.
	 * @param comp the component to add to the container
	 * @param x column in the grid (gridbag's gridx)
	 * @param y row in the grid (gridbag's gridy)
	 * @param w number of columns to span.  For example, 3 is 3
	 * columns.
	 * @param weightx what portion of the containier's horizontal
	 * space this component wants
	 * @param weighty what portion of the container's vertical space
	 * this component wants.
	 * @param fill same as gridbag's "fill" attribute.
	 * @param inset sets the padding around the component to be added.
	 */
	protected void addGrid(Container c, Component comp, int x, int y, int w, double weightx, double weighty, int fill, Insets inset) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = inset;
		gbc.gridx = x;
		gbc.gridwidth = w;
		gbc.gridy = y;
		gbc.fill = fill;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		c.add(comp, gbc);
	}

}
