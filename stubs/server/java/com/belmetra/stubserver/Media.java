// Stand-in replacement for the backend, used in tests and local runs: captcha image, one-page PDF, multipart parsing.
package com.belmetra.stubserver;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

final class Media {
    record Part(String name, String filename, String type, byte[] data) {}

    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final String SEGMENTS = "0010 1011 1112 0212 0102 0001 0111";
    private static final String CYR = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";
    private static final String[] LAT = "a,b,v,g,d,e,e,zh,z,i,y,k,l,m,n,o,p,r,s,t,u,f,kh,ts,ch,sh,shch,,y,,e,yu,ya".split(",", -1);

    static byte[] captcha(String code) {
        BufferedImage img = new BufferedImage(40 * code.length() + 20, 70, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(30, 40, 90));
        g.setStroke(new BasicStroke(4));
        for (int i = 0; i < code.length(); i++) {
            int x0 = 15 + 40 * i, y0 = 10 + StubServer.RND.nextInt(10), mask = DIGITS[code.charAt(i) - '0'];
            String[] seg = SEGMENTS.split(" ");
            for (int k = 0; k < 7; k++) if ((mask >> k & 1) == 1) {
                String c = seg[k];
                g.drawLine(x0 + 22 * (c.charAt(0) - '0'), y0 + 22 * (c.charAt(1) - '0'), x0 + 22 * (c.charAt(2) - '0'), y0 + 22 * (c.charAt(3) - '0'));
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    static byte[] pdf(List<String> lines) {
        StringBuilder t = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL");
        for (String l : lines) if (l != null && !l.isEmpty()) t.append(" (").append(latin(l).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        t.append(" ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + t.length() + " >>\nstream\n" + t + "\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[objs.length];
        for (int i = 0; i < objs.length; i++) { off[i] = b.length(); b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n"); }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(ISO_8859_1);
    }

    private static String latin(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : String.valueOf(s).toCharArray()) {
            int i = CYR.indexOf(Character.toLowerCase(c));
            String l = i >= 0 ? LAT[i] : c == '№' ? "No" : c == '«' || c == '»' ? "\"" : c == '—' || c == '–' ? "-" : c < 127 ? String.valueOf(c) : "?";
            b.append(i >= 0 && Character.isUpperCase(c) && !l.isEmpty() ? Character.toUpperCase(l.charAt(0)) + l.substring(1) : l);
        }
        return b.toString();
    }

    static List<Part> multipart(byte[] body, String contentType) {
        String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        List<Part> parts = new ArrayList<>();
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = new String(part.substring(0, h).getBytes(ISO_8859_1), UTF_8);
            String data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.add(new Part(group(head, "\\bname=\"([^\"]*)\""), group(head, "filename=\"([^\"]*)\""),
                    group(head, "(?i)content-type:\\s*([^\\s;]+)"), data.getBytes(ISO_8859_1)));
        }
        return parts;
    }

    private static String group(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }
}
