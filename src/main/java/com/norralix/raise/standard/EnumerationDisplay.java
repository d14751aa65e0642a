package com.norralix.raise.standard;

import com.norralix.raise.framework.Picture;
import com.norralix.raise.framework.UIConstants;
import com.norralix.raise.icons.IconManager;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

public class EnumerationDisplay extends Container implements ClickTarget
{
	private static final int TIP_TEXT_PADDING = 20;
	private StdEnumeration enumeration;

	private int totalWidth = 0;

	private BulletPoint bulletComponent = null;
	private ClickableLabel descriptionLabel = null;
	private Label tipLabel = null;
	private Picture picture = null;
	private ConfigurationIcon configIcon = null;

	private boolean showBulletsAndQuantities;
	private boolean forSelectionPanel;

	private StandardMediator mediator;
	private AttributeValueClicked clickTarget;

	/**
	 * Create an EnumerationDisplayPanel
	 */
	EnumerationDisplay(StandardMediator mediator, StdEnumeration en, boolean forSelectionPanel,
			boolean showVisualElements, AttributeValueClicked clickTarget)
	{
		this.mediator = mediator;
		enumeration = en;
		this.clickTarget = clickTarget;

		this.forSelectionPanel = forSelectionPanel;

		this.showBulletsAndQuantities = showVisualElements;

		createUI();
	}

	/**
	 * Create the UI for the enumeration
	 */
	private void createUI()
	{
		setLayout(new EnumerationLayout());

		// Decided once at construction. The icon is not added or removed later if selection
		// changes, and isConfigurable reports this same state.
		boolean drawConfigure = (enumeration.isConfigureable() && enumeration
				.isSelected());		

		boolean hasPhotoTip = enumeration.hasTipPicture();
		boolean hasTextTip = enumeration.hasTipText(forSelectionPanel);

		if (showBulletsAndQuantities)
		{
			// Add the bullet point graphic
			bulletComponent = new BulletPoint(enumeration);
			// The EnumerationLayout constants tell the layout which slot each child takes.
			add(EnumerationLayout.QUANTITY_OR_BULLET, bulletComponent);
		}
		
		if (drawConfigure)
		{
			// Add the configureation icon
			configIcon = new ConfigurationIcon(mediator, enumeration, this);
			add(EnumerationLayout.CONFIGURE, configIcon);
		}

		// Add the description
		descriptionLabel = new ClickableLabel(this, enumeration
				.getDisplayText());

		descriptionLabel.setFont(UIConstants.fntEnumDesc);

		// The extra margin is applied only when a bullet sits to the left of the label.
		if (showBulletsAndQuantities)
			descriptionLabel.setMargins(2, 6);

		if (enumeration.isAllowed())
		{
			descriptionLabel.setForeground(getEnabledColor());
		}
		else
		{
			descriptionLabel.setForeground(getDisabledColor());
		}
		descriptionLabel.setEnabled(enumeration.isAllowed());

		if (enumeration.isReqOneOf())
			descriptionLabel.setIcon(IconManager.getIconResource("error.gif"));
		else
			descriptionLabel.setIcon(null);

		add(EnumerationLayout.DESCRIPTION, descriptionLabel);

		// Add the tiptext if the enum has tiptext
		if (hasTextTip)
		{
			tipLabel = createTipLabel(enumeration.getTipText(forSelectionPanel));
			add(EnumerationLayout.TIPTEXT, tipLabel);
		}

		// Add the tipphoto if the enum has tipphoto
		if (hasPhotoTip)
		{		
			picture = new Picture(mediator.getImageContext(), enumeration.getPhotoLocation());
			// Only the popup width is set here. The picture source comes from the enumeration's
			// photo location.
			picture.setPopupImageWidth(200);			

			add(EnumerationLayout.IMAGE, picture);
		}
	}

	/**
	 * Create a Label with the tiptext on it
	 * 
	 * @param text
	 *            String of text for tiptext
	 * 
	 * @return Label object
	 */
	private Label createTipLabel(String text)
	{
		Label lbl = new Label(text);
		lbl.setBackground(enumeration.getTipBackground(forSelectionPanel));
		lbl.setFont(UIConstants.fntTipText);
		lbl.setOutline(Label.OUTLINE_RAISED);
		lbl.setMargins(4, 2);

		lbl.setForeground(enumeration.getTipForeground(forSelectionPanel));

		return lbl;
	}

	/**
	 * Return the current TipText for the enumeration
	 */
	public String getCurrentTipText()
	{
		// When no tip exists the result is an empty string, never null.
		String tipText = new String();

		if (tipLabel != null) 
			tipText = tipLabel.getText();

		return tipText;
	}

	/**
	 * Return the current TipPicture name for the enumeration
	 */
	public String getCurrentTipPic()
	{
		String picName = new String();

		if (picture != null)
			picName = picture.getPictureLocation();

		return picName;
	}

	/**
	 * Returns the current displayable text for the enum
	 * 
	 * @return String apparent text
	 */
	public String getCurrentDescriptionText()
	{
		String desc = new String();

		if (descriptionLabel != null)
			desc = descriptionLabel.getText();

		// Reading the text also refreshes the error icon from the current isReqOneOf state.
		if (enumeration.isReqOneOf())
			descriptionLabel.setIcon(IconManager.getIconResource("error.gif"));
		else
			descriptionLabel.setIcon(null);

		return desc;
	}

	/**
	 * Set the state of the description label
	 * 
	 * @param state
	 *            boolean state
	 */
	public void setEnabled(boolean state)
	{
		// Only the description label changes. The container itself and its other children keep
		// their enabled state.
		descriptionLabel.setEnabled(state);
	}

	boolean isConfigurable()
	{
		return (configIcon != null);
	}

	/**
	 * EnumerationClick Callback - get called by either the configIcon or the
	 * label
	 */
	public void onClick(Object clicked)
	{
		// If a config icon exists, every click goes to the config editor, including clicks on the
		// description. clickTarget is reached only when there is no config icon.
		if ((clicked == configIcon) || isConfigurable())
		{
			doConfigEdit();
		}
		else if (clicked == descriptionLabel)
		{
			clickTarget.onAttributeValueLabelClick(enumeration);
		}
	}

	/**
	 * Open the configuration editor for the enumeration
	 */
	void doConfigEdit()
	{
		// do the config-edit here.
		mediator.editConfigChild(enumeration);
	}

	/**
	 * Return the enabled color
	 */
	public Color getEnabledColor()
	{
		return Color.black;
	}

	/**
	 * Return the disabled color
	 */
	public Color getDisabledColor()
	{
		return Color.gray;
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, size.width - 1, size.height - 1);
		// Clear the background first, then let the Container paint its lightweight children over
		// it.
		super.paint(g);
	}

	public void repaint()
	{
		// Refresh the label colour from isAllowed before each repaint request, so a change in
		// allowed state shows without rebuilding the UI.
		if (enumeration.isAllowed())
		{
			descriptionLabel.setRegularColor(getEnabledColor());
		}
		else
		{
			descriptionLabel.setRegularColor(getDisabledColor());
		}

		super.repaint();
	}
}
