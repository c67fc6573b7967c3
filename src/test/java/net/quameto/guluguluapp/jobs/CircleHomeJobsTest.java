package net.quameto.guluguluapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import android.support.v4.view.ViewPager;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.SearchActivity;
import net.quameto.guluguluapp.module.circle.activity.CreateCircleStep2Activity;
import net.quameto.guluguluapp.module.discovery.activity.DisplayCircleActivity;
import net.quameto.guluguluapp.module.topic.TopicPostActivity;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.searchbar.SearchBar;

import org.junit.Test;

/** Jobs 7, 8, 18 and 62: the circle home tab, its circle menu, its feed and the search inside a circle. */
public class CircleHomeJobsTest extends CircleJobsSupport {

	private static Titlebar homeBar(MainActivity main) {
		return (Titlebar) main.circleHomeFragment.getView().findViewById(R.id.title_bar);
	}

	/** The circle menu's cell with no circle (its avatar holds none), or null. */
	private static View emptyCell(View v) {
		if (v.getId() == R.id.item_main_menu_avatar && v.getTag() == null)
			return v;
		View cell = null;
		for (int i = 0; cell == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			cell = emptyCell(((ViewGroup) v).getChildAt(i));
		return cell;
	}

	/** The ids of the user's circles, from the server (another client asking for the user). */
	private static String userCircles(String[] user) throws Exception {
		StringBuilder ids = new StringBuilder();
		for (String list : new String[] {"privateCircleList", "publicCircleList", "concernCircleList"}) {
			JsonArray a = post("circle-getUserCircleList", session(user[2], user[3]), "type", "0").getAsJsonArray(list);
			if (a != null)
				for (JsonElement e : a)
					ids.append(e.getAsJsonObject().get("id").getAsString()).append(',');
		}
		return ids.toString();
	}

	/** Job 7: the circle menu switches the circle the home tab shows, and in edit mode leaves a joined circle. */
	@Test
	public void switchAndLeaveCirclesFromTheMenu() throws Exception {
		String[] owner = newUser("owner"), fay = newUser("fay");
		String jazz = apiCircle(owner, "Jazz Nights", 1);
		post("circleMember-joinCircle", session(fay[2], fay[3]), "circleId", jazz);
		apiCircle(fay, "Fay Family", 2);
		MainActivity main = enter(fay);
		Titlebar bar = homeBar(main);
		assertTrue(waitFor(() -> bar.getTitleTV().getText().length() > 0, 3000));
		String other = "Jazz Nights".contentEquals(bar.getTitleTV().getText()) ? "Fay Family" : "Jazz Nights";

		tapHolding(bar.getTitleTV());
		assertTrue(main.mainMenuFragment.isOpen());
		touch(findText(main.mainMenuFragment.getView(), other));
		assertEquals(other, bar.getTitleTV().getText().toString());
		assertFalse(main.mainMenuFragment.isOpen());

		// edit mode: a tap on the joined circle asks to leave it
		tapHolding(bar.getTitleTV());
		tapHolding(bar.getRightBtn());
		touch(findText(main.mainMenuFragment.getView(), "Jazz Nights"));
		tapHolding(dialogRoot().findViewById(R.id.txt_dialog_yes));
		assertTrue(waitFor(() -> findText(main.mainMenuFragment.getView(), "Jazz Nights") == null, 5000));
		assertFalse(userCircles(fay).contains(jazz));
		assertTrue(findText(main.mainMenuFragment.getView(), "Fay Family") != null);
	}

	/** Job 8: the home tab's feed lists the circle's topics; "featured" keeps only the highlighted one, which opens. */
	@Test
	public void readAndFilterTheFeed() throws Exception {
		String[] owner = newUser("owner"), gil = newUser("gil");
		String circle = apiCircle(owner, "Film Club", 1);
		post("topic-create", session(owner[2], owner[3]), "circleId", circle, "content", "Tonight: a silent film");
		String star = post("topic-create", session(owner[2], owner[3]), "circleId", circle, "content", "Our top ten films")
				.get("topicId").getAsString();
		post("topic-setHighlight", session(owner[2], owner[3]), "topicId", star, "operate", "1");
		post("circleMember-joinCircle", session(gil[2], gil[3]), "circleId", circle);
		MainActivity main = enter(gil);
		assertTrue(waitFor(feedShows(main, "Tonight: a silent film"), 5000));
		assertTrue(feedShows(main, "Our top ten films").getAsBoolean());

		tapHolding(homeBar(main).getRightBtn());
		tap(dialogRoot(), main.getResources().getStringArray(R.array.circle_home_normal_array)[3]);
		assertTrue(waitFor(() -> !feedShows(main, "Tonight: a silent film").getAsBoolean(), 5000));
		assertTrue(feedShows(main, "Our top ten films").getAsBoolean());

		tapHolding(feedRow(main.circleHomeFragment.getView(), "Our top ten films"));
		assertEquals(TopicPostActivity.class.getName(), nextStarted(main, 5000).getComponent().getClassName());
	}

	/** Job 25: the circle's creator long-presses an event card in the home feed; its menu pins the event. */
	@Test
	public void pinAnEventFromItsCard() throws Exception {
		String[] owner = newUser("owner");
		String circle = apiCircle(owner, "Hill Walkers", 1);
		EventSupport.newEvent(owner, circle, "Ridge walk", 1, 0);
		MainActivity main = enter(owner);
		assertTrue(waitFor(() -> feedRow(main.circleHomeFragment.getView(), "Ridge walk") != null, 5000));
		View card = feedRow(main.circleHomeFragment.getView(), "Ridge walk");

		longPress(card);
		PopupWindow menu = TopicJobsSupport.popupMenu(card);
		assertTrue(menu.isShowing());
		TopicJobsSupport.pick(menu.getContentView(), "置顶");
		assertTrue(waitFor(() -> {
			try {
				return post("activity-getAllActivity", session(owner[2], owner[3]), "activityTitle", "Ridge walk").toString()
						.contains("\"isontop\":1");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 5000));
	}

	/** Job 18: "search" in the circle's menu finds the circle's topics with the word typed. */
	@Test
	public void searchInsideACircle() throws Exception {
		String[] hana = newUser("hana");
		String circle = apiCircle(hana, "Garden Talk", 1);
		post("topic-create", session(hana[2], hana[3]), "circleId", circle, "content", "Roses need sun");
		post("topic-create", session(hana[2], hana[3]), "circleId", circle, "content", "Ferns like shade");
		MainActivity main = enter(hana);
		assertTrue(waitFor(feedShows(main, "Roses need sun"), 5000));

		tapHolding(homeBar(main).getRightBtn());
		ViewPager pages = (ViewPager) dialogRoot().findViewById(R.id.mpager);
		swipeLeft(pages);
		assertEquals(1, pages.getCurrentItem()); // the menu's second page
		tap(dialogRoot(), main.getResources().getStringArray(R.array.circle_home_normal_array)[6]);
		SearchActivity search = next(main);
		AutoCompleteTextView edit = ((SearchBar) search.findViewById(R.id.searchbar)).getEditView();
		edit.setText("shade");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		View list = root(search);
		assertTrue(waitFor(() -> feedHas(list, "Ferns like shade"), 5000));
		assertFalse(feedHas(list, "Roses need sun"));

		post("circle-getCircleList", session(hana[2], hana[3]), "type", "1", "searchWord", "shady ferns");
		edit.setText("shad");
		assertTrue("hot word suggested", waitFor(() -> findText(root(search), "shady ferns") != null, 5000));
	}

	/** Job 62: the circle menu's empty cell opens the excellent circles, listing one; the title bar's create button opens the form. */
	@Test
	public void browseExcellentCirclesAndCreateOne() throws Exception {
		String[] owner = newUser("owner"), ivy = newUser("ivy");
		apiCircle(owner, "Go Corner", 1);
		apiCircle(ivy, "Ivy Home", 2);
		MainActivity main = enter(ivy);
		tapHolding(homeBar(main).getTitleTV());
		assertTrue(main.mainMenuFragment.isOpen());
		View empty = emptyCell(main.mainMenuFragment.getView());
		assertTrue("empty cell shown", empty != null && empty.isShown());
		touch(empty);
		DisplayCircleActivity excellent = next(main);
		assertTrue(waitFor(() -> findText(root(excellent), "Go Corner") != null, 5000));
		View create = excellent.titlebar.getRightBtn();
		assertTrue(waitFor(create::isShown, 5000));
		tapHolding(create);
		assertEquals(CreateCircleStep2Activity.class.getName(), nextStarted(excellent, 5000).getComponent().getClassName());
	}
}
