package com.norralix.raise.standard;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Implements a panel for showing quantities and editing quantities
 */
public class EnumerationQuantityEdit extends Container
{
	private StdEnumeration enumeration;
	private EnumerationSelectorPanel selectorPanel;

	private JTextField quantityEditor;
	private EnumerationQuantityView quantityView;

	/**
	 * Starts true so the enableQuantityEdit(false) call in the constructor passes the early return
	 * and actually adds the view.
	 */
	boolean quantityEditEnabled = true;
	private Dimension defaultSize = new Dimension();

	String lastQuantity;

	private GridBagLayout gridbag;
	private GridBagConstraints bagConstraints;

	public static int nQtyHeight = 26;

	/**
	 * Create a EnumerationQuantityEdit panel for the enum
	 * 
	 * @param panel
	 *            EnumerationSelectorPanel parent
	 * @param en
	 *            StdEnumeration
	 * @param sx
	 *            width of the component in pixels
	 */
	EnumerationQuantityEdit(EnumerationSelectorPanel panel, StdEnumeration en,
			int sx)
	{
		selectorPanel = panel;
		enumeration = en;

		// This is a panel so set its goodies
		setWidth(sx);

		// Create the pieces we'll be using imported from java.awt.*
		bagConstraints = new GridBagConstraints();
		gridbag = new GridBagLayout();

		setLayout(gridbag);
		quantityEditor = new JTextField(5);
		quantityView = new EnumerationQuantityView(this, enumeration, sx);

		updateQuantityComponents();
		enableQuantityEdit(false);

		// Add the appropriate listeners
		quantityEditor.addFocusListener(new FocusController(this));
		quantityEditor.addKeyListener(new KeyController(this));
	}

	void updateQuantityComponents()
	{
		lastQuantity = enumeration.getQuantityAsString();
		quantityEditor.setText(lastQuantity);
		quantityView.updateQuantity();
	}

	void enableQuantityEdit(boolean state)
	{
		// Calling with the current mode is a no-op. Without this guard the same child would be
		// added twice or removed when absent.
		if (quantityEditEnabled == state)
			return;

		bagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		bagConstraints.gridx = 0;
		bagConstraints.gridy = 0;
		bagConstraints.weightx = 1.0;
		bagConstraints.weighty = 1.0;
		bagConstraints.insets = new Insets(4, 3, 4, 1);
		bagConstraints.fill = GridBagConstraints.HORIZONTAL;
		bagConstraints.anchor = GridBagConstraints.NORTHWEST;

		if (state)
		{
			// Allow switching to edit mode
			remove(quantityView);

			// Add the edit back
			gridbag.setConstraints(quantityEditor, bagConstraints);
			add(quantityEditor);

			// The edit starts with the opposite of the current quantity: 0 becomes "1", and any
			// non-zero value becomes "0". The text is selected so typing replaces it.
			if (enumeration.quantity == 0)
				quantityEditor.setText("1");
			else
				quantityEditor.setText("0");

			quantityEditor.requestFocus();
			quantityEditor.selectAll();
		}
		else
		{
			// Allow switching to view mode
			remove(quantityEditor);

			// Add the view back
			gridbag.setConstraints(quantityView, bagConstraints);
			add(quantityView);
		}

		// Set the new mode of the edit
		quantityEditEnabled = state;

		// Force the re-layout
		validate();

		// Set the repaint flag
		repaint();
	}

	void setWidth(int w)
	{
		defaultSize.width = w;
		defaultSize.height = nQtyHeight;
	}
	/**
	 * Set the state of the quantity edit
	 * 
	 * @param state
	 *            boolean state
	 */
	public void setEnabled(boolean state)
	{
		if (state)
			quantityEditor.setBackground(Color.white);
		else
			quantityEditor.setBackground(Color.gray);

		super.setEnabled(state);
		quantityEditor.setEnabled(state);
	}

	boolean captureNewValue()
	{
		boolean result = true;
		// Compared as trimmed text against the last shown value. " 3 " against "3" counts as no
		// change, and nothing is sent.
		String newQty = quantityEditor.getText().trim();

		// If there has been a change
		if (!newQty.equals(lastQuantity))
		{
			// Do the validation here
			int qty = 0;

			if (newQty.length() > 0)
			{
				try
				{
					// Empty text, non-numeric text, values beyond int range and negative numbers
					// all become 0.
					qty = Integer.parseInt(newQty);
					if (qty < 0)
					{
						qty = 0;
					}
				}
				catch (Exception e)
				{
					qty = 0;
				}
			}

			// The parent is told only when the number really differs, for example "007" against a
			// quantity of 7 sends nothing. The text is still reset to the model's string.
			if (qty != enumeration.getQuantity())
			{
				// Pass this change back to the main container
				selectorPanel.setEnumQty(enumeration, Integer.toString(qty));
			}

			// Update the Edit/View components
			updateQuantityComponents();
		}

		// Always true. Invalid input is coerced to 0 instead of being rejected.
		return (result);
	}

	// Stock Dimension object
	private Dimension getStockSize()
	{
		return defaultSize;

	}
	public Dimension getPreferredSize(){return getStockSize();}
	public Dimension getMinimumSize(){return getStockSize();}

	/* ----- Inner Class for handling component events ------*/

	public static class FocusController extends FocusAdapter
	{
		private final EnumerationQuantityEdit quantityEdit;
		public FocusController(EnumerationQuantityEdit qe)
		{
			quantityEdit = qe;
		}

		public void focusLost(FocusEvent e)
		{
			// reset to beginning of quantityEditor
			quantityEdit.quantityEditor.select(0, 0);
			quantityEdit.captureNewValue();
			quantityEdit.enableQuantityEdit(false);
		}
	}

	public static class KeyController extends KeyAdapter
	{
		private final EnumerationQuantityEdit quantityEdit;
		public KeyController(EnumerationQuantityEdit qe)
		{
			quantityEdit = qe;
		}

		public void keyPressed(KeyEvent e)
		{
			char keyChar = e.getKeyChar();

			if (keyChar == '\n')
			{
				// Enter stores the value but stays in edit mode. The updated lastQuantity means a
				// later focus loss does not send the same value again.
				quantityEdit.captureNewValue();
			}
		}
	}
}
