/*
 * Builds the request URLs for the app's HTTP API as GenericUrl subclasses, whose public @Key
 * fields google-http-client turns into query parameters. BaseUrl supplies access_user_id,
 * access_token and source, and every other nested class extends it, fixes its own absolute
 * endpoint and adds paging, id or filter fields. Many subclasses also set secret_token in the
 * constructor by passing the accessing user id, the access token and one request value as a string
 * to NetworkUtils.caculateSecretToken. That token is computed only once, so changing the signed
 * field afterwards leaves a token built from the old value.
 */
package com.quararex.guess.network;

import android.text.TextUtils;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.util.Key;

/**
 * Some public url.
 */
public class UrlCollections {

	public static final boolean DEBUG = true;
	
	/**
	 * Used only by newGenericUrl; the nested request classes pass their own absolute URLs instead.
	 */
	private static final String HOST = "http://api.example";
	
	/**
	 * Joins by plain concatenation with no separator added, so relativeUrl must begin with the
	 * path slash to land as a path under HOST.
	 */
	public static GenericUrl newGenericUrl(String relativeUrl) {
		return new GenericUrl(HOST + relativeUrl);
	}

	/**
	 * Signs over guessId and starts at page 1 with 20 items; page and count are public and can be
	 * changed before sending, since they are not part of the token.
	 */
	public static class AnswerAndCommentUrl extends BaseUrl {

		@Key("guess_id")
		public long guessId;
		
		@Key 
		public int count;
		
		@Key
		public int page;
		
		@Key("secret_token")
		public String secretToken;
		
		public AnswerAndCommentUrl(long accessUserId, String accessToken, long guessId) {
			super("http://api.example/wocai/2/guesses/answers_and_comments", accessUserId, accessToken);
			this.guessId = guessId;
			this.page = 1;
			this.count = 20;
			// guessId is turned into its decimal string here, so the token depends on the value at
			// construction time only.
			this.secretToken = NetworkUtils.caculateSecretToken(accessUserId, accessToken, String.valueOf(this.guessId));

		}
	}

	public static class BadgeUrl extends BaseUrl {

		@Key("user_id")
		public long userId;
		
		@Key("secret_token")
		public String secretToken;
			
		public BadgeUrl(long accessUserId, long userId, String accessToken) {
			super("http://api.example/wocai/2/account/user/badge", accessUserId, accessToken);
			this.userId = userId;
			this.secretToken = NetworkUtils.caculateSecretToken(accessUserId, accessToken, String.valueOf(userId));
		}
	}

	/**
	 * Shared base of every request class: access_user_id and access_token identify the caller, and
	 * source is sent with each request.
	 */
	public static class BaseUrl extends GenericUrl {
		@Key("access_user_id")
		public long accessUserId;
		
		@Key("access_token")
		public String accessToken;
		
		@Key
		public String source = "android";
		
		public BaseUrl(String url, long accessUserId, String accessToken) {
			// The absolute URL string is parsed first; the identity fields are assigned after it,
			// and subclass constructors run only once this returns.
			super(url);
			this.accessUserId = accessUserId;
			this.accessToken = accessToken;
		}
	}

	/**
	 * Signs over guessId; page and count are passed through unchanged from the caller.
	 */
	public static class CommentListUrl extends BaseUrl {

		@Key("guess_id")
		public long guessId;
		
		@Key
		public int page;
		
		@Key
		public int count;
		
		@Key("secret_token")
		public String secretToken;
		
		/**
		 * Argument order is guessId, page, count, unlike GuessAnswerUrl, which takes page, count,
		 * guessId.
		 */
		public CommentListUrl(long accessUserId, String accessToken, long guessId, int page, int count) {
			super("http://api.example/wocai/2/comments", accessUserId, accessToken);
			this.guessId = guessId;
			this.page = page;
			this.count = count;
			this.secretToken = NetworkUtils.caculateSecretToken(accessUserId, accessToken, String.valueOf(guessId));

		}
	}

	/**
	 * Sends only the three base parameters, with no token.
	 */
	public static class ContributeRankUrl extends BaseUrl {

		public ContributeRankUrl(long accessUserId, String accessToken) {
			super("http://api.example/wocai/2/leaders/all/create", accessUserId, accessToken);
		}
		
	}

	/**
	 * Paging only, with no secret_token, so nothing here depends on caculateSecretToken.
	 */
	public static class FavoriteListUrl extends BaseUrl {
		
		@Key
		public int page;
		
		@Key
		public int count;
		
		public FavoriteListUrl(long accessUserId, String accessToken, int page, int count) {
			super("http://api.example/wocai/2/favorites", accessUserId, accessToken);
			this.page = page;
			this.count = count;
		}
		
	}

	/**
	 * Get user's followers
	 */
	public static class FollowerUrl extends BaseUrl {

		@Key("secret_token")
		public String secretToken;
		
		@Key
		public int count;
		
		@Key
		public int page;
		
		@Key("user_id")
		public long userId;
		
		public FollowerUrl(long accessUserId, String accessToken, long userId, int page, int count) {
			super("http://api.example/wocai/2/friendship/follower", accessUserId, accessToken);
			// The token is computed from the userId argument before the field is assigned, so this
			// order gives the same result as assigning first.
			this.secretToken = NetworkUtils.caculateSecretToken(accessUserId, accessToken, String.valueOf(userId));
			this.userId = userId;
			this.page = page;
			this.count = count;
		}
		
	}

	/**
	 * Get all the people list current account is following
	 */
	public static class FollowingUrl extends BaseUrl {

		@Key("secret_token")
		public String secretToken;
		
		@Key
		public int count;
		
		@Key
		public int page;
		
		@Key("user_id")
		public long userId;
		
		@Key
		public int all;
		
		public FollowingUrl(long accessUserId, String accessToken, long userId, int page, int count) {
			super("http://api.example/wocai/2/friendship/following", accessUserId, accessToken);
			this.secretToken = NetworkUtils.caculateSecretToken(accessUserId, accessToken, String.valueOf(userId));
			this.userId = userId;
			this.page = page;
			this.count = count;
		}
		
		/**
		 * One id serves as both the accessing user and the user_id being queried, and the token is
		 * signed over that same id; page and count are left at 0.
		 */
		public FollowingUrl(long userId, String accessToken) {
			super("http://api.example/wocai/2/friendship/following", userId, accessToken);
			this.secretToken = NetworkUtils.caculateSecretToken(userId, accessToken, String.valueOf(userId));
			this.userId = userId;
			this.all = 1;
		}
	}

	public static class FriendMessageUrl extends BaseUrl {

		@Key
		public int page;
		
		@Key
		public int count;
		
		@Key("since_id")
		public long sinceId;
		
		@Key("max_id")
		public long maxId;
		
		/**
		 * Page, count, since_id and max_id are all forwarded as given, and no token is added.
		 */
		public FriendMessageUrl(long accessUserId, String accessToken, int page, int count, long sinceId, long maxId) {
			super("http://api.example/wocai/2/messages/friend", accessUserId, accessToken);
			this.page = page;
			this.count = count;
			this.sinceId = sinceId;
			this.maxId = maxId;
		}
		
	}

	public static class GuessActivitesUrl extends BaseUrl {

		@Key
		public int page;
		
		@Key
		public int count;

		@Key("since_id")
		public long sinceId;
		
		@Key("secret_token")
		public String secretToken;
		
		@Key("user_id")
		public long targetUserId;
		
		/**
		 * targetUserId goes out under the user_id key and is the signed value.
		 */
		public GuessActivitesUrl(long accessUserId, String accessToken, long targetUserId, int page, int count, long sinceId) {
			super("http://api.example/wocai/2/guesses/timeline", accessUserId, accessToken);
			// this.accessUserId was already set by the BaseUrl constructor, so it equals the
			// accessUserId argument here.
			this.secretToken = NetworkUtils.caculateSecretToken(this.accessUserId, accessToken, String.valueOf(targetUserId));
			this.targetUserId = targetUserId;
			this.page = page;
			this.count = count;
			this.sinceId = sinceId;
		}
		
	}

	public static class GuessAnswerUrl extends BaseUrl {

		@Key
		public int page;
		
		@Key
		public int count;
		
		@Key("guess_id")
		public long guessId;
		
		@Key("secret_token")
		public String secretToken;
		
		/**
		 * Signs over guessId while page and count stay unsigned.
		 */
		public GuessAnswerUrl(long accessUserId, String accessToken, int page, int count, long guessId) {
			super("http://api.example/wocai/2/guesses/all_answers", accessUserId, accessToken);
			this.page = page;
			this.count = count;
			this.guessId = guessId;
			this.secretToken = NetworkUtils.caculateSecretToken(accessUserId, accessToken, String.valueOf(guessId));

		}
		
	}

	public static class GuessDetailUrl extends BaseUrl {

		@Key("guess_id")
		public long guessId;
		
		@Key("secret_token")
		public String secretToken;
		
		public GuessDetailUrl(long accessUserId, String accessToken, long guessId) {
			super("http://api.example/wocai/2/guesses/detail", accessUserId, accessToken);
			// Reads this.accessUserId, which the super call has already filled from the argument.
			this.secretToken = NetworkUtils.caculateSecretToken(this.accessUserId, accessToken, String.valueOf(guessId));
			this.guessId = guessId;
		}
		
	}

	public static class GuessEpisodeDetailUrl extends BaseUrl {

		@Key("episode_id")
		public long episodeId;
		
		@Key("secret_token")
		public String secretToken;
		
		/**
		 * The token is signed over episodeId rather than a guess or user id.
		 */
		public GuessEpisodeDetailUrl(long accessUserId, String accessToken, long episodeId) {
			super("http://api.example/wocai/2/guesses/episodes/detail", accessUserId, accessToken);
			this.secretToken = NetworkUtils.caculateSecretToken(this.accessUserId, accessToken, String.valueOf(episodeId));
			this.episodeId = episodeId;
		}
		
	}

	public static class GuessEpisodeResultUrl extends BaseUrl {

		@Key("episode_id")
		public long episodeId;
		
		@Key("secret_token")
		public String secretToken;
		
		/**
		 * Same signing as GuessEpisodeDetailUrl, only the endpoint differs.
		 */
		public GuessEpisodeResultUrl(long accessUserId, String accessToken, long episodeId) {
			super("http://api.example/wocai/2/guesses/episodes/result", accessUserId, accessToken);
			this.secretToken = NetworkUtils.caculateSecretToken(this.accessUserId, accessToken, String.valueOf(episodeId));
			this.episodeId = episodeId;
		}
		
	}

	public static class GuessEpisodesUrl extends BaseUrl {

		@Key
		public int page;
		
		@Key
		public int count;
		
		/**
		 * Paging only, with no token.
		 */
		public GuessEpisodesUrl(long accessUserId, String accessToken, int page, int count) {
			super("http://api.example/wocai/2/guesses/episodes", accessUserId, accessToken);
			this.page = page;
			this.count = count;
		}
		
	}

	public static class GuessListUrl extends BaseUrl {

		@Key
		public int page;
		
		@Key
		public int count;
		
		@Key("user_id")
		public long userId;
		
		@Key("secret_token")
		public String secretToken;

		@Key("order")
		public int order;
		
		/**
		 * order comes first in the argument list and is forwarded unchanged under the order key;
		 * the token covers userId only.
		 */
		public GuessListUrl(int order, long accessUserId, long userId, String accessToken, int page, int count) {
			super("http://api.example/wocai/2/guesses/created_by", accessUserId, accessToken);
			this.page = page;
			this.count = count;
			this.userId = userId;
			this.secretToken = NetworkUtils.caculateSecretToken(accessUserId, accessToken, String.valueOf(userId));
			this.order = order;
		}
		
	}

	/**
	 * Base parameters only.
	 */
	public static class LatestMessageUrl extends BaseUrl {

		public LatestMessageUrl(long accessUserId, String accessToken) {
			super("http://api.example/wocai/2/misc/latest_message", accessUserId, accessToken);
		}
		
	}

	/**
	 * Base parameters only, no token.
	 */
	public static class LatestVersionUrl extends BaseUrl {

		public LatestVersionUrl(long accessUserId, String accessToken) {
			super("http://api.example/wocai/2/misc/latest_version", accessUserId, accessToken);
		}
		
	}

	public static class MessageUrl extends BaseUrl {

		@Key
		public int page;
		
		@Key
		public int count;
		
		@Key("since_id")
		public long sinceId;
		
		@Key("max_id")
		public long maxId;
		
		/**
		 * Same parameter set as FriendMessageUrl on a different endpoint, passed through without
		 * signing.
		 */
		public MessageUrl(long accessUserId, String accessToken, int page, int count, long sinceId, long maxId) {
			super("http://api.example/wocai/2/messages", accessUserId, accessToken);
			this.page = page;
			this.count = count;
			this.sinceId = sinceId;
			this.maxId = maxId;
		}
		
	}

	public static class MyCommentListUrl extends BaseUrl {

		@Key("secret_token")
		public String secretToken;
		
		@Key
		public int page;
		
		@Key
		public int count;
		
		@Key("user_id")
		public long userId;
		
		/**
		 * Argument order is accessUserId, userId, accessToken, with the queried userId being the
		 * signed value.
		 */
		public MyCommentListUrl(long accessUserId, long userId, String accessToken, int page, int count) {
			super("http://api.example/wocai/2/comments/commented_guesses", accessUserId, accessToken);
			this.secretToken = NetworkUtils.caculateSecretToken(accessUserId, accessToken, String.valueOf(userId));
			this.page = page;
			this.count = count;
			this.userId = userId;
		}
		
	}

	public static class NextArrayGuessUrl extends BaseUrl {
		
		@Key
		public int count;

		/**
		 * Sends only count beside the base parameters, with no token.
		 */
		public NextArrayGuessUrl(long accessUserId, String accessToken, int count) {
			super("http://api.example/wocai/2/guesses/next_list", accessUserId, accessToken);
			this.count = count;		
		}
		
	}

	public static class NextUrl extends BaseUrl {
		
		@Key("guess_id")
		public long guessId;
		
		@Key("secret_token")
		public String secretToken="";
		
		@Key
		public String tags;
		
		/**
		 * Leaves guessId at 0, tags null and secretToken empty.
		 */
		public NextUrl(long accessUserId, String accessToken) {
			super("http://api.example/wocai/2/guesses/next", accessUserId, accessToken);
		}

		/**
		 * For example, guessId 0 with tags "x" signs over "x", while guessId 0 with empty or null
		 * tags keeps the empty token; tags is stored in every case.
		 */
		public NextUrl(long accessUserId, String accessToken, long guessId, String tags) {
			this(accessUserId, accessToken);
			this.guessId = guessId;
			// the token is signed over the guess id, or over the tags when there is no guess id
			if (guessId != 0) {
				this.secretToken = NetworkUtils.caculateSecretToken(this.accessUserId, accessToken, String.valueOf(guessId));
			} else if (!TextUtils.isEmpty(tags)) {
				this.secretToken = NetworkUtils.caculateSecretToken(this.accessUserId, accessToken, tags);
			}
			this.tags = tags;
		}
		
	}

	public static class PropertiesStoreUrl extends BaseUrl {

		public PropertiesStoreUrl(long accessUserId, String accessToken) {
			super("http://api.example/wocai/2/properties/store", accessUserId, accessToken);
		}
		
	}

	public static class RankUrl extends BaseUrl {

		public RankUrl(long accessUserId, String accessToken) {
			super("http://api.example/wocai/2/leaders/all", accessUserId, accessToken);
		}
		
	}

	public static class SearchUserUrl extends BaseUrl {

		@Key
		public String name;
		
		@Key("secret_token")
		public String secretToken;
		
		/**
		 * Signs over the raw name string itself instead of a numeric id.
		 */
		public SearchUserUrl(long accessUserId, String accessToken, String name) {
			super("http://api.example/wocai/2/account/user/search", accessUserId, accessToken);
			this.secretToken = NetworkUtils.caculateSecretToken(this.accessUserId, accessToken, name);
			this.name = name;
		}
		
	}

	public static class ShareGuessUrl extends BaseUrl {

		@Key("guess_id")
		public long guessId;

		@Key
		public int type;
		
		@Key("sina_token")
		public String sinaToken;

		/**
		 * Has no secret_token; type and sinaToken are forwarded exactly as given.
		 */
		public ShareGuessUrl(long accessUserId, String accessToken, long guessId, int type, String sinaToken) {
			super("http://api.example/wocai/2/guesses/submit_to_third_party", accessUserId, accessToken);
			this.guessId = guessId;
			this.type = type;
			this.sinaToken = sinaToken;
		}
		
	}

	public static class SuggestUserUrl extends BaseUrl {

		public SuggestUserUrl(long accessUserId, String accessToken) {
			// Base parameters only.
			super("http://api.example/wocai/2/account/user/suggestion", accessUserId, accessToken);
		}
		
	}

	public static class TodayContributeRankUrl extends BaseUrl {

		public TodayContributeRankUrl(long accessUserId, String accessToken) {
			// Base parameters only, no token.
			super("http://api.example/wocai/2/leaders/today/create", accessUserId, accessToken);
		}
		
	}

	public static class TodayRankUrl extends BaseUrl {

		public TodayRankUrl(long accessUserId, String accessToken) {
			// Base parameters only.
			super("http://api.example/wocai/2/leaders/today", accessUserId, accessToken);
		}
		
	}

	public static class TodayWiseRankUrl extends BaseUrl {

		public TodayWiseRankUrl(long accessUserId, String accessToken) {
			// Base parameters only, no token.
			super("http://api.example/wocai/2/leaders/today/answer", accessUserId, accessToken);
		}
		
	}

	public static class UserDataUrl extends BaseUrl {

		@Key("user_id")
		public long userId;
		
		@Key("secret_token")
		public String secretToken;
		
		/**
		 * Argument order is accessUserId, userId, accessToken, matching BadgeUrl; userId is both
		 * the queried and the signed value.
		 */
		public UserDataUrl(long accessUserId, long userId, String accessToken) {
			super("http://api.example/wocai/2/account/user", accessUserId, accessToken);
			this.userId = userId;
			this.secretToken = NetworkUtils.caculateSecretToken(accessUserId, accessToken, String.valueOf(userId));
		}
	}

	public static class WiseRankUrl extends BaseUrl {

		public WiseRankUrl(long accessUserId, String accessToken) {
			// Base parameters only.
			super("http://api.example/wocai/2/leaders/all/answer", accessUserId, accessToken);
		}
		
	}
}
