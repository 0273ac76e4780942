// Stand-in for the android-pdfview library's PDFView: no rendering. fromFile(..).load() reads the
// file, refuses one that does not start with "%PDF-" (throws), and otherwise shows the file name
// and its page count (the "/Type /Page" objects, not "/Type /Pages") as plain text.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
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

    private void show(File file, String document) {
        int pages = 0;
        Matcher matcher = PAGE.matcher(document);
        while (matcher.find()) {
            pages++;
        }
        pageCount = pages;
        setText(file.getName() + "\n" + pages + (pages == 1 ? " page" : " pages"));
    }

    public class Configurator {
        private final File file;
        private boolean swipeVertical;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator swipeVertical(boolean swipeVertical) {
            // Kept but never read; the real library swipes pages vertically when it is set.
            this.swipeVertical = swipeVertical;
            return this;
        }

        /**
         * Runs on the calling thread and throws on a missing or non-PDF file; the real load()
         * declares no IOException and decodes in the background.
         */
        public void load() throws IOException {
            if (file == null) {
                throw new IOException("no file");
            }
            String document = new String(readAll(file), "ISO-8859-1");
            if (!document.startsWith("%PDF-")) {
                throw new IOException("not a PDF file: " + file);
            }
            show(file, document);
        }
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
