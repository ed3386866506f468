/*
 * Shadow classes that hand tabs, activity groups and XML parsing back to the real framework or to
 * the JDK. The empty classes override Robolectric's shadows of the same types so the real Android
 * code runs. RealParent reads the mParent field so that a screen inside a group sees its group.
 * JdkXml routes android.util.Xml.parse to a JDK SAX reader.
 */
package com.evlero.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.util.Xml;
import android.widget.TabHost;
import android.widget.ZoomButtonsController;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric is the app's host here. Its own shadows of TabActivity, TabHost, TabSpec and
 * ActivityGroup are fakes that never start a tab's activity; these empty ones let the real
 * Android code run instead. Listed in robolectric.properties.
 */
public class HostShadows {

	/** Robolectric's ShadowActivity has no parent; a screen inside a tab group needs the real one. */
	@Implements(Activity.class)
	public static class RealParent extends ShadowActivity {
		@RealObject
		private Activity real;

		@Implementation
		protected Activity getParent() {
			// Reads the real field straight from the activity, so a screen started inside a group
			// returns that group, and a top-level activity returns null.
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends RealParent {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ZoomButtonsController.class)
	public static class RealZoomButtonsController {
	}

	/** On SDK 35 LocalActivityManager asks this authority, which is not set up under Robolectric. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, so no intent is taken for a sandbox activity.
			return false;
		}
	}

	/** The device's native XML parser is not loaded under Robolectric: the JDK's SAX parser reads instead. */
	@Implements(Xml.class)
	public static class JdkXml {
		private static XMLReader reader(ContentHandler handler) throws Exception {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace aware, so handlers receive local names and namespace URIs.
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			return reader;
		}

		@Implementation
		public static void parse(String xml, ContentHandler handler) throws Exception {
			reader(handler).parse(new InputSource(new StringReader(xml)));
		}

		@Implementation
		public static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler) throws Exception {
			InputSource source = new InputSource(in);
			// Xml.Encoding names such as UTF_8 or ISO_8859_1 become UTF-8 or ISO-8859-1, the form
			// SAX expects.
			source.setEncoding(encoding.name().replace('_', '-'));
			reader(handler).parse(source);
		}
	}
}
