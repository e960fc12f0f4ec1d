/*
 * Stand-in for the news server (not the real one): builds the files it serves in code, small PNG
 * images whose colour comes from their name and the article template zip.
 */
package com.galvovex.product.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {

    /** The HTML files the detail screens load from the unzipped template folder. */
    static final String[] TEMPLATE_PAGES = {"content_template", "blog", "bloke", "food_template",
            "content_template_gift", "charityPage", "qaPage", "wx", "active"};

    private Media() {
    }

    /** A solid w x h PNG (RGB, 8 bit) in a colour taken from the name's hash. */
    static byte[] png(String name, int w, int h) {
        int rgb = name.hashCode() & 0xffffff;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0); // filter: none
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16);
                    raw.write(rgb >> 8);
                    raw.write(rgb);
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(9));
            z.write(raw.toByteArray());
            z.close();
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /**
     * The template zip: one small HTML page per template name. Each page loads articleJson.js (the
     * app writes the article as "var articleJson = {...};" beside it) and shows its title, time,
     * source and content, with the links in the schemes the detail screen handles: praiseclick:// (like),
     * relatedauthor:// (follow the author), image://URL (gallery), relatedarticle:///ID/// (the
     * screen reads the id between the scheme and a three-character tail), audio:// (read aloud, when
     * the article has audios) and adv:///URL (each of its advs). changeFontSize(n) changes the text
     * size by n px.
     */
    static byte[] templateZip(String version) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            for (String page : TEMPLATE_PAGES) {
                zip.putNextEntry(new ZipEntry(page + ".html"));
                zip.write(templatePage(page, version).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            zip.putNextEntry(new ZipEntry("template.css"));
            zip.write("body{font-family:sans-serif;margin:12px}h1{font-size:20px}.meta{color:#888}"
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String templatePage(String page, String version) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\">"
                + "<meta name=\"template\" content=\"" + page + " " + version + "\">"
                + "<link rel=\"stylesheet\" href=\"template.css\">"
                + "<script src=\"articleJson.js\"></script></head>\n<body>"
                + "<h1 id=\"title\"></h1><div class=\"meta\" id=\"meta\"></div>"
                + "<div id=\"content\"></div><a id=\"praise\" href=\"praiseclick://\">&#x8D5E;</a>"
                + "<a id=\"follow\" href=\"relatedauthor://\">&#x5173;&#x6CE8;</a><div id=\"extra\"></div><div id=\"related\"></div>\n"
                + "<script>\n"
                + "var a = (typeof articleJson === 'undefined' || !articleJson) ? {} : articleJson;\n"
                + "document.getElementById('title').textContent = a.title || '';\n"
                + "document.getElementById('meta').textContent = (a.publishtime || '') + ' ' + (a.source || '');\n"
                + "var html = a.content || '';\n"
                + "(a.images || []).forEach(function (g) { html = html.replace(g.ref, g.imagearray.map(function (p) {\n"
                + "  return '<a href=\"image://' + p.imageUrl + '\"><img src=\"' + p.imageUrl + '\"></a>'; }).join('')); });\n"
                + "document.getElementById('content').innerHTML = html;\n"
                + "document.getElementById('extra').innerHTML = ((a.audios || []).length ? '<a href=\"audio://\">&#x6717;&#x8BFB;</a> ' : '')\n"
                + "  + (a.advs || []).map(function (v) { return '<a href=\"adv:///' + v.url + '\">' + v.title + '</a>'; }).join(' ');\n"
                + "document.getElementById('related').innerHTML = (a.related || []).map(function (r) {\n"
                + "  return '<a href=\"relatedarticle:///' + r.relId + '///\">' + r.title + '</a>'; }).join('<br>');\n"
                + "var fontSize = 16;\n"
                + "function changeFontSize(n){fontSize+=parseInt(n,10);document.body.style.fontSize=fontSize+'px';}\n"
                + "</script></body></html>\n";
    }
}
