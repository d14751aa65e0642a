/*
 * Builds the top-level configuration form and acts as the mediator that its panels call back into.
 * It is also the listener for model notifications. start builds the components, runs the model's
 * initial load and restores any saved state; stop drops the components again. One attribute is
 * active at a time, and switching it replaces the selection pane's content with that attribute's
 * new selector panel. Leaving through externalJump saves the state first.
 */
package com.norralix.raise.standard;

import com.norralix.raise.engine.ConfigurationListener;
import com.norralix.raise.framework.ImageContext;
import com.norralix.raise.framework.PercentageLayout;
import com.norralix.raise.framework.Picture;
import com.norralix.raise.framework.RaiseAppletContext;
import com.norralix.raise.framework.RaiseForm;
import com.norralix.raise.framework.UIConstants;
import com.norralix.raise.messaging.LinkSelectionListener;
import com.norralix.raise.messaging.MessagePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;

public class StandardForm extends RaiseForm implements ConfigurationListener, StandardMediator {
	/**
	 * Percentage constraints for PercentageLayout, giving a 60/40 split in both the upper and
	 * lower bands.
	 */
	private static final String FORTY_PERCENT = "40";

	private static final String SIXTY_PERCENT = "60" ;

	private static final int BORDER_THICKNESS = 4 ;

	private Attribute activeAttribute;
	/**
	 * Placeholder made active after initForm and after a reset, when no real attribute is
	 * selected.
	 */
	private Attribute nullAttribute = new DummyAttribute(this, "");
	private ConfigurationPanel configurationPanel;
	private SelectionPanel activeSelectorPanel;
	private JScrollPane configurationScrollPane;

	private JScrollPane selectionScrollPane;
	private CatalogInformationPanel catalogInformationPanel;
	private Picture picture;
	private MessagePanel messagePanel;
	/**
	 * Last completion state from a "state" notification; isComplete compares it with "complete".
	 */
	private String state;

	public StandardForm(RaiseAppletContext context)
	{
		super(context);
	}

	/**
	 * Logs a message through the applet context.
	 */
	public void trace(String msg)
	{
		raiseContext.logMessage(msg);
	}

	public String getActiveAttributeName()
	{
		return activeAttribute == null ? null : activeAttribute.getName();
	}

	public boolean hasRequiredOneOf()
	{
		return configurationPanel.hasRequiredOneOf();
	}
	
	/**
	 * Only the vertical offset is read; the matching setter always puts x at 0.
	 */
	public int getConfigScrollPos()
	{
		return configurationScrollPane.getViewport().getViewPosition().y;
	}
	
	public void setConfigScrollPos(int y)
	{
		configurationScrollPane.getViewport().setViewPosition(new Point(0,y));
	}

	public int getSelectScrollPos()
	{
		return selectionScrollPane.getViewport().getViewPosition().y;
	}

	public void setSelectScrollPos(int y)
	{
		selectionScrollPane.getViewport().setViewPosition(new Point(0,y));
	}

	/**
	 * The model's initial load runs before the saved configuration state is restored.
	 */
	void load()
	{
		model.initialLoad();

		ConfigurationState.restoreState(this);
	}
		
	/**
	 * Removes the children and drops the panel references so that start can build everything
	 * again.
	 */
	void destroyComponents()
	{
		removeAll();

		configurationScrollPane.removeAll();
		configurationPanel = null;

		selectionScrollPane.removeAll();

		catalogInformationPanel.removeAll();
		catalogInformationPanel = null;

		picture = null;

		configurationScrollPane = null;

		selectionScrollPane.removeAll();
		selectionScrollPane = null;
		
		messagePanel.removeAll();
		messagePanel = null;

		activeAttribute = null;	// a started form activates its null attribute anew
	}
	
	public void start()
	{
		initForm();
		load();
	}
	
	public void stop()
	{
		destroyComponents();
	}

	/**
	 * Saves the state before the jump so a later load can restore it.
	 */
	public void externalJump(String strLink)
	{
		ConfigurationState.saveState(this);
		
		raiseContext.doExternalJump(strLink);
	}
	
	public ConfigurationPanel getConfigurationPanel()
	{
		return configurationPanel;
	}

	/**
	 * configurationPanel must exist before its scroll pane is made, since it becomes the viewport
	 * view. selectionScrollPane must exist before setActiveAttribute, which puts the selector
	 * panel into it.
	 */
	void initForm()	{
		setLayout(new BorderLayout());
		setBorder(new LineBorder(UIConstants.bkColRAConfig, BORDER_THICKNESS));
		configurationPanel = new ConfigurationPanel(this);
		catalogInformationPanel = new CatalogInformationPanel(this);
		picture = createPhotoComponent();		
		JPanel upperPanel = createUpperPanel(catalogInformationPanel, picture);
		configurationScrollPane = createConfigurationScrollPane();
		selectionScrollPane = createSelectionScrollPane();
		JPanel lowerPanel = createLowerPane(configurationScrollPane, selectionScrollPane);
		messagePanel = createMessagePanel();
		add("North", upperPanel);
		add("Center", lowerPanel);
		add("South", messagePanel);
		setActiveAttribute(nullAttribute);
	}
	
	private MessagePanel createMessagePanel()
	{
		// Links chosen in messages go to doLink.
		messagePanel = new MessagePanel(this);
		messagePanel.addMessageSelectionListener(new LinkSelectionListener(){
			public void linkSelected(String link) { doLink(link); }
		});
		return messagePanel;
	}

	private JPanel createLowerPane(
		JScrollPane aConfigurationPane,
		JScrollPane selectorPane)
	{

		JPanel lowerPanel = new JPanel();
		lowerPanel.setLayout(new PercentageLayout());
		lowerPanel.add(SIXTY_PERCENT, aConfigurationPane);
		lowerPanel.add(FORTY_PERCENT, selectorPane);
		return lowerPanel;
	}

	private JPanel createUpperPanel(
		CatalogInformationPanel theCatalogInfo,
		Picture thePicture)
	{
		JPanel upperPanel = new JPanel();
		upperPanel.setLayout(new PercentageLayout());
		upperPanel.add(SIXTY_PERCENT, theCatalogInfo);
		upperPanel.add(FORTY_PERCENT, thePicture);
		// Fixes the upper band's preferred size at 500 by 130.
		upperPanel.setPreferredSize(new Dimension(500, 130));
		return upperPanel;
	}

	private JScrollPane createSelectionScrollPane()
	{
		JScrollPane sp = new JScrollPane();
		sp.setDoubleBuffered(false);
		sp.getViewport().setBackground(UIConstants.bkColEnumSelPnl);
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		return sp;
	}

	private JScrollPane createConfigurationScrollPane()
	{
		JScrollPane sp = new JScrollPane();
		sp.setDoubleBuffered(false);
		sp.getViewport().setBackground(UIConstants.bkColConfigSP);
		sp.setViewportView(configurationPanel);
		return sp;
	}

	private Picture createPhotoComponent()
	{
		Picture pc = new Picture(this);
		pc.setBackground(UIConstants.bkColValPanel);
		pc.setPopupImageWidth(400);
		return pc;
	}

	public Attribute getActiveAttribute()
	{
		return activeAttribute;
	}

	public CatalogInformationPanel getCatalogInfoPanel()
	{
		return catalogInformationPanel;
	}

	public boolean initialLoad()
	{
		return false;
	}

	public void doReset()
	{
		model.doReset();
		setActiveAttribute(nullAttribute);
	}

	public void doValidate(String pid)
	{
		model.doValidate(pid);
	}

	/**
	 * If the catalog panel asks for validation, its catalog number goes to the model. Otherwise
	 * the form jumps with the accept command text only when the state is "complete", and does
	 * nothing when it is not.
	 */
	public void doAccept()
	{
		if (catalogInformationPanel.shouldValidateCatalogNumber())
		{
			doValidate(catalogInformationPanel.getCatalogNumber());
		} else if (isComplete())
		{
			externalJump(catalogInformationPanel.getJumpCommandText(true));
		}	
	}

	private boolean isComplete()
	{
		return state.equals("complete");
	}

	public void doCancel()
	{
		externalJump(catalogInformationPanel.getJumpCommandText(false));
	}

	/**
	 * Returns without change when the attribute is already active or the current one refuses
	 * deactivation. Otherwise it deactivates the old attribute, activates the new one, empties the
	 * old selector panel and shows the new attribute's panel. On the first call nothing is active,
	 * so the checks are skipped.
	 */
	public void setActiveAttribute(Attribute newActiveAttribute)
	{
		if (activeAttribute != null)
		{
			if (activeAttribute == newActiveAttribute)
			{
				return;
			}
			if (!activeAttribute.canBeDeactivated())
			{
				return;
			}
			activeAttribute.setActive(false);
		}
		
		activeAttribute = newActiveAttribute;
		activeAttribute.setActive(true);
		
		if (activeSelectorPanel != null)
		{
			activeSelectorPanel.removeAll();
		}
		activeSelectorPanel = activeAttribute.getNewSelectorPanel();
		activeSelectorPanel.activate();
		selectionScrollPane.setViewportView(activeSelectorPanel);
		selectionScrollPane.validate();
		selectionScrollPane.repaint();
		System.gc();
	}

/**
 * The loop does not stop at a match; every group holding the name passes its match to
 * setActiveAttribute in turn.
 */
public void setActiveAttributeByName(String attrName)
{
    List groups = this.getConfigurationPanel().getGroups();
    int sz = groups.size();
    for (int i = 0; i < sz; ++i)
    {
        Attribute activateMe = ((AttributeGroup) groups.get(i)).findAttribute(attrName);
        if (activateMe != null)
        {
            this.setActiveAttribute(activateMe);
        }
    }
}

	/**
	 * Each known key is handled on its own; absent keys leave their display unchanged, and values
	 * are cast to String.
	 */
	public void propertyNotification(Map params)
	{
		if (params.containsKey("state"))
		{
			setCompletionState((String) params.get("state"));
		}
		if (params.containsKey("Photo"))
		{
			setImageLocation((String) params.get("Photo"));
		}
		if (params.containsKey("numUndos"))
		{
			setUndos((String) params.get("numUndos"));
		}
		if (params.containsKey("numRedos"))
		{
			setRedos((String) params.get("numRedos"));
		}
		if (params.containsKey("PID"))
		{
			setProductId((String) params.get("PID"));
		}
		if (params.containsKey("ListPrice"))
		{
			setPrice((String) params.get("ListPrice"));
		}
		if (params.containsKey("dspText"))
		{
			setDescription((String) params.get("dspText"));
		}
	}
	private void setDescription(String string)
	{
		catalogInformationPanel.setDescription(string);
	}

	private void setCompletionState(String newState)
	{
		state = newState;
		catalogInformationPanel.setCompletionState(newState);
	}

	private void setPrice(String price)
	{
		catalogInformationPanel.setPrice(price);
	}

	private void setProductId(String productId)
	{
		catalogInformationPanel.setProductId(productId);
	}

	/**
	 * A non-numeric count is printed and dropped, so the panel keeps its previous count.
	 */
	private void setRedos(String stringVal)
	{
		try
		{
			int value = Integer.parseInt(stringVal);
			catalogInformationPanel.setNumberOfRedos(value);
		} catch (NumberFormatException nfe)
		{
			nfe.printStackTrace();
		}
	}

	private void setUndos(String stringVal)
	{
		try
		{
			int value = Integer.parseInt(stringVal);
			catalogInformationPanel.setNumberOfUndos(value);
		} catch (NumberFormatException nfe)
		{
			nfe.printStackTrace();
		}
	}

	public void setImageLocation(String imageLoc)
	{
		// An empty location falls back to the context's default photo name.
		if ("".equals(imageLoc)){
			imageLoc = raiseContext.getDefaultPhotoName();
		}
		picture.setImageLocation(imageLoc);
	}

	public void editConfigChild(StdEnumeration child)
	{
		configurationPanel.editConfigChild(child);
	}
	

	public void messageNotification(List messages)
	{
		messagePanel.update(messages);
	}

	/**
	 * Refreshes the configuration panel first, then the current selector panel.
	 */
	public void productNotification(List products)
	{
		configurationPanel.update(products);
		activeSelectorPanel.updateContents();
		validate();
	}

	public void setAttributesAreRequired(boolean yn)
	{
		catalogInformationPanel.setAttributesAreRequired(yn);
	}

	public boolean isMicrosoftVM()
	{
		return false;
	}

	public ImageContext getImageContext()
	{
		return this ;
	}

	public void onShow()
	{
		
	}

	public String getStateID()
	{
		return raiseContext.getConfigurationID() ;
	}

	public String getProductID()
	{
		return this.catalogInformationPanel.getProductId() ;
	}

	/**
	 * "#name" activates the attribute named after the '#', e.g. "#Color" activates "Color".
	 * Anything else is parsed as a URL and shown in the "_xconfig" target, and a malformed link is
	 * printed and ignored.
	 */
	public void doLink(String link)
	{
		if(link.startsWith("#"))
		{
			setActiveAttributeByName(link.substring(1));
		}
		else
		{
			try
			{
				URL url = new URL(link);
				raiseContext.appShowDocument(url, "_xconfig");
			}catch(MalformedURLException mfe)
			{
				System.out.println("MalformedURLException in DoLink for: "+link);
			}
		}	
	}
}
