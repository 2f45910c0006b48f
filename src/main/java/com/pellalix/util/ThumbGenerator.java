/*
 * Produces a resized JPEG copy of an image, read from a local file or an http URL, in a target
 * directory. The three-argument resize names the output from the source's last-modified time, base
 * name and width. It reuses an output file that already exists, copies the source when the widths
 * match, and otherwise scales with getScaledImage and writes JPEG at quality 0.9. The
 * four-argument resize proceeds only for an existing, readable, non-directory local path, sets the
 * root path and turns any failure into an empty Optional. The Image interface hides whether the
 * source is a file or a URL.
 */
package com.pellalix.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Optional;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

public class ThumbGenerator {

  /**
   * Any exception from resizing is printed and reported as an empty Optional, so callers never see
   * it thrown.
   */
  public static Optional<ImageInfo> resize(String rootPath, String originalImagePath, String resizedImageFolder, int width) {
    File originalImage = new File(originalImagePath);
    if(originalImage.exists() && !originalImage.isDirectory() && originalImage.canRead()) {
      try {
        return Optional.of(resizeImage(rootPath, originalImagePath, resizedImageFolder, width));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return Optional.empty();
  }

  private static ImageInfo resizeImage(String rootPath, String originalImage, String targetDirectory, int width) throws IOException {
    ImageInfo info = resize(originalImage, targetDirectory, width);
    info.setRootPath(rootPath);

    // The info's absolute file name must point to a regular file; otherwise the IOException thrown
    // here becomes an empty Optional in resize.
    final boolean resizedImageExists = new File(info.getFileNameAbsolute()).isFile();
    if(resizedImageExists)
      return info;
    else throw new IOException();
  }

  public static ImageInfo resize(String originalImage, String targetDirectory, int width) throws IOException {

    // The mkdirs result is ignored, so a directory that cannot be created only shows up later as a
    // failed write or copy.
    createDirectoryPath(targetDirectory);
    Image imageObject = getImageObject(originalImage);
    // File sources give 0 when the file is missing, and URL sources give -1 when the connection
    // fails, so the timestamp prefix can be 0 or -1.
    long lastModified = imageObject.getLastModified();

    /* filename including last modified timestamp */
    String newImageFilename = targetDirectory + File.separator + lastModified + "_" + originalImage.replaceAll("\\.", "_" + width + ".").replaceAll(".*/", "").replaceAll(".*\\\\", "");
    // The name is built so that "/img/photo.jpg" at width 200 with timestamp 1234 becomes
    // dir/1234_photo_200.jpg: every dot gets "_200" before it, and everything up to the last slash
    // or backslash is removed.
    int newImageWidth = width;
    int newImageHeight = width;
    File newImageFile = new File(newImageFilename);
    // An existing file under that name is treated as the cached result; only its dimensions are
    // read and nothing is rescaled.
    if(newImageFile.exists()){
      Dimension dimension = ImageHelper.getImageDimension(newImageFile);
      newImageWidth = dimension.width;
      newImageHeight= dimension.height;
    } else {
      Dimension dimension = imageObject.getDimension();
      int imageWidth = dimension.width;
      int imageHeight = dimension.height;

      // scaledWidth equals width up to rounding, e.g. an 800-wide source at width 200 gives factor
      // 0.25 and scaledWidth 200.
      double factor = (double)width / (double)imageWidth;
      int scaledWidth = (int)Math.round(imageWidth  *  factor);

      // Equal widths copy the source byte for byte, so the output keeps the source's format rather
      // than being re-encoded as JPEG.
      if(width == imageWidth) {
        newImageWidth = imageWidth;
        newImageHeight = imageHeight;
        FileTool.copyFile(originalImage, newImageFilename);
      } else {
        BufferedImage img = imageObject.getImage();
        BufferedImage scaledImage = getScaledImage(img, scaledWidth);

        newImageWidth = scaledImage.getWidth();
        newImageHeight = scaledImage.getHeight();

        ImageOutputStream outputStream = null;
        //Output the image to a file
        try {
          // creates a new jpg image
          ImageWriter jpgWriter = ImageIO.getImageWritersByFormatName("jpg").next();
          ImageWriteParam jpgWriteParam = jpgWriter.getDefaultWriteParam();   
          jpgWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
          jpgWriteParam.setCompressionQuality(0.9f);
          outputStream = new FileImageOutputStream(new File(newImageFilename));
          jpgWriter.setOutput(outputStream);
          IIOImage outputImage = new IIOImage(scaledImage, null, null);
          jpgWriter.write(null, outputImage, jpgWriteParam);
          jpgWriter.dispose();
        } catch(IOException ioe) {
          // The partly written file is deleted so that a later call does not take it as a cached
          // result.
          new File(newImageFilename).delete();
          throw ioe;
        } finally {
          if (outputStream!=null) {
            try {
              outputStream.close();
            } catch (Exception ex) {
            }
          }
        }
      }
    }

    return new ImageInfo(newImageFilename, newImageWidth, newImageHeight, "");
  }

  /**
   * Halves the width on each pass without going below the target, e.g. 1000 to 200 goes 500, 250,
   * 200. A target at or above the current width is reached in one pass. Height follows the
   * original ratio, truncated.
   */
  private static BufferedImage getScaledImage(BufferedImage image, int targetWidth) throws IOException {
    // A target below 1 returns the input image unchanged and unsharpened.
    if (targetWidth < 1)
      return image;

    BufferedImage ret = image;
    int currentWidth = image.getWidth();
    int currentHeight = image.getHeight();
    double ratio = (double) currentHeight / currentWidth;

    do {
      if(currentWidth > targetWidth) {
        currentWidth /= 2;
        if(currentWidth < targetWidth) {
          currentWidth = targetWidth;
        }
      } else {
        currentWidth = targetWidth;
      }
      currentHeight = (int)( currentWidth  * ratio);

      // JPEG has no alpha: transparent parts are drawn on white
      BufferedImage tmp = new BufferedImage(currentWidth + 2, currentHeight + 2, BufferedImage.TYPE_INT_RGB);
      Graphics2D graphics = tmp.createGraphics();
      graphics.setRenderingHint(
          RenderingHints.KEY_INTERPOLATION,
          RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      graphics.drawImage(ret, 0, 0, currentWidth + 2, currentHeight + 2, Color.WHITE, null);
      graphics.dispose();
      ret = tmp;

    } while (currentWidth != targetWidth);

    // The weights sum to 1 (3 minus 8 times 0.25), so flat areas keep their brightness while edges
    // are sharpened.
    Kernel kernel = new Kernel(3, 3,
        new float[] {
            -.25f, -.25f, -.25f,
            -.25f,  3f, -.25f,
            -.25f, -.25f, -.25f
        });
    // ConvolveOp defaults to zero-filling its edge pixels, which land in the extra margin.
    BufferedImageOp op = new ConvolveOp(kernel);
    ret = op.filter(ret, null);
    // The crop removes the 1-pixel margin, giving exactly currentWidth by currentHeight.
    ret = ret.getSubimage(1, 1, currentWidth, currentHeight);

    return ret;
  }
  
  private static boolean createDirectoryPath(String path) {
	File myFile = new File(path);
	if (!myFile.exists()) {
		if (myFile.mkdirs()) {
			return true;
		} else {
			return false;
		}
	}
	return true;
  }
  
  private static Image getImageObject(String originalImage) throws MalformedURLException {
    // Any path beginning with "http" is treated as a URL, which includes https.
    if(originalImage.startsWith("http")) {
      return new ImageUrl(originalImage);
    } else {
      return new ImageFile(originalImage);
    }
  }


  /**
   * Gives file and URL sources one way to load the image, read its size and get a last-modified
   * time for the output name.
   */
  private interface Image {
    public BufferedImage getImage() throws IOException;
    public Dimension getDimension() throws IOException;
    public long getLastModified();
  }

  private static class ImageFile implements Image {

    private File file;

    public ImageFile(String originalImage) {
      file = new File(originalImage);
    }
    @Override
    public BufferedImage getImage() throws IOException {
      return ImageIO.read(file);
    }
    @Override
    public Dimension getDimension() throws IOException{
      return ImageHelper.getImageDimension(file);
    }
    @Override
    public long getLastModified(){
      return file.lastModified();
    }
  }

  private static class ImageUrl implements Image {
    private URL url;

    public ImageUrl(String originalImage) throws MalformedURLException {
      this.url = new URL(originalImage);
    }

    @Override
    public BufferedImage getImage() throws IOException {
      return ImageIO.read(url);
    }

    @Override
    public Dimension getDimension() throws IOException {
      // The whole image is downloaded just to read its size; a null result from ImageIO.read fails
      // here and is rethrown as an IOException.
      BufferedImage img = ImageIO.read(url);
      try {
        return new Dimension(img.getWidth(), img.getHeight());
      } catch(Exception e) {
        throw new IOException(e);
      }
    }

    @Override
    public long getLastModified() {
      try {
        // URLConnection reports 0 when the server sends no modification time.
        return url.openConnection().getLastModified();
      } catch(Exception e) {
        return -1;
      }
    }
  }

  private static class ImageHelper {
    /**
     * Gets the dimension of an image.
     * 
     * @param imgFile A file pointing to the image whose dimensions are to be determined.
     * @return A dimension object indicating the dimensions of the image.
     * @throws IOException if the image cannot be read.
     */
    public static Dimension getImageDimension(File imgFile) throws IOException {
      // Only the first matching reader is used, and only the size of image index 0 is read; the
      // reader is disposed and the stream closed afterwards.
      ImageInputStream in = ImageIO.createImageInputStream(imgFile);
      final Iterator<ImageReader> it = ImageIO.getImageReaders(in);
      if (it.hasNext()) {
        ImageReader reader = it.next();
        try {
          reader.setInput(in);
          return new Dimension(reader.getWidth(0), reader.getHeight(0));
        } finally {
          reader.dispose();
          if (in!=null) {
            try {
              in.close();
            } catch (Exception ex) {
            }
          }
        }
      }

      throw new IOException("Could not read image properties");
    }
  }
}
