/*
 * A dialog listing the media routes that are enabled, visible and match the current selector,
 * sorted by RouteComparator. While attached to a window, it keeps routeCallback registered with
 * the router for the selector and refreshes the list through updateRoutes. Refreshes that come
 * sooner than updateDelayMs after the last applied one are deferred as updateHandler message 1,
 * which carries the filtered list. setSelector re-registers the callback and refreshes the list
 * when the selector changes.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Dialog that lets the user choose a media route matching a given selector.
 */
public final class MediaRouteChooserDialog extends DialogHost {
    public final Context context;
    public final go1 router;
    public final RouteCallback routeCallback;
    public zn1 selector;
    public ArrayList<MediaRouteInfo> routes;
    public RouteAdapter adapter;
    /**
     * The minimum gap in milliseconds between applied list refreshes, read from an integer
     * resource.
     */
    public final long updateDelayMs;
    public RecyclerView recyclerView;
    public boolean attached;
    /**
     * The uptime at which a refresh was last applied; it is 0 until the first one.
     */
    public long lastUpdateTime;
    /**
     * While this is non-null, updateRoutes does nothing.
     */
    public MediaRouteInfo pendingRequest;
    public final RouteHandler updateHandler;

    public MediaRouteChooserDialog(Context context) {
        // The themed context is built the same way each time; its mediaRouteTheme attribute is
        // used when it is nonzero, otherwise the context's default theme.
        super(ThemeHelper.createThemedContext(context, 0, false),
              ThemeHelper.getThemeResId(ThemeHelper.createThemedContext(context, 0, false), R.attr.mediaRouteTheme) != 0 ?
                      ThemeHelper.getThemeResId(ThemeHelper.createThemedContext(context, 0, false), R.attr.mediaRouteTheme) :
                      ThemeHelper.getDefaultTheme(ThemeHelper.createThemedContext(context, 0, false)));
        this.updateHandler = new RouteHandler(2, this);
        this.selector = zn1.c;
        // Uses the dialog's own context rather than the constructor argument.
        this.context =  getContext();
        this.router = go1.d(this.context);
        this.routeCallback = new RouteCallback(this, 3);
        this.updateDelayMs =
                this.context.getResources().getInteger(R.integer.mr_update_routes_delay_ms);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.mr_picker_dialog;
        setContentView(layoutId);
        View decorView = getWindow().getDecorView();
        int colorId = ThemeHelper.isLightTheme(this.context)
                ? R.color.mr_dynamic_dialog_background_light
                : R.color.mr_dynamic_dialog_background_dark;
        decorView.setBackgroundColor(context.getColor(colorId));
        // updateRoutes depends on this list and on the adapter below, both of which are created
        // here.
        this.routes = new ArrayList();
        ImageButton closeButton = (ImageButton)this.findViewById(R.id.mr_picker_close_button);
        closeButton.setOnClickListener(new ClickListener(4, this));
        this.adapter = new RouteAdapter(this);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.mr_picker_list);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        boolean isTablet = this.context.getResources().getBoolean(R.bool.is_tablet);
        // On tablets the width comes from MathUtils.getDialogWidth and the height wraps its
        // content (-2); otherwise both are match parent (-1).
        int width = isTablet ? MathUtils.getDialogWidth(this.context) : -1;
        int height = this.context.getResources().getBoolean(R.bool.is_tablet) ? -2 : -1;
        this.getWindow().setLayout(width, height);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        this.router.a(this.selector, this.routeCallback, 1);
        this.updateRoutes();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        this.router.h(this.routeCallback);
        // Drops any deferred refresh so that no update is applied after detaching.
        this.updateHandler.removeMessages(1);
    }

    public final void updateRoutes() {
        // Skipped while a request is pending or the dialog is not attached.
        if (this.pendingRequest == null && this.attached) {
            go1.b();
            // The router's list is copied, so filtering and sorting never change it.
            ArrayList<MediaRouteInfo> routes = new ArrayList(go1.c().i);
            int i = routes.size();
            // Walking backwards means that removing index i does not shift elements not yet
            // visited.
            while(i-- > 0) {
                MediaRouteInfo routeInfo = (MediaRouteInfo)routes.get(i);
                if (routeInfo.isDisabled() || !routeInfo.visible || !routeInfo.matchesSelector(this.selector)) {
                    routes.remove(i);
                }
            }

            Collections.sort(routes, RouteComparator.INSTANCE);
            long uptimeMillis = SystemClock.uptimeMillis();
            // With a delay of 300 and the last update at 1000, a call at 1200 schedules the list
            // for 1300, replacing any earlier pending message; a call at 1400 applies it at once
            // and sets lastUpdateTime to 1400.
            if (uptimeMillis - this.lastUpdateTime < this.updateDelayMs) {
                this.updateHandler.removeMessages(1);

                Handler handler = this.updateHandler;
                handler.sendMessageAtTime(
                        handler.obtainMessage(1, routes),
                        this.lastUpdateTime + this.updateDelayMs);
            } else {
                this.lastUpdateTime = uptimeMillis;
                // The same list object is cleared and refilled, and then the adapter is notified.
                this.routes.clear();
                this.routes.addAll(routes);
                this.adapter.notifyDataChanged();
            }
        }
    }

    public final void setSelector(zn1 selector) {
        if (selector == null) {
            // A null selector goes to Binds.fail and no state changes here.
            Binds.fail("selector must not be null");
        } else if (!this.selector.equals(selector)) {
            this.selector = selector;
            if (this.attached) {
                // The callback is removed and then added again, so the router tracks the new
                // selector.
                this.router.h(this.routeCallback);
                this.router.a(selector, this.routeCallback, 1);
            }

            this.updateRoutes();
        }
    }
}
