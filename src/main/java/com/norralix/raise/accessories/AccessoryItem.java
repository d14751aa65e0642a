/*
 * Shows one accessory as a row: a photo icon, a catalog id, a description and a quantity spinner
 * at 5, 25, 60 and 10 percent of the width. Right-pressing any of the three labels opens a scaled
 * photo window, and releasing the button closes it. A user's spinner change is sent to the
 * mediator as a string, while the spinner itself snaps back to the last quantity set through
 * setQuantity. The handlingEvents flag stops setQuantity's own spinner updates from being sent
 * back to the mediator.
 */
package com.norralix.raise.accessories;

import com.norralix.raise.framework.IEnumeration;
import com.norralix.raise.framework.PercentageLayout;
import com.norralix.raise.framework.UIMediator;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JWindow;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Represents a single Accessory within an
 * Attribute.
 */
public class AccessoryItem extends JPanel {

	private static final String NO_PHOTO_AVAILABLE_MESSAGE = "No photograph available for this accessory item";

	private static final String SHOW_PHOTOGRAPH_MESSAGE = "Right-click for photograph of accessory item";

	private JLabel description;

	private JLabel catalogId;

	private JLabel photoLabel;

	private JSpinner quantity;

	UIMediator mediator;

	private IEnumeration enumeration;

	private boolean handlingEvents = true;

	/**
	 * Shared by all items and loaded by the first one built. If findImage throws, it stays null
	 * and each later item tries again.
	 */
	private static Icon cameraIcon;

	String photoLocation;
	
	JFrame frame;
	Image scaledImage;
	JWindow window;
	/**
	 * The value the spinner is restored to after a user edit, until the model reports a new
	 * quantity.
	 */
	private int lastQuantitySet;
	
	public AccessoryItem(UIMediator mediator, IEnumeration enumeration) {
		super();
		this.mediator = mediator;
		this.enumeration = enumeration;
		this.lastQuantitySet = 0;
		init();
	}

	private void init() {
		setBorder(new LineBorder(Color.LIGHT_GRAY, 1));
		setLayout(new PercentageLayout());
		loadCameraIcon();
		// All three labels get the photo popup listener, not just photoLabel.
		description = createPhotoLabel();
		catalogId = createPhotoLabel();
		photoLabel = createPhotoLabel();
		quantity = createQuantityControl();

		add(photoLabel, "5");
		add(catalogId, "25");
		add(description, "60");
		add(quantity, "10");
		validate();
	}

	private void loadCameraIcon() {
		if (cameraIcon == null) {
			try {
				Image image = mediator.findImage("camera.gif");
				cameraIcon = new ImageIcon(image);
			}catch(Exception e) {
				cameraIcon = null;
			}
		}
	}

	private JLabel createPhotoLabel() {
		JLabel lab = new JLabel();		
		lab.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				if (SwingUtilities.isRightMouseButton(me)) {
					showPhotograph();
				}
			}
			
			public void mouseReleased(MouseEvent me) {
				hidePhotograph();
			}
			
			private void hidePhotograph() {
				// window is only non-null once a photo has been shown. Its owner frame is disposed
				// along with it.
				if (window != null) {
					window.dispose();
					frame.dispose();
				}
				grabFocus();
			}
			
			private void showPhotograph() {				
				if (photoLocation != null) {
					
					// The scaled image is cached per item. A width of 150 with a height of -1
					// keeps the aspect ratio.
					if (scaledImage == null) {						
						Image image =  mediator.findImage(photoLocation);	
						scaledImage = image.getScaledInstance(150, -1, Image.SCALE_SMOOTH);
					}
									
					if (scaledImage != null) {
						frame = new JFrame();
						JLabel label = new JLabel(new ImageIcon(scaledImage)); 
						window = new JWindow(frame);				
						window.getContentPane().add(label);
						
						// The extra 20 pixels of height are added below the image.
						window.setSize(scaledImage.getWidth(null),scaledImage.getHeight(null) + 20);
						window.setLocationRelativeTo(AccessoryItem.this);
						window.setVisible(true);
						window.show();												
					}
				}
			}					
		});
		return lab;
	}

	public void setToolTipText(String str) {
		if (str != null) {
			// Text over 100 characters is wrapped in a paragraph 400 pixels wide, and shorter text
			// is left unwrapped.
			if (str.length() > 100)
				description.setToolTipText("<html><p width='400'>" + str + "</p></html>");
			else
				description.setToolTipText("<html><p>" + str + "</p></html>");
		} else {
			description.setToolTipText(null);
		}
	}

	private JSpinner createQuantityControl() {
		// Minimum 0, no maximum, step 1.
		quantity = new JSpinner(new SpinnerNumberModel(new Integer(0), new Integer(0), null, new Integer(1)));
		quantity.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
				if (mediator != null && handlingEvents) {
					// The value must be read before setQuantity resets the spinner. For example,
					// if the user raises 2 to 3, val is "3", the spinner returns to 2, and "3"
					// goes to the mediator.
					String val = quantity.getValue().toString();
					setQuantity(lastQuantitySet); // restore the last quantity set until the model reports the new one
					if (enumeration != null) // the summary's placeholder row has none
						mediator.setEnumQuantity(enumeration.getName(), val);
				}
			}
		});
		return quantity;
	}

	
	public void setQuantity(int q) {
		lastQuantitySet = q;
		// Without this, setValue would fire the change listener and send the model's own value
		// back to the mediator.
		ignoreEvents();		
		quantity.setValue(new Integer(q));
		handleEvents();
	}

	private void handleEvents() {
		handlingEvents = true;
	}

	private void ignoreEvents() {
		handlingEvents = false;
	}

	public void setDescription(String str) {
		description.setText(str);
	}

	public void setPhoto(String photoLocation) {

		this.photoLocation = photoLocation;

		// A null or empty path removes the camera icon and shows the no-photo tooltip.
		if (photoLocation != null && ("".equals(photoLocation) == false)) {
			enablePhotoMode();
		} else {
			disablePhotoMode();
		}
	}

	private void enablePhotoMode() {
		setPhotoIconAndTooltip(cameraIcon, SHOW_PHOTOGRAPH_MESSAGE);
	}

	private void disablePhotoMode() {
		setPhotoIconAndTooltip(null, NO_PHOTO_AVAILABLE_MESSAGE);
	}

	private void setPhotoIconAndTooltip(Icon icon, String tooltip) {
		photoLabel.setIcon(icon);
		photoLabel.setToolTipText(tooltip);
	}

	public void setProductId(String productId) {
		catalogId.setText(productId);
	}
	
	public int getQuantity() {
		return Integer.parseInt(quantity.getValue().toString());
	}
	
	/**
	 * AccessorySelectionWidget uses this to highlight rows with a quantity of at least 1.
	 */
	public boolean isSelected() {
		return getQuantity() > 0;
	}
}
