package com.norralix.raise.accessories;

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
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * <p>
 * The AccessoriesForm is the top-level UI container for the
 * Accessory Selector. It is composed of an upper panel with
 * the product description and picture, a split pane holding
 * the tabbed AccessoriesTabGroup containers and a selection
 * summary, and a message display.
 * </p>
 *
 * <p>
 * Implements the <CODE>UIMediator</CODE> interface.
 * </p>
 */
public class AccessoriesForm extends RaiseForm implements UIMediator {
	private JTabbedPane pane;
	private MessagePanel messagePanel;
	private Map groups = new HashMap();

	private static final int BORDER_THICKNESS = 4;
	private JPanel upperPanel;
	private AccessoryUpperLeftPanel upperLeftPanel;
	private Picture picture;
	private JSplitPane splitter;

	/**
	 * Constructs the new instance.
	 */
	public AccessoriesForm(RaiseAppletContext context) {
		super(context);
	}

	/**
	 * <P>
	 * Initializes the Form once the Applet is ready.
	 * </P>
	 *
	 */
	public void start() {
		// initForm runs first so that pane, upperLeftPanel, picture and messagePanel exist before
		// any notification caused by loading the configuration writes into them.
		initForm();
		loadConfiguration();
	}

	/**
	 * Initializes the Applet Form. This consists of setting
	 * the Border for the JPanel and laying out the upper panel,
	 * the split pane with the tabbed groups and selection summary,
	 * and the message panel.
	 *
	 */
	private void initForm() {
		setBorder(new LineBorder(UIConstants.bkColRAConfig, BORDER_THICKNESS));

		setLayout(new GridBagLayout());

		upperPanel = createUpperPanel();
		splitter = createMainPanel();

		messagePanel = createMessagePanel();

		addGrid(this, upperPanel, 0, 0, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		// Only the splitter has vertical weight, so it takes all extra height; the upper and
		// message panels keep their preferred height.
		addGrid(this, splitter, 0, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH);
		// Row 2 holds no component and GridBagLayout gives it no height, so the message panel sits
		// directly below the splitter.
		addGrid(this, messagePanel, 0, 3, 1, 1.0, 0.0, GridBagConstraints.BOTH);



	}



	private MessagePanel createMessagePanel() {
		return new MessagePanel(this);
	}

	private JSplitPane createMainPanel() {
		JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		pane = createTabbedPane();
		splitter.setTopComponent(pane);
		splitter.setBottomComponent(createSelectionSummary());
		return splitter;
	}

	private JPanel createSelectionSummary() {
		AccessorySummary s = new AccessorySummary(this);
		model.addConfigurationListener(s);
		s.setBorder(createTitledBorder());
		return s;
	}

	private TitledBorder createTitledBorder() {
		return new TitledBorder(null, "Selection Summary", TitledBorder.LEADING, TitledBorder.TOP,
				new Font("sans serif", Font.BOLD, 12));
	}



	protected JLabel createLabel() {
		JLabel l = new JLabel("Selection Summary");
		l.setFont(new Font("sans serif", Font.BOLD, 12));
		l.setHorizontalAlignment(JLabel.LEFT);
		return l;
	}





	/**
	 * Do things when the form stops: remove everything from this jpane.
	 * @override
	 */
	public void stop() {
		destroyComponents();
	}

	private void destroyComponents() {
		// Afterwards messagePanel and upperLeftPanel are null, so no message or property
		// notification may arrive once the form has stopped.
		removeAll();
		messagePanel.removeAll();
		messagePanel = null;
		upperLeftPanel.removeAll();
		upperLeftPanel = null;
	}

	public void messageNotification(List msgList) {
		messagePanel.update(msgList);
	}


	/**
	 * Creates the <CODE>JTabbedPane</CODE> container.
	 */
	private JTabbedPane createTabbedPane() {
		pane = new JTabbedPane();
		pane.setFont(new Font("sans serif", Font.BOLD, 11));

		return pane;
	}








	/**
	 * Notifies the Form that the configuration has changed.
	 * @see com.norralix.raise.framework.UIMediator#productNotification(List)
	 */
	public void productNotification(List stateGroups) {

		// Groups are handled in list order, so tabs appear in the order their presentation-group
		// updates arrive.
		Iterator i = stateGroups.iterator();
		while (i.hasNext()) {
			StateGroup g = (StateGroup) i.next();
			processStateGroup(g);
		}
		validate();
	}

	/**
	 * Processes the state group. StateGroups imply that the model
	 * has changed;
	 */
	private void processStateGroup(StateGroup g) {
		ProductStateGroup p = new ProductStateGroup(g);

		// The checks are independent; one state group may update its presentation group, attribute
		// and enumeration, in that order.
		if (p.isPresentationGroupUpdate()) {
			updatePresentationGroup(getPresentationGroup(p), g);
		}
		if (p.isAttributeUpdate()) {
			updateAttribute(getAttribute(p), g);
		}
		if (p.isEnumerationUpdate()) {
			updateEnumeration(getEnumeration(p), g);
		}



	}

	/**
	 * Notifies an IEnumeration of a change in state.
	 */
	private void updateEnumeration(IEnumeration e, StateGroup g) {
		e.setProperties(g.getData());
	}

	/**
	 * Notifies an Attribute of a change in state.
	 */
	private void updateAttribute(Attribute a, StateGroup g) {
		a.setProperties(g.getData());
	}

	/**
	 * Updates a presentation group when a state change has occurred.
	 */
	private void updatePresentationGroup(PresentationGroupProxy p, StateGroup g) {
		String dspText = (String) g.getData().get("dspText");
		// Every update adds a new tab; repeating it for the same group name adds another tab and
		// rebinds the proxy to the new group.
		AccessoriesTabGroup group = new AccessoriesTabGroup(this);
		p.setDelegate(group);

		JScrollPane scrollPane = new JScrollPane(group);

		scrollPane.getViewport().setBackground(getBackground());
		ImageIcon spaceIcon = IconManager.getIconResource("tabspacer.gif"); // An invisible icon

		pane.addTab(dspText, spaceIcon, scrollPane);
	}

	/**
	 * Retrieves the presentation group for a given ProductStateGroup.
	 */
	private PresentationGroupProxy getPresentationGroup(ProductStateGroup g) {
		return getPresentationGroup(g.getGroupName());
	}

	/**
	 * Retrieves the presentation group for a given group name.
	 */
	private PresentationGroupProxy getPresentationGroup(String str) {
		// One proxy per group name, created on first lookup and never removed, so an update
		// arriving before its presentation-group update still reaches the same proxy.
		if (groups.containsKey(str)) {
			return (PresentationGroupProxy) groups.get(str);
		}
		PresentationGroupProxy p = new PresentationGroupProxy();
		groups.put(str, p);
		return p;
	}

	/**
	 * Retrieves the Attribute for a given ProductStateGroup.
	 */
	private Attribute getAttribute(ProductStateGroup g) {
		return getPresentationGroup(g).getAttribute(g.getAttributeName());
	}

	/**
	 * Retrieves the Enumeration for a given ProductStateGroup.
	 */
	private IEnumeration getEnumeration(ProductStateGroup g) {
		return getAttribute(g).getEnumeration(g.getEnumerationName());
	}




	/**
	 * Notifies the UI that configuration properties have changed.
	 * @see com.norralix.raise.framework.UIMediator#propertyNotification(Map)
	 */
	public void propertyNotification(Map data) {

		// Only dspText is skipped when null; the other keys act on presence, so a key mapped to
		// null passes null on.
		String str = (String) data.get("dspText");
		if (str != null) {
			upperLeftPanel.setDescription(str);
		}
		if (data.containsKey("Photo")) {
			setImageLocation((String) data.get("Photo"));
		}
		if (data.containsKey("state")) {
			upperLeftPanel.setCompletionState((String) data.get("state"));
		}
		if (data.containsKey("numUndos")) {
			setUndos((String) data.get("numUndos"));
		}
		if (data.containsKey("numRedos")) {
			setRedos((String) data.get("numRedos"));
		}
		if (data.containsKey("PID")) {
			upperLeftPanel.setProductId((String) data.get("PID"));
		}
		validate();

	}

	private void setImageLocation(String photoStr) {

		// An empty photo name falls back to the context's default photo; null is passed on
		// unchanged.
		if ("".equals(photoStr) == true) {
			photoStr = raiseContext.getDefaultPhotoName();
		}

		picture.setImageLocation(photoStr);
	}


	private void setRedos(String str) {
		// Text that is not an integer is ignored, leaving the displayed count unchanged; setUndos
		// follows the same rule.
		try {
			int redos = Integer.parseInt(str);
			upperLeftPanel.setNumberOfRedos(redos);

		} catch (NumberFormatException nfe) {
		}
	}

	private void setUndos(String str) {
		try {
			int undos = Integer.parseInt(str);
			upperLeftPanel.setNumberOfUndos(undos);

		} catch (NumberFormatException nfe) {
		}
	}



	public void logMessage(String s) {

	}

	public void editConfigChild(Enumeration enumeration) {

	}

	public void setAttributesAreRequired(boolean b) {

	}

	public void doReset() {
		model.doReset();
	}

	public void doAccept() {
		raiseContext.doExternalJump("cmd=accept");
	}

	public void doValidate(String parent) {
		model.doValidate(parent);

	}

	/**
	 * Tells the applet context that the user has decided to cancel the session.
	 */
	public void doCancel() {
		raiseContext.doExternalJump("cmd=cancel");
	}
	
	private JPanel createUpperPanel() {
		JPanel comp = new JPanel();

		comp.setLayout(new PercentageLayout());
		// Equal minimum and preferred sizes with zero vertical weight keep the upper panel 130
		// pixels high.
		comp.setMinimumSize(new Dimension(400, 130));
		comp.setPreferredSize(new Dimension(400, 130));

		upperLeftPanel = new AccessoryUpperLeftPanel(this);
		picture = new Picture(this);
		picture.setPopupImageWidth(400);
		picture.setVisible(true);

		comp.add(upperLeftPanel, "60");
		comp.add(picture, "40");
		return comp;
	}

	
	public void onShow() {
		// JSplitPane ignores a proportional divider location until the pane has a size, so it is
		// set on show; a 500-pixel splitter gives the tabs 300 pixels.
		splitter.setDividerLocation(0.6d);
	}

}
