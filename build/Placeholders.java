// Build step: draws the app's placeholder art and intro sound into a resource folder (argument 1), so that
// no binary file is kept in the repository. Each image is one solid shape; the sound is a short tone.
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class Placeholders {
    public static void main(String[] args) throws Exception {
        File res = new File(args[0]);
        // Play: a green triangle; pause: a red square, so the two states are told apart.
        image(res, "drawable/icon_play.png", 48, new Color(0x2E7D32), new int[] {10, 40, 10}, new int[] {6, 24, 42});
        image(res, "drawable/icon_pause.png", 48, new Color(0xC62828), new int[] {8, 40, 40, 8}, new int[] {8, 8, 40, 40});
        // The three wallpapers: one solid colour each.
        image(res, "raw/wallpaper1.png", 64, new Color(0x1565C0), null, null);
        image(res, "raw/wallpaper.png", 64, new Color(0xEF6C00), null, null);
        image(res, "raw/yearly.png", 64, new Color(0x6A1B9A), null, null);

        int rate = 8000;
        byte[] pcm = new byte[rate];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) (100 * Math.sin(2 * Math.PI * 440 * i / rate));
        }
        AudioFormat format = new AudioFormat(rate, 8, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length),
                AudioFileFormat.Type.WAVE, file(res, "raw/intro.wav"));
    }

    /** A square image of the given size: the polygon in the colour on a clear ground, or all of it in the colour. */
    private static void image(File res, String name, int size, Color color, int[] xs, int[] ys) throws Exception {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        if (xs == null) {
            g.fillRect(0, 0, size, size);
        } else {
            g.fillPolygon(xs, ys, xs.length);
        }
        g.dispose();
        ImageIO.write(img, "png", file(res, name));
    }

    private static File file(File res, String name) {
        File f = new File(res, name);
        f.getParentFile().mkdirs();
        return f;
    }
}
