/*
 * Builds the top control panel: a read-only wrapped description, a catalog number field with its
 * label, a row of Accept, Reset, Cancel, Undo and Redo buttons, an attention indicator and a price
 * line. Button clicks come back to actionPerformed and are forwarded to the mediator. The Accept
 * button's text and enabled state come from three pieces of state: the stored product id, whether
 * the typed catalog number differs from it, and whether the configuration is complete.
 * ValidationKeyController recomputes that difference on each key release and validates on Enter.
 */
package com.norralix.raise.standard;

import com.norralix.raise.framework.GridPanel;
import com.norralix.raise.framework.UIConstants;
import com.norralix.raise.framework.UpperCaseTextField;
import com.norralix.raise.icons.IconManager;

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

/**
 * CatalogInformationPanel contains all the components found
 * in the top panel.
 * 
 */
public class CatalogInformationPanel extends GridPanel implements ImageObserver, ActionListener
{
    /**
     * Set only by setCompletionState; Accept stays disabled while it is false.
     */
    private boolean isComplete;
    /**
     * Product id last passed to setProductId; the typed catalog number is compared against it.
     */
    private String productId;

    private static String configLeader = "";


    private StandardMediator mediator;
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
     * True while the trimmed, upper-cased field text differs from productId, which turns Accept
     * into Validate; the key listener sets it, and setProductId and doValidate clear it.
     */
    boolean catalogNumberNeedsValidation = false;
    /**
     * False by default; while false, the price label is created hidden and setPrice leaves it
     * unchanged.
     */
    boolean isPriceShown = false;

    private Dimension buttonDimension = new Dimension(75, 25);

    /**
     * mediator must be assigned before createUI, because the catalog number field asks it for its
     * cut/paste helper.
     */
    CatalogInformationPanel(StandardMediator pmediator) {
        mediator = pmediator;
        createUI();
    }

    /**
     * Uses a five-column grid: full-width rows for the description, label and field, one row with
     * a button in each column, then the indicator, the price and a filler in the last row.
     */
    private void createUI() {
        setBackground(UIConstants.bkColValPanel);
        setLayout(new GridBagLayout());
        description = new JTextArea();
        description.setLineWrap(true);
        description.setEditable(false);
        description.setWrapStyleWord(true);
        description.setBackground(UIConstants.bkColValPanel);
        description.setFont(UIConstants.fntConfigDesc);
        addGrid(this, description, 0,0, 5,1,0, GridBagConstraints.HORIZONTAL);
        catalogLabel = createCatalogLabel();
        addGrid(this, catalogLabel, 0,1, 5,1,0, GridBagConstraints.HORIZONTAL);
        catalogNumber = createCatalogNumberField();
        addGrid(this, catalogNumber, 0,2, 5,1,0, GridBagConstraints.HORIZONTAL);

        addGrid(this, createAcceptButton(), 0,3, 1,1,0, GridBagConstraints.HORIZONTAL);
        addGrid(this, createResetButton(), 1,3, 1,1,0, GridBagConstraints.HORIZONTAL);
        addGrid(this, createCancelButton(), 2,3, 1,1,0, GridBagConstraints.HORIZONTAL);
        addGrid(this, createUndoButton(), 3,3, 1,1,0, GridBagConstraints.HORIZONTAL);
        addGrid(this, createRedoButton(), 4,3, 1,1,0, GridBagConstraints.HORIZONTAL);

        reqOneOfField = createRequiredOneOfField();
        addGrid(this, reqOneOfField, 0,4, 5,1,0, GridBagConstraints.HORIZONTAL);
        priceField = createPriceField();
        addGrid(this, priceField, 0,5, 5,1,0, GridBagConstraints.HORIZONTAL);
        addGrid(this, createFiller(), 0,6, 5,1,1, GridBagConstraints.BOTH);

        catalogNumber.addKeyListener(new ValidationKeyController(this));
    }

    private Component createFiller() {
        JPanel filler = new JPanel();
        filler.setBackground(UIConstants.bkColValPanel);
        return filler;
    }

    private Component createHelpButton() {
        helpButton = new JButton("Help");
        helpButton.setMnemonic(KeyEvent.VK_H);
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
        reqOneOfField.setForeground(UIConstants.fgNoSelectLabel);
        reqOneOfField.setPreferredSize(new Dimension(200, 26));
        return reqOneOfField;
    }

    private JLabel createCatalogLabel() {
        catalogLabel = new JLabel("Catalog Number:");
        catalogLabel.setFont(UIConstants.fntTipText);
        return catalogLabel;
    }

    private UpperCaseTextField createCatalogNumberField() {
        UpperCaseTextField pTextField = new UpperCaseTextField();
        pTextField.setFont(UIConstants.fntPresGrps);
        pTextField.setRemoteCutPaster(mediator.getRemoteCutPaster());
        return pTextField;
    }

    /**
     * After the mediator resets, the stored product id is written back, which refills the field,
     * clears the validation flag and refreshes Accept.
     */
    void doReset() {
        mediator.doReset();
        setProductId(productId);
    }

    void doCancel() {
        mediator.doCancel();
    }

    /**
     * With a changed catalog number, Accept acts as Validate; otherwise it sends "cmd=accept" only
     * when the configuration is complete.
     */
    void doAccept() {
        if(shouldValidateCatalogNumber()) {
            doValidate();
        } else {
            if(isConfigurationComplete()) {
                mediator.externalJump(getJumpCommandText(true));
            }
        }
    }

    /**
     * Upper-cases and trims the field text, so " ab12 " reads as "AB12" in comparisons and
     * validation.
     */
    public String getCatalogNumber() {
        return catalogNumber.getText().toUpperCase().trim();
    }

    public boolean shouldValidateCatalogNumber() {
        return catalogNumberNeedsValidation;
    }

    /**
     * Sends the typed number to the mediator; if the field still differs from productId
     * afterwards, the field is reset to productId and the flag cleared. For example, with
     * productId "A1" and "B2" typed, the field goes back to "A1" unless productId has become "B2".
     */
    void doValidate() {
        mediator.doValidate(getCatalogNumber());
        if(!getCatalogNumber().equals(getProductId())) {
            catalogNumber.setText(getProductId());
            catalogNumberNeedsValidation = false;
            updateAcceptButton();
        }
    }

    String getJumpCommandText(boolean accept) {
        return "cmd=" + (accept? "accept" : "cancel");
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Matches the event source by identity against the button fields.
     */
    public void actionPerformed(ActionEvent ev) {
        Object source = ev.getSource();
        if (source == cancelButton) doCancel(); 
        else if (source == acceptButton) doAccept(); 
        else if (source == resetButton) doReset(); 
        else if (source == undoButton) undo(); 
        else if (source == redoButton) redo(); 
    }

    private void redo() {
        mediator.redo();
    }

    private void undo() {
        mediator.undo();
    }

    /**
     * Disabling is unconditional, while enabling only re-derives the state, so Accept stays off
     * for an incomplete configuration with no validation pending.
     */
    void setAcceptButtonState(boolean enabled) {
        if(enabled) {
            updateAcceptButton();
        } else {
            acceptButton.setEnabled(false);
            acceptButton.repaint();
        }
    }

    /**
     * Validate mode is always enabled, so a changed number can be checked even when the
     * configuration is incomplete; Accept mode follows isComplete.
     */
    void updateAcceptButton() {
        if(catalogNumberNeedsValidation) {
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
     * Only the exact string "complete" counts; anything else, including a different case, marks
     * the configuration incomplete.
     */
    public void setCompletionState(String completionState) {
        if(completionState.equals("complete")) {
            isComplete = true;
        } else {
            isComplete = false;
        }
        updateAcceptButton();
    }

    public void setDescription(String descTxt) {
        description.setText(configLeader + descTxt);
    }

    public void setPrice(String priceText) {
        if(isPriceShown) {
            priceField.setText("Price: " + getPriceAsString(priceText));
        }
    }

    /**
     * Empty text or "$ 0.00" shows as "N/A"; a value such as "$ 12.50" passes through unchanged.
     */
    private String getPriceAsString(String priceText) {
        if(priceText.equals("") || priceText.equals("$ 0.00")) return "N/A";
        return priceText;
    }

    /**
     * productId must not be null, since its length is read. An empty id hides the label and the
     * field, any id clears the validation flag, and focus moves on if the field had it.
     */
    public void setProductId(String productId) {
        this.productId = productId;
        catalogNumber.setText(this.productId);
        if(productId.length() > 0) {
            enableCatalogId();
        } else {
            disableCatalogId();
        }
        catalogNumberNeedsValidation = false;
        updateAcceptButton();
        if(catalogNumber.hasFocus()) {
            catalogNumber.nextFocus();
        }
    }

    private void disableCatalogId() {
        catalogLabel.setVisible(false);
        catalogNumber.setVisible(false);
    }

    private void enableCatalogId() {
        catalogLabel.setVisible(true);
        catalogNumber.setVisible(true);
    }

    private Component createResetButton() {
        resetButton = createButton("Reset", "Resets the current configuration");
        resetButton.setMnemonic(KeyEvent.VK_R);
        return resetButton;
    }

    private Component createCancelButton() {
        cancelButton = createButton("Cancel", "Cancels the current configuration");
        cancelButton.setMnemonic(KeyEvent.VK_C);
        return cancelButton;
    }

    private Component createAcceptButton() {
        acceptButton = createButton("Accept", "Accepts the completed configuration");
        acceptButton.setMnemonic(KeyEvent.VK_A);
        return acceptButton;
    }

    /**
     * Undo and Redo start disabled until setNumberOfUndos or setNumberOfRedos reports a positive
     * count.
     */
    private JButton createUndoButton() {
        undoButton = createButton("Undo", "Undo last operation");
        undoButton.setEnabled(false);
        undoButton.setMnemonic(KeyEvent.VK_U);
        return undoButton;
    }

    private JButton createRedoButton() {
        redoButton = createButton("Redo", "Redo last operation");
        redoButton.setMnemonic(KeyEvent.VK_D);
        redoButton.setEnabled(false);
        return redoButton;
    }

    /**
     * Each button made here reports to this panel's actionPerformed.
     */
    private JButton createButton(String label, String tip) {
        JButton button = new JButton(label);
        button.setToolTipText(tip);
        button.addActionListener(this);
        return button;
    }

    public void setNumberOfRedos(int n) {
        redoButton.setEnabled(n > 0 );
    }

    /**
     * Shows the error icon with an explanatory text when attention is required, and clears both
     * otherwise.
     */
    public void setAttributesAreRequired(boolean required) {
        if(required) {
            reqOneOfField.setText( "Indicates that attention is required");
            reqOneOfField.setIcon(IconManager.getIconResource("error.gif"));
        } else {
            reqOneOfField.setIcon(null);
            reqOneOfField.setText("");
        }
        repaint();
    }

    public void setNumberOfUndos(int n) {
        undoButton.setEnabled(n > 0);
    }

    /**
     * Holds the panel explicitly and writes its package-level validation flag directly.
     */
    public static class ValidationKeyController extends KeyAdapter {
        private final CatalogInformationPanel panel;

        public ValidationKeyController(CatalogInformationPanel panel) {
            this.panel = panel;
        }

        /**
         * Lowercase a to z are shifted down by 32, the gap between ASCII lowercase and uppercase
         * letters, so 'b' becomes 'B'; other characters pass through unchanged.
         */
        public void keyPressed(KeyEvent e) {
            char c = e.getKeyChar();
            if (c >= 'a' && c <= 'z') {
                e.setKeyChar((char) (c - 32));
            }
        }

        /**
         * Recomputes the flag on every key release; Enter triggers validation only when the number
         * differs from productId.
         */
        public void keyReleased(KeyEvent e) {
            String s = panel.getCatalogNumber();
            panel.catalogNumberNeedsValidation = !s.equals(panel.getProductId());
            panel.updateAcceptButton();
            if (e.getKeyChar() == '\n') { 
                if(panel.catalogNumberNeedsValidation) {
                    panel.doValidate();
                };
            };
        }
    }
}
