/*
 * Turns an image-search XML response string into a SearchResponseData of PhotoData items with an
 * XmlPullParser. parseMMSImageResponse scans the document, reads the total count and the ckey
 * attribute from rset, and passes each img element to getPhotoData. The ckey value is stored in
 * the shared static YahooImageSearchCommand.CKEY. getPhotoData reads one img up to its closing
 * tag, using getCDATA, readText and skipTags; each of these leaves the parser on an end tag so the
 * loop that called it stays in step.
 */
package com.yahoo.mobile.client.share.search.parsers;

import com.yahoo.mobile.client.share.search.commands.YahooImageSearchCommand;
import com.yahoo.mobile.client.share.search.data.PhotoData;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SearchXMLParser {

	public static final String TAG = "";

	/*
	 * Parses MMS Web Image Search Result XML stream
	 * <rss>
	 *   <rset ttl="49358" first="0" count="10" total="49358" switch="off">
	 *     <img id="..." ck="..." large="0" tag="0" test="3:0">
	 *     	 <u><![CDATA[...]]></u>
	 *       <r><![CDATA[...]]></r>
	 *       <ttl><![CDATA[...]]></ttl>
	 *       <thumbs>
	 *         <t_104>
	 *           <w>104</w>
	 *           <h>75</h>
	 *           <u><![CDATA[...]]></u>
	 *         </t_104>
	 *         <t_75>
	 *           ...
	 *         </t_75>
	 *         <t_230>
	 *           ...
	 *         </t_230>
	 * 		   <t_o>
	 *           ...
	 *         </t_o>
	 *       </thumbs>
     *     </img>
     *     <img id="..." ck="..." large="0" tag="0" test="3:0">
     *      ...
     *     </img>
     *     ...
	 *   </rset>
	 * </rss>
	 */
	public static SearchResponseData parseMMSImageResponse(String responseXML) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new StringReader(responseXML));
		int eventType;
		ArrayList<PhotoData> photoList = new ArrayList<PhotoData>();
		int totalCount = 0;
		while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT){
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equalsIgnoreCase("rset")) {
					if (parser.getAttributeValue(null, "total") != null) {
						// A total that is not a number throws NumberFormatException, which leaves
						// this method.
						totalCount = Integer.parseInt(parser.getAttributeValue(null, "total"));
					}
					if (parser.getAttributeValue(null, "ckey") != null) {
						YahooImageSearchCommand.CKEY = parser.getAttributeValue(null, "ckey");
					}
				} else if (parser.getName().equalsIgnoreCase("img")) {
					PhotoData data = getPhotoData(parser);
					if (data != null) {
						photoList.add(data);
					}
				}
			}
		}
		// The last photo is flagged only when the parsed count equals total. With total 10 and 10
		// photos, the tenth is flagged; with total 49358 and 10 photos, none is.
		if (!photoList.isEmpty() && photoList.size() == totalCount) {
			PhotoData lastData = photoList.get(photoList.size() - 1);
			lastData.setLastImage(true);
		}
		return new SearchResponseData(photoList);
	}

	private static PhotoData getPhotoData(XmlPullParser parser) throws Exception {
		PhotoData data = null;
		String title = "";
		int eventType;
		int th = 0, tw = 0;
		String sourceUrl = null, th_url = null, full_url = null;
		// Every child element is read to its own end tag, so the first END_TAG seen here is the
		// closing img.
		while ((eventType = parser.next()) != XmlPullParser.END_TAG) {
			if (eventType != XmlPullParser.START_TAG) {
				continue;
			}
			String startTag = parser.getName();
			if (startTag.equals("u")) {
				full_url = getCDATA(parser);
			} else if (startTag.equals("r")) {
				sourceUrl = getCDATA(parser);
			} else if (startTag.equals("ttl")) {
				title = getCDATA(parser);
			} else if (startTag.equals("thumbs")) {
				// Each t_ variant overwrites th, tw and th_url, so the last variant listed
				// supplies the thumbnail values.
				while (parser.next() != XmlPullParser.END_TAG) {
					if (parser.getEventType() != XmlPullParser.START_TAG) {
						continue;
					}
					String t_tag = parser.getName();
					if (!t_tag.startsWith("t_")) {
						break;
					}
					// Stops at the current variant's closing tag.
					while (parser.next() != XmlPullParser.END_TAG) {
						if (parser.getEventType() != XmlPullParser.START_TAG) {
							continue;
						}
						String t_startTag = parser.getName();
						if (t_startTag.equals("h")) {
							th = Integer.parseInt(readText(parser));
						} else if (t_startTag.equals("w")) {
							tw = Integer.parseInt(readText(parser));
						} else if (t_startTag.equals("u")) {
							th_url = readText(parser);
						}
					}
				}
			} else {
				// Unknown children such as those not listed above are read past together with
				// everything inside them.
				skipTags(parser);
			}
		}
		// An img with no u child gives null, which the caller leaves out.
		if (full_url != null) {
			// The full image size is passed as 0, 0; the r value becomes both display URL and
			// source URL.
			data = new PhotoData(full_url, 0, 0, th_url, th, tw, null, System.currentTimeMillis(), null, null);
			data.setDisplayUrl(sourceUrl);
			data.setTitle(title);
			data.setSourceUrl(sourceUrl);
		}
		return data;
	}

	/**
	 * Returns "" when no text follows the start tag; otherwise nextTag moves on to the element's
	 * end tag.
	 */
	private static String readText(XmlPullParser parser) throws Exception {
		String result = "";
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag();
		}
		return result;
	}

	private static String getCDATA(XmlPullParser parser) throws Exception {
		String result = "";
		// Reads the element's text or CDATA content and stops on the closing tag
		// so the caller's loop continues at the next sibling.
		result = parser.nextText().trim();
		return result;
	}

	private static void skipTags(XmlPullParser parser) throws Exception {
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		// Counts nesting depth. For <a><b/></a> it goes 1, 2, 1, 0 and ends on </a>.
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
		}
	}
}
