/*
 * Screen explaining how the app works. It shows a bundled HTML page in a WebView behind a progress
 * bar, and on a button press streams a remote video into a VideoView behind a blocking buffering
 * dialog. It also calls showKiip and registers a Kiip content listener whose points go to
 * updatePoints, inherited from AdsActivity.
 */
package com.telneno.prizewheel.ui.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.telneno.prizewheel.R;

import me.kiip.sdk.Kiip;

public class HowItWorksActivity extends AdsActivity {

	private static final String URL_HOW_IT_WORKS = "http://www.sweepco.example/HowItWorks_android.JPG";
	private static final String URL_HOW_IT_WORKS_VIDEO = "https://sweepco.example/video/PrizeWheel.mp4";

	private WebView webView;
	private ProgressBar progressbar;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_how_it_works);

		showKiip();
		// kiipListener is a field initialised when the activity is constructed, so it already
		// exists when registered here.
		Kiip.getInstance().setOnContentListener(kiipListener);

		webView = (WebView) findViewById(R.id.web_view);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		// The inner MyWebViewClient below swaps the progress bar for the page once loading ends.
		webView.setWebViewClient(new MyWebViewClient());
		// The page comes from the APK assets, so it needs no network.
		webView.loadUrl("file:///android_asset/how_it_work_640.html");

		// Final so the click listener and the player callbacks below can capture it.
		final VideoView videoView = (VideoView) findViewById(R.id.videoview);
		findViewById(R.id.watch_video_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Made visible on each press and hidden again in onCompletion.
				videoView.setVisibility(View.VISIBLE);
				// The dialog cannot be cancelled and is dismissed in onPrepared or onError.
				final ProgressDialog pDialog = new ProgressDialog(HowItWorksActivity.this);
				pDialog.setCancelable(false);
				pDialog.setMessage("Buffering video...");
				pDialog.show();

				Uri uri = Uri.parse(URL_HOW_IT_WORKS_VIDEO);
				// Each press sets a new controller and URI, so playback restarts from the
				// beginning.
				videoView.setMediaController(new MediaController(HowItWorksActivity.this));
				videoView.setVideoURI(uri);

				// Preparation is asynchronous, so setting these listeners right after setVideoURI
				// still has them in place before the player is ready.
				videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						pDialog.dismiss();
						videoView.start();
					}
				});

				videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						pDialog.dismiss();
						// false lets the VideoView report the error and then call onCompletion.
						return false;
					}
				});

				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Hides the player when playback ends, and also after an error, since
						// onError returns false.
						videoView.setVisibility(View.GONE);
					}
				});

			}
		});

	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	public class MyWebViewClient extends android.webkit.WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link clicked in the page loads inside this WebView rather than in an external
			// browser; returning true tells the WebView the load has been handled.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every finished page, including links loaded through
			// shouldOverrideUrlLoading; after the first page it only reasserts the same
			// visibility.
			progressbar.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}

	}

	private Kiip.OnContentListener kiipListener  = new Kiip.OnContentListener() {
		// Shows and logs the four values Kiip delivers, then passes the points on to updatePoints.
		public void onContent(String kiipUUID, int points, String paymentCode, String paymentMessage) {
			Toast.makeText(HowItWorksActivity.this,
					kiipUUID + " | " + points + " | " + paymentCode + " | " + paymentMessage,
					Toast.LENGTH_LONG).show();
			Log.e("kiip", kiipUUID + " | " + points + " | " + paymentCode + " | " + paymentMessage);
			updatePoints(points);
		}
	};


}
