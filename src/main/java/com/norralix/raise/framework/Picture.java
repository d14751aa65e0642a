/*
 * Shows an image fetched by name through an ImageContext, scaled down to fit inside a small
 * border, with a gray framed message drawn while no complete image is available. Setting a new
 * location clears the cached popup copy and starts a background thread. That thread fetches the
 * image, registers it with the MediaTracker under the current pictureId, waits for it, requests a
 * repaint and then advances the id. paint draws either the message or the image, depending on
 * whether the tracker reports that id complete. Pressing the right mouse button opens an
 * undecorated window with a copy scaled to popupWidth, which closes on release.
 */
package com.norralix.raise.framework;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class Picture extends JComponent {
    private static final String RIGHT_CLICK_MESSAGE = "Right-click for larger image";
    private static final String IMAGE_LOADING_MESSAGE = "Image loading";
    private static final String NO_PHOTO_AVAILABLE = "No photo available";
    
    private ImageContext context;
    private Image image;
    private String currentImageLocation;
    /**
     * Gap in pixels left on every side of the drawn image inside the component.
     */
    private int imgBorder = 2;
    private Image scaledImage;
    /**
     * Width of the popup copy; its height follows the image's aspect ratio because
     * getScaledInstance is given -1 for it.
     */
    private int popupWidth = 200;
    /**
     * Built on the first right-click and discarded whenever the location changes.
     */
    private Image popupImage;
    
    /**
     * Used both as the media tracker and as the lock that loader threads hold while setting image
     * and pictureId.
     */
    private MediaTracker tracker;
    /**
     * A loader registers its image under the current value and increments it when finished, so the
     * next load registers under a fresh id.
     */
    private int pictureId;
    
    public Picture(ImageContext context) {
        this(context, null);
    }

    public Picture(ImageContext context, String location) {
        // Without a location the context's default is used; if that is null too, setImageLocation
        // ignores it and nothing loads.
        if (location == null) {
            location = context.getDefaultPhotoLocation();
        }
        
        this.context = context;
        this.tracker = new MediaTracker(this);
        this.addMouseListener(new PopupController(this));

        this.setToolTipText(RIGHT_CLICK_MESSAGE);
        this.setFont(new Font("sans serif", Font.ITALIC, 11));

        this.setImageLocation(location);       
    }
    
    public void setPopupImageWidth(int width) {
        this.popupWidth = width;
    }
    
    public void setImageLocation(String location) {
        // Repeating the current location does nothing, so the same image is not fetched again;
        // null is ignored.
        if (location != null && !location.equals(this.currentImageLocation)) {
            this.scaledImage = null;
            this.popupImage = null;
            // The location is recorded before the thread starts, so a loader can compare its name
            // against it and drop its result when a newer location has arrived.
            this.currentImageLocation = location;
            this.loadImage(currentImageLocation);
        }
    }
    
    private void loadImage(String imageFileName) {
        new ImageLoaderThread(this, imageFileName).start();
    }
    
    public int getImageHeight() {
        if (this.image != null) {
            // The result can be -1 while the image's size is still unknown.
            return this.image.getHeight(this);
        } else {
            return 0;
        }
    }
    
    public int getImageWidth() {
        if (this.image != null) {
            return this.image.getWidth(this);
        } else {
            return 0;
        }
    }

    public void paint(Graphics g) {    
        Dimension pictureSize = this.getSize();
        int pictureWidth = pictureSize.width;
        int pictureHeight = pictureSize.height;

        this.paintBackground(g, pictureWidth, pictureHeight);
        
        if (this.imageLoading()) {
            this.paintMessage(g, pictureWidth, pictureHeight);
        } else {
            this.paintImage(g, pictureWidth, pictureHeight);
        }
    }

    private void paintBackground(Graphics g, int pictureWidth, int pictureHeight) {
        g.setColor(this.getBackground());
        g.fillRect(0, 0, pictureWidth - 1, pictureHeight - 1);        
    }
    
    /**
     * True while no image object is set or the tracker has not finished the current id.
     */
    private boolean imageLoading() {
        return (this.image == null || !this.tracker.checkID(this.pictureId));
    }

    private void paintImage(Graphics g, int pictureWidth, int pictureHeight) {
        // The target box is the component minus imgBorder on each side; a 100x80 component gives a
        // 96x76 box at (2,2).
        int imageX = this.imgBorder;
        int imageY = this.imgBorder;
        int imageWidth = pictureWidth - 2*imageX;
        int imageHeight = pictureHeight - 2*imageY;

        int imgImageWidth = image.getWidth(this);
        // An unknown size is treated as exactly the box dimension, so an unsized image takes the
        // no-scaling branch.
        if (imgImageWidth <= 0) {
            imgImageWidth = imageWidth;
        }
        int imgImageHeight = image.getHeight(this);
        if (imgImageHeight <= 0) {
            imgImageHeight = imageHeight;
        }

        // Images that already fit are drawn at natural size from the top-left of the box, not
        // centred.
        if (imgImageWidth <= imageWidth &&
            imgImageHeight <= imageHeight) {
            g.drawImage(image, imageX, imageY, this);
        } else {
            double pictureRatio = (double)imageWidth / (double)imageHeight;
            // A zero ratio, from a zero width, is replaced by 1.0.
            if (pictureRatio == 0) {
                pictureRatio = 1.0;
            }
            double imgImageRatio = (double)imgImageWidth / (double)imgImageHeight;
            if (imgImageRatio == 0) {
                imgImageRatio = 1.0;
            }

            // A wider image fills the width and is centred vertically: a 200x100 image in a 96x76
            // box has ratio 2.0 against about 1.26, so height becomes 48 and imageY moves from 2
            // to 16.
            if (imgImageRatio > pictureRatio) {
                // Adjust the location of the image vertically
                // by an amount proportional to the change in
                // image height
                int orgImageHeight = imageHeight;
                imageHeight = (int)((double)imageWidth / imgImageRatio);
                imageY += (orgImageHeight - imageHeight) / 2;
            }
            else {
                // Adjust the location of the image horizontally
                // by an amount proportional to the change in
                // image width
                int orgImageWidth = imageWidth;
                // Otherwise the image fills the height: a 100x200 image in the same box has ratio
                // 0.5, so width becomes 38 and imageX becomes 2 + 29 = 31.
                imageWidth = (int)((double)imageHeight * imgImageRatio);
                imageX += (orgImageWidth - imageWidth) / 2;
            }
            // No observer is passed, so this draw does not trigger further repaints as pixels
            // arrive.
            g.drawImage(image, imageX, imageY, imageWidth, imageHeight, null);
        }
    }

    private void paintMessage(Graphics g, int pictureWidth, int pictureHeight) {
        g.setColor(Color.GRAY);
        
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        FontMetrics fm = this.getFontMetrics(g.getFont());

        String msg = getPhotoMessage();
        int messageWidth = fm.stringWidth(msg);
        // rectWidth is half the spare width beside the text; a 200-pixel component with 80-pixel
        // text gives 60, so the frame starts at x 30 with width 140, centred on the text.
        int rectWidth = (pictureWidth-messageWidth)/2;
        if (rectWidth > 0) {
            g.drawString(msg, pictureWidth/2 - messageWidth/2, pictureHeight/2);
            g.drawRoundRect(rectWidth/2, 5, messageWidth+rectWidth, pictureHeight-10, 10, 10);
        } else {
            g.drawRoundRect(5, 5, pictureWidth-10, pictureHeight-10, 10, 10);
        }
    }

    private String getPhotoMessage() {
        // Until the loader sets image, including while findImage is still running, the no-photo
        // text is shown.
        return (currentImageLocation != null && this.image != null) ? IMAGE_LOADING_MESSAGE : NO_PHOTO_AVAILABLE;
    }
    
    public String getPictureLocation() {
        return this.currentImageLocation;
    }
    
    /**
     * Shows the enlarged copy while the right button is held: press builds and opens it, release
     * disposes it.
     */
    public static class PopupController extends MouseAdapter {
        private final Picture picture;

        private JFrame frame;
        private JWindow window;
        
        public PopupController(Picture picture) {
            this.picture = picture;
        }
        
        public void mousePressed(MouseEvent e) {
            // Presses before an image has arrived are ignored.
            if (SwingUtilities.isRightMouseButton(e) && this.picture.image != null) showPopup();
        }
        
        public void mouseReleased(MouseEvent e) {
            if (this.picture.image != null) hidePopup();
        }

        private void hidePopup() {
            // window is non-null only between a press that opened it and the next release, so a
            // second release disposes nothing.
            if (this.window != null) {
                this.window.dispose();
                this.window = null;
                this.frame.dispose();
            }
            this.picture.grabFocus();
        }
        
        private void showPopup() {
            // The scaled copy is built once and reused until setImageLocation clears it.
            if (this.picture.popupImage == null) {
                this.picture.popupImage = this.picture.image.getScaledInstance(picture.popupWidth, -1, Image.SCALE_SMOOTH);
            }

            if (this.picture.popupImage != null) {
                this.frame = new JFrame();

                JLabel pictureLabel = new JLabel(new ImageIcon(picture.popupImage));
                
                // The window gets its own owner frame, and hidePopup disposes both together.
                this.window = new JWindow(this.frame);
                this.window.getContentPane().add(pictureLabel);
                this.window.setSize(this.picture.popupImage.getWidth(null), this.picture.popupImage.getHeight(null)+20);
                // The popup is centred over the picture component.
                this.window.setLocationRelativeTo(this.picture);
                this.window.setVisible(true);
                this.window.show();
            }
        }       
    }
    
    private static class ImageLoaderThread extends Thread {
        private final Picture picture;
        private String imageName;
        
        ImageLoaderThread(Picture picture, String imageName) {
            this.picture = picture;
            this.imageName = imageName;
        }
        
        public void run() {
            // The fetch runs outside the lock, so a slow fetch does not block a newer loader from
            // registering its image.
            Image loaded = this.picture.context.findImage(this.imageName);
            int id;
            synchronized (this.picture.tracker) {
                // a thread of an older location that ends last leaves the newer image
                if (!this.imageName.equals(this.picture.currentImageLocation)) return;
                this.picture.image = loaded;
                id = this.picture.pictureId;
                // The id read under the lock is kept in a local, so the wait below uses the same
                // id this image was registered under.
                this.picture.tracker.addImage(this.picture.image, id);
            }
            try {
                // Blocks this loader thread, not the event thread, until the tracker finishes the
                // id; an interrupt is printed and loading continues.
                this.picture.tracker.waitForID(id);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Spin until the tracker reports the image as complete.
            while (!this.picture.tracker.checkID(id))  {}
            // repaint only queues a paint request, so it can be called from this thread.
            this.picture.repaint();
            
            synchronized (this.picture.tracker) {
                this.picture.pictureId++;       
            }
        }
    }
}
