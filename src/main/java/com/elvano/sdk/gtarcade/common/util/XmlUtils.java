/*
 * Parses with Android's pull parser in UTF-8, stepping through events until the end of the
 * document. Each <string> element's text is stored under its name attribute, and other tags are
 * passed over.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class XmlUtils {

    /**
     * Reads a map XML file, &lt;map&gt;&lt;string name="key"&gt;text&lt;/string&gt;...&lt;/map&gt;, into a
     * map of its strings.
     */
    public static ConcurrentHashMap<String, String> readMapXml(InputStream in)
            throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                // A string tag without a name is read but dropped; for a repeated name the later
                // text wins.
                String name = parser.getAttributeValue(null, "name");
                // nextText() consumes through the end tag and throws if the element holds child
                // tags; the next() below then moves past it.
                String text = parser.nextText();
                if (name != null) {
                    map.put(name, text);
                }
            }
            event = parser.next();
        }
        return map;
    }
}
