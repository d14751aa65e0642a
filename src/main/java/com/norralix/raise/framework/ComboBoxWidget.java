/*
 * Shows an attribute's allowed enumerations in a drop-down and reports the user's pick to the
 * mediator. A ComboWidgetModel holds and filters the choices. An update from the attribute and an
 * update from one of its enumerations both refresh the whole model from the attribute. A renderer
 * labels each item through a pluggable DisplayStrategy and shows its tip text as an HTML tooltip.
 */
package com.norralix.raise.framework;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class ComboBoxWidget extends Widget {
	private JComboBox items;
	private ComboWidgetModel comboModel;
	private DisplayStrategy strategy;

	public ComboBoxWidget(UIMediator mediator) {
		// Without a given strategy, items show their own display text.
		this(mediator, new NormalDisplayStrategy());
	}

	public ComboBoxWidget(UIMediator mediator, DisplayStrategy strategy) {
		super(mediator);
		this.strategy = strategy;
		init();
	}

	private void init() {
		setLayout(new GridBagLayout());

		comboModel = new ComboWidgetModel();
		items = new JComboBox(comboModel);
		items.addItemListener(new EnumSelectionListener());
		items.setRenderer(new EnumerationRenderer(this));
		items.setMaximumRowCount(5);
		addGrid(this, items, 0, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
	}

	public void updateFromAttribute(Attribute attribute) {
		comboModel.updateFromAttribute(attribute);
	}

	public void updateFromEnumeration(IEnumeration enumeration) {
		// A change to one enumeration refreshes the model from its parent attribute, so filtering
		// and selection follow the whole attribute.
		comboModel.updateFromAttribute(enumeration.getParent());
	}

	public class EnumSelectionListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				// Only SELECTED events reach this check, so each pick reports one enumeration and
				// the deselected item is never sent. While ignoreEvents is in effect, even
				// selections are dropped.
				if (isObservingEvents()) {
					mediator.toggleEnum((IEnumeration) event.getItem());
				}
			}
			// No action for deselected item.
		}
	}

	static class EnumerationRenderer extends BasicComboBoxRenderer {
		private final ComboBoxWidget combo;

		EnumerationRenderer(ComboBoxWidget combo) {
			this.combo = combo;
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			JLabel label = (JLabel) super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
			// Only Enumeration instances get text and tips. Any other value, including null for an
			// empty selection, renders blank with no tooltip.
			if (value instanceof Enumeration) {
				Enumeration enumeration = (Enumeration) value;
				String toolTipText = enumeration.getTipText();
				if (toolTipText != null) {
					// Tips longer than 100 characters go in a 400-wide paragraph so the tooltip
					// wraps. For example, a 150-character tip is wrapped, while a 60-character tip
					// stays on one line.
					if (toolTipText.length() > 100) {
						label.setToolTipText("<html><p width='400'>"
								+ toolTipText + "</p></html>");
					} else {
						label.setToolTipText("<html><p>" + toolTipText
								+ "</p></html>");
					}
				} else {
					label.setToolTipText(null);
				}
				label.setText(combo.strategy.getTextToDisplay(enumeration));
			} else {
				label.setText(null);
				label.setToolTipText(null);
			}
			return label;
		}
	}
}
