/*
 * Shows a vertical stack of game rows, keeping the number of child rows equal to the size of the
 * list passed to setData and reusing rows through a private pool. Extra rows are removed from the
 * front and pooled; missing rows come from the pool first and are otherwise newly created.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import net.quameto.guluguluapp.module.topic.bean.Game;
import net.quameto.guluguluapp.util.ScreenUtils;

public class GamesView extends LinearLayout {

	private Context context;

	private List<GameItemView> itemViews = new LinkedList<GameItemView>();

	public GamesView(Context context) {
		super(context);
		init(context);
	}

	public GamesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setData(List<Game> games) {
		int oldSize = getChildCount();
		// games must be non-null; an empty list removes every row into the pool.
		int size = games.size();
		int recycledSize = itemViews.size();
		if (oldSize > size) {
			int delta = oldSize - size;
			GameItemView v;
			for (int i = 0; i < delta; i++) {
				// For example, with 5 rows and 2 games, the first 3 rows are moved into the pool.
				v = (GameItemView) getChildAt(0);
				itemViews.add(v);
				removeView(v);
			}
		} else if (oldSize < size) {
			int delta = size - oldSize;
			GameItemView v;
			if (delta <= recycledSize) {
				for (int i = 0; i < delta; i++) {
					v = itemViews.remove(0);
					// Pooled rows keep the layout params they were created with, so addView needs
					// none.
					addView(v);
				}
			} else {
				for (int i = 0; i < recycledSize; i++) {
					v = itemViews.remove(0);
					addView(v);
				}
				// For example, with 3 rows, 5 games and 1 pooled row, the pooled row is added and
				// then 5 - 1 - 3 = 1 new row is built.
				delta = size - recycledSize - oldSize;
				for (int i = 0; i < delta; i++) {
					v = new GameItemView(getContext());
					LayoutParams params = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							ScreenUtils.spToPxInt(60));
					params.bottomMargin = ScreenUtils.dpToPx(10.0F);
					v.setLayoutParams(params);
					addView(v);
				}
			}
		}
		// After resizing, child i always shows games[i].
		for (int i = 0; i < getChildCount(); i++) {
			Game g = games.get(i);
			GameItemView v = (GameItemView) getChildAt(i);
			v.setData(g);
		}
	}

}
