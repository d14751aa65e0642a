package com.norralix.raise.family;

import com.norralix.raise.engine.ConfigurationFacade;
import com.norralix.raise.engine.StateGroup;
import com.norralix.raise.framework.Attribute;
import com.norralix.raise.framework.Enumeration;
import com.norralix.raise.framework.IEnumeration;
import com.norralix.raise.framework.PercentageLayout;
import com.norralix.raise.framework.Picture;
import com.norralix.raise.framework.PresentationGroupProxy;
import com.norralix.raise.framework.ProductStateGroup;
import com.norralix.raise.framework.RaiseAppletContext;
import com.norralix.raise.framework.RaiseForm;
import com.norralix.raise.framework.UIConstants;
import com.norralix.raise.framework.UIMediator;
import com.norralix.raise.icons.IconManager;
import com.norralix.raise.messaging.MessagePanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * The WizardForm is a functional form of the RaiseForm
 * superclass.
 * 
 * Essentially, the WizardForm provides a visual
 * environment in which a PresentationGroup
 * can be displayed.
 * 
 * In this case, the presentation groups are shown as tabs,
 * except for the device selection group, which has its
 * own panel.
 */
public class WizardForm extends RaiseForm implements UIMediator {
	/**
	 * Tab container
	 */
	private JTabbedPane tabs;
	/**
	 * Context-sensitive message panel
	 */
	private MessagePanel messagePanel;
	
	/**
	 * Shared between the main panel and the proxy of the device selection group.
	 */
	private DeviceSelectionPanel deviceSelector;
	/**
	 * Main panel which holds the tab container and the
	 * device selection panel
	 */
	private JPanel mainPanel;
	
	/**
	 * The button panel
	 */
	private JPanel buttonPanel;
	
	/**
	 * The title and image panel
	 */
	private JPanel upperPanel;	
	
	/**
	 * main panel navigation buttons
	 */
	private JButton accept, reset, cancel, undo, redo;
	
	/**
	 * The title
	 */
	private JTextArea titleLabel;

	/**
	 * Maps a group name to its PresentationGroupProxy. It is cleared on stop.
	 */
	private Map groups;

	/**
	 * The displayed image
	 */
	private Picture picture;
	
	private static final int BORDER_THICKNESS = 4;

	WizardForm(RaiseAppletContext context) {
		super(context);
		groups = new HashMap();
		// The model and raiseContext come from RaiseForm. Registering this form as the listener
		// routes property, message and product notifications to it.
		model = new ConfigurationFacade(raiseContext);
		model.addConfigurationListener(this);
	}
		
	/**
	 * Adds the four main panels to the window
	 * and sets up the initial layout
	 */
	private void initForm() {
		setBorder(new LineBorder(UIConstants.bkColRAConfig, BORDER_THICKNESS));
		setLayout(new GridBagLayout());
		upperPanel = createUpperPanel();
		mainPanel = createMainPanel();
		buttonPanel = createButtonPanel();
		messagePanel = createMessagePanel();
	
		// Rows 0 to 3 stack vertically. Only the main panel has a vertical weight, so all extra
		// height goes to it.
		addGrid(this, upperPanel, 0, 0, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		addGrid(this, mainPanel, 0, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH);
		addGrid(this, buttonPanel, 0, 2, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		addGrid(this, messagePanel, 0, 3, 1, 1.0, 0.0, GridBagConstraints.BOTH);
	}
	
	/**
	 * Creates the message panel
	 */
	private MessagePanel createMessagePanel() {
		return new MessagePanel(this);
	}

	/**
	 * Creates the upper panel, which displays the title
	 * text in addition to the current image.
	 */
	private JPanel createUpperPanel() {
		upperPanel = new JPanel();
		upperPanel.setLayout(new PercentageLayout());
		titleLabel = new JTextArea();
		titleLabel.setLineWrap(true);
		titleLabel.setEditable(false);
		titleLabel.setWrapStyleWord(true);
		// The title area takes the form's background so it reads as a label rather than an input
		// field.
		titleLabel.setBackground(getBackground());
		titleLabel.setFont(new Font("Sans Serif", Font.BOLD, 18));
		
		upperPanel.setMinimumSize(new Dimension(400, 130));
		upperPanel.setPreferredSize(new Dimension(400, 130));
		picture = new Picture(this);
		picture.setPopupImageWidth(400);
		picture.setVisible(true);
			
		// The PercentageLayout constraints split the panel 55/45 between the title and the
		// picture, which together fill it.
		upperPanel.add(titleLabel, "55");
		upperPanel.add(picture, "45");
		return upperPanel;
	}
	
	/**
	 * Creates the button panel
	 *
	 */
	private JPanel createButtonPanel() {
		buttonPanel = new JPanel();		
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 3, 3));
				
		
		//initializes the buttons
		buttonPanel.add(accept = createAcceptButton());
		buttonPanel.add(reset = createResetButton());
		buttonPanel.add(cancel = createCancelButton());
		buttonPanel.add(undo = createUndoButton());
		buttonPanel.add(redo = createRedoButton());
		return buttonPanel;
	}
	
	private JButton createResetButton() {
		JButton resetButton = createButton("Reset", "Reset the wizard to initial state");
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doReset();
			}
		});
		return resetButton;
	}	
	
	private JButton createAcceptButton() {
		JButton acceptButton = createButton("Accept", "Configure the selected device");
		acceptButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				doAccept();
			}
		});
		return acceptButton;
	}
	
	private JButton createCancelButton() {
		JButton cancelButton = createButton("Cancel", "Cancels the active wizard");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});
		return cancelButton;
	}
	

	/**
	 * Creates a new redo button
	 */
	private JButton createRedoButton() {
		JButton redoButton = createButton("Redo", "Redo the last operation");
		// Starts disabled until a numRedos notification reports something to redo.
		redoButton.setEnabled(false);
		redoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				redo();
			}
		});
		return redoButton;
	}
	
	/**
	 * Creates a new undo button
	 */
	private JButton createUndoButton() {
		JButton undoButton = createButton("Undo", "Undo the last operation");
		// Starts disabled until a numUndos notification reports something to undo.
		undoButton.setEnabled(false);
		undoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				undo();
			}
		});
		return undoButton;
	}
	
	/**
	 * Create a new button with a fixed preferred size
	 * 
	 * @param text The text displayed on the button
	 * @param toolTip The button's tool tip text
	 */
	private JButton createButton(String text, String toolTip) {
		JButton button = new JButton(text);
		button.setToolTipText(toolTip);
		// A fixed preferred size of 75 by 25 gives all five buttons the same size in the
		// right-aligned row.
		button.setPreferredSize(new Dimension(75, 25));
		return button;
	}

	private JPanel createMainPanel() {
		mainPanel = new JPanel();
		tabs = new JTabbedPane();
		tabs.setFont(new Font("sans serif", Font.BOLD, 11));
		mainPanel.setLayout(new PercentageLayout());
		deviceSelector = new DeviceSelectionPanel(this);
		mainPanel.add(tabs, "55");
		mainPanel.add(deviceSelector, "45");
		return mainPanel;
	}
	

	public void propertyNotification(Map props) {
		System.out.println(props.toString());
		String title;
		// The title changes only when dspText is present and non-null. A missing value keeps the
		// old title.
		if ((title = (String)props.get("dspText")) != null) {
			titleLabel.setText(title);
		}
		if (props.containsKey("Photo")) {
			setImageLocation((String)props.get("Photo"));
		}
		if (props.containsKey("state")) {
			updateAcceptButton((String)props.get("state"));
		}
		if (props.containsKey("numUndos")) {
			updateUndoButton((String)props.get("numUndos"));
		}
		if (props.containsKey("numRedos")) {
			updateRedoButton((String)props.get("numRedos"));
		}
		// The layout is revalidated after any change, since the title text and images can alter
		// component sizes.
		validate();
	}
	
	private void updateRedoButton(String numRedos) {
		try {
			// A count above zero enables the button. A non-numeric count leaves the button as it
			// was.
			int num = Integer.parseInt(numRedos);
			redo.setEnabled(num > 0);
		} catch (NumberFormatException e) {}
	}

	private void updateUndoButton(String numUndos) {
		try {
			int num = Integer.parseInt(numUndos);
			undo.setEnabled(num > 0);
		} catch (NumberFormatException e) {}
	}

	private void updateAcceptButton(String state) {
		// Accept is enabled only when the state is exactly "complete"; any other value, including
		// null, disables it.
		accept.setEnabled("complete".equals(state));
	}

	/**
	 * Sets the Image to be displayed
	 * 
	 * @param location The path to the image
	 */
	private void setImageLocation(String location) {
		// An empty photo location falls back to the context's default photo.
		if ("".equals(location)) {
			location = raiseContext.getDefaultPhotoName();
		}
		picture.setImageLocation(location);
	}	
	
	/**
	 * Forwards messages to the message panel.
	 */
	public void messageNotification(List msgs) {
		messagePanel.update(msgs);
	}

	public void productNotification(List stateGroups) {
		for(Iterator iter = stateGroups.iterator(); iter.hasNext();) {
			StateGroup stateGroup = (StateGroup)iter.next();
			processStateGroup(stateGroup);
		}
		// New tabs added while processing the groups appear only after the layout is revalidated.
		validate();
	}

	/**
	 * This translates the StateGroup into a ProductStateGroup so that the
	 * specific nature of the product state group is known
	 * @param stateGroup
	 */
	private void processStateGroup(StateGroup stateGroup) {
		/**
		 * Note that even though we have a proxy group the group itself
		 * may have nothing in it -- therefor we must check to see if
		 * it needs to be updated.  If it does not, then it's simply a
		 * placeholder object which will receive updates in the future.
		 */
		ProductStateGroup prodGroup = new ProductStateGroup(stateGroup);
		// The three checks are independent, so one state group can update a group, an attribute
		// and an enumeration together. The presentation group goes first so its delegate is set
		// before its attribute or enumeration is touched.
		if (prodGroup.isPresentationGroupUpdate()) {
			PresentationGroupProxy proxy = getPresentationGroup(prodGroup);
			updatePresentationGroup(proxy, stateGroup);
		}
		if (prodGroup.isAttributeUpdate()) {
			Attribute attr = getAttribute(prodGroup);
			updateAttribute(attr, stateGroup);
		}
		if (prodGroup.isEnumerationUpdate()) {
			IEnumeration enumeration = getEnumeration(prodGroup);
			updateEnumeration(enumeration, stateGroup);
		}			
	}

	/**
	 * Gets the enumeration associated with the specified
	 * product state group
	 */
	private IEnumeration getEnumeration(ProductStateGroup group) {
		PresentationGroupProxy proxy = getPresentationGroup(group);
		Attribute attr = proxy.getAttribute(group.getAttributeName());
		return attr.getEnumeration(group.getEnumerationName());
	}

	/**
	 * Gets the attribute associated with the specified
	 * product state group
	 */
	private Attribute getAttribute(ProductStateGroup group) {
		PresentationGroupProxy proxy = getPresentationGroup(group);
		return proxy.getAttribute(group.getAttributeName());
	}

	/**
	 * Gets the presentation group proxy associated with the specified
	 * product state group
	 */
	private PresentationGroupProxy getPresentationGroup(ProductStateGroup group) {
		return getPresentationGroup(group.getGroupName());
	}

	private void updateEnumeration(IEnumeration enumeration, StateGroup group) {
		enumeration.setProperties(group.getData());
	}

	private void updateAttribute(Attribute attr, StateGroup group) {
		attr.setProperties(group.getData());
	}

	private void updatePresentationGroup(PresentationGroupProxy proxy, StateGroup group) {
		String title = (String)group.getData().get("dspText");
		
		// the device selection group uses its own panel instead of a tab
		if (title.equalsIgnoreCase("DEVICE SELECTION")) {
			proxy.setDelegate(deviceSelector);
		} else {
			PresentationTabUI tabUI = new PresentationTabUI(this);				
			proxy.setDelegate(tabUI);
			JScrollPane scrollPane = new JScrollPane(tabUI);
			scrollPane.getViewport().setBackground(getBackground());
			ImageIcon tabIcon = IconManager.getIconResource("tabspacer.gif");
			tabs.addTab(title, tabIcon, scrollPane);
		}
	}

	/**
	 * Proxies are created the first time a name is referenced and then cached. Updates that arrive
	 * before a group's presentation data therefore reach the same proxy that later receives its
	 * delegate.
	 */
	private PresentationGroupProxy getPresentationGroup(String groupName) {
		if (groups.containsKey(groupName)) {
			return (PresentationGroupProxy)groups.get(groupName);
		} else {
			PresentationGroupProxy proxy = new PresentationGroupProxy();
			groups.put(groupName, proxy);
			return proxy;
		}
	}

	/**
	 * initForm must run before load, because the model's notifications write to the title,
	 * picture, buttons and tabs built here.
	 */
	public void start() {
		initForm();
		load();
	}
	
	public void load() {
		model.initialLoad();
	}

	public void doReset() {
		model.doReset();
	}
	
	public void doAccept() {
		// Accept and cancel leave the form through the context's external jump with a command
		// string.
		raiseContext.doExternalJump("cmd=accept");
	}
	
	public void doCancel() {
		raiseContext.doExternalJump("cmd=cancel");
	}
	
	public void doValidate(String gridID) {
		
	}

	public void logMessage(String message) {
		raiseContext.logMessage(message);
	}

	public void setAttributesAreRequired(boolean req) {
	}

	public void stop() {
		destroyComponents();
	}
	
	private void destroyComponents() {
		// Removes all components and forgets every proxy. A later start rebuilds everything
		// through initForm.
		removeAll();
		groups.clear();
	}

	public void editConfigChild(Enumeration enumeration) {
		// not supported by this form
	}	
	
	public void onShow() {
		//does nothing
	}
}
