/*
 * Shows a centered custom Toast holding an icon and a 0–100 progress bar for volume or brightness.
 * The view is inflated on the first showLevel and then reused, so repeated calls update and
 * re-show the same Toast. dismiss cancels it and drops the context, ending use of the instance.
 */
package com.ralroria.dilemu.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralroria.dilemu.R;

public class VolumeBrightnessToast {

    public static final int TYPE_BRIGHTNESS = 0;
    public static final int TYPE_VOLUME = 1;

    private ImageView icon;
    private ProgressBar progressBar;
    private Context context;

    private Toast toast;

    public VolumeBrightnessToast(Context context) {
        this.context = context;
    }

    /**
     * Level is expected in 0–100, matching setMax(100). Only the first call inflates and
     * configures the layout; later calls just set progress and icon.
     */
    public void showLevel(int level, int type) {
        if (toast == null) {
            toast = new Toast(context);
            View view = LayoutInflater.from(context).inflate(R.layout.simple_video_audio_brightness_dialog, null);
            view.findViewById(R.id.exo_video_audio_brightness_layout).setVisibility(View.VISIBLE);
            icon = (ImageView) view.findViewById(R.id.exo_video_audio_brightness_img);
            progressBar = (ProgressBar) view.findViewById(R.id.exo_video_audio_brightness_pro);
            progressBar.setMax(100);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        progressBar.setProgress(level);

        switch (type){
            case TYPE_BRIGHTNESS:

                icon.setImageResource(R.drawable.ic_brightness_6_white_48px);
                break;
            // Any type other than TYPE_BRIGHTNESS is treated as volume. A level of exactly 0 picks
            // the muted icon, anything else the speaker icon.
            default:
                if(level == 0){
                    icon.setImageResource(R.drawable.ic_volume_off_white_48px);
                }else{
                    icon.setImageResource(R.drawable.ic_volume_up_white_48px);
                }
                break;
        }
        toast.show();

    }

    /**
     * Also nulls the context, so showLevel must not be called after this.
     */
    public void dismiss(){
        if(toast != null){
            toast.cancel();
            toast = null;
        }
        context = null;
    }
}
