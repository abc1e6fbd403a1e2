/*
 * Dialog describing one episode before play. onCreate picks the episode by the index argument and
 * records that index as the fragment's currentIndex. onCreateDialog joins the round count and the
 * three star-tier reward rules into one text, and shows it with the description and the remaining
 * count. The start button goes to StartGameListener and the cancel button to CancelListener.
 */
package com.quararex.guess.game;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quararex.guess.R;
import com.quararex.guess.network.Episode;
import com.quararex.guess.util.TaskUtils;
import com.quararex.guess.widget.EpisodeDialogBuilder;

public final class EpisodeRuleDialog extends DialogFragment {
	Episode episode;
	final EpisodeFragment fragment;
	int episodeIndex = 0;

	/**
	 * The no-argument form, used by the framework when it recreates the dialog, leaves fragment
	 * null for TaskUtils.dismissRestored to check.
	 */
	public EpisodeRuleDialog() {
		this(null);
	}

	EpisodeRuleDialog(EpisodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning early skips reading the index, so episode stays null and episodeIndex stays 0.
		if (TaskUtils.dismissRestored(this, fragment)) {
			return;
		}
		setCancelable(true);
		episodeIndex = getArguments().getInt("index");
		episode = fragment.episodes
				.get(episodeIndex);
		fragment.currentIndex = episodeIndex;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		StringBuffer text = new StringBuffer();
		// Tiers are appended from three stars down to one. Each tier fills the same rule_content
		// format with that tier's right percent, tier label and points.
		text.append(String.format(getString(R.string.rule_title),
				episode.roundCount))
				.append(String.format(getString(R.string.rule_content),
						episode.rewardRule.star3.rightPercent, "三",
						episode.rewardRule.star3.point))
				.append(String
						.format(getString(R.string.rule_content),
								episode.rewardRule.star2.rightPercent, "二",
								episode.rewardRule.star2.point))
				.append(String.format(getString(R.string.rule_content),
						episode.rewardRule.star1.rightPercent, "一",
						episode.rewardRule.star1.point));
		// The start button is enabled only when leftCount is non-zero. This is the same test that
		// EpisodeAdapter uses for the icon level.
		return new EpisodeDialogBuilder(getActivity())
				.setTitleText(episode.name)
				.setLeftCountText(
						String.format(getString(R.string.left_count),
								episode.leftCount))
				.setContentText(episode.description)
				.setRuleText(text.toString())
				.setLeftEnabled(episode.leftCount != 0)
				.setLeftButton("开始闯关", new StartGameListener(this))
				.setRightButton("取消", new CancelListener(this))
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.build();
	}
}
