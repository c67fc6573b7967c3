/*
 * Applies the reply to a score-page request to the detail fragment. Page 1 replaces the score list
 * and the summary texts, and later pages are appended. Success and failure both end the pull
 * refresh and clear scoresLoading, which reopens paging for HuodongPullRefreshListener.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.huodong.adapter.ScoreAdapter;
import net.quameto.guluguluapp.module.huodong.response.HuodongScoreRespone;
import net.quameto.guluguluapp.util.ScreenUtils;

class HuodongScoreHandler extends ResponeHandler<HuodongScoreRespone> {

	final HuodongDetailFragment fragment;

	HuodongScoreHandler(HuodongDetailFragment fragment) {
		this.fragment = fragment;
	}

	public void onScoresLoaded(HuodongScoreRespone response, Object userData) {
		fragment.scrollView.onRefreshComplete();
		fragment.scoresLoading = false;
		// A null, dataless or empty reply leaves the list, pageNo and summary as they were.
		if (response == null || response.getData() == null || response.getData().size() <= 0) {
			fragment.scoresLoading = false;
			return;
		}
		if (fragment.pageNo == 1) {
			fragment.scoreBeans.clear();
		}
		fragment.scoreBeans.addAll(response.getData());
		fragment.listAdapter = new ScoreAdapter(
				fragment.getActivity(), fragment.scoreBeans);
		fragment.listAdapter.notifyDataSetChanged();
		fragment.scoreList.setAdapter(fragment.listAdapter);
		// Keeps the bigintTime of the last item on this page.
		fragment.bigintTime = response
				.getData()
				.get(response.getData().size() - 1)
				.getBigintTime();
		fragment.scoreList.setDividerLineMarinLeft(ScreenUtils
				.dpToPx(50.0F));
		fragment.scoreList.setAdapter(fragment.listAdapter);
		// The rating comes from the first item's average score.
		fragment.ratingBar.setRating(fragment.scoreBeans
				.get(0).getAverageScore());
		if (fragment.pageNo == 1) {
			// For example, an average of 4.5 is shown as "4.5分"; the width of 2 adds no padding
			// once the value has three or more characters.
			fragment.totalScoreText.setText(String.format("%1$2.1f分",
					fragment.scoreBeans
							.get(0).getAverageScore()));
			fragment.numScoreText.setText(String.format("（%d人评分）",
					fragment.scoreBeans.get(0)
							.getScorePersonCount()));

		}
		fragment.scoresLoading = false;
	}

	@Override
	public void onFailure(HuodongScoreRespone response, Object userData) {
		onScoresFailed(response, userData);
	}

	@Override
	public void onSuccess(HuodongScoreRespone response, Object userData) {
		onScoresLoaded(response, userData);
	}

	public void onScoresFailed(HuodongScoreRespone response,
			Object userData) {
		fragment.scrollView.onRefreshComplete();
		fragment.scoresLoading = false;
		fragment.scoresLoading = false;
		// Undoes the pull-up increment so the failed page is asked for again; page 1 is never
		// stepped below 1.
		if (fragment.pageNo > 1) {
			fragment.pageNo--;
		}
	}
}
