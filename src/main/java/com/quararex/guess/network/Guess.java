package com.quararex.guess.network;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

/**
 * A picture to guess: type 100 what, 200 where, 300 price.
 */
public class Guess implements Serializable {

	@Key("guess_id")
	public long guessId;

	@Key
	public int type;

	@Key("pic_url")
	public String picUrl;

	@Key("thumb_pic_url")
	public String thumbPicUrl;

	@Key
	public String description;

	@Key("right_answer")
	public String rightAnswer;

	@Key("property_hint")
	public String propertyHint;

	@Key("created_by")
	public User createdBy;

	@Key("created_at")
	public long createdAt;

	@Key("right_count")
	public int rightCount;

	@Key("wrong_count")
	public int wrongCount;

	@Key("comment_count")
	public int commentCount;

	@Key("answer_count")
	public int answerCount;

	@Key("try_count")
	public int tryCount;

	@Key("up_count")
	public int upCount;

	@Key("down_count")
	public int downCount;

	@Key
	public int answered;

	@Key
	public int star;

	@Key
	public int favorited;

	@Key
	public List<String> hints;

	public boolean canGuess() {
		return answered == 0;
	}

	public void copyFrom(Guess guess) {
		if (guess != null) {
			try {
				for (Field f : Guess.class.getDeclaredFields()) {
					f.set(this, f.get(guess));
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int hashCode() {
		return (int) guessId;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Guess && ((Guess) o).guessId == guessId;
	}
}
