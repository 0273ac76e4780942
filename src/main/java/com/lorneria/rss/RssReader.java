/*
 * Parses an RSS document, fetched from a URL, into an RssFeed by streaming it through a SAX
 * handler. The URL method owns the stream. The stream method builds the parser and a handler whose
 * text buffer and current-item field carry state from the start, text and end callbacks. Each item
 * is added to the feed when its closing tag is reached, so items keep document order.
 */
package com.lorneria.rss;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an RSS 2.0 feed: the channel's lastBuildDate and each item's title, link, description and
 * content:encoded.
 */
public class RssReader {

    /**
     * The stream is closed in the finally block whether parsing returns or throws; open and parse
     * errors reach the caller unchanged.
     */
    public static RssFeed read(URL url) throws Exception {
        InputStream input = url.openStream();
        try {
            return read(input);
        } finally {
            input.close();
        }
    }

    private static RssFeed read(InputStream input) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // With namespaces off, qName keeps its prefix, so the handler can match the literal
        // "content:encoded".
        factory.setNamespaceAware(false);
        SAXParser parser = factory.newSAXParser();
        final RssFeed feed = new RssFeed();
        parser.parse(input, new DefaultHandler() {
            private RssItem item;
            private final StringBuilder text = new StringBuilder();

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                // The buffer is cleared at every start tag, so a value holds only the text after
                // the last tag and a parent never collects its children's text.
                text.setLength(0);
                if (qName.equalsIgnoreCase("item")) {
                    item = new RssItem();
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                // SAX may deliver one text run in several calls, which is why text is appended
                // rather than replaced.
                text.append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                String value = text.toString().trim();
                if (item == null) {
                    // Outside an item only the channel's build date is kept
                    if (qName.equalsIgnoreCase("lastBuildDate")) {
                        feed.setLastBuildDate(value);
                    }
                } else if (qName.equalsIgnoreCase("item")) {
                    feed.getRssItems().add(item);
                    // Back at null, later elements go to the channel branch. A lastBuildDate
                    // inside an item matches no branch and is dropped.
                    item = null;
                } else if (qName.equalsIgnoreCase("title")) {
                    item.setTitle(value);
                } else if (qName.equalsIgnoreCase("link")) {
                    item.setLink(value);
                } else if (qName.equalsIgnoreCase("description")) {
                    item.setDescription(value);
                } else if (qName.equalsIgnoreCase("content:encoded")) {
                    item.setContent(value);
                }
                text.setLength(0);
            }
        });
        return feed;
    }
}
