package com.quararex.guess.network;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * The server's answer: {"result": 0, "error_message": "...", "data": ...}; result 0 is success.
 */
public class HttpResult<T> {

	@Key
	public int result;

	@Key("error_message")
	public String errorMessage;

	@Key
	public T data;

	public static boolean isExecuteSuccess(HttpResult<?> result) {
		return result != null && result.result == 0;
	}

	public static class BasicResult extends HttpResult<Object> {
	}

	public static class LoginResult extends HttpResult<LoginData> {
	}

	public static class WOAResult extends HttpResult<WOAData> {
	}

	public static class UserResult extends HttpResult<User> {
	}

	public static class UserDataResult extends HttpResult<UserData> {
	}

	public static class GuessDataResult extends HttpResult<GuessData> {
	}

	public static class GuessActivitiesResult extends HttpResult<GuessArray> {
	}

	public static class GuessListResult extends HttpResult<GuessListResult.GuessList> {

		public static class GuessList {

			@Key
			public List<Guess> guesses;

			@Key("total_count")
			public int totalCount;
		}
	}

	public static class GuessNextArrayGuessResult extends HttpResult<List<Guess>> {
	}

	public static class AnswerResult extends HttpResult<AnswerData> {
	}

	public static class AnswerAndCommentResult extends HttpResult<AnswerAndComment> {
	}

	public static class GuessAnswerResult extends HttpResult<GuessAnswer> {
	}

	public static class CommentListResult extends HttpResult<CommentList> {
	}

	public static class CommentResult extends HttpResult<CommentData> {
	}

	public static class FriendListResult extends HttpResult<List<User>> {
	}

	public static class FriendshipResult extends HttpResult<FriendshipResult.Friendship> {

		public static class Friendship {

			@Key
			public User friend;

			@Key
			public User user;
		}
	}

	public static class FollowerResult extends HttpResult<FollowerResult.Followers> {

		public static class Followers {

			@Key
			public List<User> follower;

			@Key("total_count")
			public int totalCount;
		}
	}

	public static class FollowingResult extends HttpResult<FollowingResult.Followings> {

		public static class Followings {

			@Key
			public List<User> following;

			@Key("total_count")
			public int totalCount;
		}
	}

	public static class MessageResult extends HttpResult<MessageResult.Messages> {

		public static class Messages {

			@Key
			public List<Message> messages;

			@Key("new_message_count")
			public int newMessageCount;
		}
	}

	public static class LastestMessageResult extends HttpResult<List<String>> {
	}

	public static class UpdateResult extends HttpResult<UpdateResult.Version> {

		public static class Version {

			@Key
			public int android;

			@Key("android_detail")
			public String androidDetail;
		}
	}

	public static class StoreResult extends HttpResult<Store> {
	}

	public static class GuessEpisodeResult extends HttpResult<GuessEpisodeResult.Episodes> {

		public static class Episodes {

			@Key
			public List<Episode> episodes;
		}
	}

	public static class GuessEpisodeDetailResult extends HttpResult<GuessEpisodeDetailResult.EpisodeDetail> {

		public static class EpisodeDetail {

			@Key
			public Episode episode;

			@Key
			public List<Guess> guesses;
		}
	}

	public static class GuessEpisodeBadgeResult extends HttpResult<EpisodeBadgeResult> {
	}
}
