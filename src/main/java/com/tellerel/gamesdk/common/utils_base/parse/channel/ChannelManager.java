/*
 * Creates the app's Channel by reflection from the class name in manifest meta-data JUHE_CHANNEL,
 * then initializes it. Call init first, then loadChannel. getInstance returns null before init,
 * and getChannel returns null until a load succeeds.
 */
package com.tellerel.gamesdk.common.utils_base.parse.channel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Loads the channel the app's manifest names in meta-data JUHE_CHANNEL.
 */
public class ChannelManager {
    private static ChannelManager instance;
    private final Context context;
    private Channel channel;

    private ChannelManager(Context context) {
        this.context = context;
    }

    public static ChannelManager init(Context context) {
        // Each call replaces the shared instance, which drops any channel loaded before.
        instance = new ChannelManager(context);
        return instance;
    }

    public static ChannelManager getInstance() {
        return instance;
    }

    public void loadChannel() {
        try {
            String name = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("JUHE_CHANNEL");
            // Any failure is only logged, such as absent meta-data or a class that can't be found
            // or built. If initChannel itself throws, channel has already been assigned.
            channel = (Channel) Class.forName(name).newInstance();
            channel.initChannel();
        } catch (Exception e) {
            Log.e("ChannelManager", "no channel", e);
        }
    }

    public Channel getChannel() {
        return channel;
    }
}
