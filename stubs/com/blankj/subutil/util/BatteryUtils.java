package com.blankj.subutil.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidUtilCode's subutil BatteryUtils (not served here): listeners get the battery
 * status from a receiver of ACTION_BATTERY_CHANGED, registered while any listener is.
 */
public final class BatteryUtils {
    private static final List<OnBatteryStatusChangedListener> listeners = new ArrayList<>();

    private static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            Status status = new Status(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale);
            for (OnBatteryStatusChangedListener listener : new ArrayList<>(listeners)) {
                listener.onBatteryStatusChanged(status);
            }
        }
    };

    public static void registerBatteryStatusChangedListener(OnBatteryStatusChangedListener listener) {
        if (listeners.isEmpty()) {
            Utils.getApp().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        listeners.add(listener);
    }

    public static void unregisterBatteryStatusChangedListener(OnBatteryStatusChangedListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            Utils.getApp().unregisterReceiver(receiver);
        }
    }

    public interface OnBatteryStatusChangedListener {
        void onBatteryStatusChanged(Status status);
    }

    public static final class Status {
        private final int level;

        Status(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }
}
