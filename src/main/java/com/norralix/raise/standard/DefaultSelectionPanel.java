package com.norralix.raise.standard;

import com.norralix.raise.framework.UIConstants;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/** The DefaultSelectionPanel is used as a place holder when no other SelectorPanel exists for an attribute */
public class DefaultSelectionPanel extends SelectionPanel {
  private SelectionHeader header = null;
  private Label helpText = null;
  private Insets helpInsets = new Insets(10, 8, 10, 8);

/**
 * A standard constructor.
 * @param mediator StandardMediator
 */
DefaultSelectionPanel(StandardMediator mediator) {
	super(mediator);
  createUI();
}
private void createUI() {
  // Selection header

  header = new SelectionHeader("Help");

  constraints.gridwidth = GridBagConstraints.REMAINDER;
  constraints.anchor = GridBagConstraints.WEST;
  constraints.weightx = 1.0;
  constraints.weighty = 0.0;
  constraints.fill = GridBagConstraints.BOTH;

  layout.setConstraints(header, constraints);
  add(header);

  String partNumber = mediator.getCatalogInfoPanel().getCatalogNumber();

  helpText = new Label(getTipText(partNumber));
  helpText.setFont(UIConstants.fntHelpText);
  helpText.setBackground(UIConstants.bkColTips);
  helpText.setOutline(Label.OUTLINE_RAISED);

  constraints.gridwidth = GridBagConstraints.REMAINDER;
  constraints.anchor = GridBagConstraints.NORTH;
  constraints.weightx = 1.0;
  constraints.weighty = 1.0;
  constraints.fill = GridBagConstraints.HORIZONTAL;
  // Insets are set only after the header's constraints were copied, so the header keeps the
  // default insets and only the help text gets the 10 by 8 margin.
  constraints.insets = helpInsets;

  layout.setConstraints(helpText, constraints);
  add(helpText);

}
void updateContents() {
  String partNumber = mediator.getCatalogInfoPanel().getCatalogNumber();
  // The tip depends on whether a catalog number is entered, so it is rebuilt on each update, and
  // validate lays out again for the new text.
  helpText.setText(getTipText(partNumber));
  validate();
}
/**
 * Builds a help message based on existing or empty catalog number text.
 * @param catNum String
 */
private String getTipText(String catNum) {
	// depends on the catalog number
	if (catNum != null && catNum.length() > 0) {
		return "Enter catalog number directly in the space provided above, or build the catalog number by " + " making attribute selections at left. ";
	}
	return "Make attribute selections at left. ";
}
}
