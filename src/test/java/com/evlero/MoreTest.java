/*
 * Robolectric tests of the More tab (index 4): its Events, Articles and Classifieds sections down
 * to their category lists, listings and details, the About and Contact screens, and how back and
 * reset change the tab group's screen stack. The main field holds the Main started by the first
 * open, so later opens reuse it and back sends its keys there. pick taps a row with a view built
 * straight from the adapter and returns whatever is then on top, which lets a test see that a row
 * opened nothing. assertScreens checks the group's ViewAnimator directly: its child count, which
 * child is displayed, and which activity owns it.
 */
package com.evlero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.evlero.activity.AboutViewActivity;
import com.evlero.activity.CategoryListViewActivity;
import com.evlero.activity.ContactViewActivity;
import com.evlero.activity.DetailArticlesViewActivity;
import com.evlero.activity.DetailClassifiedsViewActivity;
import com.evlero.activity.DetailEventsViewActivity;
import com.evlero.activity.MoreViewActivity;
import com.evlero.util.TabGroups;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The More tab's sections, and back and reset inside a tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppHost {

	/**
	 * Null until open or aboutAndContact starts the app; each test gets a fresh instance, so the
	 * app starts once per test.
	 */
	private Main main;

	@Test
	public void eventsCategoriesListAndDetail() throws Exception {
		Activity categories = open(R.moreView.btnEvents);
		assertEquals("Events", text(categories, R.categoryListView.title));
		// The Events category list hides its sort button but keeps its space (INVISIBLE, not
		// GONE).
		assertEquals(View.INVISIBLE, categories.findViewById(R.categoryListView.btnSort).getVisibility());
		Activity list = pick(0);
		assertEquals("Concerts", text(list, R.listView.title));
		View row = list(list).getAdapter().getView(0, null, list(list));
		assertEquals("Auditorium Shores, Austin", text(row, R.eventsList.address));
		// An event row joins its start and end dates with " to ".
		assertEquals("2030-06-14 to 2030-06-15", text(row, R.eventsList.dates));
		Activity detail = pick(0);
		assertTrue(detail instanceof DetailEventsViewActivity);
		assertEquals("Jazz on the Lake", text(detail, R.detailEventsView.title));
		assertEquals("512-555-0201", text(detail, R.detailEventsView.phone));
		assertEquals("jazz@example.com", text(detail, R.detailEventsView.email));
		// The map row is GONE for this event.
		assertEquals(View.GONE, detail.findViewById(R.detailEventsView.layoutViewOnMap).getVisibility());
	}

	@Test
	public void articlesCategoriesListAndDetail() throws Exception {
		assertEquals("Articles", text(open(R.moreView.btnArticles), R.categoryListView.title));
		Activity list = pick(0);
		assertEquals("By Demo User", text(list(list).getAdapter().getView(0, null, list(list)), R.articlesList.author));
		Activity detail = pick(0);
		assertTrue(detail instanceof DetailArticlesViewActivity);
		assertEquals("A weekend in Austin", text(detail, R.detailArticlesView.title));
		assertEquals("By Demo User", text(detail, R.detailArticlesView.author));
		assertEquals("Where to eat, sleep and listen.", text(detail, R.detailArticlesView.articleAbstract));
		assertEquals("2 Review", text(detail, R.detailArticlesView.reviewAmount));
	}

	@Test
	public void classifiedsCategoriesListAndDetail() throws Exception {
		assertEquals("Classifieds", text(open(R.moreView.btnClassifieds), R.categoryListView.title));
		Activity list = pick(0);
		assertEquals("$350", text(list(list).getAdapter().getView(0, null, list(list)), R.classifiedsList.price));
		Activity detail = pick(0);
		assertTrue(detail instanceof DetailClassifiedsViewActivity);
		assertEquals("Road bike for sale", text(detail, R.detailClassifiedsView.title));
		assertEquals("$350", text(detail, R.detailClassifiedsView.price));
		assertEquals("Austin, TX", text(detail, R.detailClassifiedsView.address));
	}

	@Test
	public void aboutAndContact() throws Exception {
		main = startMain();
		main.getTabHost().setCurrentTab(4);
		Activity more = top(TabGroups.MORE_GROUP);
		more.findViewById(R.moreView.btnAbout).performClick();
		Intent intent = started(more);
		assertEquals(AboutViewActivity.class.getName(), intent.getComponent().getClassName());
		// About is started as its own activity, not inside the tab group, so the test builds it
		// from the started intent to tap OK.
		Activity about = Robolectric.buildActivity(AboutViewActivity.class, intent).setup().get();
		about.findViewById(R.aboutActivity.btnOK).performClick();
		assertTrue(about.isFinishing());

		more.findViewById(R.moreView.btnContact).performClick();
		intent = started(more);
		Activity contact = Robolectric.buildActivity(ContactViewActivity.class, intent).setup().get();
		assertEquals(contact.getString(R.string.companyPhone), text(contact, R.contactActivity.tel));
		contact.findViewById(R.contactActivity.tel).performClick();
		Intent call = started(contact);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + contact.getString(R.string.companyPhone), call.getDataString());
		contact.findViewById(R.contactActivity.email).performClick();
		Intent chooser = started(contact);
		// Email on the Contact screen starts an ACTION_CHOOSER whose EXTRA_INTENT carries the mail
		// with the company address.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(contact.getString(R.string.companyEmail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		contact.findViewById(R.contactActivity.btnOK).performClick();
		assertTrue(contact.isFinishing());
	}

	/** Events and classifieds below level 50 open nothing; level 50 opens, rows without a value hidden. */
	@Test
	public void onlyLevelFiftyAndAboveOpenADetail() throws Exception {
		open(R.moreView.btnEvents);
		Activity concerts = pick(0);
		// Tapping a level-10 row leaves the same list on top, so nothing opened.
		assertSame(concerts, pick(1)); // Garage Rock Night, level 10
		back();
		// Back on the category list, row 1 opens the second category.
		pick(1);
		Activity festival = pick(0); // Food Truck Festival, level 50
		assertEquals("Food Truck Festival", text(festival, R.detailEventsView.title));
		assertEquals(View.GONE, festival.findViewById(R.detailEventsView.layoutPhone).getVisibility());
		assertEquals(View.GONE, festival.findViewById(R.detailEventsView.layoutEmail).getVisibility());
		assertEquals(View.VISIBLE, festival.findViewById(R.detailEventsView.layoutAddress).getVisibility());

		// Reset returns the group to the More screen before the classifieds section is opened.
		TabGroups.MORE_GROUP.resetGroup();
		open(R.moreView.btnClassifieds);
		Activity forSale = pick(0);
		assertSame(forSale, pick(1)); // Old sofa, level 30
		back();
		pick(1);
		Activity job = pick(0); // Line cook wanted, level 50
		assertEquals("Line cook wanted", text(job, R.detailClassifiedsView.title));
		assertEquals(View.GONE, job.findViewById(R.detailClassifiedsView.layoutPhone).getVisibility());
		assertEquals(View.VISIBLE, job.findViewById(R.detailClassifiedsView.layoutEmail).getVisibility());
	}

	@Test
	public void backPopsOneScreenAndResetKeepsOnlyTheFirst() throws Exception {
		Activity categories = open(R.moreView.btnEvents);
		Activity list = pick(0);
		pick(0);
		back();
		// Three pushes (categories, list, detail) above More made four screens; one back leaves
		// three, with the list shown.
		assertScreens(3, list);
		// The list still holds its two rows after the detail above it is popped.
		assertEquals(2, list(list).getCount());
		back();
		assertScreens(2, categories);
		back();
		assertScreens(1, null);
		assertTrue(top(TabGroups.MORE_GROUP) instanceof MoreViewActivity);
		// Backing out to the first screen leaves Main running.
		assertFalse(main.isFinishing());

		open(R.moreView.btnArticles);
		pick(0);
		pick(0);
		// Reset drops every screen but the first, however many were pushed.
		TabGroups.MORE_GROUP.resetGroup();
		assertScreens(1, null);
		assertTrue(top(TabGroups.MORE_GROUP) instanceof MoreViewActivity);
		assertEquals("Classifieds", text(open(R.moreView.btnClassifieds), R.categoryListView.title));

		// One back from the Classifieds category list leaves only More.
		back();
		assertScreens(1, null);
		assertFalse(main.isFinishing());
		// at the tab's first screen the group hands back to the tab activity, which closes (the
		// group's own back; the first screen keeps the platform's, which this host's SDK 35 does
		// not pass to a parent)
		TabGroups.MORE_GROUP.backPressed();
		assertTrue(main.isFinishing());
	}

	/** Starts the app, opens the More tab and taps one of its buttons. */
	private Activity open(int button) {
		// Starts Main and switches to the More tab only on the first call in a test.
		if (main == null) {
			main = startMain();
			main.getTabHost().setCurrentTab(4);
		}
		top(TabGroups.MORE_GROUP).findViewById(button).performClick();
		loaded();
		assertTrue(top(TabGroups.MORE_GROUP) instanceof CategoryListViewActivity);
		return top(TabGroups.MORE_GROUP);
	}

	/** Taps a row of the list on top of the More tab; gives the screen then on top. */
	private static Activity pick(int position) {
		ListView list = list(top(TabGroups.MORE_GROUP));
		// performItemClick gets a freshly built row view, with the position also used as the row
		// id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		loaded();
		return top(TabGroups.MORE_GROUP);
	}

	private static ListView list(Activity screen) {
		View list = screen.findViewById(R.listView.listview);
		// Listing screens use listView.listview and category screens categoryListView.listview, so
		// the second is tried when the first is absent.
		return (ListView) (list != null ? list : screen.findViewById(R.categoryListView.listview));
	}

	/** The back key, as the phone sends it to Main. */
	private void back() {
		// A down and an up event are both sent, as a real key press gives both.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		loaded();
	}

	private static void assertScreens(int count, Activity shown) {
		// The displayed child is always the last one, and it is the top activity's decor view.
		ViewAnimator animator = (ViewAnimator) TabGroups.MORE_GROUP.findViewById(R.id.animator);
		assertEquals(count, animator.getChildCount());
		assertEquals(count - 1, animator.getDisplayedChild());
		assertSame(top(TabGroups.MORE_GROUP).getWindow().getDecorView(), animator.getCurrentView());
		if (shown != null)
			assertSame(shown, top(TabGroups.MORE_GROUP));
	}
}
