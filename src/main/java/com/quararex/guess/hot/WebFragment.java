/*
 * Shows a web page in a WebView with JavaScript and a JSInterface bridge, loading the URL argument
 * or a home address when none is given. Navigation goes through load, which keeps pages on the
 * home host inside the WebView and hands all others to an outside viewer. A refresh button reloads
 * the page, the progress bar hides once a page finishes, and back steps through WebView history.
 * EpisodeIntroduceDialog turns episode JSON into a rules dialog that can start the episode game.
 */
package com.quararex.guess.hot;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.api.client.json.JsonParser;
import com.quararex.guess.BaseFragment;
import com.quararex.guess.R;
import com.quararex.guess.game.GuessActivity;
import com.quararex.guess.network.Episode;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ActivityHelper;
import com.quararex.guess.widget.EpisodeDialogBuilder;

import java.io.IOException;

public class WebFragment extends BaseFragment {
	private static final String HOME_URL = "http://api.webapp.example/hot/";
	WebView mWeb;
	private String mUrl;
	ProgressBar mProgress;

	/**
	 * Passes the URL through fragment arguments so it survives recreation; onCreate reads it back
	 * under the same key.
	 */
	public static WebFragment newWebFragment(String url) {
		WebFragment frg = new WebFragment();
		Bundle data = new Bundle();
        data.putString("URL", url);
        frg.setArguments(data);
		return frg;
	}

	@SuppressWarnings({ "deprecation", "annotation" })
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "JavascriptInterface" })
	private void setupWebView(WebView web) {
		// Returning true consumes long clicks, which suppresses the WebView's default long-press
		// behavior.
		web.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mProgress.getVisibility() == View.VISIBLE)
					mProgress.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				load(url);
				return true;
			}
		});
		// Bound under the name JSInterface, which is the name page scripts use to reach the bridge
		// object.
		web.addJavascriptInterface(new JSInterface(mContext),
				JSInterface.class.getSimpleName());
		// Skips the HTTP cache, so each load fetches the page from the network again.
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("guess", "start load web url:"+mUrl);
		// Loads here rather than in onCreate because mWeb is only set in onCreateView, which runs
		// before this.
		load(mUrl);
	}

	/** The game's own pages open here, where they reach the bridge; any other address opens in the browser. */
	void load(String url) {
		// Compares hosts only, so an address that differs from the home address in path or scheme
		// stays in the WebView; a URL with no host gives null, the equals check fails, and the URL
		// goes to an outside viewer.
		if (Uri.parse(HOME_URL).getHost().equals(Uri.parse(url).getHost())) {
			mWeb.loadUrl(url);
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	public boolean onBackPressed() {
		boolean b=false;
		// Returns true only when it stepped back in history, which tells WebActivity to skip its
		// own back handling.
		if (mWeb.canGoBack()) {
			mWeb.goBack();
			b=true;
		}
		return b;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		if (data != null) {
			mUrl = data.getString("URL");
		}
		// An absent or empty URL argument falls back to HOME_URL.
		if (TextUtils.isEmpty(mUrl)) {
			mUrl = HOME_URL;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_web, parent, false);
		mWeb = (WebView) layout.findViewById(R.id.web);
		setupWebView(mWeb);
		((Button) layout.findViewById(R.id.btn_refresh))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						mWeb.reload();
					}
				});
		mProgress=(ProgressBar)layout.findViewById(R.id.progress);
		return layout;
	}
	
	public void refresh(){
		mWeb.reload();
	}

	/**
	 * Dialog built from an Episode parsed out of JSON; the parsed object travels as a serializable
	 * fragment argument.
	 */
	public final static class EpisodeIntroduceDialog extends DialogFragment{
        Episode episode;
        public static EpisodeIntroduceDialog newEpisodeIntroduceDialog(String json){
            // Returns null when parsing throws IOException or yields no object, which
            // startEpisodeGameWithEpisode reports with a toast.
            JsonParser parser=NetworkUtils.JSON_FACTORY.createJsonParser(json);
            Episode episode;
            try {
                episode = parser.parse(Episode.class, null);
            } catch (IOException e) {
                e.printStackTrace();
                episode=null;
            }
            if(episode==null){
                Log.d("demo", "can not extract a episode JSON object from:"+json);
                return null;
            }
            EpisodeIntroduceDialog dialog=new EpisodeIntroduceDialog();
            Bundle bundle=new Bundle();
            bundle.putSerializable("data", episode);
            dialog.setArguments(bundle);
            return dialog;
        }
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCancelable(true);
            Bundle bundle=getArguments();
            // Reads back the Episode that newEpisodeIntroduceDialog stored under the data key.
            episode=(Episode) bundle.get("data");
        }
        
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            StringBuffer sb=new StringBuffer();
            // Builds the rules text as a round-count line, then one line per reward level from
            // three stars down to one, each filled with that level's right percentage and points.
            sb.append(String.format(getString(R.string.rule_title), episode.roundCount));
            sb.append(String.format(getString(R.string.rule_content), episode.rewardRule.star3.rightPercent, "三",episode.rewardRule.star3.point));
            sb.append(String.format(getString(R.string.rule_content), episode.rewardRule.star2.rightPercent, "二",episode.rewardRule.star2.point));
            sb.append(String.format(getString(R.string.rule_content), episode.rewardRule.star1.rightPercent, "一",episode.rewardRule.star1.point));
            EpisodeDialogBuilder builder=new EpisodeDialogBuilder(getActivity());
           // The start button is enabled only when leftCount is nonzero; the cancel button, the
           // back key and a touch outside all dismiss the dialog.
           return builder.setTitleText(episode.name)
            .setLeftCountText(String.format(getString(R.string.left_count),episode.leftCount))
            .setContentText(episode.description)
            .setRuleText(sb.toString())
            .setLeftEnabled(episode.leftCount==0?false:true)
            .setLeftButton("开始闯关", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.playClickSound(getActivity());
                    dismiss();
                    Intent intent=new Intent(getActivity(), GuessActivity.class);
                    intent.putExtra("PARAM_GAME_MODE", 2);//表示这是一场闯关赛
                    // Passes the episode id so GuessActivity knows which episode to start.
                    intent.putExtra("episode_id", episode.episodeId);
                    startActivity(intent);
                }
            }).setRightButton("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.playClickSound(getActivity());
                    dismiss();
                }
            }).setCancelable(true).setCanceledOnTouchOutside(true).build();
            
        }
    }
}
