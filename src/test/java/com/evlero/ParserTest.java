/*
 * Runs a small XML document through GenericParserCategory for the event section and checks which
 * Item setters get filled. A setter is used only where its XmlCategoryElements names that section.
 */
package com.evlero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evlero.annotation.XmlCategoryElements;
import com.evlero.parser.GenericParserCategory;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

/**
 * The category parser reads, for the section it is given, only the elements that each setter
 * names for that section.
 */
public class ParserTest {

	public static class Item {
		String title;
		String note;

		/**
		 * setTitle lists both sections, so under event it is filled from event_title.
		 */
		@XmlCategoryElements(object = { "listing", "event" }, name = { "listing_title", "event_title" })
		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * setNote names only listing, so under event the listing_note element is skipped and note
		 * stays null.
		 */
		@XmlCategoryElements(object = { "listing" }, name = { "listing_note" })
		public void setNote(String note) {
			this.note = note;
		}
	}

	@Test
	public void aSetterThatDoesNotNameTheSectionIsNotMapped() throws Exception {
		GenericParserCategory<Item> parser = new GenericParserCategory<Item>(Item.class.getName(), "event");
		String xml = "<eDirectoryData amount=\"1\"><entry><event_title>Jazz</event_title>"
				+ "<listing_note>wrong</listing_note></entry></eDirectoryData>";
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace aware, like the reader that HostShadows builds for the app.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), parser);
		// One entry element yields one object.
		assertEquals(1, parser.getObjects().size());
		assertEquals("Jazz", parser.getObjects().get(0).title);
		assertNull(parser.getObjects().get(0).note);
	}
}
