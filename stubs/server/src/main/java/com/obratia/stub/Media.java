// Stand-in for the app's backend (and for the static-map and GIF services): the images it draws
// itself (no-photo and support avatars, the Pro background, map tiles, GIFs) and the small HTML pages.
package com.obratia.stub;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Media {
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Media() {
    }

    /** A head-and-shoulders silhouette on a plain colour. */
    static byte[] avatar(boolean png, int rgb) {
        return CACHE.computeIfAbsent("avatar" + png + rgb, k -> draw(200, 200, png ? "png" : "jpg", g -> {
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, 200, 200);
            g.setColor(Color.WHITE);
            g.fillOval(65, 35, 70, 70);
            g.fillOval(30, 120, 140, 130);
        }));
    }

    static byte[] background() {
        return CACHE.computeIfAbsent("background", k -> draw(360, 640, "jpg", g -> {
            for (int y = 0; y < 640; y++) {
                g.setColor(new Color(20 + y / 16, 20 + y / 32, 30 + y / 20));
                g.drawLine(0, y, 359, y);
            }
        }));
    }

    /** A map placeholder of the asked size ("400x400") with a red marker in its centre. */
    static byte[] map(String size) {
        int w = 400;
        int h = 400;
        String[] p = size.split("x");
        try {
            w = Math.max(1, Math.min(1280, Integer.parseInt(p[0].trim())));
            h = Math.max(1, Math.min(1280, Integer.parseInt(p[1].trim())));
        } catch (RuntimeException ignored) {
            // default size
        }
        int fw = w;
        int fh = h;
        return CACHE.computeIfAbsent("map" + w + "x" + h, k -> draw(fw, fh, "png", g -> {
            g.setColor(new Color(0xe8eae3));
            g.fillRect(0, 0, fw, fh);
            g.setColor(Color.WHITE);
            for (int i = 0; i < Math.max(fw, fh); i += 60) {
                g.fillRect(i, 0, 8, fh);
                g.fillRect(0, i, fw, 8);
            }
            g.setColor(new Color(0xd93025));
            g.fillOval(fw / 2 - 10, fh / 2 - 30, 20, 20);
            g.fillPolygon(new int[]{fw / 2 - 9, fw / 2 + 9, fw / 2}, new int[]{fh / 2 - 16, fh / 2 - 16, fh / 2}, 3);
        }));
    }

    /** A GIF drawn from its id (a search term and a number): stripes in colours taken from the id. */
    static byte[] gif(String id) {
        int h = id.hashCode();
        return CACHE.computeIfAbsent("gif" + id, k -> draw(200, 200, "gif", g -> {
            for (int i = 0; i < 5; i++) {
                g.setColor(new Color(Color.HSBtoRGB(((h >>> (i * 5)) & 0xff) / 255f, 0.6f, 0.9f)));
                g.fillRect(0, i * 40, 200, 40);
            }
        }));
    }

    private interface Painter {
        void paint(Graphics2D g);
    }

    private static byte[] draw(int w, int h, String format, Painter p) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        p.paint(g);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Terms, privacy or help page in es, en or ca. */
    static String page(String kind, String lang) {
        String[] t = switch (kind + "_" + lang) {
            case "conditions_en" -> new String[]{"Terms of use",
                "By using this service you confirm you are at least 18 years old and accept these terms."};
            case "conditions_ca" -> new String[]{"Condicions d'ús",
                "En utilitzar aquest servei confirmes que tens almenys 18 anys i acceptes aquestes condicions."};
            case "privacy_en" -> new String[]{"Privacy policy",
                "We keep the data of your profile only to provide the service and never sell it."};
            case "privacy_ca" -> new String[]{"Política de privacitat",
                "Guardem les dades del teu perfil només per prestar el servei i no les venem mai."};
            case "privacy_es" -> new String[]{"Política de privacidad",
                "Guardamos los datos de tu perfil solo para prestar el servicio y nunca los vendemos."};
            case "help_en" -> new String[]{"Help", "Write to the support chat from the options screen."};
            case "help_ca" -> new String[]{"Ajuda", "Escriu al xat de suport des de la pantalla d'opcions."};
            case "help_es" -> new String[]{"Ayuda", "Escribe al chat de soporte desde la pantalla de opciones."};
            default -> new String[]{"Condiciones de uso",
                "Al usar este servicio confirmas que tienes al menos 18 años y aceptas estas condiciones."};
        };
        return "<!DOCTYPE html><html lang=\"" + lang + "\"><head><meta charset=\"utf-8\"><title>" + t[0]
            + "</title></head><body><h1>" + t[0] + "</h1><p>" + t[1] + "</p></body></html>";
    }
}
