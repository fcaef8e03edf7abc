/*
 * Handles the search broadcast action. It reads a title from the extras and posts a server-search
 * event carrying it on the shared app event bus. It then opens the in-app search screen, passing
 * the title as both the title and the word extras. Other actions, and intents without extras, do
 * nothing.
 */
package com.draradex.kotlin.core.server.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.AppEvents;
import unnamed.EventBus;
import unnamed.SearchEvent;

public final class SearchReceiver extends BroadcastReceiver
{
	public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
	public static final String ACTION = "android.content.movie.search.Action";
	public static final String SERVER_SEARCH = "server_search";
	private static final String SEARCH_ACTIVITY_CLASS = "com.draradex.kotlin.feature.search.ui.SearchActivity";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_WORD = "word";
	
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		// A null context or intent throws NullPointerException at these getClass calls.
		context.getClass();
		intent.getClass();
		if("android.content.movie.search.Action".equals(intent.getAction()))
		{
			final Bundle extras = intent.getExtras();
			if(extras != null)
			{
				// A missing title yields null, which is still posted and forwarded.
				final String title = extras.getString("title");
				final EventBus event = AppEvents.bus;
				// The event is posted before the launch, so it goes out even if the activity
				// cannot start.
				AppEvents.bus.post(new SearchEvent("server_search", title));
				final Intent intent2 = new Intent();
				intent2.setClassName(context.getPackageName(), "com.draradex.kotlin.feature.search.ui.SearchActivity");
				intent2.putExtra("title", title);
				// The same value goes under both keys, so the search screen receives the title as
				// its search word.
				intent2.putExtra("word", title);
				// FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
				intent2.addFlags(335544320);
				// Any failure to start the activity is discarded, and onReceive returns normally.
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
