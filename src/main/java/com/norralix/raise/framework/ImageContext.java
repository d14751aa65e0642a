/*
 * Looks up images by name and supplies a default photo location.
 */
package com.norralix.raise.framework;

import java.awt.Image;

public interface ImageContext {

	public Image findImage(String name);
	public String getDefaultPhotoLocation();
}
