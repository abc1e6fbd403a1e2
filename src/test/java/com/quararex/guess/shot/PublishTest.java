package com.quararex.guess.shot;

import static com.quararex.guess.GuessTestSupport.last;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quararex.guess.ChooseTypeDialog;
import com.quararex.guess.GuessApp;
import com.quararex.guess.GuessMainActivity;
import com.quararex.guess.GuessTestSupport;
import com.quararex.guess.R;
import com.quararex.guess.me.WeiboAuthActivity;
import com.quararex.guess.network.HttpResult.AnswerResult;
import com.quararex.guess.network.HttpResult.GuessListResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.network.User;
import com.quararex.guess.timeline.FriendListChooserActivity;
import com.quararex.guess.timeline.PortraitContainer;
import com.quararex.guess.util.StorageUtils;
import com.quararex.stubs.GameStub;
import com.quararex.stubs.StubServer;
import com.quararex.stubs.WeiboStub;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	/** The type dialog, then the camera or gallery and the crop; the chosen source is kept for next time. */
	@Test
	public void takeChoosesTypeAndPictureAndOpensPublish() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ChooseTypeDialog dialog = openTypeDialog(main);
		assertTrue(((RadioButton) dialog.findViewById(R.id.radio_camera)).isChecked());
		pickRow(dialog, 1);
		Intent capture = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		assertEquals("content://media/external/file/1", capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
		writePicture(new File(MediaScanner.scanned));
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(MediaScanner.scanned, crop.getData().getPath());
		PublishActivity publish = crop(main, crop);
		assertEquals(200, publish.getIntent().getIntExtra("TYPE", 0));
		assertEquals("猜在哪里", ((TextView) publish.findViewById(R.id.text_title)).getText().toString());
		final ImageView image = (ImageView) publish.findViewById(R.id.image_content);
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return image.getDrawable() instanceof BitmapDrawable;
			}
		});

		dialog = openTypeDialog(main);
		dialog.findViewById(R.id.radio_album).performClick();
		dialog.dismiss();
		dialog = openTypeDialog(main);
		assertTrue(((RadioButton) dialog.findViewById(R.id.radio_album)).isChecked());
		pickRow(dialog, 3);
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picked = Uri.fromFile(writePicture(new File(main.getCacheDir(), "picked.jpg")));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		crop = shadowOf(main).getNextStartedActivity();
		assertEquals(picked, crop.getData());
		publish = crop(main, crop);
		assertEquals("猜价格", ((TextView) publish.findViewById(R.id.text_title)).getText().toString());
	}

	/** Description, answer (numeric for a price, at most 10), hints one at a time; no empty answer; quitting asks. */
	@Test
	public void formTakesFieldsRefusesEmptyAnswerAndAsksBeforeQuitting() {
		GuessTestSupport.start("device-1");
		PublishActivity publish = open(300).get();
		EditText answer = edit(publish, R.id.answer);
		assertEquals(InputType.TYPE_CLASS_NUMBER, answer.getInputType());
		answer.setText("123456789012");
		assertEquals("1234567890", answer.getText().toString());
		assertEquals("答案", ((TextView) publish.findViewById(R.id.answer).findViewById(R.id.text_label)).getText());

		View addHint = publish.findViewById(R.id.add_hint);
		int[] rows = {R.id.hint_0, R.id.hint_1, R.id.hint_2};
		for (int i = 0; i < 3; i++) {
			assertEquals(View.GONE, publish.findViewById(rows[i]).getVisibility());
			addHint.performClick();
			assertEquals(View.VISIBLE, publish.findViewById(rows[i]).getVisibility());
		}
		assertEquals(View.GONE, addHint.getVisibility());

		answer.setText(" ");
		publish.findViewById(R.id.btn_ok).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("答案不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(received("guesses/create"));

		publish.onBackPressed();
		shadowOf(getMainLooper()).idle();
		Dialog quit = ShadowDialog.getLatestDialog();
		assertEquals("确定放弃发布吗？", ((TextView) quit.findViewById(R.id.text)).getText().toString());
		// after a rotation the form comes back without the dialog, and back asks again
		PublishActivity rotated = GuessTestSupport.recreate(publish);
		assertNull(rotated.getSupportFragmentManager().findFragmentByTag("QuitDialog"));
		rotated.onBackPressed();
		shadowOf(getMainLooper()).idle();
		assertEquals("确定放弃发布吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
		quit.findViewById(R.id.btn_middle).performClick();
		assertFalse(publish.isFinishing());
		publish.findViewById(R.id.btn_cancel).performClick();
		shadowOf(getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		assertTrue(publish.isFinishing());
	}

	/** The friend chooser lists whom the user follows; the picked ones show as portraits, and tapping one reopens it. */
	@Test
	public void invitesFriendsWithTheChooser() {
		GuessTestSupport.start("device-1");
		PublishActivity publish = open(100).get();
		inviteFirstFriend(publish);
		PortraitContainer portraits = (PortraitContainer) publish.findViewById(R.id.portrait_container);
		assertEquals(1, portraits.getChildCount());
		assertEquals(View.GONE, publish.findViewById(R.id.btn_add).getVisibility());
		assertEquals(View.VISIBLE, publish.findViewById(R.id.scroll).getVisibility());

		portraits.getChildAt(0).performClick();
		Intent again = shadowOf(publish).getNextStartedActivity();
		ArrayList<?> users = (ArrayList<?>) again.getSerializableExtra("PARAM_USERS");
		assertEquals(3, ((User) users.get(0)).userId);
		FriendListChooserActivity chooser = Robolectric.buildActivity(FriendListChooserActivity.class, again).setup().get();
		final ListView list = (ListView) chooser.findViewById(R.id.list);
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		assertEquals(1, ((PortraitContainer) chooser.findViewById(R.id.portrait_container)).getChildCount());

		StubServer.setDown("api.example", true); // the list fails to load: said, and the chooser closes
		try {
			final FriendListChooserActivity failed = Robolectric.buildActivity(FriendListChooserActivity.class, again).setup().get();
			GuessTestSupport.waitFor(() -> failed.isFinishing());
			assertEquals(failed.getString(R.string.get_friends_list_failed), ShadowToast.getTextOfLatestToast());
		} finally {
			StubServer.setDown("api.example", false);
		}
	}

	/** The picture and fields reach the server, which keeps the guess; friends are invited; the gold shows. */
	@Test
	public void publishStoresTheGuessInvitesAndShowsTheGold() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		File picture = writePicture(StorageUtils.getFile(main, "output.jpg"));
		PublishActivity publish = open(100).get();
		inviteFirstFriend(publish);
		Dialog success = publish(publish, "西瓜", "夏天的水果");

		assertEquals("获得5金币", ((TextView) success.findViewById(R.id.text_coin_count)).getText().toString());
		JSONObject guess = new ArrayList<JSONObject>(GameStub.INSTANCE.guesses.values()).get(4);
		assertEquals("西瓜", guess.getString("right_answer"));
		assertEquals("夏天的水果", guess.getString("description"));
		assertEquals(100, guess.getInt("type"));
		assertEquals("[\"绿皮\"]", guess.getJSONArray("hints").toString());
		assertArrayEquals(Files.readAllBytes(picture.toPath()), GameStub.INSTANCE.pictures.get(guess.getString("pic")));
		assertEquals(125, ((GuessApp) main.getApplication()).user.gold);
		assertEquals("3", last("guesses/invite").get("user_ids"));

		long id = guess.getLong("guess_id");
		GuessListResult mine = NetworkUtils.getMyCreatedGuess(0, 1, 1, "token-1", 1, 10);
		assertEquals(id, mine.data.guesses.get(0).guessId);
		AnswerResult answered = NetworkUtils.answerGuess(2, "token-2", id, "西瓜", 1, 0);
		assertEquals(0, answered.data.reward.isRight);
	}

	/** Sharing to Weibo signs in first when there is no token, then shares the guess with it. */
	@Test
	public void sharesToWeiboAfterSigningIn() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		writePicture(StorageUtils.getFile(main, "output.jpg"));
		ActivityController<PublishActivity> controller = open(200);
		PublishActivity publish = controller.get();
		Dialog success = publish(publish, "西湖", "");
		CheckBox weibo = (CheckBox) success.findViewById(R.id.check_weibo);
		weibo.performClick();
		assertFalse(weibo.isChecked());
		Intent signIn = shadowOf(publish).getNextStartedActivity();
		assertEquals(WeiboAuthActivity.class.getName(), signIn.getComponent().getClassName());
		assertNull(shadowOf(publish).getNextStartedActivity());

		controller.pause().stop();
		WeiboStub.INSTANCE.tokens.put("weibo-1", "paipai");
		WeiboAuthActivity auth = Robolectric.buildActivity(WeiboAuthActivity.class, signIn).setup().get();
		WebView web = (WebView) auth.findViewById(R.id.webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://api.weibo.example/oauth2/default.html#access_token=weibo-1&expires_in=3600");
		shadowOf(publish).receiveResult(signIn, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
		controller.restart().resume();
		assertTrue(weibo.isChecked());

		success.findViewById(R.id.btn_right).performClick();
		assertTrue(publish.isFinishing());
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return received("guesses/submit_to_third_party");
			}
		});
		assertEquals("weibo-1", last("guesses/submit_to_third_party").get("sina_token"));
	}

	/** A server that will not take more guesses today (20006) says so. */
	@Test
	public void refusedPublicationSaysSo() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		writePicture(StorageUtils.getFile(main, "output.jpg"));
		GameStub.INSTANCE.publishLimit = 0;
		PublishActivity publish = open(100).get();
		Dialog failed = publish(publish, "西瓜", "");
		assertEquals("暂时无法发布", ((TextView) failed.findViewById(R.id.text)).getText().toString());
		assertEquals(4, GameStub.INSTANCE.guesses.size());
	}

	private static ActivityController<PublishActivity> open(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("TYPE", type);
		return Robolectric.buildActivity(PublishActivity.class, intent).setup();
	}

	private static EditText edit(Activity activity, int row) {
		return (EditText) activity.findViewById(row).findViewById(R.id.edit);
	}

	/** Fills the form, publishes, and returns the dialog that ends it. */
	private static Dialog publish(PublishActivity publish, String answer, String description) {
		edit(publish, R.id.answer).setText(answer);
		edit(publish, R.id.description).setText(description);
		publish.findViewById(R.id.add_hint).performClick();
		edit(publish, R.id.hint_0).setText("绿皮");
		final Dialog before = ShadowDialog.getLatestDialog();
		publish.findViewById(R.id.btn_ok).performClick();
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog latest = ShadowDialog.getLatestDialog();
				return latest != before && !latest.getClass().getSimpleName().equals("ProgressDialogView");
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** btn_add, the chooser's first friend, its OK. */
	private static void inviteFirstFriend(PublishActivity publish) {
		publish.findViewById(R.id.btn_add).performClick();
		Intent intent = shadowOf(publish).getNextStartedActivity();
		FriendListChooserActivity chooser = Robolectric.buildActivity(FriendListChooserActivity.class, intent).setup().get();
		final ListView list = (ListView) chooser.findViewById(R.id.list);
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(1, ((PortraitContainer) chooser.findViewById(R.id.portrait_container)).getChildCount());
		chooser.findViewById(R.id.btn_ok).performClick();
		shadowOf(publish).receiveResult(intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
	}

	static boolean received(String path) {
		return last(path) != null;
	}

	private static ChooseTypeDialog openTypeDialog(GuessMainActivity main) {
		main.findViewById(R.id.btn_take).performClick();
		shadowOf(main.getMainLooper()).idle();
		return (ChooseTypeDialog) ShadowDialog.getLatestDialog();
	}

	private static void pickRow(ChooseTypeDialog dialog, int position) {
		ListView list = (ListView) dialog.findViewById(R.id.list);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** The crop activity writes its square where the code asked, then PublishActivity opens. */
	private static PublishActivity crop(GuessMainActivity main, Intent crop) throws Exception {
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new File(output.getPath()));
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
		return GuessTestSupport.next(main, PublishActivity.class);
	}

	/**
	 * The platform's media provider, as far as Android 11+ uses it for a camera intent of an app
	 * targeting API < 30: the file:// output is scanned and handed to the camera as a content uri.
	 */
	public static class MediaScanner extends ContentProvider {
		static String scanned;

		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static File writePicture(File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}
}
