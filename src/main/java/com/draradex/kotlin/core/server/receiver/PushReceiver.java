/*
 * Handles the push broadcast action. It takes a url extra and uses two boolean flags to pick a
 * target. It either opens the in-app player with that url, or opens the detail screen with the url
 * as a video id under a fixed source key. When neither flag is set, it shows a long toast and
 * launches nothing. Broadcasts with another action, or with no url extra, do nothing.
 */
package com.draradex.kotlin.core.server.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PushReceiver extends BroadcastReceiver
{
	public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
	public static final String ACTION = "android.content.movie.push.Action";
	private static final String PLAY_ACTIVITY_CLASS = "com.draradex.kotlin.feature.play.ui.PlayActivity";
	private static final String DETAIL_ACTIVITY_CLASS = "com.draradex.kotlin.feature.detail.ui.DetailActivity";
	public static final String EXTRA_DIRECT = "direct";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_HAS_PUSH_AGENT = "hasPushAgent";
	
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		// A null context or intent throws NullPointerException at these getClass calls.
		context.getClass();
		intent.getClass();
		if("android.content.movie.push.Action".equals(intent.getAction()))
		{
			final String stringExtra = intent.getStringExtra("url");
			if(stringExtra != null)
			{
				// Both flags read as false when absent.
				final boolean booleanExtra = intent.getBooleanExtra("direct", false);
				final boolean booleanExtra2 = intent.getBooleanExtra("hasPushAgent", false);
				// The direct flag wins. With direct true, the player opens whatever hasPushAgent
				// says. With direct false and hasPushAgent true, the detail screen opens. With
				// both false, s is null.
				final String s = booleanExtra ? "com.draradex.kotlin.feature.play.ui.PlayActivity" : (booleanExtra2 ? "com.draradex.kotlin.feature.detail.ui.DetailActivity" : null);
				if(s == null)
				{
					// Duration 1 is Toast.LENGTH_LONG. The return keeps the launch from happening.
					Toast.makeText(context, "\u5f53\u524d\u6e90\u672a\u914d\u7f6e\u652f\u6301push_agent\u7684\u6e90\n\u65e0\u6cd5\u89e3\u6790\u8be5\u63a8\u9001\u5730\u5740", 1).show();
					return;
				}
				final Intent intent2 = new Intent();
				intent2.setClassName(context.getPackageName(), s);
				// Branching on booleanExtra matches the choice of s, because s names the player
				// class only when booleanExtra is true.
				if(booleanExtra)
				{
					intent2.putExtra("url", stringExtra);
					intent2.putExtra("title", "\u63a8\u9001\u89c6\u9891");
					intent2.putExtra("position", 0L);
				}
				else
				{
					// For the detail screen, the url string is sent as vodId, paired with the
					// fixed push_agent source key.
					intent2.putExtra("vodId", stringExtra);
					intent2.putExtra("sourceKey", "push_agent");
				}
				// FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
				intent2.addFlags(335544320);
				// Any failure to start the activity is discarded.
				try
				{
					context.startActivity(intent2);
				}
				catch(Throwable t) {}
			}
		}
	}
	
	public static final class Companion
	{
		private Companion() {
		}

		public Companion(final DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}
}
