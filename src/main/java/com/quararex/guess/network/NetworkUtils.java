package com.quararex.guess.network;

import android.util.Base64;
import android.util.Log;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.UrlEncodedContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.gson.GsonFactory;
import com.google.common.io.Files;
import com.quararex.guess.AccountStore;
import com.quararex.guess.network.HttpResult.AnswerAndCommentResult;
import com.quararex.guess.network.HttpResult.AnswerResult;
import com.quararex.guess.network.HttpResult.BasicResult;
import com.quararex.guess.network.HttpResult.CommentListResult;
import com.quararex.guess.network.HttpResult.CommentResult;
import com.quararex.guess.network.HttpResult.FollowerResult;
import com.quararex.guess.network.HttpResult.FollowingResult;
import com.quararex.guess.network.HttpResult.FriendListResult;
import com.quararex.guess.network.HttpResult.FriendshipResult;
import com.quararex.guess.network.HttpResult.GuessActivitiesResult;
import com.quararex.guess.network.HttpResult.GuessAnswerResult;
import com.quararex.guess.network.HttpResult.GuessDataResult;
import com.quararex.guess.network.HttpResult.GuessEpisodeBadgeResult;
import com.quararex.guess.network.HttpResult.GuessEpisodeDetailResult;
import com.quararex.guess.network.HttpResult.GuessEpisodeResult;
import com.quararex.guess.network.HttpResult.GuessListResult;
import com.quararex.guess.network.HttpResult.GuessNextArrayGuessResult;
import com.quararex.guess.network.HttpResult.LastestMessageResult;
import com.quararex.guess.network.HttpResult.LoginResult;
import com.quararex.guess.network.HttpResult.MessageResult;
import com.quararex.guess.network.HttpResult.StoreResult;
import com.quararex.guess.network.HttpResult.UpdateResult;
import com.quararex.guess.network.HttpResult.UserDataResult;
import com.quararex.guess.network.HttpResult.UserResult;
import com.quararex.guess.network.HttpResult.WOAResult;
import com.quararex.guess.network.UrlCollections.*;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The game server's calls. GETs go to the UrlCollections urls, the actions are form POSTs
 * under /wocai/2/; every call returns null when the server cannot be reached.
 */
public class NetworkUtils {

	public static final GsonFactory JSON_FACTORY = new GsonFactory();

	private static final HttpRequestFactory REQUEST_FACTORY = new NetHttpTransport().createRequestFactory();

	public static String caculateSecretToken(long accessUserId, String accessToken, String subject) {
		return DigestUtils.md5Hex(accessUserId + ":" + accessToken + ":" + subject);
	}

	private static <T> T execute(HttpRequest request, Class<T> type) {
		try {
			request.setParser(new JsonObjectParser(JSON_FACTORY));
			return request.execute().parseAs(type);
		} catch (IOException e) {
			Log.w("guess", "network call failed", e);
			return null;
		}
	}

	private static <T> T get(GenericUrl url, Class<T> type) {
		try {
			return execute(REQUEST_FACTORY.buildGetRequest(url), type);
		} catch (IOException e) {
			return null;
		}
	}

	/** A form POST to /wocai/2/{path}: the account, then name/value pairs. */
	private static <T> T post(String path, Class<T> type, long accessUserId, String accessToken, Object... params) {
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("access_user_id", accessUserId);
		form.put("access_token", accessToken);
		form.put("source", "android");
		for (int i = 0; i < params.length; i += 2) {
			form.put((String) params[i], params[i + 1]);
		}
		try {
			return execute(REQUEST_FACTORY.buildPostRequest(UrlCollections.newGenericUrl("/wocai/2/" + path),
					new UrlEncodedContent(form)), type);
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean downloadResource(String url, String path) {
		File file = new File(path);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				REQUEST_FACTORY.buildGetRequest(new GenericUrl(url)).execute().download(out);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			Log.w("guess", "network call failed", e);
			file.delete();
			return false;
		}
	}

	public static LoginResult regist(String deviceId, String channel, String versionName) {
		return post("account/regist", LoginResult.class, 0, null,
				"device_id", deviceId, "channel", channel, "version", versionName);
	}

	public static LoginResult regist(String accessToken, long accessUserId, String ticket, String extra) {
		return post("account/regist_woa", LoginResult.class, accessUserId, accessToken, "ticket", ticket, "extra", extra);
	}

	public static WOAResult woaRegist(long accessUserId, String accessToken, String code) {
		return post("account/woa", WOAResult.class, accessUserId, accessToken, "code", code);
	}

	public static GuessActivitiesResult getGuessActivities(long accessUserId, String accessToken, long userId, int page,
			int count, long sinceId) {
		return get(new GuessActivitesUrl(accessUserId, accessToken, userId, page, count, sinceId),
				GuessActivitiesResult.class);
	}

	public static GuessDataResult getGuessDetail(long accessUserId, String accessToken, long guessId) {
		return get(new GuessDetailUrl(accessUserId, accessToken, guessId), GuessDataResult.class);
	}

	public static GuessDataResult getGuess(long accessUserId, String accessToken, long guessId, String tags) {
		return get(new NextUrl(accessUserId, accessToken, guessId, tags), GuessDataResult.class);
	}

	public static GuessNextArrayGuessResult getNextArrayGuesses(long accessUserId, String accessToken, int count) {
		return get(new NextArrayGuessUrl(accessUserId, accessToken, count), GuessNextArrayGuessResult.class);
	}

	public static AnswerAndCommentResult getAnswerAndComment(long accessUserId, String accessToken, long guessId) {
		return get(new AnswerAndCommentUrl(accessUserId, accessToken, guessId), AnswerAndCommentResult.class);
	}

	public static GuessAnswerResult getAllAnswers(long accessUserId, String accessToken, int page, int count,
			long guessId) {
		return get(new GuessAnswerUrl(accessUserId, accessToken, page, count, guessId), GuessAnswerResult.class);
	}

	public static CommentListResult getCommentList(long accessUserId, String accessToken, long guessId, int page,
			int count) {
		return get(new CommentListUrl(accessUserId, accessToken, guessId, page, count), CommentListResult.class);
	}

	public static CommentResult comment(long accessUserId, String accessToken, long guessId, String text,
			long replyUserId) {
		return post("comments/create", CommentResult.class, accessUserId, accessToken,
				"guess_id", guessId, "text", text, "reply_user_id", replyUserId);
	}

	/** tryOrder counts from 1; inEpisode is 1 in the episode game. */
	public static AnswerResult answerGuess(long accessUserId, String accessToken, long guessId, String answer,
			int tryOrder, int inEpisode) {
		return post("guesses/answer", AnswerResult.class, accessUserId, accessToken,
				"guess_id", guessId, "answer", answer, "try", tryOrder, "episode", inEpisode);
	}

	public static GuessDataResult starGuess(long accessUserId, String accessToken, long guessId, int favorite) {
		return post("favorites/update", GuessDataResult.class, accessUserId, accessToken,
				"guess_id", guessId, "favorite", favorite);
	}

	/** vote 1 up, 0 down. */
	public static GuessDataResult voteGuess(long accessUserId, String accessToken, long guessId, int vote) {
		return post("guesses/vote", GuessDataResult.class, accessUserId, accessToken, "guess_id", guessId, "vote", vote);
	}

	public static BasicResult reportGuess(long accessUserId, String accessToken, long guessId, String reason) {
		return post("guesses/report", BasicResult.class, accessUserId, accessToken,
				"guess_id", guessId, "reason", reason);
	}

	public static BasicResult inviteGuesses(long accessUserId, String accessToken, long guessId, long[] userIds) {
		StringBuilder ids = new StringBuilder();
		for (long id : userIds) {
			ids.append(ids.length() == 0 ? "" : ",").append(id);
		}
		return post("guesses/invite", BasicResult.class, accessUserId, accessToken,
				"guess_id", guessId, "user_ids", ids.toString());
	}

	public static AnswerResult shareGuess(long accessUserId, String accessToken, long guessId, int type,
			String sinaToken) {
		return get(new ShareGuessUrl(accessUserId, accessToken, guessId, type, sinaToken), AnswerResult.class);
	}

	public static GuessDataResult useProperties(long accessUserId, String accessToken, String propertyId,
			long guessId) {
		return post("properties/use", GuessDataResult.class, accessUserId, accessToken,
				"property_id", propertyId, "guess_id", guessId);
	}

	public static UserDataResult deleteMyGuess(long accessUserId, String accessToken, long guessId) {
		return post("guesses/delete", UserDataResult.class, accessUserId, accessToken, "guess_id", guessId);
	}

	/** Publishes the picture at imagePath (sent as Base64) with its answer and hints. */
	public static AnswerResult create(long accessUserId, String accessToken, String imagePath, String answer,
			int type, String description, String[] hints) {
		String image;
		String hintsJson;
		try {
			image = Base64.encodeToString(Files.toByteArray(new File(imagePath)), Base64.NO_WRAP);
			hintsJson = JSON_FACTORY.toString(hints);
		} catch (IOException e) {
			Log.w("guess", "network call failed", e);
			return null;
		}
		return post("guesses/create", AnswerResult.class, accessUserId, accessToken, "image", image,
				"answer", answer, "type", type, "description", description, "hints", hintsJson);
	}

	public static StoreResult getStoreResult(AccountStore account) {
		return get(new PropertiesStoreUrl(account.userId, account.accessToken), StoreResult.class);
	}

	/** Buys count of a property for gold, or (propertyId empty) claims a reward. */
	public static UserDataResult buyProperties(AccountStore account, String propertyId, String rewardId, int count) {
		return post("properties/buy", UserDataResult.class, account.userId, account.accessToken,
				"property_id", propertyId, "reward_id", rewardId, "count", count);
	}

	public static UserDataResult getUserData(long accessUserId, long userId, String accessToken) {
		return get(new UserDataUrl(accessUserId, userId, accessToken), UserDataResult.class);
	}

	/** follow 1 follows, 0 stops following. */
	public static FriendshipResult updateFriendship(long accessUserId, String accessToken, long userId, int follow) {
		return post("friendship/update", FriendshipResult.class, accessUserId, accessToken,
				"user_id", userId, "follow", follow);
	}

	public static FollowerResult getFollower(long accessUserId, String accessToken, long userId, int page, int count) {
		return get(new FollowerUrl(accessUserId, accessToken, userId, page, count), FollowerResult.class);
	}

	public static FollowingResult getFollowing(long accessUserId, String accessToken, long userId, int page,
			int count) {
		return get(new FollowingUrl(accessUserId, accessToken, userId, page, count), FollowingResult.class);
	}

	public static FollowingResult getAllMyFollowing(long accessUserId, String accessToken) {
		return get(new FollowingUrl(accessUserId, accessToken), FollowingResult.class);
	}

	public static FriendListResult searchUser(long accessUserId, String accessToken, String name) {
		return get(new SearchUserUrl(accessUserId, accessToken, name), FriendListResult.class);
	}

	public static FriendListResult suggestUser(long accessUserId, String accessToken) {
		return get(new SuggestUserUrl(accessUserId, accessToken), FriendListResult.class);
	}

	/** Sets the avatar: a Base64 JPEG. */
	public static UserResult update(long accessUserId, String accessToken, String avatar) {
		return post("account/update", UserResult.class, accessUserId, accessToken, "avatar", avatar);
	}

	public static UserResult update(long accessUserId, String accessToken, String name, String gender) {
		return post("account/update", UserResult.class, accessUserId, accessToken, "name", name, "gender", gender);
	}

	public static GuessListResult getMyFavorites(long accessUserId, String accessToken, int page, int count) {
		return get(new FavoriteListUrl(accessUserId, accessToken, page, count), GuessListResult.class);
	}

	public static GuessListResult getMyComments(long accessUserId, long userId, String accessToken, int page,
			int count) {
		return get(new MyCommentListUrl(accessUserId, userId, accessToken, page, count), GuessListResult.class);
	}

	public static GuessListResult getMyCreatedGuess(int order, long accessUserId, long userId, String accessToken,
			int page, int count) {
		return get(new GuessListUrl(order, accessUserId, userId, accessToken, page, count), GuessListResult.class);
	}

	/** The leaders: type 0 by right answers, 1 by guesses made, 2 by gold; of all time or of today. */
	public static FriendListResult getLeaders(long accessUserId, String accessToken, int type, boolean today) {
		BaseUrl url;
		if (type == 0) {
			url = today ? new TodayWiseRankUrl(accessUserId, accessToken) : new WiseRankUrl(accessUserId, accessToken);
		} else if (type == 1) {
			url = today ? new TodayContributeRankUrl(accessUserId, accessToken)
					: new ContributeRankUrl(accessUserId, accessToken);
		} else {
			url = today ? new TodayRankUrl(accessUserId, accessToken) : new RankUrl(accessUserId, accessToken);
		}
		return get(url, FriendListResult.class);
	}

	public static MessageResult getMessages(long accessUserId, String accessToken, int page, int count, long sinceId,
			long maxId) {
		return get(new MessageUrl(accessUserId, accessToken, page, count, sinceId, maxId), MessageResult.class);
	}

	public static LastestMessageResult getLatestMessage(long accessUserId, String accessToken) {
		return get(new LatestMessageUrl(accessUserId, accessToken), LastestMessageResult.class);
	}

	public static UpdateResult getUpdateInfo(long accessUserId, String accessToken) {
		return get(new LatestVersionUrl(accessUserId, accessToken), UpdateResult.class);
	}

	public static BasicResult postFeedback(long accessUserId, String accessToken, String contact, String text) {
		return post("misc/feedback", BasicResult.class, accessUserId, accessToken, "contact", contact, "text", text);
	}

	public static GuessEpisodeResult getGuessEpisodes(long accessUserId, String accessToken, int page, int count) {
		return get(new GuessEpisodesUrl(accessUserId, accessToken, page, count), GuessEpisodeResult.class);
	}

	public static GuessEpisodeDetailResult getGuessEpisodeDetail(long accessUserId, String accessToken,
			long episodeId) {
		return get(new GuessEpisodeDetailUrl(accessUserId, accessToken, episodeId), GuessEpisodeDetailResult.class);
	}

	public static GuessEpisodeBadgeResult getGuessEpisodeBadgeResult(long accessUserId, String accessToken,
			long episodeId) {
		return get(new GuessEpisodeResultUrl(accessUserId, accessToken, episodeId), GuessEpisodeBadgeResult.class);
	}
}
