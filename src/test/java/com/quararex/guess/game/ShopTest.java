package com.quararex.guess.game;

import static com.quararex.guess.GuessTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.quararex.guess.GuessMainActivity;
import com.quararex.guess.GuessTestSupport;
import com.quararex.guess.R;
import com.quararex.guess.hot.JSInterface;
import com.quararex.stubs.GameStub;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	static ShopActivity open(GuessMainActivity main) {
		main.findViewById(R.id.btn_shop).performClick();
		final ShopActivity shop = GuessTestSupport.next(main, ShopActivity.class);
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) shop.findViewById(R.id.list)).getAdapter().getCount() > 0;
			}
		});
		return shop;
	}

	static View row(ShopActivity shop, int position) {
		ListView list = (ListView) shop.findViewById(R.id.list);
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	static void buy(ShopActivity shop, int position, final String toast) {
		row(shop, position).findViewById(R.id.btn_buy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		waitForToast(toast);
	}

	static void waitForToast(final String toast) {
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void shopOpensFromTheGameAndTheHotPage() {
		GuessMainActivity main = GuessTestSupport.start("device-2");
		new JSInterface(main).gotoShop();
		GuessTestSupport.next(main, ShopActivity.class);
		main.findViewById(R.id.root_guess).performClick();
		final GuessActivity game = GuessTestSupport.next(main, GuessActivity.class);
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((GuessFragment) game.getSupportFragmentManager().findFragmentByTag("GuessFragment")).currentGuess != null;
			}
		});
		game.findViewById(R.id.btn_tips).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_shop).performClick();
		GuessTestSupport.next(game, ShopActivity.class);
	}

	@Test
	public void shopSellsCardsGivesRewardsAndShowsRefusals() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-2");
		ShopActivity shop = open(main);
		assertEquals("x0", text(shop, R.id.text_tips_num));
		assertEquals("x0", text(shop, R.id.text_answer_num));
		assertEquals("提示卡：显示一条提示", text(shop, R.id.text_hint));
		View row = row(shop, 1);
		assertEquals("提示卡 x5", text(row, R.id.text_main));
		assertEquals("看一条答案提示", text(row, R.id.text_subline));
		assertEquals("40金币", text(row, R.id.btn_buy));
		row.findViewById(R.id.btn_buy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定购买5个提示卡吗？", text(confirm, R.id.text));
		confirm.findViewById(R.id.btn_left).performClick();
		waitForToast("购买成功");
		JSONObject user = GameStub.INSTANCE.users.get(2L);
		assertEquals(20, user.getInt("gold"));
		assertEquals("x5", text(shop, R.id.text_tips_num));

		((RadioButton) shop.findViewById(R.id.radio_item_1)).setChecked(true);
		assertEquals("答案卡 x1", text(row(shop, 0), R.id.text_main));
		assertFalse(row(shop, 0).findViewById(R.id.btn_buy).isEnabled());

		((RadioButton) shop.findViewById(R.id.radio_item_2)).setChecked(true);
		assertEquals("新手礼包", text(row(shop, 0), R.id.text_main));
		row(shop, 0).findViewById(R.id.btn_reward).performClick();
		waitForToast("领取成功");
		assertEquals("x8", text(shop, R.id.text_tips_num));
		assertFalse(row(shop, 0).findViewById(R.id.btn_reward).isEnabled());

		// the gold spent elsewhere meanwhile: the server refuses
		user.put("gold", 5);
		((RadioButton) shop.findViewById(R.id.radio_item_0)).setChecked(true);
		buy(shop, 0, "金币不足");
		assertEquals("x8", text(shop, R.id.text_tips_num));
	}

	@Test
	public void buyingNeedsAsMuchGoldAsThePrice() {
		GuessMainActivity main = GuessTestSupport.start("device-2");
		ShopActivity shop = open(main);
		ShopFragment fragment = (ShopFragment) shop.getSupportFragmentManager().findFragmentByTag("ShopFragment");
		fragment.mLoginUser.gold = 40;
		fragment.adapter.notifyDataSetChanged();
		assertTrue(row(shop, 1).findViewById(R.id.btn_buy).isEnabled());
		fragment.mLoginUser.gold = 39;
		fragment.adapter.notifyDataSetChanged();
		assertFalse(row(shop, 1).findViewById(R.id.btn_buy).isEnabled());
		assertTrue(row(shop, 0).findViewById(R.id.btn_buy).isEnabled());
	}
}
