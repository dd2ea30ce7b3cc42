package com.mivorio.dev212145.app300248;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import feedhost.YouTubeFeedHost;

/**
 * Starts the app as a user would, under Robolectric: the launcher screen opens on a tablet-sized
 * window, the service that it starts reads its feed from the YouTube feed host stand-in serving
 * the folder -Dfeed.folder, and the screen's toolbar title and the titles that its list shows are
 * printed, and a PNG of the window is written to -Dscreenshot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		YouTubeFeedHost.serve(new File(System.getProperty("feed.folder", "stubs/sample-feed")));
		Application application = RuntimeEnvironment.getApplication();
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		Activity activity = Robolectric.buildActivity(
			Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		// Runs the services that the screen starts, as the system would
		Intent service;
		while ((service = shadowOf(application).getNextStartedService()) != null)
		{
			Robolectric.buildService(YouTubeService.class, service).create().get().onHandleIntent(service);
		}
		ViewGroup list = (ViewGroup)activity.findViewById(R.id.recycler_view);
		for (int wait = 0; wait < 100 && (list.getChildCount() == 0 || !thumbsLoaded(list)); wait++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		System.out.println("Screen: " + ((Toolbar)activity.findViewById(R.id.toolbar)).getTitle());
		for (int i = 0; i < list.getChildCount(); i++)
		{
			System.out.println("  video: " + ((TextView)list.getChildAt(i).findViewById(R.id.title)).getText());
		}

		View window = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("screenshot", "target/start.png"));
		try (OutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window: " + png.getAbsolutePath());
	}

	private static boolean thumbsLoaded(ViewGroup list)
	{
		for (int i = 0; i < list.getChildCount(); i++)
		{
			if (((ImageView)list.getChildAt(i).findViewById(R.id.thumb)).getDrawable() == null)
			{
				return false;
			}
		}
		return true;
	}
}
