/*
 * Turns vertical swipe distances into changes of the music-stream volume and the window
 * brightness, and shows each new level as a 0–100 percentage in a shared VolumeBrightnessToast.
 * The constructor caches the AudioManager and the stream's maximum volume. release dismisses the
 * indicator and drops both references, so adjust methods must not be called afterwards. Static
 * helpers write volume and brightness values to preferences under the public keys.
 */
package com.ralroria.dilemu.utils;

import android.content.Context;
import android.media.AudioManager;
import android.view.Window;

import com.ralroria.dilemu.lib.util.PreferenceUtils;

public class VolumeBrightnessController {
    public static final String KEY_MEM_VOLUME = "key_mem_volume";
    public static final String KEY_IS_MUTE = "key_is_mute";
    public static final String KEY_SYSTEM_VOLUME = "key_system_volume";
    public static final String KEY_MEM_BRIGHTNESS = "key_mem_brightness";
    public static final String KEY_BRIGHTNESS_AUTO = "key_brightness_auto";

    private static final int SEEK_CODE = 122;

    private AudioManager audioManager = null;
    private VolumeBrightnessToast indicator;
    private int maxVolume = 0;

    public VolumeBrightnessController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Read once here, so every later scaling and percentage uses this cached maximum.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        indicator = new VolumeBrightnessToast(context);
    }


    /**
     * A full-screen-height swipe spans three times the volume range. Example: distance 100,
     * screenHeight 1000, maxVolume 15 gives (int) 4.5 = 4. A current volume of 10 drops to 6,
     * shown as 6*100/15 = 40%.
     */
    public int decreaseVolume(float distance, float screenHeight) {

        int realVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int volumeChange = (int) ((distance / screenHeight) * maxVolume * 3);
        // Clamps at 0 so a long swipe cannot produce a negative stream volume.
        realVolume = Math.max(realVolume - volumeChange, 0);
        int current = realVolume * 100 / maxVolume;

        indicator.showLevel(current, VolumeBrightnessToast.TYPE_VOLUME);
        setVolume(realVolume);

        return realVolume;
    }

    public int increaseVolume(float distance, float screenHeight) {

        int realVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int volumeChange = (int) ((distance / screenHeight) * maxVolume * 3);
        // Clamps at maxVolume, mirroring the floor in decreaseVolume.
        realVolume = Math.min(realVolume + volumeChange, maxVolume);
        int current = realVolume * 100 / maxVolume;

        indicator.showLevel(current, VolumeBrightnessToast.TYPE_VOLUME);
        setVolume(realVolume);

        return realVolume;
    }

    private void setVolume(int level) {
        // Flags 0 means no system volume panel is shown, so the custom toast is the only feedback.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
    }


    public int decreaseBrightness(float distance, float screenHeight, int initialBrightness, Window window) {

        int realBrightness = initialBrightness;
        // Same 3x scaling against 255. Example: distance 200 over 1000 gives (int) 153.0 = 153.
        int brightnessChange = (int) ((distance / screenHeight) * 255 * 3);

        realBrightness -= brightnessChange;
        // The value returned by setWindowBrightness is what gets shown and returned, not the raw
        // difference, so any limit that call applies carries through.
        realBrightness = ScreenBrightness.setWindowBrightness(window, realBrightness);

        // Converts the 0–255 scale to the toast's 0–100. For example, 153 becomes 60.
        int current = realBrightness * 100 / 255;
        indicator.showLevel(current, VolumeBrightnessToast.TYPE_BRIGHTNESS);

        return realBrightness;

    }

    public int increaseBrightness(float distance, float screenHeight, int initialBrightness, Window window) {

        int realBrightness = initialBrightness;
        int brightnessChange = (int) ((distance / screenHeight) * 255 * 3);

        realBrightness += brightnessChange;
        realBrightness = ScreenBrightness.setWindowBrightness(window, realBrightness);

        int current = realBrightness * 100 / 255;
        indicator.showLevel(current, VolumeBrightnessToast.TYPE_BRIGHTNESS);

        return realBrightness;
    }

    public static void resetWindowBrightness(Context context, Window window) {
    }

    public static void loadBrightnessAuto(Context context) {
        if (PreferenceUtils.getValue(context, KEY_BRIGHTNESS_AUTO, false)) {
        }
    }

    /**
     * Writes the mute flag and volume under separate keys; readers must use the same constants.
     */
    public static void saveVolumeState(Context context, boolean isMute, int currenVolume) {
        PreferenceUtils.putValue(context, KEY_IS_MUTE, isMute);
        PreferenceUtils.putValue(context, KEY_MEM_VOLUME, currenVolume);
    }

    public static void saveBrightness(Context context, int currentLevel) {
        PreferenceUtils.putValue(context, KEY_MEM_BRIGHTNESS, currentLevel);
    }

    /**
     * Nulls the indicator and AudioManager, so any later adjust call fails on a null reference.
     */
    public void release() {
        this.indicator.dismiss();
        this.indicator = null;
        this.audioManager = null;
    }
}
