package com.norralix.raise.family;

import com.norralix.raise.framework.Attribute;
import com.norralix.raise.framework.AttributeListener;
import com.norralix.raise.framework.Enumeration;
import com.norralix.raise.framework.IEnumeration;
import com.norralix.raise.framework.PresentationGroup;
import com.norralix.raise.framework.UIMediator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the choices of a single device attribute and passes the user's pick to the mediator, which
 * decides how the selection changes.
 */
public class DeviceSelectionPanel extends JPanel implements PresentationGroup, AttributeListener {	
	/**
	 * The {@link Attribute} for selecting which device
	 * to configure
	 */
	private Attribute deviceAttribute;
	
	/**
	 * The list model
	 */
	private DeviceListModel model;

	/**
	 * The UI mediator
	 */
	private UIMediator mediator;
	
	/**
	 * The list component which shows the
	 * choices and allows selection
	 */
	private JList deviceSelector;

	/**
	 * A flag which indicates whether or
	 * not events should be enabled
	 */
	private boolean eventsEnabled = true;
	
	/**
	 * Creates this panel using the specified
	 * {@link UIMediator}
	 * 
	 * @param mediator
	 */
	public DeviceSelectionPanel(UIMediator mediator) {
		this.mediator = mediator;
		init();
	}
	
	private void init() {
		setBorder(new TitledBorder(null, "Device Selection", TitledBorder.LEADING, TitledBorder.TOP, new Font("Sans Serif", Font.BOLD, 12)));
		model = new DeviceListModel();
		deviceSelector = createDeviceSelector(model);
		
		setLayout(new BorderLayout());
		add(new JScrollPane(deviceSelector), BorderLayout.CENTER);
	}

	/**
	 * Creates the {@link JList} for displaying the devices
	 * and select devices for configuration
	 * 
	 * @param model The model for the {@link JList}
	 * @return The {@link JList}
	 */
	private JList createDeviceSelector(ListModel model) {
		JList selector = new JList(model);
		selector.addListSelectionListener(new DeviceSelectionListener());
		selector.setCellRenderer(new DeviceCellRenderer());
		// Single selection matches valueChanged, which only reads getSelectedIndex.
		selector.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return selector;
	}
	
	/**
	 * The only {@link Attribute} for this panel
	 * is the Device Selection attribute.
	 */
	public Attribute getAttribute(String attrName) {
		// Created lazily on first request, and the same instance is returned whatever name is
		// asked for. The panel listens to it so its changes refresh the list.
		if (deviceAttribute == null) {
			deviceAttribute = new Attribute();
			deviceAttribute.addAttributeListener(this);
		}
		return deviceAttribute;
	}	
	
	public void attributeChanged(Attribute attr) {
		// Events stay off while the list is rebuilt and reselected, so these programmatic
		// selection changes are not sent back to the mediator as user toggles.
		ignoreEvents();
		// The model is refreshed before selecting, so the selected enumeration is already in the
		// list when setSelectedValue searches for it.
		updateModelFromAttribute(attr);
		applySelection(attr);
		listenToEvents();
	}

	private void updateModelFromAttribute(Attribute attr) {
		model.updateFromAttribute(attr);
	}

	/**
	 * Selects the first selected enumeration of the attribute
	 * in the list, or clears the selection if none is selected
	 */
	private void applySelection(Attribute attr) {
		if (attr.getSelectedSet().isEmpty()) {
			deviceSelector.clearSelection();
		} else {
			//TODO: Handle the multiple selected enums
			IEnumeration selectedEnum = attr.getFirstSelected();
			// Passing true scrolls the matching row into view.
			deviceSelector.setSelectedValue(selectedEnum, true);
		}
	}

	/**
	 * Refreshes the list model from the enumeration's
	 * parent attribute
	 */
	public void enumerationChanged(IEnumeration enumeration) {
		ignoreEvents();
		//FIXME: this does not handle the case where selected/
		// de-selected state changes
		model.updateFromAttribute(enumeration.getParent());
		listenToEvents();
	}

	private void listenToEvents() {
		eventsEnabled = true;
	}

	private void ignoreEvents() {
		eventsEnabled = false;
	}
	
	/**
	 * A custom ListSelectionListener which sets
	 * the {@link Enumeration}s selected state when
	 * a list item is selected in this {@link JList}
	 */
	public class DeviceSelectionListener implements ListSelectionListener {
		/**
		 * For a single selection list, simply look at
		 * the first index in the selection and change
		 * the correct element.
		 */
		public void valueChanged(ListSelectionEvent e) {
			// Only settled selections made while events are enabled are forwarded; intermediate
			// drag events and changes made by attributeChanged or enumerationChanged are dropped.
			if (eventsEnabled && !e.getValueIsAdjusting()) {
				//do stuff only when we're not adjusting
				int selected = deviceSelector.getSelectedIndex();
				// An index of -1 means the selection was cleared, which toggles nothing.
				if (selected != -1) {
					IEnumeration selectedEnum = (IEnumeration)model.getElementAt(selected);
					mediator.toggleEnum(selectedEnum);
				}
			}
		}
	}

	/**
	 * This renderer shows the {@link Enumeration}'s display text
	 * and formats its tooltip text so that long sentences wrap.
	 */
	private static class DeviceCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			JLabel label =  (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof Enumeration) {
				Enumeration enumeration = (Enumeration)value;
				setTipText(label, enumeration.getTipText());
				label.setText(enumeration.getDisplayText());
			} else {
				// The renderer label is reused for every cell, so text and tooltip are cleared
				// here to keep a previous cell's values from showing.
				label.setText(null);
				label.setToolTipText(null);
			}
			return label;
		}
		
		private void setTipText(JComponent comp, String tipText) {
			// Long tooltips get a fixed width so that they wrap
			if (tipText != null) {
				// Tips over 100 characters get a 400-pixel-wide paragraph so the HTML tooltip
				// wraps; shorter tips keep their natural width.
				if (tipText.length() > 100) {
					comp.setToolTipText("<html><p width='400'>" + tipText + "</p></html>");
				} else {			
					comp.setToolTipText("<html><p>" + tipText + "</p></html>");
				}
			} else {
				comp.setToolTipText(null);
			}
		}
	}	
}
