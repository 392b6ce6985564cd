/*
 * Renders an activity's decor view into a bitmap, writes it as PNG and reads the file back to
 * count its distinct pixel colours. Callers use the count as a quick sign that something was
 * drawn: a blank screen gives very few colours.
 */
package com.music.top.foryoutuber;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/** Saves an activity's decor view as PNG and says how many distinct colours it holds. */
final class Screenshots {
    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private Screenshots() {}

    static int save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must have been laid out: a zero width or height makes createBitmap throw.
        int w = root.getWidth(), h = root.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Draws the whole view tree, window background included, into the bitmap.
        root.draw(new Canvas(bitmap));
        File out = new File(path);
        // getParentFile() is null for a bare file name, so the path must contain a directory.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // Quality 100 is ignored for PNG, which is lossless.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                throw new IllegalStateException("compress returned false");
            }
        }
        // Reads the written file back rather than the bitmap, so the count reflects what was
        // saved; ImageIO returns null for an unreadable file.
        BufferedImage img = ImageIO.read(out);
        Set<Integer> colors = new HashSet<>();
        if (img != null) {
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    // Colours are compared as full ARGB ints, so the same colour at two alphas
                    // counts twice.
                    colors.add(img.getRGB(x, y));
                }
            }
        }
        System.out.println("SCREENSHOT " + path + " view=" + w + "x" + h + " bytes=" + out.length()
                + " png=" + (img == null ? "unreadable" : img.getWidth() + "x" + img.getHeight())
                + " distinctColours=" + colors.size());
        // The count is 0 when the PNG could not be read back.
        return colors.size();
    }
}
