/*
 * Handles the detail broadcast action. It reads an id and a source key from the extras and posts a
 * mirror-detail event holding both on the shared app event bus. It then opens the in-app detail
 * screen with the same two values. Broadcasts with another action, or with no extras, do nothing.
 */
package com.draradex.kotlin.core.server.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.AppEvents;
import unnamed.DetailEvent;
import unnamed.EventBus;

public final class DetailReceiver extends BroadcastReceiver
{
	public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
	public static final String ACTION = "android.content.movie.detail.Action";
	public static final String TYPE_MIRROR = "mirror_detail";
	private static final String DETAIL_ACTIVITY_CLASS = "com.draradex.kotlin.feature.detail.ui.DetailActivity";
	public static final String EXTRA_ID = "id";
	public static final String EXTRA_SOURCE_KEY = "sourceKey";
	
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		// Calling getClass on a null reference throws NullPointerException, so a null context or
		// intent fails here before any work is done.
		context.getClass();
		intent.getClass();
		if("android.content.movie.detail.Action".equals(intent.getAction()))
		{
			final Bundle extras = intent.getExtras();
			// Missing extras mean no event and no launch. If the extras exist but lack a key, the
			// code still proceeds and passes null for that value.
			if(extras != null)
			{
				final String id = extras.getString("id");
				final String sourceKey = extras.getString("sourceKey");
				final EventBus event = AppEvents.bus;
				// The event is posted before the launch, so listeners receive it even if starting
				// the activity fails below.
				AppEvents.bus.post(new DetailEvent("mirror_detail", new Pair(id, sourceKey)));
				final Intent intent2 = new Intent();
				intent2.setClassName(context.getPackageName(), "com.draradex.kotlin.feature.detail.ui.DetailActivity");
				intent2.putExtra("id", id);
				intent2.putExtra("sourceKey", sourceKey);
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
