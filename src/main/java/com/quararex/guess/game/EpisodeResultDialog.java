/*
 * Dialog shown when an episode ends. It reads an EpisodeBadgeResult from the "episode_result"
 * argument and summarizes it. onCreate returns early when TaskUtils.dismissRestored reports true.
 * onCreateDialog inflates the summary view and fills it according to whether a reward badge was
 * earned. The "restart" button shows the episode's leftCount, and the "back" button exits.
 */
package com.quararex.guess.game;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;
import com.quararex.guess.network.EpisodeBadgeResult;
import com.quararex.guess.util.TaskUtils;

public final class EpisodeResultDialog extends DialogFragment {
	final GuessFragment fragment;
	private EpisodeBadgeResult result;

	/**
	 * The framework re-creates fragments through the public no-argument constructor. This leaves
	 * fragment null, which onCreate passes to dismissRestored.
	 */
	public EpisodeResultDialog() {
		this(null);
	}

	EpisodeResultDialog(GuessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (TaskUtils.dismissRestored(this, fragment)) {
			return;
		}
		setCancelable(true);
		result = (EpisodeBadgeResult) getArguments().getSerializable("episode_result");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_episode_result, null, false);
		TextView textResult = (TextView)v.findViewById(R.id.text_result);
		View starView = v.findViewById(R.id.image_star);
		TextView textReward = (TextView)v.findViewById(R.id.text_reward);
		// With a reward badge, the dialog shows the success text with the badge name, the star
		// level and the experience gained. Without one it shows the failed text and hides the
		// star.
		if(result.episodeResult.rewardBadge!=null) {
			textResult.setText(String.format(getString(R.string.episode_success), result.episodeResult.rewardBadge.name));
			starView.getBackground().setLevel(result.episodeResult.rewardBadge.star);
			// The multiply comes before the integer divide so the percent isn't truncated. For
			// example, rightCount 7 and totalCount 10 give 700 / 10 = 70%, where 7 / 10 would give
			// 0.
			textReward.setText("正确："+result.episodeResult.rightCount*100/result.episodeResult.totalCount+"%"+
					"    经验＋"+result.episodeResult.rewardPoint);
		} else {
			textResult.setText(R.string.episode_failed);
			starView.setVisibility(View.GONE);
			textReward.setText("正确："+result.episodeResult.rightCount*100/result.episodeResult.totalCount+"%");
		}
		
		return new GuessDialogBuilder(fragment.mContext)
		.setTitleText("闯关完成")
		.setCustomView(v)
		.setLeftButton("重新开始("+result.episode.leftCount+")", new RestartEpisodeClick(this))
		.setMiddleButton("返回",new ExitClick(this))
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.getDialog();
	}
}
