/*
 * Lays out up to five keyed child components: a picture pinned to the right edge, a top row on the
 * left holding a quantity or bullet, a configure icon and a wrapped description, and a tip text
 * under that row. Components are registered by key and cleared by identity. layoutContainer and
 * preferredLayoutSize both take their width from getParentWidth, size the picture with
 * getPictureSize, and ask the description and tip labels for their wrapped heights, so a change to
 * one method's arithmetic should be mirrored in the other.
 */
package com.norralix.raise.standard;

import com.norralix.raise.framework.Picture;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class EnumerationLayout implements LayoutManager
{
	/**
	 * Pixels between neighbouring items in the top row, and between that row and the tip text.
	 */
	private static final int INTER_COMPONENT_GAP = 2;
	/**
	 * Taken off the tip width, with half of it used as the tip's left indent; also taken off the
	 * width of an enumeration selector panel in getParentWidth.
	 */
	private static final int TIPTEXT_SIZE_PADDING = 20;

	/**
	 * Defines the image component placement
	 */
	public static final String IMAGE = "image";
	/**
	 * Defines the description label component placement
	 */
	public static final String DESCRIPTION = "description";
	/**
	 * Defines the tiptext component placement
	 */
	public static final String TIPTEXT = "tiptext";
	/**
	 * Defines the configure icon component placement
	 */
	public static final String CONFIGURE = "configure";
	/**
	 * Defines the quantity/bullet component placement
	 */
	public static final String QUANTITY_OR_BULLET = "quantity/bullet";
	
	
	/**
	 * Each slot holds at most one component; a null or invisible slot is skipped during layout and
	 * sizing.
	 */
	private Component image;
	private Component description;
	private Component tiptext;
	private Component quantityOrBullet;
	private Component config;
	
	public EnumerationLayout()
	{
	}

	/**
	 * Keys match case-insensitively, and adding under a key already in use replaces the earlier
	 * component; any other key, null included, throws IllegalArgumentException.
	 */
	public void addLayoutComponent(String key, Component comp)
	{
		if (IMAGE.equalsIgnoreCase(key))
		{
			image = comp;
		}
		else if (DESCRIPTION.equalsIgnoreCase(key))
		{
			description = comp;
		}
		else if (TIPTEXT.equalsIgnoreCase(key))
		{
			tiptext = comp;
		}
		else if (QUANTITY_OR_BULLET.equalsIgnoreCase(key))
		{
			quantityOrBullet = comp;
		}
		else if (CONFIGURE.equalsIgnoreCase(key))
		{
			config = comp;
		}
		else
		{
			throw new IllegalArgumentException(key
					+ " is not a valid argument to the Enumeration layout");
		}
	}

	public void removeLayoutComponent(Component comp)
	{
		// Compares by identity and clears only the first matching slot, so a component registered
		// under two keys stays in the later one.
		if (comp == image)
			image = null;
		else if (comp == tiptext)
			tiptext = null;
		else if (comp == description)
			description = null;
		else if (comp == quantityOrBullet)
			quantityOrBullet = null;
		else if (comp == config)
			config = null;
	}

	public void layoutContainer(Container target)
	{
		int width = getParentWidth(target);

		Insets insets = target.getInsets();
		int top = insets.top;
		int left = insets.left;

		// Calc the width of the whole lot
		int totalWidth = width - insets.left - insets.right;
		int imageWidth = 0;
		int descWidth = 0;
		int x = 0;
		
		// If the image is present, layout in the EAST
		if (image != null && image.isVisible())
		{
			// Get image preferred size
			Dimension imgSize = getPictureSize((Picture)image, totalWidth);
			imageWidth = imgSize.width;
			int imageHeight = imgSize.height;
			image.setBounds(width - imageWidth + left, top, imageWidth,
							imageHeight);
		}

		descWidth = totalWidth - imageWidth;
		// Width left of the image, shared by the tiptext
		int textAreaWidth = descWidth;
		x = left;

		if (quantityOrBullet != null && quantityOrBullet.isVisible())
		{
			quantityOrBullet.setBounds(x, top,
					quantityOrBullet.getPreferredSize().width,
					quantityOrBullet.getPreferredSize().height);
			descWidth -= (quantityOrBullet.getPreferredSize().width + INTER_COMPONENT_GAP);
			x += quantityOrBullet.getPreferredSize().width + INTER_COMPONENT_GAP;
		}

		if (config != null && config.isVisible())
		{
			// The icon gets a fixed 22 by 22 box, while x and the description width advance by its
			// preferred width.
			config.setBounds(x, top, 22, 22);
			descWidth -= (config.getPreferredSize().width + INTER_COMPONENT_GAP);
			x += config.getPreferredSize().width + INTER_COMPONENT_GAP;
		}

		int descHeight = 0;
		if (description != null && description.isVisible())
		{
			// Height the label needs when wrapped to the given width
			descHeight = ((Label) description).getRequiredHeight(descWidth - 2);

			description.setBounds(x, top, descWidth - 2, descHeight);
			
		}

		// Runs after the description's setBounds, so its getHeight is the height just assigned;
		// the other two use their preferred heights whether visible or not.
		int tipOffset = getHeightOfTallest(description, config, quantityOrBullet);

		int tipHeight = 0;
		if (tiptext != null && tiptext.isVisible())
		{
			int tipWidth = textAreaWidth - TIPTEXT_SIZE_PADDING;

			// Height the label needs when wrapped to the given width
			tipHeight = ((Label) tiptext).getRequiredHeight(tipWidth);

			tiptext.setBounds(left + TIPTEXT_SIZE_PADDING / 2, top
					+ INTER_COMPONENT_GAP + tipOffset, tipWidth, tipHeight);
		}
	}

	private int getHeightOfTallest(Component component1, Component component2,
			Component component3)
	{
		int maxHeight = 0;
		if (component1 != null)
			maxHeight = component1.getHeight();

		if (component2 != null)
			maxHeight = Math.max(maxHeight, component2.getPreferredSize().height);

		if (component3 != null)
			maxHeight = Math.max(maxHeight, component3.getPreferredSize().height);

		return maxHeight;
	}

	public Dimension minimumLayoutSize(Container target)
	{
		return preferredLayoutSize(target);
	}

	public Dimension preferredLayoutSize(Container target)
	{
		// Insets are not subtracted here, unlike in layoutContainer.
		int width = getParentWidth(target);

		int totalWidth = width;

		Dimension imgSize;
		int imageWidth = 0;
		int imageHeight = 0;

		// If the image is present, layout in the EAST
		if (image != null && image.isVisible())
		{
			imgSize = getPictureSize((Picture)image, totalWidth);
			imageWidth = imgSize.width;
			imageHeight = imgSize.height;
		}

		int descWidth = totalWidth - imageWidth;
		int tipWidth = descWidth;

		if (quantityOrBullet != null && quantityOrBullet.isVisible())
		{
			descWidth -= (quantityOrBullet.getPreferredSize().width + INTER_COMPONENT_GAP);
		}

		if (config != null && config.isVisible())
		{
			descWidth -= (config.getPreferredSize().width + INTER_COMPONENT_GAP);
		}

		int descHeight = 0;
		if (description != null && description.isVisible())
		{
			// Height the label needs when wrapped to the given width
			descHeight = ((Label) description).getRequiredHeight(descWidth - 2);

		}
		else
		{
			System.out.println("No Description");
		}

		int minHeight = descHeight;

		if (imageHeight > minHeight)
			minHeight = imageHeight;

		if (tiptext != null && tiptext.isVisible())
		{
			// Stacks the tip under the description height only, then adds a gap above and below
			// it.
			int tipHeight = descHeight + ((Label) tiptext).getRequiredHeight(tipWidth - TIPTEXT_SIZE_PADDING);
			tipHeight += (INTER_COMPONENT_GAP * 2);
			if (tipHeight > minHeight)
				minHeight = tipHeight;
		}

		return new Dimension(width, minHeight);
	}

	private int getParentWidth(Container target)
	{
		Container parent = target;
		Class selectorClass = null;

		// A container not yet sized reports width 0, which triggers the ancestor search below.
		int parentWidth = parent.getWidth();

		if (parentWidth == 0)
		{
			try
			{
				// Loaded by name; if loading fails, no padding is subtracted.
				selectorClass = Class.forName("com.norralix.raise.standard.EnumerationSelectorPanel");
			}
			catch (Exception e)
			{
				selectorClass = null;
			}

			// Uses the first ancestor with a positive width; if none has one, 0 is returned.
			while (parent != null)
			{
				if (parent.getWidth() > 0)
				{
					parentWidth = parent.getWidth();
					if (selectorClass != null && selectorClass.isInstance(parent))
					{
						parentWidth -= TIPTEXT_SIZE_PADDING;
						return parentWidth;
					}
					
					break;
				}
				
				parent = parent.getParent();
			}
		}
		return parentWidth;
	}

	public Dimension getPictureSize(Picture pic, int width)
	{
		int pict_width = 0;
		int pict_height = 0;

		// Get the height
		pict_height = pic.getImageHeight();

		// Get the width
		pict_width = pic.getImageWidth();

		double ratio = 1.0;
		int maxwidth = width;
		int w;
		int h;
		
		// Account for scaling
		maxwidth = (int) (((double) maxwidth) * .4);
		int delta = maxwidth;
		maxwidth = maxwidth + (delta - ((delta / 10) * 10));

		if (pict_height > 0 && pict_width > 0)
		{
			ratio = (double) pict_height / (double) pict_width;

			// Caps the longer side at maxwidth and keeps the aspect ratio: a 300 wide, 150 high
			// picture with maxwidth 194 gives 194 by 97. Equal sides take the else branch.
			if (pict_height > pict_width)
			{
				if (pict_height > maxwidth)
					h = maxwidth;
				else
					h = pict_height;

				w = (int) (h / ratio);
			}
			else
			{
				if (pict_width > maxwidth)
					w = maxwidth;
				else
					w = pict_width;

				h = (int) (w * ratio);
			}
		}
		else
		{
			// With an unknown or zero dimension, a maxwidth square is returned.
			w = maxwidth;
			h = w;
		}

		return new Dimension(w, h);
	}
}
