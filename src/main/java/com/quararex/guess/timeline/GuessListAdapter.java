/*
 * Backs the timeline list with Guess rows. setGuesses replaces the row data and publishes the
 * adapter's own list as GuessApp.guesses, so later appendGuesses calls extend that same list.
 * getView reuses recycled rows through ViewHolder and wires the buttons and the portrait to the
 * fragment once per inflated row. It retags those views with the row position on every bind so the
 * fragment can find the row. getImageUrl gives each row's picture URL by position.
 */
package com.quararex.guess.timeline;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.guess.GuessApp;
import com.quararex.guess.R;
import com.quararex.guess.bitmap.ImageUrlProvider;
import com.quararex.guess.network.Guess;
import com.quararex.guess.util.AvatarLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GuessListAdapter extends BaseAdapter implements ImageUrlProvider
{
	ForegroundColorSpan highlightSpan;
	LayoutInflater inflater;
	SimpleDateFormat dateFormat;
	final TimelineFragment fragment;
	List<Guess> guesses;

	public GuessListAdapter(TimelineFragment fragment)
	{
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.mContext);
		guesses = new ArrayList<Guess>();
		highlightSpan = new ForegroundColorSpan(
				Color.parseColor("#d05c07"));
		dateFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
	}

	/**
	 * Turns a timestamp in seconds into relative text: minutes under an hour, hours under a day,
	 * otherwise MM/dd HH:mm. A post 90 minutes old gives minutes 90 and hour 1, so it shows the
	 * hours text; at 30 hours it falls through to the date.
	 */
	private CharSequence formatTime(long time)
	{
		time *= 1000;

		String text = null;
		long minutes = (System.currentTimeMillis() - time) / 60000;
		// A time at or after the current clock gives zero or negative minutes and is shown as the
		// one-minute text.
		if (minutes <= 0)
		{
			text = "1分钟前";
		}
		else if (minutes > 0 && minutes < 60)
		{
			text = new StringBuilder(String.valueOf(minutes)).append("分钟前")
					.toString();
		}
		else
		{
			long hour = minutes / 60;
			if (hour > 0 && hour < 24)
			{
				text = new StringBuilder(String.valueOf(hour)).append("小时前")
						.toString();
			}
			else
			{
				text = dateFormat.format(new Date(time));
			}
		}

		return text;
	}

	@Override
	public Object getImageUrl(int position)
	{
		return guesses.get(position).picUrl;
	}

	public void setGuesses(List<Guess> guesses)
	{
		// A null list is ignored and the current rows stay as they are.
		if (guesses != null)
		{
			this.guesses.clear();
			this.guesses.addAll(guesses);
			GuessApp application = (GuessApp) fragment.getActivity().getApplication();
			// The application gets a reference to this list, not a copy, so later clears and
			// appends show up there too.
			application.guesses = this.guesses;
			notifyDataSetChanged();
		}
	}

	public void appendGuesses(List<Guess> guesses)
	{
		this.guesses.addAll(guesses);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return guesses == null ? 0 : guesses.size();
	}

	@Override
	public Object getItem(int position)
	{
		return guesses.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return guesses.get(position).guessId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_item_timeline, parent,
					false);
			holder = new ViewHolder();
			holder.portrait = (ImageView) convertView
					.findViewById(R.id.image_portrait);
			holder.portraitCover = convertView.findViewById(R.id.portrait_cover);
			holder.displayName = (TextView) convertView
					.findViewById(R.id.text_display_name);
			holder.guessCount = (TextView) convertView
					.findViewById(R.id.text_guess_count);
			holder.rightRate = (TextView) convertView
					.findViewById(R.id.text_right_rate);
			holder.commentCount = (TextView) convertView
					.findViewById(R.id.text_comment_count);
			holder.postTime = (TextView) convertView
					.findViewById(R.id.text_post_time);
			holder.content = (ImageView) convertView
					.findViewById(R.id.image_content);
			holder.monkeyButton = (ImageButton) convertView
					.findViewById(R.id.btn_monkey);
			holder.tipsButton = (ImageButton) convertView
					.findViewById(R.id.btn_tips);
			holder.moreButton = (ImageButton) convertView
					.findViewById(R.id.btn_more);

			// Listeners are attached only when a row is first inflated, and recycled rows keep
			// them. The fragment tells rows apart by the position tags set further down.
			holder.monkeyButton.setOnClickListener(fragment);
			holder.tipsButton.setOnClickListener(fragment);
			holder.moreButton.setOnClickListener(fragment);
			holder.portraitCover.setOnClickListener(fragment);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Update view
		Guess guess = guesses.get(position);

		AvatarLoader.loadAvatar(fragment.mContext, holder.portrait, guess.createdBy);
		SpannableStringBuilder displayName = new SpannableStringBuilder(
				guess.createdBy.name);
		// INCLUSIVE_EXCLUSIVE keeps text appended after the name outside the highlight.
		displayName.setSpan(highlightSpan, 0, displayName.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		displayName.append("：");
		// With no description, a fixed prompt is chosen by type; types other than 100, 200 and 300
		// get nothing after the separator.
		if (TextUtils.isEmpty(guess.description))
		{
			switch (guess.type)
			{
			case 100:
				displayName.append("猜是什么？");
				break;
			case 200:
				displayName.append("猜在哪里？");
				break;
			case 300:
				displayName.append("猜价格？");
				break;
			}
		}
		else
		{
			displayName.append(guess.description);
		}
		holder.displayName.setText(displayName);

		int total = guess.rightCount + guess.wrongCount;
		// The percentage is rounded down by integer division: 3 right and 4 wrong gives 300 / 7 =
		// 42%. No answers at all gives 0 rather than a division by zero.
		int rate = total > 0 ? guess.rightCount * 100 / total : 0;
		holder.guessCount.setText(String.format("猜过：%d", total));
		holder.rightRate.setText(
				new StringBuilder(String.format("正确：%d", rate)).append('%')
						.toString());
		holder.commentCount.setText(String.format("评论：%d", guess.commentCount));
		holder.postTime.setText(formatTime(guess.createdAt));
		fragment.imageLoader.loadImage(position, holder.content);
		// Tags are reset on every bind because a recycled view may have shown another position.
		holder.monkeyButton.setTag(Integer.valueOf(position));
		holder.tipsButton.setTag(Integer.valueOf(position));
		holder.moreButton.setTag(Integer.valueOf(position));
		holder.portraitCover.setTag(Integer.valueOf(position));

		// Both branches set the tips button's visibility and the monkey drawable's level, because
		// a recycled row may carry the other state.
		if (!guess.canGuess())
		{
			holder.tipsButton.setVisibility(View.GONE);
			holder.monkeyButton.getDrawable().setLevel(1);
		}
		else
		{
			holder.tipsButton.setVisibility(View.VISIBLE);
			holder.monkeyButton.getDrawable().setLevel(0);
		}
		return convertView;
	}

}
