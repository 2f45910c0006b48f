/*
 * Extends the document tag with image-specific output. It asks MenuHandler for an ImageInfo for
 * the resolved document and, for the width, height and path property names, prints values from
 * that ImageInfo. It prints the alt and title that DocumentTag's doStartTag filled in from the
 * chosen image document.
 */
package com.pellalix.web.taglib;

import com.pellalix.util.ImageInfo;
import com.pellalix.web.MenuHandler;

/**
 * Displays image and handles resizing
 */
public class ImageDocumentTag extends DocumentTag {
	/** Image width */
	public static final String IMAGE_WIDTH = "SM_DOCUMENT_IMAGE_WIDTH";
	/** Image height */
	public static final String IMAGE_HEIGHT = "SM_DOCUMENT_IMAGE_HEIGHT";
	/** Image alt */
	public static final String IMAGE_ALT = "SM_DOCUMENT_IMAGE_ALT";
	/** Image title */
	public static final String IMAGE_TITLE = "SM_DOCUMENT_IMAGE_TITLE";

	/**
	 * -1 is what gets passed to getImage when no width attribute is given.
	 */
	private int width = -1;

	/** Gets width of the image to display */
	public int getWidth() {
		return width;
	}

	/** Sets width of the image to display */
	public void setWidth(int width) {
		this.width = width;
	}

	/** Constructor. */
	public ImageDocumentTag() {
		super();
		// The default is resolved against the document directory, so "../" steps out of it when no
		// image document is found.
		setDefaultFileName("../include/images/no_image.jpg");
	}

	@Override
	protected String getAttributeValue() {
		MenuHandler mh = MenuHandler.getInstance(pageContext);
		String value = super.getAttributeValue();
		// The image is looked up for every property name, even alt and title, which don't use it.
		ImageInfo image = mh.getImage(getFileNameRelative(), getWidth());
		// FILE_NAME, FILE_TYPE and unknown names keep the superclass value. The relative path gets
		// backslashes turned into forward slashes.
		if (IMAGE_HEIGHT.equals(getName()))
			value = image.getHeight() + "";
		else if (IMAGE_WIDTH.equals(getName()))
			value = image.getWidth() + "";
		else if (PATH_RELATIVE.equals(getName()))
			value = image.getFileNameRelative().replaceAll("\\\\", "/");
		else if (PATH_ABSOLUTE.equals(getName()))
			value = image.getFileNameAbsolute();
		else if (IMAGE_ALT.equals(getName()))
			value = getAlt();
		else if (IMAGE_TITLE.equals(getName()))
			value = getTitle();
		return value;
	}

}
