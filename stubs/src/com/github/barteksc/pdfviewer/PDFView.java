// Stand-in for AndroidPdfViewer's PDFView (the real one needs a native renderer): shows the file name and page count as text.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    private int pageCount;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * The library decodes and renders pages in the background; this stub reads the file at
         * once and counts "/Type /Page" markers in its raw bytes.
         */
        public void load() {
            try {
                String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                Matcher matcher = PAGE.matcher(content);
                int pages = 0;
                while (matcher.find()) {
                    pages++;
                }
                pageCount = pages;
                setText(file.getName() + "\nСтраниц: " + pages);
            } catch (IOException e) {
                pageCount = 0;
                setText(file.getName() + "\nНе удалось открыть файл");
            }
        }
    }
}
