/*
 * A Swing panel shows a configuration's description, an optional catalog-number field, a row of
 * Accept/Reset/Cancel/Undo/Redo buttons, a required-attention notice and a price label, and it
 * hands every user action to a UIMediator. Three pieces of state decide how the Accept button
 * looks: productId, isComplete and catalogNumberNeedsValidation. updateAcceptButton recomputes the
 * button from them. After each key release, the nested key controller compares the typed catalog
 * number with productId. A difference turns Accept into Validate, and Enter then sends the text
 * for validation. setProductId stores a new id, refills the field and clears the flag.
 */
package com.norralix.raise.accessories;

import com.norralix.raise.framework.GridPanel;
import com.norralix.raise.framework.UIConstants;
import com.norralix.raise.framework.UIMediator;
import com.norralix.raise.framework.UpperCaseTextField;
import com.norralix.raise.icons.IconManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.ImageObserver;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class AccessoryUpperLeftPanel extends GridPanel implements ImageObserver, ActionListener {
	private boolean isComplete;
	private String productId;
	/**
	 * Static, so the same prefix goes in front of the description text on every instance.
	 */
	private static String configLeader = "";
	private UIMediator mediator;
	private UpperCaseTextField catalogNumber;
	private JButton acceptButton;
	private JButton cancelButton;
	private JButton helpButton;
	private JButton resetButton;
	private JButton undoButton;
	private JButton redoButton;
	private JLabel priceField;
	private JLabel reqOneOfField;
	private JTextArea description;
	private JLabel catalogLabel;
	/**
	 * True while the field text differs from productId; the key controller sets it, and
	 * setProductId clears it.
	 */
	boolean catalogNumberNeedsValidation = false;
	/**
	 * Decides whether the price label is visible when it is built and whether setPrice changes its
	 * text.
	 */
	boolean isPriceShown = false;
	private Dimension buttonDimension = new Dimension(75, 25);
	private Component catLabelAreaFiller;
	private Component catAreaFiller;

	AccessoryUpperLeftPanel(UIMediator mediator) {
		this.mediator = mediator;
		createUI();
	}
	/**
	 * Builds grid rows 0 to 8, with the five buttons side by side in row 5. The fillers in rows 3
	 * and 4 have weight 1, so they take up space whenever the catalog rows are hidden, and the row
	 * 8 filler takes the remaining height.
	 */
	private void createUI() {
		setLayout(new GridBagLayout());
		description = new JTextArea();
		description.setLineWrap(true);
		description.setEditable(false);
		description.setWrapStyleWord(true);
		description.setFont(UIConstants.fntConfigDesc);
		description.setBackground(this.getBackground());
		addGrid(this, description, 0, 0, 5, 1, 0, GridBagConstraints.HORIZONTAL);
		catalogLabel = createCatalogLabel();
		addGrid(this, catalogLabel, 0, 1, 5, 1, 0, GridBagConstraints.HORIZONTAL);
		catalogNumber = createCatalogNumberField();
		addGrid(this, catalogNumber, 0, 2, 5, 1, 0, GridBagConstraints.HORIZONTAL);
		catLabelAreaFiller = createFiller();
		catAreaFiller = createFiller();
		addGrid(this, catLabelAreaFiller, 0, 3, 5, 1, 1, GridBagConstraints.BOTH);
		addGrid(this, catAreaFiller, 0, 4, 5, 1, 1, GridBagConstraints.BOTH);
		addGrid(this, createAcceptButton(), 0, 5, 1, 1, 0, GridBagConstraints.HORIZONTAL);
		addGrid(this, createResetButton(), 1, 5, 1, 1, 0, GridBagConstraints.HORIZONTAL);
		addGrid(this, createCancelButton(), 2, 5, 1, 1, 0, GridBagConstraints.HORIZONTAL);
		addGrid(this, createUndoButton(), 3, 5, 1, 1, 0, GridBagConstraints.HORIZONTAL);
		addGrid(this, createRedoButton(), 4, 5, 1, 1, 0, GridBagConstraints.HORIZONTAL);
		reqOneOfField = createRequiredOneOfField();
		addGrid(this, reqOneOfField, 0, 6, 5, 1, 0, GridBagConstraints.HORIZONTAL);
		priceField = createPriceField();
		addGrid(this, priceField, 0, 7, 5, 1, 0, GridBagConstraints.HORIZONTAL);
		addGrid(this, createFiller(), 0, 8, 5, 1, 1, GridBagConstraints.BOTH);
		// The listener is attached last because it needs the catalog field, which exists only
		// after createCatalogNumberField has run.
		catalogNumber.addKeyListener(new ValidationKeyController(this));
	}
	private Component createFiller() {
		return new JPanel();
	}
		
	
	private Component createHelpButton() {
		helpButton = new JButton("Help");
		helpButton.setMnemonic('H');
		helpButton.setPreferredSize(buttonDimension);
		return helpButton;
	}
	
	private JLabel createPriceField() {
		priceField = new JLabel("Price: ");
		priceField.setFont(UIConstants.fntPresGrps);
		priceField.setVisible(isPriceShown);
		return priceField;
	}
	
	private JLabel createRequiredOneOfField() {
		reqOneOfField = new JLabel("");
		reqOneOfField.setHorizontalTextPosition(SwingConstants.RIGHT);
		reqOneOfField.setFont(UIConstants.fntTipText);
		reqOneOfField.setForeground(Color.red);
		reqOneOfField.setPreferredSize(new Dimension(200, 26));
		return reqOneOfField;
	}
	
	private JLabel createCatalogLabel() {
		catalogLabel = new JLabel("Catalog Number:");
		catalogLabel.setFont(UIConstants.fntTipText);
		return catalogLabel;
	}
	private UpperCaseTextField createCatalogNumberField() {
		UpperCaseTextField value = new UpperCaseTextField();
		value.setFont(UIConstants.fntPresGrps);
		value.setRemoteCutPaster(mediator.getRemoteCutPaster());
		return value;
	}
	/**
	 * Asks the mediator to reset, then reapplies the stored id, which restores the field text and
	 * clears the validation flag. setProductId must have been called before, because it calls
	 * length() on the id.
	 */
	void doReset() {
		mediator.doReset();
		setProductId(productId);
	}
	void doCancel() {
		mediator.doCancel();
	}
	/**
	 * A pending validation comes first; the mediator's accept runs only when no validation is
	 * pending and the configuration is complete, and otherwise nothing happens.
	 */
	void doAccept() {
		if (shouldValidateCatalogNumber()) {
			doValidate();
		}
		else if (isConfigurationComplete()) {
			mediator.doAccept();
		}
	}
	/**
	 * Upper-cases and trims the text, so " ab12 " becomes "AB12".
	 */
	public String getCatalogNumber() {
		return (catalogNumber.getText().toUpperCase().trim());
	}
	public boolean shouldValidateCatalogNumber() {
		return catalogNumberNeedsValidation;
	}
	void doValidate() {
		mediator.doValidate(catalogNumber.getText().toUpperCase().trim());
	}
	/**
	 * true gives "cmd=accept" and false gives "cmd=cancel".
	 */
	String getJumpCommandText(boolean shouldSubmit) {
		String command = shouldSubmit ? "accept" : "cancel";
		return ("cmd=" + command);
	}
	public String getProductId() {
		return productId;
	}
	/**
	 * Picks the handler by the identity of the event source; each button registered this panel as
	 * its listener through createButton.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == cancelButton) {
			doCancel();
		} else if (source == acceptButton) {
			doAccept();
		} else if (source == resetButton) {
			doReset();
		} else if (source == undoButton) {
			undo();
		} else if (source == redoButton) {
			redo();
		}
	}
	private void redo() {
		mediator.redo();
	}

	private void undo() {
		mediator.undo();
	}
	
	/**
	 * Disabling bypasses the flags, while enabling does not force the button on but recomputes its
	 * state in updateAcceptButton.
	 */
	void setAcceptButtonState(boolean enable) {
		if (!enable) {
			acceptButton.setEnabled(false);
			acceptButton.repaint();
			return;
		}
		updateAcceptButton();
	}
	
	/**
	 * In Validate mode the button is always enabled; in Accept mode it is enabled only when the
	 * configuration is complete.
	 */
	void updateAcceptButton() {
		if (catalogNumberNeedsValidation) {
			acceptButton.setText("Validate");
			acceptButton.setToolTipText("Validates the typed catalog number");
			acceptButton.setEnabled(true);
		} else {
			acceptButton.setText("Accept");
			acceptButton.setToolTipText("Accepts the completed configuration");
			acceptButton.setEnabled(isConfigurationComplete());
		}
		acceptButton.repaint();
	}
	
	private boolean isConfigurationComplete() {
		return isComplete;
	}
	/**
	 * Only the exact, case-sensitive string "complete" marks the configuration complete;
	 * "Complete" or any other value means incomplete, and null throws.
	 */
	public void setCompletionState(String completionState) {
		if (completionState.equals("complete")) {
			isComplete = true;
		} else {
			isComplete = false;
		}
		updateAcceptButton();
	}
	public void setDescription(String desc) {
		description.setText(configLeader + desc);
	}
	public void setPrice(String price) {
		if (isPriceShown) {
			priceField.setText("Price: " + getPriceAsString(price));
		}
	}
	private String getPriceAsString(String price) {
		// Both "" and "$ 0.00" show as "N/A", while "$ 12.50" passes through to give "Price: $
		// 12.50".
		if (price.equals("") || price.equals("$ 0.00")) {
			return "N/A";
		}
		return price;
	}
	/**
	 * An empty id hides the catalog label and field and shows the fillers in their place, and a
	 * non-empty id does the reverse. The flag is cleared because the field now matches the stored
	 * id.
	 */
	public void setProductId(String productId) {
		this.productId = productId;
		catalogNumber.setText(productId);
		if (productId.length() > 0) {
			enableCatalogId();
		} else {
			disableCatalogId();
		}
		catalogNumberNeedsValidation = false;
		updateAcceptButton();
	}
	/**
	 * The fillers become visible here so that the grid keeps its height when the catalog rows
	 * disappear.
	 */
	private void disableCatalogId() {
		catalogLabel.setVisible(false);
		catalogNumber.setVisible(false);
		catLabelAreaFiller.setVisible(true);
		catAreaFiller.setVisible(true);
	}
	private void enableCatalogId() {
		catalogLabel.setVisible(true);
		catalogNumber.setVisible(true);
		catLabelAreaFiller.setVisible(false);
		catAreaFiller.setVisible(false);
	}
	private Component createResetButton() {
		resetButton = createButton("Reset", "Resets the current configuration");
		resetButton.setMnemonic('R');
		return resetButton;
	}
	private Component createCancelButton() {
		cancelButton = createButton("Cancel", "Cancels the current configuration");
		cancelButton.setMnemonic('C');
		return cancelButton;
	}
	private Component createAcceptButton() {
		acceptButton = createButton("Accept", "Accepts the completed configuration");
		acceptButton.setMnemonic('A');
		return acceptButton;
	}

	/**
	 * Starts disabled and stays so until setNumberOfUndos reports a positive count.
	 */
	private JButton createUndoButton() {
		undoButton = createButton("Undo", "Undo last operation");
		undoButton.setEnabled(false);
		undoButton.setMnemonic('U');
		return undoButton;
	}
	private JButton createRedoButton() {
		redoButton = createButton("Redo", "Redo last operation");
		// 'R' is already Reset's mnemonic.
		redoButton.setMnemonic('D');
		redoButton.setEnabled(false);
		return redoButton;
	}
	private JButton createButton(String text, String tipText) {
		JButton button = new JButton(text);
		button.setToolTipText(tipText);
		button.addActionListener(this);
		return button;
	}
	/**
	 * A count of zero or below disables the button.
	 */
	public void setNumberOfRedos(int numberOfRedos) {
		redoButton.setEnabled(0 < numberOfRedos);
	}
	/**
	 * When required is true, shows the red notice text with an icon; otherwise clears both the
	 * text and the icon.
	 */
	public void setAttributesAreRequired(boolean required) {
		if (required) {
			this.reqOneOfField.setText("Indicates that attention is required");
			this.reqOneOfField.setIcon(IconManager.getIconResource("error.gif"));
		} else {
			reqOneOfField.setIcon(null);
			reqOneOfField.setText("");
		}
		repaint();
	}
	public void setNumberOfUndos(int numberOfUndos) {
		undoButton.setEnabled(0 < numberOfUndos);
	}
	/**
	 * Watches the catalog field and keeps the panel's validation flag and Accept button in step
	 * with what has been typed.
	 */
	public static class ValidationKeyController extends KeyAdapter {
		private final AccessoryUpperLeftPanel panel;
		public ValidationKeyController(AccessoryUpperLeftPanel panel) {
			this.panel = panel;
		}
		/**
		 * Upper-cases ASCII letters by subtracting the 32-code gap, so 'b' (98) becomes 'B' (66);
		 * all other characters are left as they are.
		 */
		public void keyPressed(KeyEvent event) {
			char ch = event.getKeyChar();
			if ((ch >= 'a') && (ch <= 'z')) {
				event.setKeyChar((char) (ch - ('a' - 'A')));
			}
		}
		public void keyReleased(KeyEvent event) {
			String catalog = panel.catalogNumber.getText();
			// Compares the raw text, neither trimmed nor upper-cased, so "AB12 " differs from
			// "AB12" and turns on validation.
			panel.catalogNumberNeedsValidation = !catalog.equals(panel.getProductId());
			panel.updateAcceptButton();
			// Enter sends the text for validation only when it differs from the stored id.
			if (event.getKeyChar() == '\n') {
				if (panel.catalogNumberNeedsValidation) {
					panel.doValidate();
				}
			}
		}
	}
}
