/*
 * Displays one page of a book at a time on a full-screen canvas and turns pages from key presses.
 * The caller builds the canvas, may load background and navigation images, sets the public
 * pageCount, and then calls openBook with a resource prefix. Page N is read from the resource at
 * prefix plus N into lines, as a series of UTF strings. paint draws, in order, the background, the
 * overlay, the shortened title, the lines, the arrows and the page counter. pathPrefix is
 * dereferenced in paint and keyPressed, so openBook must come first; the prefix "/h_" switches the
 * layout direction, the arrow keys, the arrows and the corner image.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class PageReaderCanvas extends Canvas {


    private Image overlayImage;
    private Image backgroundImage;   
    /**
     * pageIndex is zero-based; pageCount is never set in this class, and page keys do nothing
     * while it is zero.
     */
    public int pageIndex, pageCount;
    private InputStream contentStream;
    private DataInputStream contentReader;
    /**
     * Holds one trimmed string per row of the current page; loadPage replaces the whole vector.
     */
    public Vector lines = new Vector();
    /**
     * Shown again when the right soft key is pressed.
     */
    public Displayable returnScreen;
    private Image leftArrowImage,rightArrowImage,middleArrowImage;
    private String pathPrefix;
    private String currentPath;
    private Image cornerImage;

    /**
     * Removes one character at a time from the end until the text plus "..." fits within width
     * minus 15. For example, on a 100-pixel screen the limit is 85, so trimming stops at the first
     * length whose width with "..." is at most 85.
     */
    private String ellipsize(String title, Font font) {
        String result = title;
        while (font.stringWidth(result + "...") > getWidth() - 15) {
            result = result.substring(0, result.length() - 1);
        }
        result += "...";
        return result;
    }

    /**
     * The order of the draw calls sets the layering: white fill, background, overlay, and the text
     * last so it stays on top.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, getWidth(), getHeight());

        graphics.setColor(0, 0, 0);

        String header;
        drawBackground(graphics);
        drawOverlay(graphics);
        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));

        // The test uses width minus 20 while ellipsize trims to width minus 15, so a title between
        // those two widths is still shortened.
        if (graphics.getFont().stringWidth(getTitle().trim()) > getWidth() - 20) {
            header = ellipsize(getTitle().trim(), graphics.getFont());
        } else {
            header = getTitle().trim();
        }
        graphics.drawString(header, 2, 3, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        // Books under "/h_" are laid out left to right, all others right to left
        if (pathPrefix.equals("/h_")) {

            drawLinesLeftAligned(graphics, lines);
        } else {
            drawLinesRightAligned(graphics, lines);
        }
        drawNavImages(graphics);
        drawPageNumber(graphics);
        // For "/h_" books the corner image goes at the bottom-left, after the arrows and the page
        // counter, so it covers anything drawn there.
        if (pathPrefix.equals("/h_")) {


             
            graphics.drawImage(cornerImage, 0, getHeight() - cornerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        
        }


    }

    public PageReaderCanvas(MIDlet midlet, Displayable returnScreen) {

        setFullScreenMode(true);

        pageIndex = 0;
        this.returnScreen = returnScreen;

        // If the image fails to load, the error is only printed and cornerImage stays null.
        try {
            cornerImage = Image.createImage("/a.png");
        } catch (IOException e) {
            e.printStackTrace();
        }



    }

    private void drawBackground(Graphics graphics) {
        if (backgroundImage != null) {
            graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * On failure the previous background is kept; the image is drawn at the top-left at its
     * natural size.
     */
    public final void loadBackground(String imagePath) {
        try {
            backgroundImage = Image.createImage(imagePath);
                    
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
     /**
      * The three loads run in order, so a failure leaves the later images unloaded, and
      * drawNavImages then draws no arrows at all.
      */
     public final void loadNavImages(String leftPath, String rightPath, String midPath) {
        try {
            leftArrowImage = Image.createImage(leftPath);
            rightArrowImage = Image.createImage(rightPath);
            middleArrowImage = Image.createImage(midPath);
                    
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawOverlay(Graphics graphics) {
        if (overlayImage != null) {
            graphics.drawImage(overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void keyPressed(int keyCode) {

        if (pageCount > 0) {
            switch (keyCode) {
                // The -3 and -4 codes swap meaning by reading direction: for "/h_" books -3 goes
                // back and -4 goes forward, and for other books it is the reverse.
                case -3:
                    if (pathPrefix.equals("/h_")) {
                        previousPage();
                        repaint();
                        break;
                    }
                    nextPage();
                    repaint();
                    break;
                case -4:
                    if (pathPrefix.equals("/h_")) {
                        nextPage();
                        repaint();
                        break;
                    }
                    previousPage();
                    repaint();
                    break;
            }
        }
        // -7 and -6 are the right and left soft keys
        if (keyCode == -7) {
            MainMidlet.display.setCurrent(returnScreen);
            System.gc();
        } else if (keyCode == -6 && !pathPrefix.equals("/h_")) {
            String body = buildText();
            MainMidlet.display.setCurrent(new SendOptionsList(body, this));
        }


    }

    /**
     * At the last page this does nothing. Otherwise the path is prefix plus the new index, for
     * example "/h_" and 2 give "/h_2".
     */
    private void nextPage() {
        if (pageIndex < pageCount - 1) {
            pageIndex++;
            currentPath = pathPrefix + pageIndex;
            loadPage();
        }
    }

    private void previousPage() {
        if (pageIndex > 0) {
            pageIndex--;
            currentPath = pathPrefix + pageIndex;
            loadPage();
        }
    }

    /**
     * Joins the rows with a trailing space each, then turns every '-' and '*' marker into a space.
     * For example, ["-Intro","a*b"] becomes " Intro a b ".
     */
    private String buildText() {
        String text = "";
        for (int i = 0; i < lines.size(); i++) {
            text += lines.elementAt(i) + " ";
        }
        char[] characters = text.toCharArray();
        for (int i = 0; i < characters.length; i++) {
            if (characters[i] == '-' || characters[i] == '*') {
                characters[i] = ' ';
            }
        }
        return new String(characters);
    }

    /**
     * Each readUTF takes a two-byte length followed by that many bytes, and reading continues
     * while available() reports bytes left. A missing resource gives a null stream, so the first
     * available() call throws, the exception is caught, and lines stays empty. An error partway
     * through keeps the rows read so far.
     */
    private void loadPage() {

        if (currentPath == null) {
            return;
        }
        lines = new Vector();
        contentStream = getClass().getResourceAsStream(currentPath);
        contentReader = new DataInputStream(contentStream);
        String currentLine = null;

        try {
            while (contentReader.available() > 0) {
                currentLine = contentReader.readUTF();
                lines.addElement(currentLine.trim());
            }
            contentReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * With a single page no arrow is drawn. The last page shows the left arrow for "/h_" and the
     * right arrow otherwise, the first page shows the opposite, and middle pages show the middle
     * image. Each is placed at the bottom-left using the right arrow's height.
     */
    private void drawNavImages(Graphics graphics) {
        if (rightArrowImage == null || leftArrowImage == null || middleArrowImage == null) {
            return;
        }

        if (pageCount > 1) {
            if (pageIndex == pageCount - 1) {
                 if (pathPrefix.equals("/h_")) {
                    graphics.drawImage(leftArrowImage, 0, getHeight() - rightArrowImage.getHeight(), Graphics.TOP | Graphics.LEFT);}
                    else{
            graphics.drawImage(rightArrowImage, 0, getHeight() - rightArrowImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                    }
            } else if (pageIndex == 0) {
                if (pathPrefix.equals("/h_")) {
                    graphics.drawImage(rightArrowImage, 0, getHeight() - rightArrowImage.getHeight(), Graphics.TOP | Graphics.LEFT);}
                else{
                    graphics.drawImage(leftArrowImage, 0, getHeight() - rightArrowImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                }
            } else {
                graphics.drawImage(middleArrowImage, 0, getHeight() - rightArrowImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Draws the total, a dash, then the one-based current page; for example pageCount 12 and
     * pageIndex 2 give "12-3", centred horizontally and 4 pixels above the font height from the
     * bottom.
     */
    private void drawPageNumber(Graphics graphics) {
       Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
       graphics.setFont(font);
       graphics.setColor(255,255,255);
       
       graphics.drawString(pageCount+"-"+(pageIndex+1), getWidth() / 2 - ((font.stringWidth((pageCount+"-"+(pageIndex+1))) / 2)), getHeight() - font.getHeight() - 4, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Loads the resource at prefix plus "0"; pageIndex is not changed here.
     */
    public final void openBook(String path) {
        pathPrefix = path;
        currentPath = pathPrefix + 0;
        loadPage();
    }

    /**
     * Row i is drawn with its top at 30 + i × font height, right-aligned 3 pixels from the edge;
     * with a 14-pixel font, row 2 sits at 58. A leading '-' is removed before drawing. If '*' is
     * the first or second character, the first character is removed.
     */
    private void drawLinesRightAligned(Graphics graphics, Vector lines) {
        Font regularFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        graphics.setFont(regularFont);
       
        for (int i = 0; i < lines.size(); i++) {
            StringBuffer lineBuffer = new StringBuffer((String) lines.elementAt(i));

            try {
                if (lineBuffer.charAt(0) == '-') {
                    graphics.setColor(255,255,255);
                    lineBuffer.deleteCharAt(0);
                    graphics.drawString(lineBuffer.toString(), getWidth() - 3, 27 + i * regularFont.getHeight()+3, Graphics.TOP | Graphics.RIGHT);
                    graphics.setColor(255,255,255);
                } else if (lineBuffer.charAt(0) == '*' || (lineBuffer.length() > 1 && lineBuffer.charAt(1) == '*')) {
                     graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.setColor(255,255,255);
                    lineBuffer.deleteCharAt(0);
                    graphics.drawString(lineBuffer.toString(), getWidth() - 3, 27 + i * regularFont.getHeight()+3, Graphics.TOP | Graphics.RIGHT);
                    graphics.setFont(regularFont);
                    graphics.setColor(255,255,255);
                } else {
                    graphics.drawString(lineBuffer.toString(), getWidth() - 3, 27 + i * regularFont.getHeight()+3, Graphics.TOP | Graphics.RIGHT);
                }


            } catch (Exception e) {
                // An empty row makes charAt(0) throw, and it is then drawn here instead, 5 pixels
                // from the right edge, with its top at 44 + i × font height.
                graphics.drawString(lineBuffer.toString(), getWidth() - 5, 42 + i * regularFont.getHeight()+2, Graphics.TOP | Graphics.RIGHT);
            }
        }
    }

    /**
     * Mirrors drawLinesRightAligned with the same marker rules and row spacing, but anchors text 3
     * pixels from the left edge, or 5 pixels in the fallback for empty rows.
     */
    private static void drawLinesLeftAligned(Graphics graphics, Vector lines) {
        Font regularFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        graphics.setFont(regularFont);
       
        for (int i = 0; i < lines.size(); i++) {
            StringBuffer lineBuffer = new StringBuffer((String) lines.elementAt(i));

            try {
                if (lineBuffer.charAt(0) == '-' ) {
                    graphics.setColor(255,255,255);
                    lineBuffer.deleteCharAt(0);
                    graphics.drawString(lineBuffer.toString(), 3, 27 + i * regularFont.getHeight()+3, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(255,255,255);
                } else if (lineBuffer.charAt(0) == '*'  || (lineBuffer.length() > 1 && lineBuffer.charAt(1) == '*')) {
                     graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.setColor(255,255,255);
                    lineBuffer.deleteCharAt(0);
                    graphics.drawString(lineBuffer.toString(), 3, 27 + i * regularFont.getHeight()+3, Graphics.TOP | Graphics.LEFT);
                    graphics.setFont(regularFont);
                    graphics.setColor(255,255,255);
                } else {
                    graphics.drawString(lineBuffer.toString(), 3, 27 + i * regularFont.getHeight()+3, Graphics.TOP | Graphics.LEFT);
                }


            } catch (Exception e) {
                graphics.drawString(lineBuffer.toString(), 5, 42 + i * regularFont.getHeight()+2, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
