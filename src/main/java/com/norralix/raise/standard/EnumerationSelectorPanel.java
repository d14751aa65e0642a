/*
 * Lists one EnumerationSelector row for each enumeration of an attribute, below a header kept at
 * component index 0 that says whether one selection or several are expected. setAttribute rebuilds
 * the whole panel, drops disallowed enumerations when the attribute hides disabled ones, and caps
 * the list at 1000 rows. updateContents refreshes each row's enabled state and then calls
 * replaceModifiedSelections, which recreates only rows whose shown content no longer matches their
 * enumeration. Toggle and quantity requests from rows are passed to the mediator.
 */
package com.norralix.raise.standard;

import com.norralix.raise.framework.UIConstants;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.List;

public class EnumerationSelectorPanel extends SelectionPanel {

        private static final String SINGLE_SELECTION_MESSAGE = "Make one selection for:",
                        MULTIPLE_SELECTION_MESSAGE = "Make zero or more selections for:";
        private EnumerationAttribute attribute;
        /**
         * Row cap: with 1200 enumerations only the first 1000 are added.
         */
        private static final int MAXIMUM_ENUMERATIONS = 1000;

        private SelectionHeader header = null;

        EnumerationSelectorPanel(StandardMediator mediator,
                        EnumerationAttribute attribute) {
                super(mediator);

                setAttribute(attribute);
                this.setBackground(UIConstants.bkColEnumSelPnl);
        }

        public void setAttribute(EnumerationAttribute attribute) {
                List enumerations;
                List allEnumerations;
                StdEnumeration enumeration;
                boolean lastEntry = false;

                this.attribute = attribute;
                // Clearing before addLabel puts the header at index 0, which the loops starting at
                // index 1 rely on.
                this.removeAll();
                addLabel();

                // showDisabled is simply the inverse of hideDisabled.
                boolean showDisabled = false;
                if (attribute.hideDisabled()) {
                        showDisabled = false;
                } else {
                        showDisabled = true;
                }

                if (showDisabled) {
                        enumerations = attribute.getEnumerations();
                } else {
                        // Get all of the enumerations and add only the allowed ones.
                        allEnumerations = attribute.getEnumerations();
                        int allCount = allEnumerations.size();
                        enumerations = new ArrayList();
                        for (int i = 0; i < allCount; i++) {
                                enumeration = (StdEnumeration) allEnumerations.get(i);
                                if (enumeration.isAllowed()) {
                                        enumerations.add(enumeration);
                                }
                        }
                }

                // Make sure the number of enumerations is not greater than the
                // allowable maximum.
                int count = enumerations.size();
                if (count > MAXIMUM_ENUMERATIONS)
                        count = MAXIMUM_ENUMERATIONS;
                // Iterate through the enumeration and add them to the panel.
                for (int i = 0; i < count; i++) {
                        // lastEntry becomes true only for the final row.
                        if (i == count - 1)
                                lastEntry = true;
                        enumeration = (StdEnumeration) enumerations.get(i);
                        // Index -1 makes Container.add append the row at the end.
                        addSelection(enumeration, -1, lastEntry);
                }
        }

        void addLabel() {
                // The header spans the full grid row, stretches horizontally and takes no extra
                // vertical space.
                constraints.gridwidth = GridBagConstraints.REMAINDER;
                constraints.gridx = 0;
                constraints.weightx = 1.0;
                constraints.weighty = 0.0;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.anchor = GridBagConstraints.NORTHWEST;

                // Reads the attribute field, so setAttribute assigns it before calling here.
                header = new SelectionHeader(getUserInstruction(), attribute
                                .getDisplayTextNoIndicators());
                layout.setConstraints(header, constraints);
                this.add(header);
        }

        private String getUserInstruction() {
                if (attribute.isMultiSelect()) {
                        return MULTIPLE_SELECTION_MESSAGE;
                } else {
                        return SINGLE_SELECTION_MESSAGE;
                }
        }

        void addSelection(StdEnumeration enumeration, int index, boolean lastEntry) {
                // constraints is a shared field that addLabel also changes, so every field a row
                // depends on is reset here. GridBagLayout stores a copy, so reusing the object
                // later is fine.
                constraints.gridwidth = GridBagConstraints.REMAINDER;
                constraints.gridx = 0;
                constraints.weightx = 1.0;
                constraints.anchor = GridBagConstraints.NORTHWEST;
                constraints.fill = GridBagConstraints.HORIZONTAL;

                constraints.weighty = 0.0;
                EnumerationSelector selector = new EnumerationSelector(mediator, this,
                                enumeration, 100);
                layout.setConstraints(selector, constraints);
                this.add(selector, index);
        }

        void toggleEnum(StdEnumeration theEnum) {
                this.mediator.toggleEnum(theEnum);
        }

        void setEnumQty(StdEnumeration theEnum, String quantity) {
                mediator.setEnumQuantity(theEnum.getName(), quantity);
        }

        void replaceModifiedSelections() {
                EnumerationSelector theSelector;
                StdEnumeration theEnum;
                boolean configChange;
                boolean parentValidated = false;
                // The count is read once; each rebuilt row is removed and reinserted at the same
                // index, so the count stays valid.
                int parentComponents = this.getComponentCount();

                configChange = false;
                // Starts at 1 to skip the header, and casts each later component to
                // EnumerationSelector.
                for (int i = 1; i < parentComponents; i++) {
                        // Every component after the header is an enum selector. If that
                        // selector's enumeration has been modified, it is recreated.
                        configChange = false;
                        theSelector = (EnumerationSelector) this.getComponent(i);
                        theEnum = theSelector.getEnumeration();
                        // Compares the row's configurable state with whether the enumeration is
                        // selected and configurable; a mismatch means the display was built for
                        // the other state.
                        if (theSelector.isCurrentlyConfigurable() != (theEnum.isSelected()
                                        && theEnum.isConfigureable())) {
                                configChange = true;
                        }

                        // Each later check runs only while no change has been found, so the first
                        // mismatch decides and the remaining comparisons are skipped.
                        if (!configChange
                                        && !theSelector.getCurrentTipText().equals(
                                                        theEnum.getTipText(true))) {
                                configChange = true;
                        }

                        if (!configChange
                                        && !theSelector.getCurrentTipPicture().equals(
                                                        theEnum.getTipPicture())) {
                                configChange = true;
                        }

                        if (!configChange
                                        && !theSelector.getCurrentQuantity().equals(
                                                        theEnum.getQuantityAsString())) {
                                configChange = true;
                        }

                        if (!configChange
                                        && !theSelector.getCurrentDispText().equals(
                                                        theEnum.getDisplayText())) {
                                configChange = true;
                        }

                        if (configChange) {
                                // Removing and then adding at index i keeps the row in its
                                // original position among the others.
                                remove(i);
                                addSelection(theEnum, i, (i == parentComponents - 1));
                                parentValidated = true;
                        }
                }
                // Validate the parent if a selection was changed.
                if (parentValidated) {
                        // Validating the parent lays out the new rows; this requires the panel to
                        // already have a parent.
                        this.getParent().validate();
                }
        }

        EnumerationAttribute getAttribute() {
                return this.attribute;
        }

        void updateContents() {
                int numPanels = getComponentCount();

                // Skips the header at index 0 and updates the enabled state of each row.
                for (int i = 1; i < numPanels; i++) {
                        ((EnumerationSelector) getComponent(i)).updateContents();
                }

                // Runs after the enabled-state refresh, so rebuilt rows are created from the
                // current enumeration state.
                replaceModifiedSelections();
        }
}
